/*
 * Maps each reason_type string from the point-history JSON to a constant, and fromValue finds one
 * by a linear scan of values().
 */
package jp.obnovio.android.model.api;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * ユーザポイント履歴API
 * レスポンスJSONの「reason_type」
 */
public enum ReasonType {
  PURCHASE("purchase"),
  PURCHASE_CANCEL("purchase_cancel"),
  USE("use"),
  USE_CANCEL("use_cancel"),
  GRANT("grant"),
  GRANT_CANCEL("grant_cancel"),
  EXPIRE("expire");

  private final String value;
  ReasonType(@NonNull String value) { this.value = value; }

  /**
   * Matching is exact and case-sensitive, so "Use" or an unknown type gives null. A null argument
   * also gives null, because equals(null) is false.
   */
  @Nullable
  public static ReasonType fromValue(@NonNull String value) {
      for (ReasonType type : values()) {
          if (type.value.equals(value)) return type;
      }
      return null;
  }
}
