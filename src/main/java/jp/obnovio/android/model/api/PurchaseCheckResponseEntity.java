/*
 * Maps the purchase-check response's two flags. Primitive booleans read false when a key is
 * absent, and toString prints, e.g., PurchaseCheckResponseEntity{result=true,
 * parentalCodeRequired=false}.
 */
package jp.obnovio.android.model.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** 購入可否判定API */
public final class PurchaseCheckResponseEntity {
  /** 購入可否 */
  @Expose
  @SerializedName("result")
  public boolean result;
  /** ペアレンタルコードが必要かどうか */
  @Expose
  @SerializedName("parental_code_required")
  public boolean parentalCodeRequired;

  @Override
  public String toString() {
    return "PurchaseCheckResponseEntity{" +
            "result=" +
            result +
            ", parentalCodeRequired=" +
            parentalCodeRequired +
            '}';
  }
}
