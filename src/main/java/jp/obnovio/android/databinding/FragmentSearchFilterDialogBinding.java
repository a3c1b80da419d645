/*
 * Exposes the content frame of the fragment_search_filter_dialog layout and holds a
 * FilterSearchTopViewModel variable. Static factories inflate or bind the layout through
 * ViewDataBinding with the default component. The abstract setViewModel is the only writer of the
 * model, and the subclass implements it to flag the binding dirty, while getViewModel just returns
 * the stored reference.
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
 * Binding for fragment_search_filter_dialog.xml, written from its callers: the views they reach and the variables they set.
 */
public abstract class FragmentSearchFilterDialogBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.FrameLayout contentFrame;

    /**
     * Nullable and written only by the subclass's setViewModel. Reading it through getViewModel
     * never triggers a rebind.
     */
    @Nullable
    protected jp.obnovio.android.feature.search.filter.FilterSearchTopViewModel mViewModel;

    protected FragmentSearchFilterDialogBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.FrameLayout contentFrame) {
        super(_bindingComponent, _root, _localFieldCount);
        this.contentFrame = contentFrame;
    }

    public abstract void setViewModel(@Nullable jp.obnovio.android.feature.search.filter.FilterSearchTopViewModel viewModel);

    @Nullable
    public jp.obnovio.android.feature.search.filter.FilterSearchTopViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static FragmentSearchFilterDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_search_filter_dialog, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentSearchFilterDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // Null parent and attachToRoot false, so the caller receives a detached root to add
        // wherever the dialog needs it.
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_search_filter_dialog, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentSearchFilterDialogBinding bind(@NonNull View view) {
        return (FragmentSearchFilterDialogBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_search_filter_dialog);
    }
}
