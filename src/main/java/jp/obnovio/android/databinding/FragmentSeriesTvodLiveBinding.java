/*
 * Declares typed handles for the fragment_series_tvod_live layout: the included main and offline
 * layouts as nested bindings, plus a TVODLiveSeriesViewModel slot that concrete subclasses fill
 * through setViewModel. Both static inflate methods go through ViewDataBinding.inflateInternal,
 * which returns the binding that the data binding library creates for this layout, cast to this
 * type. The three-argument overload passes the library's default binding component.
 */
package jp.obnovio.android.databinding;

import jp.obnovio.android.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.feature.series.tvodlive.TVODLiveSeriesViewModel;

public abstract class FragmentSeriesTvodLiveBinding extends ViewDataBinding {
    public final ViewSeriesTvodLiveMainBinding mainBinding;
    public final LayoutOfflineBinding offlineBinding;
    /**
     * Protected so subclasses can read it during a binding pass. The constructor never assigns it,
     * so it stays null until setViewModel runs.
     */
    protected TVODLiveSeriesViewModel viewModel;
    protected FragmentSeriesTvodLiveBinding(final Object bindingComponent, final View root, final int localFieldCount, final ViewSeriesTvodLiveMainBinding mainBinding, final LayoutOfflineBinding offlineBinding) {
        super(bindingComponent, root, localFieldCount);
        this.mainBinding = mainBinding;
        this.offlineBinding = offlineBinding;
    }
    public abstract void setViewModel(final TVODLiveSeriesViewModel viewModel);
    public static FragmentSeriesTvodLiveBinding inflate(final LayoutInflater inflater, final ViewGroup root, final boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentSeriesTvodLiveBinding inflate(final LayoutInflater inflater, final ViewGroup root, final boolean attachToRoot, final Object bindingComponent) {
        // 2131493032: fragment_series_tvod_live layout
        return (FragmentSeriesTvodLiveBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_series_tvod_live, root, attachToRoot, bindingComponent);
    }
}
