/*
 * Parses a watch-party room from a key-value map via JSON text and Gson and exposes its end time,
 * start time and user count, each falling back to 0 when the data is missing.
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

import jp.obnovio.android.api.watch_party.CustomData;

import org.json.JSONObject;

@Instrumented
public class WatchPartyRoom implements Serializable {

  @Expose
  @SerializedName("room")
  public Room room;

  public static WatchPartyRoom fromMap(Map data) {
    try {
      JSONObject d = new JSONObject(data);
      return GsonInstrumentation.fromJson(new Gson(), JSONObjectInstrumentation.toString(d),
          WatchPartyRoom.class);
    } catch (Exception e) {
      // Any parse failure returns null.
      return null;
    }
  }

  public long getEndAt() {
    return room != null ? room.endAt : 0;
  }

  public long getStartAt() {
    // Start time and user count come from the api CustomData, while the end time sits directly on
    // Room; a null room or customData gives 0.
    return room != null && room.customData != null ? room.customData.startAt : 0;
  }

  public int getUserCount() {
    return room != null && room.customData != null ? room.customData.userCount : 0;
  }

  public static class Room implements Serializable {

    @Expose
    @SerializedName("customData")
    public CustomData customData;
    @Expose
    @SerializedName("endAt")
    public long endAt;
  }
}
