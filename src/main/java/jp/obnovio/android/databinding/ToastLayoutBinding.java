/*
 * Holds typed references to three views of the toast layout (a message TextView, an icon ImageView
 * and a FrameLayout container), plus static factories that inflate the layout or attach to an
 * existing view through ViewDataBinding and the default DataBindingComponent. The subclass
 * supplies the views, and this class only stores them.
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
 * Binding for toast_layout.xml, written from its callers: the views they reach and the variables they set.
 */
public abstract class ToastLayoutBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.TextView message;

    @NonNull
    public final android.widget.ImageView icon;

    @NonNull
    public final android.widget.FrameLayout container;

    /**
     * The three views arrive already located and are stored unchanged; _localFieldCount goes on to
     * ViewDataBinding.
     */
    protected ToastLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView message, android.widget.ImageView icon, android.widget.FrameLayout container) {
        super(_bindingComponent, _root, _localFieldCount);
        this.message = message;
        this.icon = icon;
        this.container = container;
    }

    @NonNull
    public static ToastLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.toast_layout, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ToastLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.toast_layout, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static ToastLayoutBinding bind(@NonNull View view) {
        // Throws ClassCastException if the view maps to a binding of another type.
        return (ToastLayoutBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.toast_layout);
    }
}
