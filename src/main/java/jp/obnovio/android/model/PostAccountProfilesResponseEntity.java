/*
 * Holds the body of the answer to a profile creation, filled by Gson from the keys in each
 * @SerializedName. The fields are private with no getters, so toString is the only way the shown
 * code reads them, as a dump with one key per line.
 */
package jp.obnovio.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

// プロファイルの作成レスポンス
public class PostAccountProfilesResponseEntity
{
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("profile_id")
    @Expose
    private String profileId;
    /**
     * Declared near the top, but toString still prints it last, using ImagesEntity's own text.
     */
    @SerializedName("images")
    @Expose
    private ImagesEntity images;
    @SerializedName("nickname")
    @Expose
    private String nickname;
    @SerializedName("gender")
    @Expose
    private String gender;
    @SerializedName("birthday")
    @Expose
    private String birthday;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("language")
    @Expose
    private String language;
    /**
     * Boxed Booleans keep a missing key as null rather than false.
     */
    @SerializedName("has_pin")
    @Expose
    private Boolean hasPin;
    @SerializedName("is_owner")
    @Expose
    private Boolean isOwner;
    @SerializedName("is_kids")
    @Expose
    private Boolean isKids;
    @SerializedName("is_verified")
    @Expose
    private Boolean isVerified;
    @SerializedName("receive_news")
    @Expose
    private Boolean receiveNews;
    @SerializedName("receive_contents_news")
    @Expose
    private Boolean receiveContentsNews;
    @SerializedName("receive_service_news")
    @Expose
    private Boolean receiveServiceNews;
    @SerializedName("receive_campaign_news")
    @Expose
    private Boolean receiveCampaignNews;
    @SerializedName("subdub_type")
    @Expose
    private String subdubType;


    @Override
    public String toString()
    {
        // The labels are the JSON key names; the images part ends the string with no trailing
        // newline, or reads images : null when absent.
        return "type : " + type + "\n" +
                "profile_id : " + profileId + "\n" +
                "nickname : " + nickname + "\n" +
                "gender : " + gender + "\n" +
                "birthday : " + birthday + "\n" +
                "email : " + email + "\n" +
                "language : " + language + "\n" +
                "has_pin : " + (hasPin != null ? hasPin.toString() : "null") + "\n" +
                "is_owner : " + (isOwner != null ? isOwner.toString() : "null") + "\n" +
                "is_kids : " + (isKids != null ? isKids.toString() : "null") + "\n" +
                "is_verified : " + (isVerified != null ? isVerified.toString() : "null") + "\n" +
                "receive_news : " + (receiveNews != null ? receiveNews.toString() : "null") + "\n" +
                "receive_contents_news : " + (receiveContentsNews != null ? receiveContentsNews.toString() : "null") + "\n" +
                "receive_service_news : " + (receiveServiceNews != null ? receiveServiceNews.toString() : "null") + "\n" +
                "receive_campaign_news : " + (receiveCampaignNews != null ? receiveCampaignNews.toString() : "null") + "\n" +
                "subdub_type : " + subdubType + "\n" +
                (images != null ? images.toString() : "images : null");
    }

}
