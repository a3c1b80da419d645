/*
 * Base binding for the item_favorite_top_category layout, with a FrameLayout container and a title
 * TextView and no variables. The inflate overloads create a binding through
 * ViewDataBinding.inflateInternal using the default DataBindingComponent, and bind wraps a view
 * already inflated from this layout. ItemFavoriteTopCategoryBindingImpl supplies both views to the
 * constructor.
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
 * Binding for item_favorite_top_category.xml, written from its callers: the views they reach and the variables they set.
 */
public abstract class ItemFavoriteTopCategoryBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.FrameLayout container;

    @NonNull
    public final android.widget.TextView title;

    /**
     * Argument order is container, then title, matching bindings[1] and bindings[2] in
     * ItemFavoriteTopCategoryBindingImpl.
     */
    protected ItemFavoriteTopCategoryBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.FrameLayout container, android.widget.TextView title) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.title = title;
    }

    @NonNull
    public static ItemFavoriteTopCategoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.item_favorite_top_category, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemFavoriteTopCategoryBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent and attachToRoot false, so the root returned by getRoot is unattached.
        return ViewDataBinding.inflateInternal(inflater, R.layout.item_favorite_top_category, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static ItemFavoriteTopCategoryBinding bind(@NonNull View view) {
        // Uses the same default component as inflation, keyed by this layout's id.
        return (ItemFavoriteTopCategoryBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.item_favorite_top_category);
    }
}
