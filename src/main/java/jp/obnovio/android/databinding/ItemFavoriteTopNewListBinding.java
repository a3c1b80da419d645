/*
 * Gives callers a typed binding for the favourite top-new list item layout, made either by
 * inflating the layout or by attaching to a view already inflated from it. It declares no view
 * fields and no variables, so the binding holds only the root view that ViewDataBinding keeps.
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
 * Binding for item_favorite_top_new_list.xml, written from its callers: the views they reach and the variables they set.
 */
public abstract class ItemFavoriteTopNewListBinding extends ViewDataBinding {

    /**
     * Passes the binding component, the root view and the count of observed local fields straight
     * to ViewDataBinding; the concrete subclass supplies the count.
     */
    protected ItemFavoriteTopNewListBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    /**
     * Inflates through inflateInternal with the default component. A non-null root with
     * attachToRoot false only lends its layout params; the view is not added to it.
     */
    @NonNull
    public static ItemFavoriteTopNewListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.item_favorite_top_new_list, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Same as the three-argument form with no parent and no attaching.
     */
    @NonNull
    public static ItemFavoriteTopNewListBinding inflate(@NonNull LayoutInflater inflater) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.item_favorite_top_new_list, null, false, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Asks ViewDataBinding for this layout's binding on the given view, using the default
     * component, and casts the result to this type.
     */
    public static ItemFavoriteTopNewListBinding bind(@NonNull View view) {
        return (ItemFavoriteTopNewListBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.item_favorite_top_new_list);
    }
}
