/*
 * Maps one purchasable point item from JSON: a product id, a string item id, a point count and an
 * int price; numeric keys that are absent become 0.
 */
package jp.obnovio.android.model.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class PointEntity {

    @Expose
    @SerializedName("product_id")
    public int productId;

    @Expose
    @SerializedName("google_item_id")
    public String googleItemId;

    @Expose
    @SerializedName("point")
    public int point;

    @Expose
    @SerializedName("price")
    public int price;

}
