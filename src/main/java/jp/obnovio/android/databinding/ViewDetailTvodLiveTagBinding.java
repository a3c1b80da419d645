/*
 * Declares the typed handle for view_detail_tvod_live_tag, exposing one TextView and no variables.
 * The static inflate and bind helpers pass this layout id and the default component to
 * ViewDataBinding, whose mapper supplies the concrete subclass.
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
 * Binding for view_detail_tvod_live_tag.xml, written from its callers: the views they reach and the variables they set.
 */
public abstract class ViewDetailTvodLiveTagBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.TextView text;

    /**
     * The text view is the only field the subclass supplies.
     */
    protected ViewDetailTvodLiveTagBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView text) {
        super(_bindingComponent, _root, _localFieldCount);
        this.text = text;
    }

    @NonNull
    public static ViewDetailTvodLiveTagBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.view_detail_tvod_live_tag, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewDetailTvodLiveTagBinding inflate(@NonNull LayoutInflater inflater) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.view_detail_tvod_live_tag, null, false, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The cast relies on the view being a root of this layout, because the lookup is keyed by
     * R.layout.view_detail_tvod_live_tag.
     */
    public static ViewDetailTvodLiveTagBinding bind(@NonNull View view) {
        return (ViewDetailTvodLiveTagBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.view_detail_tvod_live_tag);
    }
}
