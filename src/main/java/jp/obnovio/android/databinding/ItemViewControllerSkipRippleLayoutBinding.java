/*
 * Exposes the two FrameLayouts of item_view_controller_skip_ripple_layout, one for skipping back
 * and one for skipping forward. The protected constructor assigns each of them once. The static
 * inflate and bind methods reach the layout through ViewDataBinding with the default binding
 * component, and the library supplies the concrete subclass.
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
 * Binding for item_view_controller_skip_ripple_layout.xml, written from its callers: the views they reach and the variables they set.
 */
public abstract class ItemViewControllerSkipRippleLayoutBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.FrameLayout skipBackView;

    @NonNull
    public final android.widget.FrameLayout skipForwardView;

    /**
     * The concrete binding passes the two views it located, in this order: back first, then
     * forward.
     */
    protected ItemViewControllerSkipRippleLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.FrameLayout skipBackView, android.widget.FrameLayout skipForwardView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.skipBackView = skipBackView;
        this.skipForwardView = skipForwardView;
    }

    @NonNull
    public static ItemViewControllerSkipRippleLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot false, root only gives layout parameters, and the caller adds the
        // returned root view.
        return ViewDataBinding.inflateInternal(inflater, R.layout.item_view_controller_skip_ripple_layout, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemViewControllerSkipRippleLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // This inflates without a parent and attaches nothing.
        return ViewDataBinding.inflateInternal(inflater, R.layout.item_view_controller_skip_ripple_layout, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static ItemViewControllerSkipRippleLayoutBinding bind(@NonNull View view) {
        // The cast requires a view inflated from item_view_controller_skip_ripple_layout.
        return (ItemViewControllerSkipRippleLayoutBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.item_view_controller_skip_ripple_layout);
    }
}
