/*
 * Gson-mapped response carrying an access token and an email verification session id.
 */
package jp.obnovio.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SendEmailResponse {
    @Expose
    @SerializedName("access_token")
    private String accessToken;  // Token

    @Expose
    @SerializedName("email_verification_session_id")
    public String emailVerificationSessionId;

    @Override
    public String toString() {
        // Only the session id is printed, so the access token stays out of the string.
        return "SendEmailResponse "
                + "emailVerificationSessionId='" + emailVerificationSessionId + "}";
    }
}
