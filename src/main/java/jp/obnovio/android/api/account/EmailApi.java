/*
 * Sends an email verification code and confirms it, each through a fresh EmailService with the
 * gaia token and a hand-built JSON body. Neither method sets a scheduler, and the context comes
 * from the application, not the caller.
 */
package jp.obnovio.android.api.account;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.gson.JsonObject;

import jp.obnovio.android.Application;
import jp.obnovio.android.api.Api;
import jp.obnovio.android.model.SendEmailResponse;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Completable;
import rx.Single;

/**
 * email/verification_code の送信と確認を行う
 */
public class EmailApi extends Api {

    public static @NonNull
    Single<SendEmailResponse> sendVerificationCode(@NonNull String email) {
        Context context = Application.getAppContext();
        EmailService service = gaiaBuilder(context)
                .create(EmailService.class);

        // The body holds a single email property; the reply is parsed into SendEmailResponse.
        JsonObject request = new JsonObject();
        request.addProperty("email", email);
        return service.verificationSendEmail(
                getGaiaAuthToken(context),
                RequestBody.create(MediaType.parse("application/json"), request.toString()));
    }

    /**
     * The body pairs the session id with the code, e.g.
     * {"email_verification_session_id":"s1","email_verification_code":"123456"}, and the
     * Completable completes when the server accepts it.
     */
    public static Completable confirmVerificationCode(@NonNull String emailVerificationSessionId, @NonNull String emailVerificationCode) {
        Context context = Application.getAppContext();

        EmailService service = gaiaBuilder(context).create(EmailService.class);
        JsonObject request = new JsonObject();
        request.addProperty("email_verification_session_id", emailVerificationSessionId);
        request.addProperty("email_verification_code", emailVerificationCode);
        return service.verificationConfirm(getGaiaAuthToken(context), RequestBody.create(MediaType.parse("application/json"), request.toString()));
    }
}
