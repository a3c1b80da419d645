/*
 * Exposes the registered-notification list layout as a tab strip, a non-swipeable pager and the
 * binding of an included toolbar layout, plus inflate entry points. The protected constructor
 * stores what a subclass resolved. inflate hands R.layout.fragment_notification_registered_list to
 * ViewDataBinding.inflateInternal and casts the result.
 */
package jp.obnovio.android.databinding;

import jp.obnovio.android.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.tabs.TabLayout;

import jp.obnovio.android.ui.view.NonSwipeableViewPager;

public abstract class FragmentNotificationRegisteredListBinding extends ViewDataBinding {
    @NonNull
    public final TabLayout tabLayout;
    /**
     * A nested binding object, not a View; its own views live inside it.
     */
    @NonNull
    public final ToolbarPagerItemChildBinding toolbarPagerItemChild;
    @NonNull
    public final NonSwipeableViewPager viewPager;

    /**
     * The subclass passes 1 for _localFieldCount, one observable slot for the included toolbar
     * binding.
     */
    protected FragmentNotificationRegisteredListBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TabLayout tabLayout
        , ToolbarPagerItemChildBinding toolbarPagerItemChild
        , NonSwipeableViewPager viewPager
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tabLayout = tabLayout;
        this.toolbarPagerItemChild = toolbarPagerItemChild;
        this.viewPager = viewPager;
    }

    @NonNull
    public static FragmentNotificationRegisteredListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Falls back to DataBindingUtil's default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentNotificationRegisteredListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (FragmentNotificationRegisteredListBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_notification_registered_list, root, attachToRoot, component);
    }
}
