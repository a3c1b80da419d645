/*
 * Serializable sender record read by Gson from comment and command JSON; its api CustomData
 * carries the icon and master flag read by the comment list and WatchPartyMessage.isSenderMaster.
 */
package jp.obnovio.android.watchparty;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import jp.obnovio.android.api.watch_party.CustomData;

/**
 * WatchParty内のコメントの送信者の情報
 */
public class WatchPartySender implements Serializable {

  /**
   * アカウントID
   */
  @Expose
  @SerializedName("id")
  public String id;

  /**
   * ニックネーム
   */
  @Expose
  @SerializedName("name")
  public String name;

  /**
   * アカウント参照ID
   */
  @Expose
  @SerializedName("refId")
  public long refId;

  /**
   * カスタムデータ
   */
  @Expose
  @SerializedName("customData")
  public CustomData customData;

  @Override
  public String toString() {
    // customData is not included in this text.
    return "WatchPartySender{" +
        "id='" + id + '\'' +
        ", name=" + name +
        ", refId=" + refId +
        '}';
  }
}
