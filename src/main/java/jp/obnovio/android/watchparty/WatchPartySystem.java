/*
 * Parses a watch-party event, given as a map, into an event name and an optional playback state.
 * It also exposes accessors over both that tolerate missing data. fromMap converts the map to JSON
 * and lets Gson fill the fields. The accessors then turn a missing customData into false, zero or
 * an empty string instead of throwing.
 */
package jp.obnovio.android.watchparty;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import java.util.Map;

import org.json.JSONObject;

@Instrumented
public class WatchPartySystem {
    @SerializedName("event")
    public String event;

    @SerializedName("customData")
    public CustomData customData;

    public static class CustomData {
        @SerializedName("currentTime")
        public double currentTime;

        @SerializedName("paused")
        public boolean paused;

        @SerializedName("userId")
        public String userId;
    }

    /**
     * The map becomes a JSONObject, then a JSON string, then an instance. Keys absent from the map
     * leave event or customData null, and any exception during conversion makes the result null.
     */
    public static WatchPartySystem fromMap(Map map) {
        WatchPartySystem system = null;
        try {
            Gson gson = new Gson();
            system = GsonInstrumentation.fromJson(gson, JSONObjectInstrumentation.toString(new JSONObject(map)), WatchPartySystem.class);
        } catch (Exception e) {
        }
        return system;
    }

    public boolean isInitPlayer() {
        // TextUtils.equals is null-safe, so a null event yields false here and in the two checks
        // below.
        return TextUtils.equals("initPlayer", event);
    }

    public boolean isResumed() {
        return TextUtils.equals("resumed", event);
    }

    public boolean isKicked() {
        return TextUtils.equals("kicked", event);
    }

    public boolean isPaused() {
        return customData != null && customData.paused;
    }

    public int getCurrentTimeSeconds() {
        if (customData != null) {
            // Truncates toward zero: a currentTime of 12.9 gives 12.
            return Double.valueOf(customData.currentTime).intValue();
        }
        return 0;
    }

    public long getCurrentTimeMillis() {
        if (customData != null) {
            // Scales before truncating, so 12.3456 seconds becomes 12345.6 and then 12345 ms.
            return Double.valueOf(customData.currentTime * 1000).longValue();
        }
        return 0;
    }

    public String getUserId() {
        if (customData == null) {
            return "";
        }
        // Both a null and an empty userId come back as "".
        return !TextUtils.isEmpty(customData.userId) ? customData.userId : "";
    }

    @Override
    public String toString() {
        return "WatchPartySystem{" +
                "event='" + event + '\'' +
                ", customData=" + customData +
                '}';
    }
}
