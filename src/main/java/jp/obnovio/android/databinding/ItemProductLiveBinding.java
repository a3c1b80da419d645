/*
 * Exposes the views of a live product row and holds the ProductItem it displays. setProductItem is
 * left abstract: the Impl stores the item, marks it dirty and schedules a rebind. executeBindings
 * then reads the stored item to fill the title, background and enabled state.
 */
package jp.obnovio.android.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.feature.product_purchase.adapter.ProductItem;
import jp.obnovio.android.ui.view.LiveItemLayout;

public abstract class ItemProductLiveBinding extends ViewDataBinding {
    public final LiveItemLayout itemLayout;

    public final ImageView thumbnailImage;

    public final ConstraintLayout contentLayout;

    public final TextView titleText;

    public final TextView priceText;

    public final View divider;

    /**
     * Written only through setProductItem; the Impl reads it during executeBindings. It may be
     * null, which the Impl treats as a non-purchasable item with no title.
     */
    protected ProductItem productItem;

    /**
     * The argument order must match the Impl's casts; titleText comes from slot 2, one of the
     * slots the Impl writes to.
     */
    protected ItemProductLiveBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                     LiveItemLayout itemLayout, ImageView thumbnailImage, ConstraintLayout contentLayout, TextView titleText, TextView priceText, View divider) {
        super(_bindingComponent, _root, _localFieldCount);
        this.itemLayout = itemLayout;
        this.thumbnailImage = thumbnailImage;
        this.contentLayout = contentLayout;
        this.titleText = titleText;
        this.priceText = priceText;
        this.divider = divider;
    }

    /**
     * Subclasses must store the item and request a rebind; assigning the field alone changes
     * nothing on screen.
     */
    public abstract void setProductItem(ProductItem productItem);
}
