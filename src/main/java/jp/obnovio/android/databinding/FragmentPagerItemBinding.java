/*
 * Holds the single FrameLayout of the pager item layout and the inflate entry points for it. The
 * protected constructor stores the view a subclass supplies. Both inflate overloads end in
 * ViewDataBinding.inflateInternal with R.layout.fragment_pager_item, the short one filling in
 * DataBindingUtil's default component.
 */
package jp.obnovio.android.databinding;

import jp.obnovio.android.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class FragmentPagerItemBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout frameLayout;

    protected FragmentPagerItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , FrameLayout frameLayout
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.frameLayout = frameLayout;
    }

    @NonNull
    public static FragmentPagerItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentPagerItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // attachToRoot true adds the new tree to root; false uses root only for layout parameters.
        return (FragmentPagerItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_pager_item, root, attachToRoot, component);
    }
}
