/*
 * Builds the JSON body for adding a profile. The setters turn typed values into their wire forms:
 * the gender into its API string and the birthday into a date string.
 */
package jp.obnovio.android.model.api;

import androidx.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import jp.obnovio.android.model.Gender;

/**
 * Request body for adding a profile (POST account/profiles). Unset fields stay null and are left
 * out of the JSON, as in PatchAccountProfileRequestEntity.
 */
public class PostAccountProfilesRequestEntity {
    @Expose
    @SerializedName("nickname")
    private String nickname;
    @Expose
    @SerializedName("profile_icon_id")
    private Integer profileIconId;
    @Expose
    @SerializedName("gender")
    private String gender;
    @Expose
    @SerializedName("birthday")
    private String birthday;
    @Expose
    @SerializedName("pin")
    private String pin;

    public void setNickname(String nickname) { this.nickname = nickname; }

    public void setProfileIconId(Integer profileIconId) { this.profileIconId = profileIconId; }

    /**
     * Gender must not be null, and NOT_KNOWN is sent as its own value.
     */
    public void setGender(@NonNull Gender gender) { this.gender = gender.getValue(); }

    /**
     * Formats the birthday as four-digit year, month and day in the device's default time zone, so
     * the same instant can give a different day on a device in another zone.
     */
    public void setBirthday(@NonNull Date birthday) { this.birthday = new SimpleDateFormat("yyyy-MM-dd", Locale.JAPAN).format(birthday); }

    public void setPin(String pin) { this.pin = pin; }
}
