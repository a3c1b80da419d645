/*
 * Models one watch-party comment as a Serializable object parsed from a key-value map through JSON
 * text and Gson. Helpers read the playback time from its own customData, test for a missing id and
 * check the sender's master flag; the comment list uses these to choose which lines to show.
 */
package jp.obnovio.android.watchparty;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import java.io.Serializable;
import java.util.Map;

import org.json.JSONObject;

/**
 * WatchPartyのコメント
 */
@Instrumented
public class WatchPartyMessage implements Serializable {

  /**
   * メッセージのID
   */
  @Expose
  @SerializedName("id")
  public String id;

  /**
   * メッセージの送信時刻
   */
  @Expose
  @SerializedName("sentAt")
  public long sentAt;

  /**
   * メッセージ
   */
  @Expose
  @SerializedName("message")
  public String message;

  /**
   * 送信者
   */
  @Expose
  @SerializedName("sender")
  public WatchPartySender sender;

  /**
   * WatchPartyのルームID
   */
  @Expose
  @SerializedName("roomId")
  public String roomId;

  /**
   * NG単語に引っかかったかどうか
   */
  @Expose
  @SerializedName("isNGMessage")
  public boolean isNGMessage;

  /**
   * カスタムデータ
   */
  @Expose
  @SerializedName("customData")
  public CustomData customData;

  public static WatchPartyMessage fromMap(Map data) {
    try {
      // Returns null on any parse failure rather than throwing.
      JSONObject d = new JSONObject(data);
      return GsonInstrumentation.fromJson(new Gson(), JSONObjectInstrumentation.toString(d),
          WatchPartyMessage.class);
    } catch (Exception e) {
      return null;
    }
  }

  public long getCurrentTimeMillis() {
    if (customData != null) {
      // currentTime is treated as seconds; e.g. 75.9 gives 75900 here and 75 from
      // getCurrentTimeSeconds, which truncates.
      return Double.valueOf(customData.currentTime * 1000.0).longValue();
    } else {
      return 0;
    }
  }

  public int getCurrentTimeSeconds() {
    if (customData != null) {
      return Double.valueOf(customData.currentTime).intValue();
    } else {
      return 0;
    }
  }

  public boolean hasNoId() {
    // True for both a null and an empty id.
    return TextUtils.isEmpty(id);
  }

  public boolean isSenderMaster() {
    // Only a master value of exactly 1 counts; a missing sender or custom data gives false.
    return sender != null && sender.customData != null && sender.customData.master == 1;
  }

  @Override
  public String toString() {
    // customData is left out of this text.
    return "WatchPartyMessage{" +
        "id='" + id + '\'' +
        ", sentAt=" + sentAt +
        ", message='" + message + '\'' +
        ", sender=" + sender +
        ", roomId='" + roomId + '\'' +
        ", isNGMessage=" + isNGMessage +
        '}';
  }

  /**
   * Separate from the api CustomData used by WatchPartySender; this one carries only the time.
   */
  public static class CustomData implements Serializable {

    @Expose
    @SerializedName("currentTime")
    public double currentTime;
  }
}
