/*
 * Gives the shared fetch loop in BaseModelFetcher a LiveInfoRequest bound to the handler's looper,
 * plus a result callback that fans each outcome out to every registered LiveInfoCallback. Delivery
 * is synchronous inside the request callback, with no handler post, and the model is passed on as
 * received, including a null one.
 */
package jp.melrovio.streaksplayer.streaks_api;

import jp.melrovio.streaksplayer.model.STRLiveInfo;
import jp.melrovio.streaksplayer.streaks_api.callbacks.StreaksApiCallback;
import jp.melrovio.streaksplayer.streaks_api.request.BaseRequest;
import jp.melrovio.streaksplayer.streaks_api.request.LiveInfoRequest;
import jp.melrovio.streaksplayer.streaks_api.settings.LiveInfoSettings;

public class LiveInfoFetcher extends BaseModelFetcher<LiveInfoSettings, StreaksApiCallback.LiveInfoCallback, STRLiveInfo> {
    @Override
    BaseRequest.ResultCallback getCallback() {
        return callback;
    }

    @Override
    BaseRequest createRequest() {
        return new LiveInfoRequest(handler.getLooper());
    }

    private final BaseRequest.ResultCallback<STRLiveInfo> callback = new BaseRequest.ResultCallback<STRLiveInfo>() {
        @Override
        public void onSuccess(STRLiveInfo model) {
            for (StreaksApiCallback.LiveInfoCallback callback : callbacks) {
                callback.onGetInfo(model);
            }
        }

        @Override
        public void onFail(Exception e) {
            // Failures are delivered through the common StreaksApiCallback type, which declares
            // onGetModelFailed for every callback kind.
            for (StreaksApiCallback callback : callbacks) {
                callback.onGetModelFailed(e);
            }
        }
    };
}
