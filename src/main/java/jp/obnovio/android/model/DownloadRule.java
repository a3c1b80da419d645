/*
 * Holds a download rule's playback duration and its per-term session limits, read from a JSON
 * object through BaseModel.getInt; the Gson annotations name the same keys for serialization, and
 * toString prints all three values.
 */
package jp.obnovio.android.model;

import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DownloadRule extends BaseModel {

    @SerializedName("playback_duration_seconds")
    @Expose
    public int playback_duration_seconds;

    @SerializedName("max_session_count_within_term")
    @Expose
    public int max_session_count_within_term;

    @SerializedName("remaining_session_count_within_term")
    @Expose
    public int remaining_session_count_within_term;

    /**
     * Each value comes from getInt with the matching key, so how a missing or non-numeric key is
     * treated is decided by BaseModel.
     */
    public DownloadRule(JsonObject json) {
        playback_duration_seconds = getInt(json, "playback_duration_seconds");
        max_session_count_within_term = getInt(json, "max_session_count_within_term");
        remaining_session_count_within_term = getInt(json, "remaining_session_count_within_term");
    }

    @Override
    public String toString() {
        return "DownloadRule{" +
                "playback_duration_seconds=" + playback_duration_seconds +
                ", max_session_count_within_term=" + max_session_count_within_term +
                ", remaining_session_count_within_term=" + remaining_session_count_within_term +
                '}';
    }
}
