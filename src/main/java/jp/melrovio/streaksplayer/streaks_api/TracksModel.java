/*
 * Fetches track data through a TracksRequest, then loads the thumbnails those tracks point to and
 * hands them to the registered TracksCallbacks. The request result arrives in tracksCallback,
 * which gathers the thumbnail URLs and starts an STRThumbnailLoader. That loader reports back
 * through thumbnailListener. Failures at either stage reach callbacks as onGetModelFailed, posted
 * on the base class handler. Thumbnail updates are called directly from the listener.
 */
package jp.melrovio.streaksplayer.streaks_api;

import java.util.ArrayList;
import java.util.List;

import jp.melrovio.streaksplayer.model.STRTracks;
import jp.melrovio.streaksplayer.streaks_api.callbacks.StreaksApiCallback;
import jp.melrovio.streaksplayer.streaks_api.request.BaseRequest;
import jp.melrovio.streaksplayer.streaks_api.request.TracksRequest;
import jp.melrovio.streaksplayer.streaks_api.settings.TracksSettings;
import jp.melrovio.streaksplayer.thumbnail.STRThumbnail;
import jp.melrovio.streaksplayer.thumbnail.STRThumbnailLoader;

/**
 * トラック情報を取得するクラス
 */
public class TracksModel extends BaseModelFetcher<TracksSettings, StreaksApiCallback.TracksCallback, STRTracks> {
    public static final int DEFAULT_INDEX = 0;
    private STRThumbnailLoader thumbnailLoader;
    private final BaseRequest.ResultCallback<STRTracks> tracksCallback = new BaseRequest.ResultCallback<STRTracks>() {
        @Override
        public void onSuccess(STRTracks model) {
            // A null result is reported as a failure, so the thumbnail stage never starts without
            // tracks.
            if (model == null) {
                notifyFailed(new IllegalStateException("取得結果が空です。"));
                return;
            }

            List<String> thumbnailUrls = new ArrayList<>();
            for (STRTracks.STRTrack track : model.getTracks()) {
                // Null entries and tracks of any other type are skipped; if none remain, the
                // loader still runs with an empty array.
                if (track != null && "thumbnails".equals(track.getType())) {
                    thumbnailUrls.add(track.getSrc());
                }
            }

            // The loader is made once and reused for later results until cancelLoading clears it,
            // so the listener is attached only once.
            if (thumbnailLoader == null) {
                thumbnailLoader = new STRThumbnailLoader();
                thumbnailLoader.addListener(thumbnailListener);
            }
            thumbnailLoader.execute(thumbnailUrls.toArray(new String[0]));
        }

        @Override
        public void onFail(Exception e) {
            notifyFailed(e);
        }
    };
    private final STRThumbnailLoader.STRThumbnailListener thumbnailListener = new STRThumbnailLoader.STRThumbnailListener() {
        @Override
        public void onParseFailed(Exception e, String s) {
            notifyFailed(e);
        }

        @Override
        public void onParseFinished(STRThumbnail thumbnail) {
            for (StreaksApiCallback.TracksCallback callback : callbacks) {
                callback.onThumbnailUpdated(thumbnail);
            }
        }
    };

    /**
     * コンストラクタ
     */
    public TracksModel() {
        super();
    }

    @Override
    BaseRequest.ResultCallback<STRTracks> getRequestCallback() {
        return tracksCallback;
    }

    @Override
    public void cancelLoading() {
        super.cancelLoading();
        if (thumbnailLoader != null) {
            thumbnailLoader.cancel();
            // Detaching and nulling the loader makes the next successful fetch build a fresh one
            // instead of reusing a cancelled loader.
            thumbnailLoader.removeListener(thumbnailListener);
            thumbnailLoader = null;
        }
    }

    private void notifyFailed(final Exception e) {
        for (final StreaksApiCallback.TracksCallback callback : callbacks) {
            handler.post(() -> deliverFailure(callback, e));
        }
    }

    private static void deliverFailure(StreaksApiCallback.TracksCallback callback, Exception e) {
        callback.onGetModelFailed(e);
    }

    @Override
    TracksRequest createRequest() {
        // Builds the request on this model's handler looper, so BaseRequest posts its results to
        // the same thread this model posts failures to.
        return new TracksRequest(handler.getLooper());
    }
}
