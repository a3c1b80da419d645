/*
 * Declares the binding type for dialog_simple_message. It exposes two views, closeButton and
 * message, which the subclass constructor fills from slots 1 and 2 in that order. The static
 * factories inflate the layout or bind an already inflated view through the default binding
 * component, and they return this abstract type. Callers use the two fields directly; no binding
 * variables are declared.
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
 * Binding for dialog_simple_message.xml, written from its callers: the views they reach and the variables they set.
 */
public abstract class DialogSimpleMessageBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.TextView closeButton;

    @NonNull
    public final android.widget.TextView message;

    /**
     * The argument order must match the subclass call: slot 1 becomes closeButton and slot 2
     * becomes message.
     */
    protected DialogSimpleMessageBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView closeButton, android.widget.TextView message) {
        super(_bindingComponent, _root, _localFieldCount);
        this.closeButton = closeButton;
        this.message = message;
    }

    @NonNull
    public static DialogSimpleMessageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Inflates dialog_simple_message under root; the view is attached only when attachToRoot
        // is true.
        return ViewDataBinding.inflateInternal(inflater, R.layout.dialog_simple_message, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DialogSimpleMessageBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching, so the caller places the root view.
        return ViewDataBinding.inflateInternal(inflater, R.layout.dialog_simple_message, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static DialogSimpleMessageBinding bind(@NonNull View view) {
        // The cast fails with a ClassCastException if the binding mapped for view has another
        // type.
        return (DialogSimpleMessageBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.dialog_simple_message);
    }
}
