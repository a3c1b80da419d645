/*
 * Declares the binding type for dialog_service_hint. It exposes one view, closeButton, which the
 * subclass constructor fills from slot 1. Static factories either inflate the layout or bind an
 * already inflated view, and each goes through the default binding component. Callers reach the
 * button only through this field; no variables are declared.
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
 * Binding for dialog_service_hint.xml, written from its callers: the views they reach and the variables they set.
 */
public abstract class DialogServiceHintBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.TextView closeButton;

    protected DialogServiceHintBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView closeButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.closeButton = closeButton;
    }

    @NonNull
    public static DialogServiceHintBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Inflates under root and attaches only when attachToRoot is true; root may be null.
        return ViewDataBinding.inflateInternal(inflater, R.layout.dialog_service_hint, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DialogServiceHintBinding inflate(@NonNull LayoutInflater inflater) {
        // Matches the three-argument form called with a null parent and no attaching, so the
        // caller adds the returned root view itself.
        return ViewDataBinding.inflateInternal(inflater, R.layout.dialog_service_hint, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static DialogServiceHintBinding bind(@NonNull View view) {
        // The result is cast to this type, so a binding of another type for view ends in a
        // ClassCastException.
        return (DialogServiceHintBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.dialog_service_hint);
    }
}
