/*
 * Maps an availability response read through Gson, in which download is allowed when exactly one
 * session remains in the term or when an exercise timing is present.
 */
package jp.obnovio.android.download;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import jp.obnovio.android.model.DownloadRule;
import jp.obnovio.android.model.EntitlementEntity;

public class DownloadCheckAvailabilityResult {
    @SerializedName("download_rule")
    @Expose
    private DownloadRule downloadRule;

    @SerializedName("exercise_timing")
    @Expose
    public String exerciseTiming;

    @SerializedName("downloadable")
    @Expose
    private boolean downloadable;

    @SerializedName("entitlement")
    @Expose
    public EntitlementEntity entitlement;

    public String getExerciseTiming() {
        return exerciseTiming;
    }

    public boolean isLastSessionRemaining() {
        // A null rule gives false; a remaining count of 1 gives true, while 0 or 2 gives false.
        return downloadRule != null && downloadRule.remaining_session_count_within_term == 1;
    }

    public boolean isAvailableForDownload() {
        if (isLastSessionRemaining()) return true;
        // Example: a count of 2 with a null or empty timing gives false, and a count of 2 with any
        // non-empty timing gives true.
        return hasExerciseTiming();
    }

    public boolean hasExerciseTiming() {
        return !TextUtils.isEmpty(getExerciseTiming());
    }
}
