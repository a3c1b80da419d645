/*
 * A user profile that Gson fills from snake_case JSON keys. The flags are Boolean wrappers, so a
 * key missing from the JSON leaves null, which differs from false, and callers must handle three
 * states. Gender is kept as raw text and converted only when getGender is called, while setGender
 * stores raw text. Two fields have getters but no setters, so only deserialization sets them.
 * toString writes the other values one per line for logging.
 */
package jp.obnovio.android.model.api;

import androidx.annotation.Nullable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import jp.obnovio.android.model.Gender;

public class GetAccountProfileResponseEntity {

    /**
     * The id stays as text; nothing here parses it as a number.
     */
    @SerializedName("profile_id")
    @Expose
    private String profileId;
    @SerializedName("nickname")
    @Expose
    private String nickname;
    /**
     * Stored as received; no method here interprets it.
     */
    @SerializedName("type")
    @Expose
    private String type;
    /**
     * Raw gender text that getGender converts on every call.
     */
    @SerializedName("gender")
    @Expose
    private String gender;
    /**
     * Unparsed text in whatever format the JSON holds.
     */
    @SerializedName("birthday")
    @Expose
    private String birthday;
    /**
     * Null when the key is absent, like every reference field here.
     */
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("language")
    @Expose
    private String language;
    /**
     * A null here means the key was absent, which is distinct from false.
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
    /**
     * The receive_* flags are independent nullable toggles, and none is derived from another here.
     */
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
    /**
     * There is no setter for this flag, so it changes only when Gson fills it.
     */
    @SerializedName("is_email_verified")
    @Expose
    private Boolean isEmailVerified;
    /**
     * Raw text with no conversion here.
     */
    @SerializedName("subdub_type")
    @Expose
    private String subdubType;
    /**
     * Like is_email_verified, it has a getter but no setter, so only Gson sets it.
     */
    @SerializedName("receive_mail_magazines")
    @Expose
    private Boolean receiveMailMagazines;

    /**
     * A public no-argument constructor lets Gson and callers start from an instance with every
     * field null.
     */
    public GetAccountProfileResponseEntity() {
    }

    public String getBirthday() {
        return birthday;
    }

    public String getEmail() {
        return email;
    }

    /**
     * Converts the stored text on each call. The result is marked Nullable, so callers must check
     * it before use.
     */
    @Nullable
    public Gender getGender() {
        return Gender.toGender(gender);
    }

    /**
     * The wrapper is returned directly, and unboxing a null into boolean throws
     * NullPointerException.
     */
    public Boolean getHasPin() {
        return hasPin;
    }

    public Boolean getIsEmailVerified() {
        return isEmailVerified;
    }

    public Boolean getIsKids() {
        return isKids;
    }

    public Boolean getIsOwner() {
        return isOwner;
    }

    public Boolean getIsVerified() {
        return isVerified;
    }

    public String getLanguage() {
        return language;
    }

    public String getNickname() {
        return nickname;
    }

    public String getProfileId() {
        return profileId;
    }

    public Boolean getReceiveCampaignNews() {
        return receiveCampaignNews;
    }

    public Boolean getReceiveContentsNews() {
        return receiveContentsNews;
    }

    public Boolean getReceiveMailMagazines() {
        return receiveMailMagazines;
    }

    public Boolean getReceiveNews() {
        return receiveNews;
    }

    public Boolean getReceiveServiceNews() {
        return receiveServiceNews;
    }

    public String getSubdubType() {
        return subdubType;
    }

    public String getType() {
        return type;
    }

    /**
     * Setters overwrite without any validation. setGender takes the raw text that getGender later
     * converts.
     */
    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setHasPin(Boolean hasPin) {
        this.hasPin = hasPin;
    }

    public void setIsKids(Boolean isKids) {
        this.isKids = isKids;
    }

    public void setIsOwner(Boolean isOwner) {
        this.isOwner = isOwner;
    }

    public void setIsVerified(Boolean isVerified) {
        this.isVerified = isVerified;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }

    public void setReceiveCampaignNews(Boolean receiveCampaignNews) {
        this.receiveCampaignNews = receiveCampaignNews;
    }

    public void setReceiveContentsNews(Boolean receiveContentsNews) {
        this.receiveContentsNews = receiveContentsNews;
    }

    public void setReceiveNews(Boolean receiveNews) {
        this.receiveNews = receiveNews;
    }

    public void setReceiveServiceNews(Boolean receiveServiceNews) {
        this.receiveServiceNews = receiveServiceNews;
    }

    public void setSubdubType(String subdubType) {
        this.subdubType = subdubType;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Absent Boolean flags print as "null". is_email_verified and receive_mail_magazines are not
     * written.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("type : " + type + "\n");
        builder.append("profile_id : " + profileId + "\n");
        builder.append("nickname : " + nickname + "\n");

        builder.append("gender : " + gender + "\n");
        builder.append("birthday : " + birthday + "\n");
        builder.append("email : " + email + "\n");
        builder.append("language : " + language + "\n");

        builder.append("has_pin : " + (hasPin != null ? hasPin.toString() : "null") + "\n");
        builder.append("is_owner : " + (isOwner != null ? isOwner.toString() : "null") + "\n");
        builder.append("is_kids : " + (isKids != null ? isKids.toString() : "null") + "\n");
        builder.append("is_verified : " + (isVerified != null ? isVerified.toString() : "null") + "\n");

        builder.append("receive_news : " + (receiveNews != null ? receiveNews.toString() : "null") + "\n");
        builder.append("receive_contents_news : " + (receiveContentsNews != null ? receiveContentsNews.toString() : "null") + "\n");
        builder.append("receive_service_news : " + (receiveServiceNews != null ? receiveServiceNews.toString() : "null") + "\n");
        builder.append("receive_campaign_news : " + (receiveCampaignNews != null ? receiveCampaignNews.toString() : "null") + "\n");

        // The last line gets no trailing newline, unlike the lines before it.
        builder.append("subdub_type : " + subdubType);
        return builder.toString();
    }
}
