package jp.obnovio.android.model.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of sessions/get_user_info: the account and profile the session belongs to.
 */
public class GetSessionUserInfoResponseEntity {

    @SerializedName("account_id")
    @Expose
    private String accountId;
    @SerializedName("profile_id")
    @Expose
    private String profileId;

    public String getAccountId() {
        return accountId;
    }

    public String getProfileId() {
        return profileId;
    }
}
