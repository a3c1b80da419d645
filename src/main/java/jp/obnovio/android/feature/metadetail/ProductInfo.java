/*
 * Immutable record of a fetched product, its position in the product list, and whether a matching
 * entitlement was found.
 */
package jp.obnovio.android.feature.metadetail;

import jp.obnovio.android.feature.product_purchase.adapter.ProductItem;

public class ProductInfo {
    public final int index;
    public final ProductItem productItem;
    public final boolean owned;

    public ProductInfo(int index, ProductItem productItem, boolean owned) {
        this.index = index;
        this.productItem = productItem;
        this.owned = owned;
    }
}
