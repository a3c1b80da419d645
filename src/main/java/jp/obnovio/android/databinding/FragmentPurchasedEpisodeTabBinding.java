/*
 * Exposes the purchased-episode tab layout's pager and tab strip as public final fields. Its
 * static factories inflate R.layout.fragment_purchased_episode_tab or bind an already inflated
 * view. Each factory without a component fills in DataBindingUtil's default one and delegates to a
 * deprecated overload that calls into ViewDataBinding. The result is cast to this abstract type.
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

public abstract class FragmentPurchasedEpisodeTabBinding extends ViewDataBinding {
    /**
     * Typed as the app's NonSwipeableViewPager, so callers get that class's methods without
     * casting.
     */
    @NonNull
    public final jp.obnovio.android.ui.view.NonSwipeableViewPager pager;
    @NonNull
    public final com.google.android.material.tabs.TabLayout tabLayout;

    /**
     * Subclasses pass pager before tabLayout in this order. _localFieldCount sets how many
     * observable fields the base class tracks.
     */
    protected FragmentPurchasedEpisodeTabBinding(Object _bindingComponent, View _root, int _localFieldCount
        , jp.obnovio.android.ui.view.NonSwipeableViewPager pager
        , com.google.android.material.tabs.TabLayout tabLayout
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.pager = pager;
        this.tabLayout = tabLayout;
    }

    /**
     * No parent is given, so the inflated root is neither attached nor given layout params from a
     * container.
     */
    public static FragmentPurchasedEpisodeTabBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentPurchasedEpisodeTabBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return (FragmentPurchasedEpisodeTabBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_purchased_episode_tab, null, false, component);
    }
    @NonNull
    public static FragmentPurchasedEpisodeTabBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Passes root and attachToRoot through unchanged. When attachToRoot is true, the inflated view
     * is added to root during inflation.
     */
    @NonNull
    @Deprecated
    public static FragmentPurchasedEpisodeTabBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (FragmentPurchasedEpisodeTabBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_purchased_episode_tab, root, attachToRoot, component);
    }
    @NonNull
    public static FragmentPurchasedEpisodeTabBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * For a view inflated from fragment_purchased_episode_tab, returns its binding for the given
     * component.
     */
    @NonNull
    @Deprecated
    public static FragmentPurchasedEpisodeTabBinding bind(@NonNull View view, @Nullable Object component) {
        return (FragmentPurchasedEpisodeTabBinding)bind(component, view, R.layout.fragment_purchased_episode_tab);
    }
}
