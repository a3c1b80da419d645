/*
 * Abstract binding for the log-in dialog layout that exposes no views and no variables, only the
 * root held by ViewDataBinding. Its static methods inflate the layout or bind an existing view
 * through the default binding component, and the concrete subclass supplies the rest.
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
 * Binding for fragment_login_dialog.xml, written from its callers: the views they reach and the variables they set.
 */
public abstract class FragmentLoginDialogBinding extends ViewDataBinding {

    /**
     * _localFieldCount is the number of observable fields tracked; the subclass passes 0.
     */
    protected FragmentLoginDialogBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    @NonNull
    public static FragmentLoginDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_login_dialog, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentLoginDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root's XML layout parameters are not applied to any
        // container.
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_login_dialog, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentLoginDialogBinding bind(@NonNull View view) {
        // Binds R.layout.fragment_login_dialog to an already inflated view and casts the result to
        // this type.
        return (FragmentLoginDialogBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_login_dialog);
    }
}
