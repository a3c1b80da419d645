/*
 * Parses a watch-party command from a key-value map by turning it into JSON text and reading it
 * with Gson, then exposes the playback time it carries and copies its shared fields into a
 * WatchPartyMessage.
 */
package jp.obnovio.android.watchparty;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import java.util.Map;

import org.json.JSONObject;

@Instrumented
public class WatchPartyCommand {

  @SerializedName("id")
  public String id;
  @SerializedName("sender")
  public WatchPartySender sender;
  @SerializedName("roomId")
  public String roomId;
  @SerializedName("isNGMessage")
  public boolean isNGMessage;
  @SerializedName("event")
  public String event;
  @SerializedName("sentAt")
  public long sentAt;
  @SerializedName("customData")
  public CustomData customData;

  public static WatchPartyCommand fromMap(Map data) {
    try {
      // Any failure, including a map that JSONObject cannot wrap or JSON that does not fit the
      // fields, returns null instead of throwing.
      JSONObject d = new JSONObject(data);
      return GsonInstrumentation.fromJson(new Gson(), JSONObjectInstrumentation.toString(d),
          WatchPartyCommand.class);
    } catch (Exception e) {
      return null;
    }
  }

  public long getCurrentTimeMillis() {
    if (customData != null) {
      // currentTime is treated as seconds; e.g. 12.5 becomes 12500 ms, and fractions below a
      // millisecond are truncated.
      return Double.valueOf(customData.currentTime * 1000.0).longValue();
    } else {
      return 0;
    }
  }

  public WatchPartyMessage toWatchPartyMessage() {
    // commandがMessageの情報の一部を持っているのでここに詰め替え
    WatchPartyMessage watchPartyMessage = new WatchPartyMessage();
    // The copy leaves message and customData null, so the result's getCurrentTimeMillis returns 0.
    watchPartyMessage.id = id;
    watchPartyMessage.sentAt = sentAt;
    watchPartyMessage.sender = sender;
    watchPartyMessage.roomId = roomId;
    watchPartyMessage.isNGMessage = isNGMessage;
    return watchPartyMessage;
  }

  public static class CustomData {

    @SerializedName("currentTime")
    public double currentTime;
  }
}
