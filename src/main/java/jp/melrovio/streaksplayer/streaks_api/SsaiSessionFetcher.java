/*
 * Gets a list of SSAI sessions through SsaiSessionRequest, keeps only the sessions whose sourceId
 * equals the configured API key, and rebuilds each kept session with query parameters added to its
 * URL. The result list goes to every ListCallback. When nothing is kept, listeners get a failure
 * instead. Both outcomes are delivered synchronously within the request callback.
 */
package jp.melrovio.streaksplayer.streaks_api;

import android.net.Uri;
import android.text.TextUtils;

import com.google.android.exoplayer2.util.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jp.melrovio.streaksplayer.ssai.api.session.SsaiSessionResponse;
import jp.melrovio.streaksplayer.streaks_api.callbacks.StreaksApiCallback;
import jp.melrovio.streaksplayer.streaks_api.request.BaseRequest;
import jp.melrovio.streaksplayer.streaks_api.request.SsaiSessionRequest;
import jp.melrovio.streaksplayer.streaks_api.settings.ContentSettings;

public class SsaiSessionFetcher extends BaseModelFetcher<ContentSettings, StreaksApiCallback.ListCallback, List<SsaiSessionResponse>> {
    @Override
    BaseRequest.ResultCallback getCallback() {
        return callback;
    }

    @Override
    BaseRequest createRequest() {
        return new SsaiSessionRequest(handler.getLooper());
    }

    private final BaseRequest.ResultCallback<List<SsaiSessionResponse>> callback = new BaseRequest.ResultCallback<List<SsaiSessionResponse>>() {
        @Override
        public void onSuccess(List<SsaiSessionResponse> model) {
            int length = model.size();
            List<SsaiSessionResponse> responseList = new ArrayList<>();
            for (int i = 0; i < length; ++i) {
                SsaiSessionResponse session = model.get(i);
                if (session == null) {
                    continue;
                }
                // Util.areEqual accepts nulls, so a session without a sourceId passes this filter
                // when no API key is set.
                if (!Util.areEqual(session.sourceId, settings.getApiKey())) {
                    continue;
                }

                // Parameters are appended after any already present, in this order: id, then each
                // header entry in the map's iteration order, then token. With key k, headers {a=b}
                // and token t, "base?x=1" becomes "base?x=1&id=k&a=b&token=t".
                Uri.Builder builder = Uri.parse(session.url).buildUpon();
                String id = settings.getApiKey();
                if (!TextUtils.isEmpty(id)) {
                    builder = builder.appendQueryParameter("id", id);
                }

                Map<String, String> customParams = settings.getHeaders();
                if (customParams != null) {
                    for (String key : customParams.keySet()) {
                        String value = customParams.get(key);
                        // A null header value is sent as an empty parameter, so "a" with null
                        // becomes "a=".
                        builder = builder.appendQueryParameter(key, value != null ? value : "");
                    }
                }

                String token = settings.getAccessToken();
                if (!TextUtils.isEmpty(token)) {
                    builder = builder.appendQueryParameter("token", token);
                }

                // Builds a new response instead of changing the fetched one. Only url differs;
                // sourceId, label and extra are carried over from the session.
                SsaiSessionResponse response = new SsaiSessionResponse();
                response.sourceId = session.sourceId;
                response.label = session.label;
                response.url = builder.build().toString();
                response.extra = session.extra;
                responseList.add(response);
            }
            // An empty input list and a list with no matching sourceId both end here as a failure.
            if (responseList.isEmpty()) {
                notifyFailure(new IllegalStateException("sourceIdが合致する結果が得られませんでした"));
                return;
            }

            for (StreaksApiCallback.ListCallback callback : callbacks) {
                // Every listener receives the same list instance.
                callback.onGetList(responseList);
            }
        }

        @Override
        public void onFail(Exception e) {
            notifyFailure(e);
        }
    };

    private void notifyFailure(Exception e) {
        // Called directly from the request callback, so failures are delivered synchronously.
        for (StreaksApiCallback.ListCallback callback : callbacks) {
            callback.onGetModelFailed(e);
        }
    }
}
