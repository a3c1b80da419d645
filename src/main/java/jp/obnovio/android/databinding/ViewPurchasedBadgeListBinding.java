/*
 * Gives typed access to the purchased badge list layout, which exposes only its root view. inflate
 * creates a new tree through the default binding component, and bind wraps a tree already inflated
 * from that layout and casts the result to this type.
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
 * Binding for view_purchased_badge_list.xml, written from its callers: the views they reach and the variables they set.
 */
public abstract class ViewPurchasedBadgeListBinding extends ViewDataBinding {

    /**
     * Holds no fields of its own; the local field count comes from the subclass.
     */
    protected ViewPurchasedBadgeListBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    @NonNull
    public static ViewPurchasedBadgeListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.view_purchased_badge_list, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewPurchasedBadgeListBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent, the new root stays detached and gets no layout parameters from a
        // container.
        return ViewDataBinding.inflateInternal(inflater, R.layout.view_purchased_badge_list, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static ViewPurchasedBadgeListBinding bind(@NonNull View view) {
        return (ViewPurchasedBadgeListBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.view_purchased_badge_list);
    }
}
