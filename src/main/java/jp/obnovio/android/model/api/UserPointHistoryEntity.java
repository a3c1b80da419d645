/*
 * Holds one point-history entry. reason_type and created_at stay private raw strings and are read
 * only through typed getters that convert them on each call.
 */
package jp.obnovio.android.model.api;

import androidx.annotation.Nullable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** ユーザポイント履歴API */
public final class UserPointHistoryEntity {
  /**
   * Uses the same yyyy/MM/dd HH:mm:ss pattern as ReasonValue, read in the device's default time
   * zone.
   */
  private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.JAPAN);
  /** id : ユーザポイント履歴ID */
  @Expose
  @SerializedName("id")
  public int id;
  /** point : ポイント数 */
  @Expose
  @SerializedName("point")
  public int point;
  /** 履歴種別 */
  @Expose
  @SerializedName("reason_type")
  private String reasonType;
  /** 詳細情報 */
  @Expose
  @SerializedName("reason_value")
  public ReasonValue reasonValue;
  /** 追加日時 */
  @Expose
  @SerializedName("created_at")
  private String createdAt;

  /** レスポンスJSONの「reason_type」を型に変換して取得する。該当しない値ならnull */
  @Nullable
  public ReasonType getReasonType() {
    return ReasonType.fromValue(reasonType);
  }

  /**
   * Parses created_at on every call with no null check first. Any exception, including a parse
   * failure on bad text, yields null.
   */
  @Nullable
  public Date getCreateAt() {
    try {
      return DATE_FORMAT.parse(createdAt);

    } catch (Exception e) {
      return null;
    }
  }

  /**
   * Prints only point and the raw reasonType string, e.g. UserPointHistoryEntity{point=100,
   * reasonType='use'}.
   */
  @Override
  public String toString() {
      return "UserPointHistoryEntity{" +
              "point=" +
              point +
              ", reasonType='" +
              reasonType +
              '\'' +
              '}';
  }
}
