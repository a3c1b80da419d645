/*
 * Binding type for the event toolbar layout that exposes no child views, only the root held by
 * ViewDataBinding. Static helpers inflate the layout or attach to an existing view with the
 * default DataBindingComponent.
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
 * Binding for toolbar_event.xml, written from its callers: the views they reach and the variables they set.
 */
public abstract class ToolbarEventBinding extends ViewDataBinding {

    /**
     * No views to store; the arguments go straight to ViewDataBinding.
     */
    protected ToolbarEventBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    @NonNull
    public static ToolbarEventBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.toolbar_event, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ToolbarEventBinding inflate(@NonNull LayoutInflater inflater) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.toolbar_event, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static ToolbarEventBinding bind(@NonNull View view) {
        // Throws ClassCastException if the view maps to another binding type.
        return (ToolbarEventBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.toolbar_event);
    }
}
