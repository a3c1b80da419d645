/*
 * Turns a playback session id and a media id into the player library's STRSource list. Requests go
 * out as RxJava 2 streams through StreaksPlayBackService. toSources parses the first answer, and
 * toSingle bridges the result into the RxJava 1 Single that callers get. Full, preview,
 * other-media and real-time requests differ only in the session id, media id or manifest URL they
 * pass.
 */
package jp.obnovio.android.api.playback;

import android.content.Context;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.Map;

import io.reactivex.Observable;

import jp.melrovio.streaksplayer.model.STRSource;
import jp.melrovio.streaksplayer.util.STRSourceUtil;
import jp.obnovio.android.api.Api;
import jp.obnovio.android.api.ApiException;
import jp.obnovio.android.api.Services;
import jp.obnovio.android.api.streaks.StreaksPlayBackService;
import jp.obnovio.android.model.PlayAuth;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Single;

/**
 * Opens a playback session on the playback host and answers the playable sources.
 */
public class PlaybackSessionApi extends Api {

    private static StreaksPlayBackService service() {
        return getStreaksRetrofit(null, false).create(StreaksPlayBackService.class);
    }

    /**
     * A missing or non-object answer and JSON the parser rejects all end as ApiException. The Gson
     * tree is serialized and parsed again because STRSourceUtil.parse takes an org.json object.
     */
    private static ArrayList<STRSource> toSources(JsonElement element) throws ApiException {
        if (element == null || !element.isJsonObject()) {
            throw new ApiException();
        }
        try {
            return STRSourceUtil.parse(new JSONObject(element.toString()), null);
        } catch (JSONException e) {
            throw new ApiException();
        }
    }

    private static Single<ArrayList<STRSource>> toSingle(Observable<JsonElement> observable) {
        return Single.create(subscriber -> {
            // The RxJava 2 stream is subscribed only when the Single is subscribed, and a stream
            // that completes empty errors through firstOrError.
            io.reactivex.disposables.Disposable disposable = observable.firstOrError().map(PlaybackSessionApi::toSources)
                    .subscribe(subscriber::onSuccess, subscriber::onError);
            // Unsubscribing the RxJava 1 subscriber disposes the RxJava 2 subscription, so the two
            // lifetimes stay tied.
            subscriber.add(rx.subscriptions.Subscriptions.create(disposable::dispose));
        });
    }

    private static Single<ArrayList<STRSource>> open(String playbackSessionId, String mediaId) {
        Map<String, String> params = createPlaybackQueryParams(0);
        return toSingle(service().get(playbackSessionId, Services.HULU.value, mediaId, params));
    }

    public static Single<ArrayList<STRSource>> requestStreaksPlaybackMedia(PlayAuth playAuth, Context context) {
        // Uses the session id from the auth answer together with its media's ovpVideoId.
        return open(playAuth.playbackSessionId, playAuth.media.ovpVideoId);
    }

    /**
     * The sources of a preview, which needs no playback session.
     */
    public static Single<ArrayList<STRSource>> requestStreaksPlaybackMedia(String assetId) {
        return open(null, assetId);
    }

    public static Single<ArrayList<STRSource>> requestBcPlaybackMedia(String ovpVideoId, Context context) {
        return open(null, ovpVideoId);
    }

    /**
     * The sources of a real-time stream given by its manifest URL.
     */
    public static Single<ArrayList<STRSource>> requestRealTimePlayback(String manifestUrl, Context context, String playbackSessionId) {
        Map<String, String> params = createPlaybackQueryParams(0);
        // _url is added on top of the common playback parameters before the real-time request is
        // made.
        params.put("_url", manifestUrl);
        return toSingle(service().getRealTime(playbackSessionId, params));
    }
}
