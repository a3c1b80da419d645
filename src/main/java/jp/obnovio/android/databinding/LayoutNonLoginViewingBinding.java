/*
 * Exposes the login button of layout_non_login_viewing as a typed view field. Static factories
 * either inflate the layout or attach to a view that already exists. Every factory resolves the
 * layout through the default binding component from DataBindingUtil, so the object returned holds
 * the views found in that tree.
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
 * Binding for layout_non_login_viewing.xml, written from its callers: the views they reach and the variables they set.
 */
public abstract class LayoutNonLoginViewingBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.TextView loginButton;

    /**
     * The subclass passes in the TextView it has already located. The field is final, so the same
     * view stays attached to this binding for its whole life.
     */
    protected LayoutNonLoginViewingBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView loginButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.loginButton = loginButton;
    }

    @NonNull
    public static LayoutNonLoginViewingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot true, the inflated tree is added to root. With false, root only
        // supplies layout parameters for the new tree.
        return ViewDataBinding.inflateInternal(inflater, R.layout.layout_non_login_viewing, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutNonLoginViewingBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent with false gives a detached tree whose root layout parameters are not
        // resolved against any parent.
        return ViewDataBinding.inflateInternal(inflater, R.layout.layout_non_login_viewing, null, false, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The result is cast to this type, so the view must come from layout_non_login_viewing for the
     * cast to hold.
     */
    public static LayoutNonLoginViewingBinding bind(@NonNull View view) {
        return (LayoutNonLoginViewingBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.layout_non_login_viewing);
    }
}
