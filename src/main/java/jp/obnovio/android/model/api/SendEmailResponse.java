/*
 * Holds the email-sending response: an access token and the email verification session ID.
 */
package jp.obnovio.android.model.api;

import androidx.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SendEmailResponse {
  /** access_token */
  @Expose
  @SerializedName("access_token")
  private String accessToken;
  /** メール認証セッションID */
  @Expose
  @SerializedName("email_verification_session_id")
  public String emailVerificationSessionId;

  /**
   * Prints only the session ID; accessToken is not included in the text.
   */
  @NonNull
  @Override
  public String toString() {
    return "SendEmailResponse" +
           " emailVerificationSessionId='" + emailVerificationSessionId + "}";
  }
}
