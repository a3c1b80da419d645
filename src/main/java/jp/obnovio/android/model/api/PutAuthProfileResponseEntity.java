/*
 * Holds a response with an access token, a session token, and nested account and profile entities,
 * all filled by Gson. Only profile has a setter, so the other fields change only through
 * deserialization.
 */
package jp.obnovio.android.model.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PutAuthProfileResponseEntity {
  @Expose
  @SerializedName("access_token")
  private String accessToken;
  @Expose
  @SerializedName("account")
  private AccountEntity account;
  @Expose
  @SerializedName("profile")
  private ProfileEntity profile;
  @Expose
  @SerializedName("session_token")
  private String sessionToken;

  public String getAccessToken() {
    return accessToken;
  }

  public AccountEntity getAccount() {
    return account;
  }

  public ProfileEntity getProfile() {
    return profile;
  }

  public String getSessionToken() {
    return sessionToken;
  }

  public void setProfile(ProfileEntity profile) {
    this.profile = profile;
  }

  /**
   * Prints access_token, then the account and profile sections. sessionToken is left out, and a
   * null account or profile shows as a labelled null line.
   */
  @Override
  public String toString() {
    StringBuilder builder;

    builder = new StringBuilder();
    builder.append("access_token : ").append(accessToken).append("\n");
    builder.append(account != null ? account.toString() : "account : null\n");
    builder.append(profile != null ? profile.toString() : "profile : null");

    return builder.toString();
  }
}
