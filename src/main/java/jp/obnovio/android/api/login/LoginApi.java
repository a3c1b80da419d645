package jp.obnovio.android.api.login;

import android.content.Context;

import com.google.gson.JsonElement;

import jp.obnovio.android.api.Api;
import jp.obnovio.android.api.ApiException;
import jp.obnovio.android.api.Services;
import jp.obnovio.android.model.UserToken;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;

import rx.Single;

/**
 * Log-in, log-out and the exchange of an account token for the user's tokens.
 */
public class LoginApi extends Api {

    private static RequestBody toBody(JSONObject json) {
        return RequestBody.create(MediaType.parse("application/json"), json.toString());
    }

    /**
     * Logs in with a mail address and password; the answer is the user's token JSON.
     */
    public static Call<JsonElement> requestLogin(String mailAddress, String password, Callback<JsonElement> callback, Context context) {
        JSONObject params = getCommonParams();
        try {
            params.put("mail_address", mailAddress);
            params.put("password", password);
        } catch (JSONException e) {
        }
        Call<JsonElement> call = builder(context, false).create(LoginService.class).login(toBody(params));
        call.enqueue(callback);
        return call;
    }

    /**
     * The user's tokens for an account (gaia) token; fails when the token is refused.
     */
    public static Single<UserToken> requestAuthTokenByAccessToken(String accessToken, Context context) {
        return builder(context, false).create(LoginService.class)
                .authToken(accessToken, toBody(getCommonParams()))
                .flatMap(element -> element != null && element.isJsonObject()
                        ? Single.just(new UserToken(element.getAsJsonObject()))
                        : Single.<UserToken>error(new ApiException()));
    }

    /**
     * Asks for the password reset mail; params holds the "email".
     */
    public static rx.Completable requestPasswordReset(String gaiaToken, JSONObject params, Context context) {
        return builder(context, false).create(LoginService.class).passwordReset(gaiaToken, toBody(params));
    }

    public static Call<JsonElement> requestLogout(boolean withAllDevice, boolean withProfiles, Callback<JsonElement> callback, Context context) {
        JSONObject params = getCommonParams();
        try {
            params.put("with_all_device", withAllDevice);
            params.put("with_profiles", withProfiles);
        } catch (JSONException e) {
        }
        Call<JsonElement> call = builder(context, true).create(LoginService.class).logout(toBody(params));
        call.enqueue(callback);
        return call;
    }

    /**
     * The playback auth parameters of a store (TVOD) title: the common ones, the user and the
     * store service.
     */
    public static JSONObject createRequestTvodAuthParams(Context context) {
        JSONObject params = createRequestAuthDefaultParams();
        try {
            params.put("service", Services.STORE.value);
        } catch (JSONException e) {
        }
        return params;
    }
}
