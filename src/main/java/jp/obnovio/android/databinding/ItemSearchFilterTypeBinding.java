/*
 * Declares the filter type item's binding, which exposes only the icon view. A subclass keeps the
 * FilterTypeItem given to setFilterTypeItem. The static bind methods attach a binding to a view
 * already inflated from item_search_filter_type; the one-argument form uses the default binding
 * component.
 */
package jp.obnovio.android.databinding;

import jp.obnovio.android.R;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.feature.search.filter.FilterTypeItem;

public abstract class ItemSearchFilterTypeBinding extends ViewDataBinding {
    @NonNull
    public final ImageView icon;

    protected ItemSearchFilterTypeBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView icon
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.icon = icon;
    }
    public abstract void setFilterTypeItem(@Nullable FilterTypeItem filterTypeItem);
    @Nullable
    protected FilterTypeItem mFilterTypeItem;

    @NonNull
    public static ItemSearchFilterTypeBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemSearchFilterTypeBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The layout ID tells the library which binding class to create for this view.
        return (ItemSearchFilterTypeBinding)ViewDataBinding.bind(bindingComponent, view, R.layout.item_search_filter_type);
    }
}
