/*
 * Declares the Retrofit calls for user account endpoints. Account creation returns a Single, while
 * the auth token, entitlement, sign-in and logout calls return Observables. Most return the raw
 * JsonElement; entitlements alone is decoded into EntitlementsEntity by the converter.
 */
package jp.obnovio.android.api.users;

import com.google.gson.JsonElement;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.Map;

import jp.obnovio.android.model.EntitlementsEntity;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface UsersService {

    @Headers({"Content-Type: application/json"})
    @POST("users")
    Single<JsonElement> create(@Body RequestBody body, @Header("X-Gaia-Authorization") String subscriptionKey, @Header("X-Session-Token") String sessionToken);

    /**
     * Two overloads share users/auth/token: this one sends no authorization header, and the next
     * adds one.
     */
    @POST("users/auth/token")
    Observable<JsonElement> authToken(@Body RequestBody params);

    @POST("users/auth/token")
    Observable<JsonElement> authToken(@Body RequestBody params, @Header("X-Gaia-Authorization") String subscriptionKey);

    @GET("users/entitlements")
    Observable<EntitlementsEntity> entitlements(@QueryMap Map<String, String> params);

    /**
     * The captcha token is sent in its own request header, alongside the subscription key and the
     * session token.
     */
    @POST("users/auth")
    Observable<JsonElement> auth(@Body RequestBody params, @Header("X-Gaia-Authorization") String subscriptionKey, @Header("X-Session-Token") String sessionToken, @Header("X-acf-sensor-data") String captchaToken);

    @POST("users/logout")
    Observable<JsonElement> logout(@Body RequestBody params, @Header("X-Gaia-Authorization") String subscriptionKey);
}
