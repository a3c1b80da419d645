/*
 * Request body for creating a profile: callers fill it through the setters and Gson writes it out.
 * With Gson's default settings, a field left null is left out of the JSON.
 */
package jp.obnovio.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

// プロファイルの作成リクエスト
public class PostAccountProfilesRequestEntity
{
    @SerializedName("nickname")
    @Expose
    private String nickname;
    /**
     * Boxed, so an icon that was never chosen stays null instead of 0.
     */
    @SerializedName("profile_icon_id")
    @Expose
    private Integer profileIconId;
    @SerializedName("gender")
    @Expose
    private String gender;
    @SerializedName("birthday")
    @Expose
    private String birthday;
    /**
     * Written under the key mail_address, unlike the email key in the profile responses.
     */
    @SerializedName("mail_address")
    @Expose
    private String email;
    @SerializedName("pin")
    @Expose
    private String pin;

    public void setBirthday(String birthday)
    {
        this.birthday = birthday;
    }

    public void setGender(String gender)
    {
        this.gender = gender;
    }

    public void setNickname(String nickname)
    {
        this.nickname = nickname;
    }

    public void setPin(String pin)
    {
        this.pin = pin;
    }

    public void setProfileIconId(Integer profileIconId)
    {
        this.profileIconId = profileIconId;
    }
}
