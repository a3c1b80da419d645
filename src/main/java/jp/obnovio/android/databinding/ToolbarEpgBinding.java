/*
 * Gives typed access to the date Spinner of the EPG toolbar layout, plus static helpers to inflate
 * the layout or attach to an existing view, all through ViewDataBinding and the default
 * DataBindingComponent.
 */
package jp.obnovio.android.databinding;

import android.widget.Spinner;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.R;

/**
 * Binding for toolbar_epg.xml, written from its callers: the views they reach and the variables they set.
 */
public abstract class ToolbarEpgBinding extends ViewDataBinding {
    public final Spinner dateSpinner;

    /**
     * The subclass passes the Spinner it located, which is stored once in a final field.
     */
    protected ToolbarEpgBinding(Object _bindingComponent, View _root, int _localFieldCount, Spinner dateSpinner) {
        super(_bindingComponent, _root, _localFieldCount);
        this.dateSpinner = dateSpinner;
    }

    @NonNull
    public static ToolbarEpgBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.toolbar_epg, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ToolbarEpgBinding inflate(@NonNull LayoutInflater inflater) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.toolbar_epg, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static ToolbarEpgBinding bind(@NonNull View view) {
        // Throws ClassCastException if the view's binding is of another type.
        return (ToolbarEpgBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.toolbar_epg);
    }
}
