/*
 * Base binding type for the live info layout, exposing a title TextView, a description TextView
 * and their LinearLayout as public final fields. It also has one untyped nullable variable, info,
 * whose setter the implementation supplies. Static factories inflate R.layout.item_tvod_live_info
 * or bind an existing view through the default component.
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
 * Binding for item_tvod_live_info.xml, written from its callers: the views they reach and the variables they set.
 */
public abstract class ItemTvodLiveInfoBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.TextView titleText;

    @NonNull
    public final android.widget.TextView descriptionText;

    @NonNull
    public final android.widget.LinearLayout infoLayout;

    @Nullable
    protected java.lang.Object mInfo;

    /**
     * The three views are stored in the order given, so the implementation must pass them in this
     * parameter order. The two TextViews share a type, so swapping them would still compile.
     */
    protected ItemTvodLiveInfoBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView titleText, android.widget.TextView descriptionText, android.widget.LinearLayout infoLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.descriptionText = descriptionText;
        this.infoLayout = infoLayout;
    }

    /**
     * Typed as Object, so any value compiles; getInfo returns whatever was last stored.
     */
    public abstract void setInfo(@Nullable java.lang.Object info);

    @Nullable
    public java.lang.Object getInfo() {
        return mInfo;
    }

    @NonNull
    public static ItemTvodLiveInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.item_tvod_live_info, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemTvodLiveInfoBinding inflate(@NonNull LayoutInflater inflater) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.item_tvod_live_info, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static ItemTvodLiveInfoBinding bind(@NonNull View view) {
        return (ItemTvodLiveInfoBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.item_tvod_live_info);
    }
}
