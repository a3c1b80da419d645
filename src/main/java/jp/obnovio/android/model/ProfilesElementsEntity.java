/*
 * Gson model of one entry in a profile list, holding identity, gender, images and three boxed
 * flags. All fields are private and surface only through toString.
 */
package jp.obnovio.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProfilesElementsEntity {
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("profile_id")
    @Expose
    private String profileId;
    @SerializedName("nickname")
    @Expose
    private String nickname;
    @SerializedName("gender")
    @Expose
    private String gender;
    /**
     * toString appends its text last; when it is absent, the placeholder line images : null is
     * printed instead.
     */
    @SerializedName("images")
    @Expose
    private ImagesEntity images;
    @SerializedName("has_pin")
    @Expose
    private Boolean hasPin;
    @SerializedName("is_owner")
    @Expose
    private Boolean isOwner;
    @SerializedName("is_kids")
    @Expose
    private Boolean isKids;

    /**
     * Boxed flags print as null when the JSON omitted them, where primitive booleans would show
     * false.
     */
    @Override
    public String toString() {
        return "type : " + type + "\n" +
                "profile_id : " + profileId + "\n" +
                "nickname : " + nickname + "\n" +
                "gender : " + gender + "\n" +
                "has_pin : " + (hasPin != null ? hasPin.toString() : "null") + "\n" +
                "is_owner : " + (isOwner != null ? isOwner.toString() : "null") + "\n" +
                "is_kids : " + (isKids != null ? isKids.toString() : "null") + "\n" +
                (images != null ? images.toString() : "images : null");
    }
}
