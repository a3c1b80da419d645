/*
 * Holds the views and view-model field for the fragment_point_usage_history layout: a
 * RecyclerView, the included user-points binding and a VerticalIndicatorsView. A concrete subclass
 * supplies the views through the constructor and must implement both setViewModel overloads. The
 * inflate methods create it from the layout.
 */
package jp.obnovio.android.databinding;

import jp.obnovio.android.R;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.recyclerview.widget.RecyclerView;

import jp.obnovio.android.feature.point.usagehistory.PointUsageHistoryViewModel;
import jp.obnovio.android.ui.view.VerticalIndicatorsView;

public abstract class FragmentPointUsageHistoryBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final ViewUserPointsBinding userPointsBinding;
    @NonNull
    public final VerticalIndicatorsView indicatorsView;
    @Bindable
    protected PointUsageHistoryViewModel mViewModel;

    protected FragmentPointUsageHistoryBinding(Object _bindingComponent, View _root, int _localFieldCount
        , RecyclerView recyclerView
        , ViewUserPointsBinding userPointsBinding
        , VerticalIndicatorsView indicatorsView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
        this.userPointsBinding = userPointsBinding;
        this.indicatorsView = indicatorsView;

    }
    /**
     * The overloads take PointUsageHistoryViewModel types from different packages, so a bare null
     * argument is ambiguous and needs a cast.
     */
    public abstract void setViewModel(@Nullable PointUsageHistoryViewModel viewModel);

    /**
     * The phone history page binds its own view model: the list shows while it has entries.
     */
    public abstract void setViewModel(@Nullable jp.obnovio.android.feature.point.PointUsageHistoryViewModel viewModel);

    @NonNull
    public static FragmentPointUsageHistoryBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentPointUsageHistoryBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates fragment_point_usage_history; the cast holds because that layout's binding
        // extends this class.
        return (FragmentPointUsageHistoryBinding) androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.fragment_point_usage_history, root, attachToRoot, component);
    }
}
