/*
 * Declares the view fields of the fragment_view_pager_base layout's binding: plain views plus
 * three bindings of included layouts (offline, pager-item toolbar and top toolbar). A subclass
 * passes each view into the protected constructor. Callers get an instance through inflate or
 * inflateWithComponent, which load the layout and cast the result to this type.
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
 * The base binding for the fragments with view pager.
 */
public abstract class FragmentViewPagerBaseBinding extends ViewDataBinding {

    /**
     * Fields are final and set once in the constructor. The three Binding-typed fields are child
     * bindings, not views, so their own views are reached through them.
     */
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    public final LayoutOfflineBinding offlineLayout;
    public final jp.obnovio.android.widgets.SafetyModeProgressBar progressBar;
    public final androidx.constraintlayout.widget.ConstraintLayout contentLayout;
    public final com.google.android.material.tabs.TabLayout tabLayout;
    public final android.widget.FrameLayout pageContainer;
    public final jp.obnovio.android.databinding.ToolbarPagerItemBinding pagerItemToolbar;
    public final jp.obnovio.android.databinding.ToolbarTopBinding topToolbar;
    public final jp.obnovio.android.ui.view.NonSwipeableViewPager viewPager;

    /**
     * _localFieldCount is the number of observed slots the base ViewDataBinding reserves; the
     * subclass decides it.
     */
    protected FragmentViewPagerBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.constraintlayout.widget.ConstraintLayout rootLayout
        , LayoutOfflineBinding offlineLayout
        , jp.obnovio.android.widgets.SafetyModeProgressBar progressBar
        , androidx.constraintlayout.widget.ConstraintLayout contentLayout
        , com.google.android.material.tabs.TabLayout tabLayout
        , android.widget.FrameLayout pageContainer
        , jp.obnovio.android.databinding.ToolbarPagerItemBinding pagerItemToolbar
        , jp.obnovio.android.databinding.ToolbarTopBinding topToolbar
        , jp.obnovio.android.ui.view.NonSwipeableViewPager viewPager
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.offlineLayout = offlineLayout;
        this.progressBar = progressBar;
        this.contentLayout = contentLayout;
        this.tabLayout = tabLayout;
        this.pageContainer = pageContainer;
        this.pagerItemToolbar = pagerItemToolbar;
        this.topToolbar = topToolbar;
        this.viewPager = viewPager;
    }

    /**
     * Uses the default DataBindingComponent set on DataBindingUtil, which may be null.
     */
    @NonNull
    public static FragmentViewPagerBaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * attachToRoot follows LayoutInflater rules: when it is true, the inflated view is added to
     * root. The cast holds only if the layout resolves to a binding of this type.
     */
    @NonNull
    public static FragmentViewPagerBaseBinding inflateWithComponent(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (FragmentViewPagerBaseBinding)inflateInternal(inflater, R.layout.fragment_view_pager_base, root, attachToRoot, component);
    }
}
