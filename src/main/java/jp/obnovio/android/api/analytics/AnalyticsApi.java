/*
 * Posts an access-log hit for a series id to the analytics endpoint, sending the gaia token, a
 * Bearer user token, the session token and the user id as headers. The session_id query is added
 * only when a session id is given.
 */
package jp.obnovio.android.api.analytics;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import jp.obnovio.android.Application;
import jp.obnovio.android.api.Api;
import jp.obnovio.android.common.PreferenceUtil;
import jp.obnovio.android.model.UserToken;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

import rx.Observable;

public class AnalyticsApi extends Api {

    @NonNull
    public static Observable<Void> postId(@Nullable String sessionId, int id) {
        Context context = Application.getAppContext();
        String gaiaAuth = getGaiaAuthToken(context);
        String sessionToken = PreferenceUtil.getSessionToken(context);

        UserToken token = UserToken.load(context);
        String auth = "Bearer " + token.access_token;

        OkHttpClient okHttpClient = getOkHttpClient(context, ApiType.UN_SPECIFIED);
        // The Retrofit instance is built on each call, against the host resolved for the gaia/
        // path.
        Retrofit retrofit = buildRetrofit(getHostUrl("gaia/", "https://mapi.prod.streaming.example/api/v1/gaia/"), okHttpClient);

        AnalyticsService service = retrofit.create(AnalyticsService.class);

        // A null or empty session id takes the overload without session_id, so the parameter is
        // left out rather than sent blank.
        if (!TextUtils.isEmpty(sessionId)) {
            return service.postId(String.valueOf(id), gaiaAuth, auth, sessionToken, token.id, sessionId, "LR");
        }

        return service.postId(String.valueOf(id), gaiaAuth, auth, sessionToken, token.id, "LR");
    }
}
