/*
 * Carries account profile fields for Gson to serialize under the snake_case keys in the
 * annotations. Setters exist for birthday, gender, nickname, pin and profile icon id; the other
 * fields have no setter here and keep their null default.
 */
package jp.obnovio.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PatchAccountProfileRequestEntity {
    @Expose @SerializedName("birthday") private String birthday;
    @Expose @SerializedName("gender") private String gender;
    @Expose @SerializedName("nickname") private String nickname;
    @Expose @SerializedName("pin") private String pin;
    /**
     * Boxed types start null, and Gson leaves null fields out unless serializeNulls is enabled, so
     * a value that is never set is not written.
     */
    @Expose @SerializedName("profile_icon_id") private Integer profileIconId;
    @Expose @SerializedName("receive_campaign_news") private Boolean receiveCampaignNews;
    @Expose @SerializedName("receive_contents_news") private Boolean receiveContentsNews;
    @Expose @SerializedName("receive_news") private Boolean receiveNews;
    @Expose @SerializedName("receive_service_news") private Boolean receiveServiceNews;
    @Expose @SerializedName("email") private String email;
    @Expose @SerializedName("language") private String language;
    @Expose @SerializedName("subdub_type") private Boolean subdubType;

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public void setProfileIconId(Integer profileIconId) {
        this.profileIconId = profileIconId;
    }

}
