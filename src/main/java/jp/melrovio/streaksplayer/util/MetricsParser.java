/*
 * Maps a metrics JSON object onto STRMetrics and returns null for null input.
 */
package jp.melrovio.streaksplayer.util;

import androidx.annotation.Nullable;

import jp.melrovio.streaksplayer.model.STRMetrics;

import org.json.JSONObject;

public class MetricsParser {

    private MetricsParser() {
    }

    @Nullable
    public static STRMetrics parse(@Nullable JSONObject metricsJSONObject) {
        if (metricsJSONObject == null) {
            return null;
        }
        // Strings are trimmed, or null when absent; optInt yields 0 for a missing or non-numeric
        // session_expire, ping_time or session_max_age.
        return new STRMetrics(STRJSONUtil.optString(metricsJSONObject, "host"),
                STRJSONUtil.optString(metricsJSONObject, "session"),
                metricsJSONObject.optInt("session_expire"),
                metricsJSONObject.optInt("ping_time"),
                metricsJSONObject.optInt("session_max_age"));
    }
}
