/*
 * Retrofit endpoints for signing in, exchanging an account token, requesting a password-reset mail
 * and signing out. Each one takes its parameters as a prebuilt request body, and the two token
 * calls also send the token in a header.
 */
package jp.obnovio.android.api.login;

import com.google.gson.JsonElement;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

import rx.Single;

public interface LoginService {
    /**
     * Returns a Call, so the caller decides whether to execute or enqueue it.
     */
    @POST("users/auth")
    Call<JsonElement> login(@Body RequestBody body);

    /**
     * Exchanges an account (gaia) token for the user's tokens.
     */
    @POST("users/auth/token")
    Single<JsonElement> authToken(@Header("X-Gaia-Authorization") String gaiaToken, @Body RequestBody body);

    /**
     * Completes with no value, and the RxJava adapter reports a non-2xx answer as an error.
     */
    @POST("users/password/reset_mail")
    rx.Completable passwordReset(@Header("X-Gaia-Authorization") String gaiaToken, @Body RequestBody body);

    @POST("users/logout")
    Call<JsonElement> logout(@Body RequestBody body);
}
