/*
 * Exposes the vertical indicator layout's root LinearLayout and inflates
 * R.layout.view_indicators_vertical through the data binding library. A subclass supplies the
 * view, and this class only stores it.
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

import jp.obnovio.android.R;

public abstract class ViewIndicatorsVerticalBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout indicators;

    protected ViewIndicatorsVerticalBinding(Object _bindingComponent, View _root, int _localFieldCount,
            LinearLayout indicators) {
        super(_bindingComponent, _root, _localFieldCount);
        this.indicators = indicators;
    }

    /**
     * Convenience overload for callers without their own binding component; it passes
     * DataBindingUtil's default component to the overload below.
     */
    @NonNull
    public static ViewIndicatorsVerticalBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates this layout through inflateInternal. Root supplies layout params, and it becomes
     * the parent only when attachToRoot is true.
     */
    @NonNull
    public static ViewIndicatorsVerticalBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.view_indicators_vertical, root, attachToRoot, component);
    }
}
