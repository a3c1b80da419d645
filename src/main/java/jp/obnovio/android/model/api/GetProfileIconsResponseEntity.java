/*
 * One profile icon: its id as text and its image set, with helpers that parse the id and build a
 * 150x150 image URL.
 */
package jp.obnovio.android.model.api;

import android.net.Uri;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetProfileIconsResponseEntity {

    @SerializedName("profile_icon_id")
    @Expose
    private String profileIconId;
    @SerializedName("images")
    @Expose
    private ImagesEntity images;

    public GetProfileIconsResponseEntity() {
    }

    public ImagesEntity getImages() {
        return images;
    }

    /**
     * Throws NumberFormatException when the id is null or not a number.
     */
    public int getProfileIconId() {
        return Integer.parseInt(profileIconId);
    }

    public String getProfileIconUrl() {
        // Appends size, w and h query parameters and keeps any already on the source. An empty
        // source yields only the query string, and a null images throws NullPointerException.
        return Uri.parse(images.getProfileIconSrc()).buildUpon()
                .appendQueryParameter("size", "150x150")
                .appendQueryParameter("w", "150")
                .appendQueryParameter("h", "150")
                .toString();
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();

        builder.append("profile_icon_id : " + profileIconId + "\n");
        builder.append(images != null ? images.toString() : "images : null");

        return builder.toString();
    }
}
