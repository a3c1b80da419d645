package jp.obnovio.android.model.api;

import com.google.gson.annotations.SerializedName;

/**
 * The video part of a stored download, as saved in JSON.
 */
public class VideoEntity {
    @SerializedName("duration")
    private String duration;

    public String getDuration() {
        return duration;
    }
}
