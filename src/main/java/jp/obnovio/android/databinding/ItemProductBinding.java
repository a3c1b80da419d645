/*
 * Typed handle for the product row layout. It exposes a root FrameLayout and two TextViewEx views
 * for price and detail text. It also holds the bound ProductItem, whose setter the concrete
 * binding implements by storing the item and requesting a rebind. Static factories inflate
 * item_product or attach to an existing view of it.
 */
package jp.obnovio.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.R;

/**
 * Binding for item_product.xml, written from its callers: the views they reach and the variables they set.
 */
public abstract class ItemProductBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.FrameLayout rootLayout;

    @NonNull
    public final jp.obnovio.android.ui.view.TextViewEx priceText;

    @NonNull
    public final jp.obnovio.android.ui.view.TextViewEx detailText;

    /**
     * Written only by the subclass's setter and may be null. With null, the concrete binding's
     * executeBindings leaves both text views unchanged.
     */
    @Nullable
    protected jp.obnovio.android.feature.product_purchase.adapter.ProductItem mProductItem;

    /**
     * Views are assigned once from the mapped array and stay fixed for the binding's life.
     */
    protected ItemProductBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.FrameLayout rootLayout, jp.obnovio.android.ui.view.TextViewEx priceText, jp.obnovio.android.ui.view.TextViewEx detailText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.priceText = priceText;
        this.detailText = detailText;
    }

    /**
     * Implementations store the item, flag it dirty and schedule the rebind that writes the views.
     */
    public abstract void setProductItem(@Nullable jp.obnovio.android.feature.product_purchase.adapter.ProductItem productItem);

    /**
     * Returns the last item set, or null before any set.
     */
    @Nullable
    public jp.obnovio.android.feature.product_purchase.adapter.ProductItem getProductItem() {
        return mProductItem;
    }

    /**
     * Inflates through inflateInternal with the default component. A given parent only lends
     * layout params unless attachToRoot is true.
     */
    @NonNull
    public static ItemProductBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.item_product, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemProductBinding inflate(@NonNull LayoutInflater inflater) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.item_product, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static ItemProductBinding bind(@NonNull View view) {
        return (ItemProductBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.item_product);
    }
}
