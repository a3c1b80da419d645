/*
 * Gives typed access to two views of the daily EPG toolbar layout: contentLayout, typed as
 * MediaRouteButtonWrapper, and an ImageView thumbnail. Static inflate and bind helpers go through
 * ViewDataBinding and the default DataBindingComponent. A subclass finds the views and passes them
 * to the constructor, which stores them once.
 */
package jp.obnovio.android.databinding;

import android.widget.ImageView;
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
 * Binding for toolbar_daily_epg.xml, written from its callers: the views they reach and the variables they set.
 */
public abstract class ToolbarDailyEpgBinding extends ViewDataBinding {
    /**
     * Final and assigned only in the constructor.
     */
    public final MediaRouteButtonWrapper contentLayout;
    public final ImageView thumbnail;

    protected ToolbarDailyEpgBinding(Object _bindingComponent, View _root, int _localFieldCount, MediaRouteButtonWrapper contentLayout, ImageView thumbnail) {
        super(_bindingComponent, _root, _localFieldCount);
        this.contentLayout = contentLayout;
        this.thumbnail = thumbnail;
    }

    @NonNull
    public static ToolbarDailyEpgBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.toolbar_daily_epg, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ToolbarDailyEpgBinding inflate(@NonNull LayoutInflater inflater) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.toolbar_daily_epg, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static ToolbarDailyEpgBinding bind(@NonNull View view) {
        // Throws ClassCastException if the view maps to a binding of a different type.
        return (ToolbarDailyEpgBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.toolbar_daily_epg);
    }
}
