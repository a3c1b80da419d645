/*
 * Typed handle for the TVOD product row layout. It combines a nested binding for the included
 * product-values layout with two FrameLayouts and two TextViews. It holds the bound ProductItem,
 * whose setter the concrete binding supplies, and offers factories that inflate item_product_tvod
 * or attach to an existing view of it.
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
 * Binding for item_product_tvod.xml, written from its callers: the views they reach and the variables they set.
 */
public abstract class ItemProductTvodBinding extends ViewDataBinding {

    /**
     * A child binding rather than a View. The concrete binding forwards invalidation, pending
     * checks and execution to it.
     */
    @NonNull
    public final ItemTvodLiveProductValuesBinding valuesBinding;

    @NonNull
    public final android.widget.FrameLayout rootLayout;

    @NonNull
    public final android.widget.FrameLayout rootFrame;

    @NonNull
    public final android.widget.TextView detailText;

    @NonNull
    public final android.widget.TextView priceText;

    /**
     * Set only through the subclass's setter; it may be null.
     */
    @Nullable
    protected jp.obnovio.android.feature.product_purchase.adapter.ProductItem mProductItem;

    /**
     * The child binding and views are fixed here from the mapped array and never reassigned.
     */
    protected ItemProductTvodBinding(Object _bindingComponent, View _root, int _localFieldCount, ItemTvodLiveProductValuesBinding valuesBinding, android.widget.FrameLayout rootLayout, android.widget.FrameLayout rootFrame, android.widget.TextView detailText, android.widget.TextView priceText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.valuesBinding = valuesBinding;
        this.rootLayout = rootLayout;
        this.rootFrame = rootFrame;
        this.detailText = detailText;
        this.priceText = priceText;
    }

    /**
     * Implementations store the item, raise its dirty bit and request a rebind.
     */
    public abstract void setProductItem(@Nullable jp.obnovio.android.feature.product_purchase.adapter.ProductItem productItem);

    @Nullable
    public jp.obnovio.android.feature.product_purchase.adapter.ProductItem getProductItem() {
        // Returns the most recently set item, or null if none was set.
        return mProductItem;
    }

    @NonNull
    public static ItemProductTvodBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Inflates through inflateInternal with the default component. A parent passed with
        // attachToRoot false only supplies layout params.
        return ViewDataBinding.inflateInternal(inflater, R.layout.item_product_tvod, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemProductTvodBinding inflate(@NonNull LayoutInflater inflater) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.item_product_tvod, null, false, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Looks up the item_product_tvod binding for an existing view and casts it.
     */
    public static ItemProductTvodBinding bind(@NonNull View view) {
        return (ItemProductTvodBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.item_product_tvod);
    }
}
