/*
 * Gson-serialized pair of an email verification session id and the code to confirm.
 */
package jp.obnovio.android.api.account;

import com.google.gson.annotations.SerializedName;

public class ConfirmRequest {
    @SerializedName("email_verification_session_id")
    public String email_verification_session_id;
    @SerializedName("email_verification_code")
    public String email_verification_code;
}
