/*
 * Gives typed access to the list tag layout, exposing its one TextView to callers as the text
 * field. inflate builds a new view tree through the default binding component, and bind wraps one
 * that already exists.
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
 * Binding for view_list_tag.xml, written from its callers: the views they reach and the variables they set.
 */
public abstract class ViewListTagBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.TextView text;

    /**
     * text is whatever the subclass cast from slot 1, stored unchanged.
     */
    protected ViewListTagBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView text) {
        super(_bindingComponent, _root, _localFieldCount);
        this.text = text;
    }

    @NonNull
    public static ViewListTagBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.view_list_tag, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewListTagBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the new root is detached and takes no layout parameters from a
        // container.
        return ViewDataBinding.inflateInternal(inflater, R.layout.view_list_tag, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static ViewListTagBinding bind(@NonNull View view) {
        return (ViewListTagBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.view_list_tag);
    }
}
