/*
 * Retrofit declarations for sending and confirming email verification codes; both POST a prebuilt
 * JSON RequestBody with the gaia authorization header and a fixed Content-Type.
 */
package jp.obnovio.android.api.account;

import androidx.annotation.NonNull;

import jp.obnovio.android.model.SendEmailResponse;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

import rx.Completable;
import rx.Single;

public interface EmailService {
    @Headers("Content-Type: application/json")
    @POST("email/verification_code/send_mail")
    Single<SendEmailResponse> verificationSendEmail(@NonNull @Header("X-Gaia-Authorization") String token,
                                                    @NonNull @Body RequestBody request);

    /**
     * Confirmation yields only completion or an error; no response body is read.
     */
    @Headers("Content-Type: application/json")
    @POST("email/verification_code/confirm")
    Completable verificationConfirm(@NonNull @Header("X-Gaia-Authorization") String token,
                                    @NonNull @Body RequestBody request);
}
