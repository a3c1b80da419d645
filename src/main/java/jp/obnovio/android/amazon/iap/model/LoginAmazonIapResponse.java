/*
 * Login reply filled by Gson from access_token, account and profiles. Callers can only read it.
 * getProfiles returns the Profile list as a raw List, so elements need a cast to Profile.
 */
package jp.obnovio.android.amazon.iap.model;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import jp.obnovio.android.model.Account;

public class LoginAmazonIapResponse implements Serializable {

    @SerializedName("access_token")
    private String mAccessToken;
    @SerializedName("account")
    private Account mAccount;
    @SerializedName("profiles")
    private List<Profile> mProfiles;

    public String getAccessToken() {
        return mAccessToken;
    }

    public Account getAccount() {
        return mAccount;
    }

    public List getProfiles() {
        return mProfiles;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
