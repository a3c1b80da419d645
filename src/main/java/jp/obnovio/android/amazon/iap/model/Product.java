package jp.obnovio.android.amazon.iap.model;

import com.google.gson.annotations.SerializedName;

/**
 * The Amazon product the server offers to an Amazon IAP user.
 */
public class Product {
    @SerializedName("sku")
    private String mSku;

    public String getSku() {
        return mSku;
    }
}
