/*
 * Base binding type for the sort list row, exposing one TextView, view1, as a public final field
 * set by the implementation's constructor. Static factories inflate R.layout.item_sort_list or
 * bind a view already inflated from it.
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
 * Binding for item_sort_list.xml, written from its callers: the views they reach and the variables they set.
 */
public abstract class ItemSortListBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.TextView view1;

    /**
     * view1 comes from the implementation's mapped view array and is stored once; the constructor
     * does not check it for null.
     */
    protected ItemSortListBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView view1) {
        super(_bindingComponent, _root, _localFieldCount);
        this.view1 = view1;
    }

    @NonNull
    public static ItemSortListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.item_sort_list, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemSortListBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root has no layout parameters until it is added
        // somewhere.
        return ViewDataBinding.inflateInternal(inflater, R.layout.item_sort_list, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static ItemSortListBinding bind(@NonNull View view) {
        return (ItemSortListBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.item_sort_list);
    }
}
