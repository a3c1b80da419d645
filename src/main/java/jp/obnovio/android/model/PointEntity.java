/*
 * Point pack from a JSON response as Gson reads it: product id, google_item_id, point count and
 * price.
 */
package jp.obnovio.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * ポイント情報
 */
public final class PointEntity {

    @SerializedName("product_id")
    @Expose
    public int productId;

    @SerializedName("google_item_id")
    @Expose
    public String googleItemId;

    @SerializedName("point")
    @Expose
    public int point;

    @SerializedName("price")
    @Expose
    public int price;
}
