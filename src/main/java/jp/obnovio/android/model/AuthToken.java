/*
 * Login result mapped by Gson: uuid, account id, access token, the nested Account and the Profile.
 * toString renders the whole object as JSON.
 */
package jp.obnovio.android.model;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import jp.obnovio.android.amazon.iap.model.Profile;

public class AuthToken implements Serializable {
    @SerializedName("uuid")
    public String mUuid;
    @SerializedName("account_id")
    public String mAccountId;
    @SerializedName("access_token")
    public String mAccessToken;
    @SerializedName("account")
    public Account mAccount;
    @SerializedName("profile")
    public Profile mProfile;

    public Account getAccount() {
        return mAccount;
    }

    @Override
    public String toString() {
        // The JSON includes mAccessToken and the whole nested account.
        return new Gson().toJson(this);
    }
}
