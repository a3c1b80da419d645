/*
 * Retrofit declarations for the account endpoints, each sending a gaia authorization header.
 * Passcode validation and agreements also send an access token in Authorization and the numeric
 * user id in X-User-Id.
 */
package jp.obnovio.android.api.account;

import androidx.annotation.NonNull;

import com.google.gson.JsonElement;

import jp.obnovio.android.model.Account;
import jp.obnovio.android.model.GetPaymentResponseEntity;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.PATCH;
import retrofit2.http.POST;

import rx.Completable;
import rx.Single;

public interface AccountService {
    @GET("account")
    Single<Account> get(@Header("X-Gaia-Authorization") String token);

    /**
     * Only this POST carries X-Session-Token; the RequestBody sets its own content type.
     */
    @POST("account")
    Call<JsonElement> post(@Body RequestBody request,
                           @Header("X-Gaia-Authorization") String token,
                           @Header("X-Session-Token") String sessionToken);


    /**
     * PATCH with only the gaia header; callers decide which fields the body includes.
     */
    @PATCH("account")
    Call<JsonElement> patch(@Body RequestBody request,
                            @Header("X-Gaia-Authorization") String token);


    /**
     * The body is the request object, serialized by the Retrofit converter, and the Content-Type
     * is fixed by annotation.
     */
    @Headers("Content-Type: application/json")
    @POST("account/attributes/validation")
    Single<JsonElement> validateAttributes(@Header("X-Gaia-Authorization") @NonNull String token,
                                           @NonNull @Body AccountValidationRequest request);

    /**
     * Both Completables complete on a 2xx response with no body to read; any other status ends in
     * an error.
     */
    @POST("account/parental_control_passcode/validation")
    Completable validatePasscode(@Header("Authorization") String key,
                                 @Header("X-Gaia-Authorization") String cookie,
                                 @Header("X-User-Id") int userId,
                                 @Body RequestBody body);
    @POST("account/agreements")
    Completable agreements(@Header("Authorization") String key,
                                 @Header("X-Gaia-Authorization") String cookie,
                                 @Header("X-User-Id") int userId,
                                 @Body RequestBody body);

    @GET("account/payment")
    @Headers("Content-Type: application/json")
    Single<GetPaymentResponseEntity> getAccountPayment(@NonNull @Header("X-Gaia-Authorization") String token);

}
