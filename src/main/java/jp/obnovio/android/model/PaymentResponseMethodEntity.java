/*
 * Payment method inside a response, read by Gson: type, name and last_4_digits.
 */
package jp.obnovio.android.model;

import com.google.gson.annotations.SerializedName;

public class PaymentResponseMethodEntity
{
    @SerializedName("type")
    public String type;
    @SerializedName("name")
    public String name;
    @SerializedName("last_4_digits")
    public String last4Digits;
}
