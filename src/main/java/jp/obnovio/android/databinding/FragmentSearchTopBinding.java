package jp.obnovio.android.databinding;

import jp.obnovio.android.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

/**
 * Base binding for the search top screen. It holds the offline and toolbar includes plus the tab
 * and pager views.
 */
public abstract class FragmentSearchTopBinding extends ViewDataBinding {

    // views
    @NonNull
    public final LayoutOfflineBinding layoutOffline;
    @NonNull
    public final TabLayout tabLayout;
    @NonNull
    public final ToolbarPagerItemBinding toolbarPagerItem;
    @NonNull
    public final ViewPager viewPager;

    /**
     * Arguments are positional. The Impl passes bindings[] entries in exactly this order.
     */
    protected FragmentSearchTopBinding(@Nullable Object bindingComponent, @NonNull View root, int localFieldCount, LayoutOfflineBinding layoutOffline, TabLayout tabLayout, ToolbarPagerItemBinding toolbarPagerItem, ViewPager viewPager) {
        super(bindingComponent, root, localFieldCount);
        this.layoutOffline = layoutOffline;
        this.tabLayout = tabLayout;
        this.toolbarPagerItem = toolbarPagerItem;
        this.viewPager = viewPager;
    }

    @NonNull
    public static FragmentSearchTopBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent. Call inflateWithComponent to supply a different
        // one.
        return inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentSearchTopBinding inflateWithComponent(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast assumes this layout id yields this binding type. Any other layout throws
        // ClassCastException.
        return (FragmentSearchTopBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_search_top, root, attachToRoot, component);
    }
}
