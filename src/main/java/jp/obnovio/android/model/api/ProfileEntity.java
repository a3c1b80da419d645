/*
 * Holds one profile as returned in API JSON, each field bound to a snake_case key through
 * @SerializedName. Gson fills the fields by reflection, the getters and setters read and replace
 * them one to one, and toString renders them as labelled lines. Flags use Boolean rather than
 * boolean, so a key missing from the JSON stays null instead of reading as false. Strings such as
 * birthday, gender, language and type are kept raw, with no parsing or validation here.
 */
package jp.obnovio.android.model.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProfileEntity {
  @Expose
  @SerializedName("birthday")
  private String birthday;
  @Expose
  @SerializedName("email")
  private String email;
  @Expose
  @SerializedName("gender")
  private String gender;
  /**
   * Nullable like every flag here: a call such as if (getHasPin()) unboxes and throws
   * NullPointerException when the key was absent, so check for null first.
   */
  @Expose
  @SerializedName("has_pin")
  private Boolean hasPin;
  /**
   * Nested object that is null when the key is absent; toString prints that case as images : null.
   */
  @Expose
  @SerializedName("images")
  private ImagesEntity images;
  @Expose
  @SerializedName("is_kids")
  private Boolean isKids;
  @Expose
  @SerializedName("is_owner")
  private Boolean isOwner;
  @Expose
  @SerializedName("is_verified")
  private Boolean isVerified;
  @Expose
  @SerializedName("language")
  private String language;
  @Expose
  @SerializedName("nickname")
  private String nickname;
  @Expose
  @SerializedName("profile_id")
  private String profileId;
  @Expose
  @SerializedName("receive_campaign_news")
  private Boolean receiveCampaignNews;
  @Expose
  @SerializedName("receive_contents_news")
  private Boolean receiveContentsNews;
  @Expose
  @SerializedName("receive_news")
  private Boolean receiveNews;
  @Expose
  @SerializedName("receive_service_news")
  private Boolean receiveServiceNews;
  @Expose
  @SerializedName("subdub_type")
  private String subdubType;
  @Expose
  @SerializedName("type")
  private String type;

  public String getBirthday() {
    return birthday;
  }

  public String getEmail() {
    return email;
  }

  public String getGender() {
    return gender;
  }

  public Boolean getHasPin() {
    return hasPin;
  }

  public ImagesEntity getImages() {
    return images;
  }

  /**
   * Returns the wrapper as stored, which may be null; only Boolean.TRUE means kids.
   */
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

  public void setImages(ImagesEntity images) {
    this.images = images;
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
   * Prints one "label : value" line per field in a fixed order that differs from declaration
   * order, starting with type and profile_id. An unset string prints as null.
   */
  @Override
  public String toString() {
    StringBuilder builder;

    builder = new StringBuilder();
    builder.append("type : ").append(type).append("\n");
    builder.append("profile_id : ").append(profileId).append("\n");
    builder.append("nickname : ").append(nickname).append("\n");
    builder.append("gender : ").append(gender).append("\n");
    builder.append("birthday : ").append(birthday).append("\n");
    builder.append("email : ").append(email).append("\n");
    builder.append("language : ").append(language).append("\n");
    // A null flag prints the literal text null, so a missing key and an explicit JSON null look
    // the same in the output.
    builder.append("has_pin : ").append(hasPin != null ? hasPin.toString() : "null").append("\n");
    builder.append("is_owner : ").append(isOwner != null ? isOwner.toString() : "null").append("\n");
    builder.append("is_kids : ").append(isKids != null ? isKids.toString() : "null").append("\n");
    builder.append("is_verified : ").append(isVerified != null ? isVerified.toString() : "null").append("\n");
    builder.append("receive_news : ").append(receiveNews != null ? receiveNews.toString() : "null").append("\n");
    builder.append("receive_contents_news : ").append(receiveContentsNews != null ? receiveContentsNews.toString() : "null").append("\n");
    builder.append("receive_service_news : ").append(receiveServiceNews != null ? receiveServiceNews.toString() : "null").append("\n");
    builder.append("receive_campaign_news : ").append(receiveCampaignNews != null ? receiveCampaignNews.toString() : "null").append("\n");
    builder.append("subdub_type : ").append(subdubType).append("\n");
    // ImagesEntity supplies its own label and layout, and this last part gets no trailing newline.
    // Only the null case is labelled here.
    builder.append(images != null ? images.toString() : "images : null");

    return builder.toString();
  }
}
