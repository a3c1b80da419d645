/*
 * Wraps a product so the entry's label is its formatted price. Its icon is a fixed drawable
 * instead of the base placeholder. Two entries are equal when their products have the same id.
 */
package jp.obnovio.android.feature.metadetail.item;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import jp.obnovio.android.R;
import jp.obnovio.android.feature.product_purchase.adapter.ProductItem;

public class MetaDetailPurchaseItem extends MetaDetailItem {

    private final ProductItem productItem;

    public MetaDetailPurchaseItem(final ProductItem productItem) {
        this.productItem = productItem;
    }

    /**
     * Returns drawable h directly instead of the placeholder, and getIconRes, which reports N, is
     * not used here.
     */
    @Override
    public Drawable getIcon(final Context context) {
        return ContextCompat.getDrawable(context, R.drawable.h);
    }

    @Override
    public int getIconRes() {
        return R.drawable.N;
    }

    @Override
    public String getLabel(final Context context) {
        return productItem.getFormattedPrice(context, false);
    }

    @Override
    public boolean equals(final Object that) {
        if (this == that) {
            return true;
        }
        if (that == null || getClass() != that.getClass()) {
            return false;
        }
        final MetaDetailPurchaseItem thatItem = (MetaDetailPurchaseItem) that;
        // Only the product id is compared, so two entries for the same product stay equal even if
        // the formatted price would differ.
        return (this.productItem.getProductId() == thatItem.productItem.getProductId());
    }

}
