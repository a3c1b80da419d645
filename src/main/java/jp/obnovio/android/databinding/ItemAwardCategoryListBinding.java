/*
 * Base binding for the item_award_category_list layout, with one TextView handle and no variables.
 * The two inflate overloads create a binding through ViewDataBinding.inflateInternal using the
 * default DataBindingComponent. bind wraps a view already inflated from the same layout.
 * ItemAwardCategoryListBindingImpl calls the constructor with the view it located.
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
 * Binding for item_award_category_list.xml, written from its callers: the views they reach and the variables they set.
 */
public abstract class ItemAwardCategoryListBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.TextView textView;

    /**
     * Stores the single view; _localFieldCount goes to ViewDataBinding unchanged.
     */
    protected ItemAwardCategoryListBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView textView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.textView = textView;
    }

    @NonNull
    public static ItemAwardCategoryListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.item_award_category_list, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemAwardCategoryListBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent and attachToRoot false, the caller must add the returned root to a
        // container itself.
        return ViewDataBinding.inflateInternal(inflater, R.layout.item_award_category_list, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static ItemAwardCategoryListBinding bind(@NonNull View view) {
        // Uses the same default component as the inflate paths, so bindings from either route
        // behave alike.
        return (ItemAwardCategoryListBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.item_award_category_list);
    }
}
