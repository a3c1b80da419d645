/*
 * Exposes two views of the account password toolbar, submitButton typed as MediaRouteButtonWrapper
 * and titleView as a TextView, plus static inflate and bind helpers. The constructor receives the
 * views from a subclass and stores them once. The helpers go through ViewDataBinding with the
 * default DataBindingComponent.
 */
package jp.obnovio.android.databinding;

import android.widget.TextView;
import jp.obnovio.android.ui.view.MediaRouteButtonWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.R;

/**
 * Binding for toolbar_account_password.xml, written from its callers: the views they reach and the variables they set.
 */
public abstract class ToolbarAccountPasswordBinding extends ViewDataBinding {
    /**
     * Both fields are final and set only by the constructor.
     */
    public final MediaRouteButtonWrapper submitButton;
    public final TextView titleView;

    protected ToolbarAccountPasswordBinding(Object _bindingComponent, View _root, int _localFieldCount, MediaRouteButtonWrapper submitButton, TextView titleView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.submitButton = submitButton;
        this.titleView = titleView;
    }

    @NonNull
    public static ToolbarAccountPasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.toolbar_account_password, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ToolbarAccountPasswordBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and attaches nothing.
        return ViewDataBinding.inflateInternal(inflater, R.layout.toolbar_account_password, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static ToolbarAccountPasswordBinding bind(@NonNull View view) {
        // Casts the found binding, throwing ClassCastException if the view belongs to another
        // binding type.
        return (ToolbarAccountPasswordBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.toolbar_account_password);
    }
}
