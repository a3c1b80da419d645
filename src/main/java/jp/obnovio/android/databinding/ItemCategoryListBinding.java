/*
 * Base binding for the item_category_list layout, with a name TextView and a CheckBox and no
 * variables. The inflate overloads create a binding through ViewDataBinding.inflateInternal with
 * the default DataBindingComponent, and bind wraps an existing view of this layout.
 * ItemCategoryListBindingImpl supplies the two views to the constructor in field order.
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
 * Binding for item_category_list.xml, written from its callers: the views they reach and the variables they set.
 */
public abstract class ItemCategoryListBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.TextView name;

    @NonNull
    public final android.widget.CheckBox checkBox;

    /**
     * Stores name and checkBox exactly as passed; _localFieldCount is forwarded to
     * ViewDataBinding.
     */
    protected ItemCategoryListBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView name, android.widget.CheckBox checkBox) {
        super(_bindingComponent, _root, _localFieldCount);
        this.name = name;
        this.checkBox = checkBox;
    }

    @NonNull
    public static ItemCategoryListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.item_category_list, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemCategoryListBinding inflate(@NonNull LayoutInflater inflater) {
        // Equivalent to inflate(inflater, null, false): no parent, so the caller attaches the
        // root.
        return ViewDataBinding.inflateInternal(inflater, R.layout.item_category_list, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static ItemCategoryListBinding bind(@NonNull View view) {
        // Uses the layout id to match the view to its binding, with the same default component as
        // inflation.
        return (ItemCategoryListBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.item_category_list);
    }
}
