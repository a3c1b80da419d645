/*
 * Holds a subscription's payment method, billing-hold flag and status. Serializable lets Java
 * serialization copy it whole.
 */
package jp.obnovio.android.model.api;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Subscription implements Serializable {
  /** 決済手段 */
  @SerializedName("payment_method")
  public String paymentMethod;
  @SerializedName("on_billing_hold")
  public boolean onBillingHold;
  @SerializedName("status")
  public String status;
}
