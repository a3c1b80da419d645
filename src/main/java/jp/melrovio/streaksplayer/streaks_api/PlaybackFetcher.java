/*
 * Gives BaseModelFetcher a PlaybackRequest bound to the handler's looper, plus a result callback
 * that passes the fetched media to every registered PlaybackApiCallback. Results are delivered
 * synchronously in the request callback, without posting, and the model is forwarded unchanged,
 * even when it is null.
 */
package jp.melrovio.streaksplayer.streaks_api;

import jp.melrovio.streaksplayer.model.STRMedia;
import jp.melrovio.streaksplayer.streaks_api.callbacks.StreaksApiCallback;
import jp.melrovio.streaksplayer.streaks_api.request.BaseRequest;
import jp.melrovio.streaksplayer.streaks_api.request.PlaybackRequest;
import jp.melrovio.streaksplayer.streaks_api.settings.PlaybackApiSettings;

public class PlaybackFetcher extends BaseModelFetcher<PlaybackApiSettings, StreaksApiCallback.PlaybackApiCallback, STRMedia> {

    @Override
    BaseRequest.ResultCallback getCallback() {
        return callback;
    }

    @Override
    BaseRequest createRequest() {
        return new PlaybackRequest(handler.getLooper());
    }

    private final BaseRequest.ResultCallback<STRMedia> callback = new BaseRequest.ResultCallback<STRMedia>() {
        @Override
        public void onSuccess(STRMedia model) {
            for (StreaksApiCallback.PlaybackApiCallback callback : callbacks) {
                callback.onGetMedia(model);
            }
        }

        @Override
        public void onFail(Exception e) {
            // The loop uses the base StreaksApiCallback type, since onGetModelFailed is common to
            // every callback kind.
            for (StreaksApiCallback callback : callbacks) {
                callback.onGetModelFailed(e);
            }
        }
    };
}
