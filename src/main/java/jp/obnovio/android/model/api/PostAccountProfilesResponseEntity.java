/*
 * Holds a profile record parsed from JSON by Gson, with the same keys, field types and toString
 * layout as PatchAccountProfileResponseEntity. Its getters and setters move values in and out
 * unchanged, with no validation, defaults or derived fields.
 */
package jp.obnovio.android.model.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PostAccountProfilesResponseEntity {

    /**
     * All fields are reference types, so any key left out of the response remains null after
     * parsing.
     */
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

    /**
     * These flags are Boolean objects that may be null. Auto-unboxing a null into a primitive
     * boolean throws NullPointerException, so check for null or use Boolean.TRUE.equals before
     * branching on them.
     */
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

    /**
     * Parsed as a String here; the update request entity sends subdub_type as a Boolean.
     */
    @Expose
    @SerializedName("subdub_type")
    private String subdubType;

    /**
     * The images object is parsed into an ImagesEntity; a missing key or a JSON null leaves it
     * null, which toString handles.
     */
    @Expose
    @SerializedName("images")
    private ImagesEntity images;

    /**
     * Values are returned exactly as parsed; birthday, for example, stays the server's string and
     * is not turned into a Date.
     */
    public String getBirthday() { return birthday; }
    public String getEmail() { return email; }
    public String getGender() { return gender; }
    public Boolean getHasPin() { return hasPin; }
    public ImagesEntity getImages() { return images; }
    public Boolean getIsKids() { return isKids; }
    public Boolean getIsOwner() { return isOwner; }
    public Boolean getIsVerified() { return isVerified; }
    public String getLanguage() { return language; }
    public String getNickname() { return nickname; }
    public String getProfileId() { return profileId; }
    public Boolean getReceiveCampaignNews() { return receiveCampaignNews; }
    public Boolean getReceiveContentsNews() { return receiveContentsNews; }
    public Boolean getReceiveNews() { return receiveNews; }
    public Boolean getReceiveServiceNews() { return receiveServiceNews; }
    public String getSubdubType() { return subdubType; }
    public String getType() { return type; }

    /**
     * Setters assign directly with no formatting or null checks, unlike the setters on the update
     * request entity.
     */
    public void setBirthday(String birthday) { this.birthday = birthday; }
    public void setEmail(String email) { this.email = email; }
    public void setGender(String gender) { this.gender = gender; }
    public void setHasPin(Boolean hasPin) { this.hasPin = hasPin; }
    public void setImages(ImagesEntity images) { this.images = images; }
    public void setIsKids(Boolean isKids) { this.isKids = isKids; }
    public void setIsOwner(Boolean isOwner) { this.isOwner = isOwner; }
    public void setIsVerified(Boolean isVerified) { this.isVerified = isVerified; }
    public void setLanguage(String language) { this.language = language; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public void setProfileId(String profileId) { this.profileId = profileId; }
    public void setReceiveCampaignNews(Boolean receiveCampaignNews) { this.receiveCampaignNews = receiveCampaignNews; }
    public void setReceiveContentsNews(Boolean receiveContentsNews) { this.receiveContentsNews = receiveContentsNews; }
    public void setReceiveNews(Boolean receiveNews) { this.receiveNews = receiveNews; }
    public void setReceiveServiceNews(Boolean receiveServiceNews) { this.receiveServiceNews = receiveServiceNews; }
    public void setSubdubType(String subdubType) { this.subdubType = subdubType; }
    public void setType(String type) { this.type = type; }

    @Override
    public String toString() {
        // Builds one "key : value" line per field. Strings concatenate null as the text "null" on
        // their own, while the Boolean fields use explicit null guards before toString. The final
        // line has no trailing newline and comes either from ImagesEntity.toString or from the
        // literal "images : null".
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
