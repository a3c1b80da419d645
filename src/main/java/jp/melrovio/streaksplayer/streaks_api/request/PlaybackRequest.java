/*
 * Requests media details with a GET to projects/{project}/medias/{media} and turns the JSON into
 * STRMedia using the settings' platform. getModel saves that platform in a field before loading
 * starts, and parse reads it when the response arrives. parse therefore uses the platform from the
 * most recent getModel call on this instance. The API key is sent as an X-Streaks-Api-Key header.
 */
package jp.melrovio.streaksplayer.streaks_api.request;

import android.net.Uri;
import android.os.Looper;

import com.google.android.exoplayer2.upstream.ParsingLoadable;
import com.google.android.exoplayer2.util.Util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import jp.melrovio.streaksplayer.model.STRMedia;
import jp.melrovio.streaksplayer.platform.STRPlatform;
import jp.melrovio.streaksplayer.streaks_api.settings.PlaybackApiSettings;
import jp.melrovio.streaksplayer.util.STRMediaUtil;

public class PlaybackRequest extends BaseRequest<PlaybackApiSettings, STRMedia> {

    /**
     * Written only in getModel and read by parse on the Loader thread; it stays null if a load
     * starts without going through getModel.
     */
    private STRPlatform platform;

    public PlaybackRequest(Looper looper) {
        super(looper);
    }

    @Override
    public ParsingLoadable getLoadable(PlaybackApiSettings playbackApiSettings) {
        String baseUrl = playbackApiSettings.getBaseUrl();
        Uri uri = buildMediaUri(
                (baseUrl != null ? baseUrl : jp.obnovio.android.api.Api.getHostUrl("sdk/playback/v1", "https://playback.api.example/v1")),
                playbackApiSettings.getProjectId(),
                playbackApiSettings.getMediaId()
        );
        return makeGetLoadable(uri.toString(), playbackApiSettings);
    }

    @Override
    public STRMedia parse(Uri uri, InputStream inputStream) throws IOException {
        try {
            return STRMediaUtil.fromJson(Util.fromUtf8Bytes(Util.toByteArray(inputStream)), platform);
        } catch (Exception e) {
            throw new IOException("STRMediaのパースに失敗しました。", e);
        }
    }

    @Override
    public BaseRequest.LoadHandle getModel(PlaybackApiSettings playbackApiSettings, ResultCallback<STRMedia> resultCallback) {
        // Must come before super.getModel, which starts the load whose parse needs the platform.
        platform = playbackApiSettings.getPlatform();
        return super.getModel(playbackApiSettings, resultCallback);
    }

    @Override
    protected Map makeHeaders(final PlaybackApiSettings playbackApiSettings) {
        Map<String, String> headers = super.makeHeaders(playbackApiSettings);
        if (playbackApiSettings.getApiKey() != null) {
            headers.put("X-Streaks-Api-Key", playbackApiSettings.getApiKey());
        }
        return headers;
    }

    private Uri buildMediaUri(final String baseUrl, final String projectId, final String mediaId) {
        Uri.Builder builder = Uri.parse(baseUrl).buildUpon();
        builder.appendPath("projects")
                .appendPath(projectId)
                .appendPath("medias")
                .appendEncodedPath(mediaId);
        return builder.build();
    }
}
