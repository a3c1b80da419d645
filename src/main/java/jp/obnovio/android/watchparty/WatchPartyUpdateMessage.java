/*
 * Unwraps the data object from a nested envelope shaped as {"message": {"data": ...}}, turning a
 * map into a WatchPartyMessage through a JSON round trip with Gson.
 */
package jp.obnovio.android.watchparty;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import java.io.Serializable;
import java.util.Map;

import org.json.JSONObject;

@Instrumented
public class WatchPartyUpdateMessage implements Serializable {
    public static class Message implements Serializable {
        @SerializedName("data")
        @Expose
        public WatchPartyMessage data;
    }
    @SerializedName("message")
    @Expose
    public Message message;

    /**
     * Returns null when Gson fails or when either level is absent. A missing "message" makes the
     * read of data throw NullPointerException, which the catch absorbs.
     */
    public static WatchPartyMessage fromMap(Map map) {
        WatchPartyMessage watchPartyMessage = null;
        try {
            Gson gson = new Gson();
            WatchPartyUpdateMessage watchPartyUpdateMessage = GsonInstrumentation.fromJson(gson, JSONObjectInstrumentation.toString(new JSONObject(map)), WatchPartyUpdateMessage.class);
            watchPartyMessage = watchPartyUpdateMessage.message.data;

        } catch (Exception e) {
        }
        return watchPartyMessage;
    }
}
