/*
 * Holds the list row header's three views, the tray indicators, the container and the leanback
 * RowHeaderView, and inflates R.layout.view_list_row_header through the data binding library. The
 * layout binds no variables, so callers use this only to reach these views after inflation.
 */
package jp.obnovio.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.leanback.widget.RowHeaderView;

import jp.obnovio.android.R;
import jp.obnovio.android.ui.view.TrayHeaderIndicatorsView;

public abstract class ViewListRowHeaderBinding extends ViewDataBinding {
    @NonNull
    public final TrayHeaderIndicatorsView trayIndicators;
    @NonNull
    public final LinearLayout container;
    @NonNull
    public final RowHeaderView rowHeader;

    protected ViewListRowHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TrayHeaderIndicatorsView trayIndicators, LinearLayout container, RowHeaderView rowHeader) {
        super(_bindingComponent, _root, _localFieldCount);
        this.trayIndicators = trayIndicators;
        this.container = container;
        this.rowHeader = rowHeader;
    }

    /**
     * Falls back to the default binding component from DataBindingUtil and otherwise matches the
     * overload below.
     */
    @NonNull
    public static ViewListRowHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Calls inflateInternal with this layout id. Root supplies layout params and becomes the
     * parent only when attachToRoot is true.
     */
    @NonNull
    public static ViewListRowHeaderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.view_list_row_header, root, attachToRoot, component);
    }
}
