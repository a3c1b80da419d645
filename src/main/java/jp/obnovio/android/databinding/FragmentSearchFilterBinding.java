/*
 * Exposes the filter list of the fragment_search_filter layout and holds a FilterSearchViewModel
 * variable. Static factories inflate or bind the layout through ViewDataBinding using the default
 * component. Writes to the view model go through the abstract setViewModel, which the concrete
 * subclass implements to also mark the binding dirty, while getViewModel only reads the stored
 * field.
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
 * Binding for fragment_search_filter.xml, written from its callers: the views they reach and the variables they set.
 */
public abstract class FragmentSearchFilterBinding extends ViewDataBinding {

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView filterList;

    /**
     * Written only by the subclass's setViewModel. It may be null, and getViewModel returns
     * whatever was last set, with no rebind in between.
     */
    @Nullable
    protected jp.obnovio.android.feature.search.filter.FilterSearchViewModel mViewModel;

    protected FragmentSearchFilterBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.recyclerview.widget.RecyclerView filterList) {
        super(_bindingComponent, _root, _localFieldCount);
        this.filterList = filterList;
    }

    public abstract void setViewModel(@Nullable jp.obnovio.android.feature.search.filter.FilterSearchViewModel viewModel);

    @Nullable
    public jp.obnovio.android.feature.search.filter.FilterSearchViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static FragmentSearchFilterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_search_filter, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentSearchFilterBinding inflate(@NonNull LayoutInflater inflater) {
        // Null parent and attachToRoot false, so the root comes back unattached and the caller
        // places it.
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_search_filter, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentSearchFilterBinding bind(@NonNull View view) {
        return (FragmentSearchFilterBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_search_filter);
    }
}
