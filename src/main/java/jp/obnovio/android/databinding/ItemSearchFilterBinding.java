/*
 * Base binding type for the search filter row, exposing the FrameLayout selection view as a public
 * final field and one nullable FilterItem variable. The implementation supplies the variable's
 * setter. Static factories inflate the layout through the default component or wrap an already
 * inflated view.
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
 * Binding for item_search_filter.xml, written from its callers: the views they reach and the variables they set.
 */
public abstract class ItemSearchFilterBinding extends ViewDataBinding {

    /**
     * Handed in by the subclass constructor from the mapped view array, so it is fixed after
     * construction.
     */
    @NonNull
    public final android.widget.FrameLayout selectionView;

    @Nullable
    protected jp.obnovio.android.feature.search.filter.FilterItem mItem;

    protected ItemSearchFilterBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.FrameLayout selectionView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.selectionView = selectionView;
    }

    /**
     * The implementation raises dirty bit 0x1 and notifies observers; passing null stores null.
     */
    public abstract void setItem(@Nullable jp.obnovio.android.feature.search.filter.FilterItem item);

    @Nullable
    public jp.obnovio.android.feature.search.filter.FilterItem getItem() {
        return mItem;
    }

    @NonNull
    public static ItemSearchFilterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.item_search_filter, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemSearchFilterBinding inflate(@NonNull LayoutInflater inflater) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.item_search_filter, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static ItemSearchFilterBinding bind(@NonNull View view) {
        return (ItemSearchFilterBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.item_search_filter);
    }
}
