/*
 * Gson model of one profile icon entry, holding its type, id and image set, with a multi-line text
 * form for debugging.
 */
package jp.obnovio.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetProfileIconsResponseEntity {
    @Expose
    @SerializedName("type")
    private String type;
    @Expose
    @SerializedName("profile_icon_id")
    private String profileIconId;
    @Expose
    @SerializedName("images")
    private ImagesEntity images;

    public ImagesEntity getImages() {
        return images;
    }

    public String getProfileIconId() {
        return profileIconId;
    }

    /**
     * Builds newline-separated lines. The images part delegates to ImagesEntity.toString, which
     * prints only non-null images, or prints a placeholder line when images is null.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("type : ");
        sb.append(type);
        sb.append("\n");
        sb.append("profile_icon_id : ");
        sb.append(profileIconId);
        sb.append("\n");
        sb.append(images != null ? images.toString() : "images : null");
        return sb.toString();
    }
}
