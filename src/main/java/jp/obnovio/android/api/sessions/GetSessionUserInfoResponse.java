/*
 * Holds the session user info answer, which Gson fills from the account_id, profile_id and
 * device_token JSON keys. SessionApi compares its account and profile ids with the ones stored on
 * the device. Getters and setters are plain field access, and toString prints all three values
 * under the label GetSessionUserInfoResponseEntity.
 */
package jp.obnovio.android.api.sessions;

import androidx.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetSessionUserInfoResponse {
    @SerializedName("account_id")
    @Expose
    private String accountId;

    @SerializedName("profile_id")
    @Expose
    private String profileId;

    @SerializedName("device_token")
    @Expose
    private String deviceToken;


    public String getAccountId() {
        return accountId;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public String getProfileId() {
        return profileId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }

    @NonNull
    @Override
    public String toString() {
        return "GetSessionUserInfoResponseEntity{" +
                "accountId='" + accountId + '\'' +
                ", profileId='" + profileId + '\'' +
                ", deviceToken='" + deviceToken + '\'' +
                '}';
    }
}
