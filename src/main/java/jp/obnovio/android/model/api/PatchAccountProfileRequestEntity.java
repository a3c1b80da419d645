/*
 * Builds the JSON body of an account profile update: callers set only the fields they want to
 * change, and Gson writes each one under the key in its @SerializedName. Every field is a
 * reference type, so an unset field stays null, and with Gson's default settings null fields are
 * left out of the output. Birthday and gender are converted to strings when set, so the getters
 * return the serialized form rather than the objects passed in.
 */
package jp.obnovio.android.model.api;

import androidx.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import jp.obnovio.android.model.Gender;

public class PatchAccountProfileRequestEntity {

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
    @SerializedName("page_id")
    private String pageId;

    @Expose
    @SerializedName("pin")
    private String pin;

    /**
     * The receive_* flags and subdub_type are Boolean rather than boolean, so null, meaning not
     * set, stays distinct from false.
     */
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
    private Boolean subdubType;

    @Expose
    @SerializedName("receive_mail_magazines")
    private Boolean receiveMailMagazines;

    /**
     * Integer rather than int, so an icon that is never set stays null instead of defaulting to 0.
     */
    @Expose
    @SerializedName("profile_icon_id")
    private Integer profileIconId;

    public String getBirthday() { return birthday; }
    public String getEmail() { return email; }
    public String getGender() { return gender; }
    public String getLanguage() { return language; }
    public String getNickname() { return nickname; }
    public String getPageId() { return pageId; }
    public String getPin() { return pin; }
    public Integer getProfileIconId() { return profileIconId; }
    public Boolean getReceiveCampaignNews() { return receiveCampaignNews; }
    public Boolean getReceiveContentsNews() { return receiveContentsNews; }
    public Boolean getReceiveNews() { return receiveNews; }
    public Boolean getReceiveServiceNews() { return receiveServiceNews; }
    public Boolean getSubdubType() { return subdubType; }

    /**
     * Formats with yyyy-MM-dd in the device's default time zone, so the stored day is the local
     * calendar day of the Date, with month and day zero-padded to two digits. A new formatter is
     * created on each call because SimpleDateFormat is not thread-safe.
     */
    public void setBirthday(@NonNull Date birthday) { this.birthday = new SimpleDateFormat("yyyy-MM-dd", Locale.JAPAN).format(birthday); }
    public void setEmail(String email) { this.email = email; }
    /**
     * Stores whatever gender.getValue() returns; the argument is dereferenced directly, so passing
     * null throws NullPointerException.
     */
    public void setGender(@NonNull Gender gender) { this.gender = gender.getValue(); }
    public void setLanguage(String language) { this.language = language; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public void setPageId(String pageId) { this.pageId = pageId; }
    public void setPin(String pin) { this.pin = pin; }
    public void setProfileIconId(Integer profileIconId) { this.profileIconId = profileIconId; }
    public void setReceiveCampaignNews(Boolean receiveCampaignNews) { this.receiveCampaignNews = receiveCampaignNews; }
    public void setReceiveContentsNews(Boolean receiveContentsNews) { this.receiveContentsNews = receiveContentsNews; }
    public void setReceiveMailMagazines(Boolean receiveMailMagazines) { this.receiveMailMagazines = receiveMailMagazines; }
    public void setReceiveNews(Boolean receiveNews) { this.receiveNews = receiveNews; }
    public void setReceiveServiceNews(Boolean receiveServiceNews) { this.receiveServiceNews = receiveServiceNews; }
    public void setSubdubType(Boolean subdubType) { this.subdubType = subdubType; }
}
