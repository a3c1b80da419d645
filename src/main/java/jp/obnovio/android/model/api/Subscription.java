package jp.obnovio.android.model.api;

import com.google.gson.annotations.SerializedName;

public class Subscription {
  /** 決済手段 */
  @SerializedName("payment_method")
  public String paymentMethod;
}
