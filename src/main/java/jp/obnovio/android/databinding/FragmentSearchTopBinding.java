/*
 * Abstract binding for the fragment_search_top layout that holds public final references to its
 * views and to four nested layout bindings. A concrete subclass supplies them through the
 * constructor. The static inflate methods inflate the layout through the data binding library and
 * cast the result to this type.
 */
package jp.obnovio.android.databinding;

import jp.obnovio.android.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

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

    @NonNull
    public final Button cancelButton;

    @NonNull
    public final ViewCompleteButtonBinding completeButton;

    @NonNull
    public final ViewDeleteButtonBinding removeButton;

    @NonNull
    public final LinearLayout parent;

    @NonNull
    public final TextView titleSearchHistory;

    @NonNull
    public final LinearLayout historyGroup;

    @NonNull
    public final LinearLayout searchHistoryList;

    @NonNull
    public final LinearLayout sectionLayout;

    /**
     * Every reference is passed by position and stored once. The subclass must keep this exact
     * order, because several parameters share a type, such as the four LinearLayouts, and a swap
     * would still compile.
     */
    protected FragmentSearchTopBinding(@Nullable Object bindingComponent, @NonNull View root, int localFieldCount, LayoutOfflineBinding layoutOffline, TabLayout tabLayout, ToolbarPagerItemBinding toolbarPagerItem, ViewPager viewPager,
            Button cancelButton, ViewCompleteButtonBinding completeButton, ViewDeleteButtonBinding removeButton,
            LinearLayout parent, TextView titleSearchHistory, LinearLayout historyGroup, LinearLayout searchHistoryList,
            LinearLayout sectionLayout) {
        // localFieldCount sizes the base class's table of observed local fields.
        super(bindingComponent, root, localFieldCount);
        this.cancelButton = cancelButton;
        this.completeButton = completeButton;
        this.removeButton = removeButton;
        this.parent = parent;
        this.titleSearchHistory = titleSearchHistory;
        this.historyGroup = historyGroup;
        this.searchHistoryList = searchHistoryList;
        this.sectionLayout = sectionLayout;
        this.layoutOffline = layoutOffline;
        this.tabLayout = tabLayout;
        this.toolbarPagerItem = toolbarPagerItem;
        this.viewPager = viewPager;
    }

    @NonNull
    public static FragmentSearchTopBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Passes whatever default DataBindingComponent DataBindingUtil holds, which is null when
        // none has been set.
        return inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentSearchTopBinding inflateWithComponent(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast succeeds only if the binding produced for R.layout.fragment_search_top belongs
        // to this type; otherwise it throws ClassCastException at runtime.
        return (FragmentSearchTopBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_search_top, root, attachToRoot, component);
    }
}
