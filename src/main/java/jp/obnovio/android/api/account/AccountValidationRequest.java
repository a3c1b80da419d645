/*
 * Request object for attribute validation whose four string fields Gson serializes under the same
 * snake_case names.
 */
package jp.obnovio.android.api.account;

import com.google.gson.annotations.SerializedName;

/**
 * account/attributes/validation 用リクエストオブジェクト
 */
public class AccountValidationRequest {
    @SerializedName("first_name")
    public String first_name;
    @SerializedName("last_name")
    public String last_name;
    @SerializedName("birthday")
    public String birthday;
    @SerializedName("gender")
    public String gender;
}
