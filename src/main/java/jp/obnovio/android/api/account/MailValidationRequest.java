/*
 * Gson-serialized email and password pair under the same JSON names.
 */
package jp.obnovio.android.api.account;

import com.google.gson.annotations.SerializedName;

public class MailValidationRequest {
    @SerializedName("email")
    public String email;
    @SerializedName("password")
    public String password;
}
