/*
 * Maps the account profile response through Gson field names and exposes the birthday split into
 * parts, the gender as three checks, the email and nickname, and a multi-line dump of every field.
 * The flags are Boolean wrappers, so a flag missing from the response stays null rather than
 * false.
 */
package jp.obnovio.android.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetAccountProfileResponseEntity {

    @Expose
    @SerializedName("type")
    private String type;
    @Expose
    @SerializedName("profile_id")
    private String profileId;
    @Expose
    @SerializedName("nickname")
    private String nickname;
    @Expose
    @SerializedName("gender")
    private String gender;
    @Expose
    @SerializedName("birthday")
    private String birthday;
    @Expose
    @SerializedName("email")
    private String email;
    @Expose
    @SerializedName("language")
    private String language;
    @Expose
    @SerializedName("has_pin")
    private Boolean hasPin;
    @Expose
    @SerializedName("is_owner")
    private Boolean isOwner;
    @Expose
    @SerializedName("is_kids")
    private Boolean isKids;
    @Expose
    @SerializedName("is_verified")
    private Boolean isVerified;
    @Expose
    @SerializedName("receive_news")
    private Boolean receiveNews;
    @Expose
    @SerializedName("receive_contents_news")
    private Boolean receiveContentsNews;
    @Expose
    @SerializedName("receive_service_news")
    private Boolean receiveServiceNews;
    @Expose
    @SerializedName("receive_campaign_news")
    private Boolean receiveCampaignNews;
    @Expose
    @SerializedName("subdub_type")
    private String subdubType;

    /**
     * Reads the birthday as three hyphen-separated parts, so "7-8-9" gives 9. Any failure,
     * including a null birthday, too few parts or a non-number, gives 0.
     */
    public int getBirthdayDay() {
        try {
            return Integer.parseInt(birthday.split("-")[2]);
        } catch (Exception e) {
            return 0;
        }
    }

    public String getEmail() {
        return this.email;
    }

    /**
     * Second part, so "7-8-9" gives 8; 0 on any failure.
     */
    public int getBirthdayMonth() {
        try {
            return Integer.parseInt(birthday.split("-")[1]);
        } catch (Exception e) {
            return 0;
        }
    }

    public String getNickname() {
        return nickname;
    }

    /**
     * First part, so "7-8-9" gives 7; 0 on any failure.
     */
    public int getBirthdayYear() {
        try {
            return Integer.parseInt(birthday.split("-")[0]);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Exact, case-sensitive match; a null gender makes all three gender checks false.
     */
    public boolean isFemale() {
        return TextUtils.equals(gender, "female");
    }

    public boolean isGenderUnknown() {
        return TextUtils.equals(gender, "not_known");
    }

    public boolean isMale() {
        return TextUtils.equals(gender, "male");
    }

    /**
     * One "key : value" line per field; a null Boolean flag prints as null.
     */
    @Override
    public String toString() {
        return "type : " + type + "\n" +
                "profile_id : " + profileId + "\n" +
                "nickname : " + nickname + "\n" +
                "gender : " + gender + "\n" +
                "birthday : " + birthday + "\n" +
                "email : " + email + "\n" +
                "language : " + language + "\n" +
                "has_pin : " + ((hasPin != null) ? hasPin.toString() : "null") + "\n" +
                "is_owner : " + ((isOwner != null) ? isOwner.toString() : "null") + "\n" +
                "is_kids : " + ((isKids != null) ? isKids.toString() : "null") + "\n" +
                "is_verified : " + ((isVerified != null) ? isVerified.toString() : "null") + "\n" +
                "receive_news : " + ((receiveNews != null) ? receiveNews.toString() : "null") + "\n" +
                "receive_contents_news : " + ((receiveContentsNews != null) ? receiveContentsNews.toString() : "null") + "\n" +
                "receive_service_news : " + ((receiveServiceNews != null) ? receiveServiceNews.toString() : "null") + "\n" +
                "receive_campaign_news : " + ((receiveCampaignNews != null) ? receiveCampaignNews.toString() : "null") + "\n" +
                "subdub_type : " + subdubType;
    }
}
