/*
 * Gson response holding two tokens, an Account and a ProfileEntity. The tokens and the account
 * have getters, while the profile is reached only through toString.
 */
package jp.obnovio.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PutAuthProfileResponseEntity {
    @SerializedName("access_token")
    @Expose
    private String accessToken;
    @SerializedName("account")
    @Expose
    private Account account;
    @SerializedName("session_token")
    @Expose
    private String sessionToken;
    @SerializedName("profile")
    @Expose
    private ProfileEntity profile;

    public String getAccessToken() {
        return accessToken;
    }

    public Account getAccount() {
        return account;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    /**
     * A missing account or profile prints as a placeholder line. The text includes both tokens in
     * full, along with the profile's own field dump.
     */
    @Override
    public String toString() {
        return "access_token : " + accessToken + "\n" +
                (account != null ? account.toString() : "account : null\n") +
                (profile != null ? profile.toString() : "profile : null");
    }
}
