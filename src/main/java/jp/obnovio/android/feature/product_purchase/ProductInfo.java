/*
 * Holds one product as ProductUseCase builds it: index is the item's position in the fetched list,
 * and purchased comes from the user's entitlements.
 */
package jp.obnovio.android.feature.product_purchase;

import jp.obnovio.android.feature.product_purchase.adapter.ProductItem;

public class ProductInfo {
    public final int index;
    public final ProductItem productItem;
    public final boolean purchased;

    public ProductInfo(int index, ProductItem productItem, boolean purchased) {
        this.index = index;
        this.productItem = productItem;
        this.purchased = purchased;
    }
}
