/*
 * Holds the plan option's five views, title, subtitle, price, badge and their container, and
 * inflates R.layout.view_plan_check through the data binding library. The layout binds no
 * variables, so callers fill these views directly after inflation.
 */
package jp.obnovio.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.R;

public abstract class ViewPlanCheckBinding extends ViewDataBinding {
    @NonNull
    public final TextView title;
    @NonNull
    public final TextView subtitle;
    @NonNull
    public final TextView price;
    @NonNull
    public final LinearLayout container;
    @NonNull
    public final TextView badge;

    protected ViewPlanCheckBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView title, TextView subtitle, TextView price, LinearLayout container, TextView badge) {
        super(_bindingComponent, _root, _localFieldCount);
        this.title = title;
        this.subtitle = subtitle;
        this.price = price;
        this.container = container;
        this.badge = badge;
    }

    /**
     * Overload that passes DataBindingUtil's default component.
     */
    @NonNull
    public static ViewPlanCheckBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates this layout through inflateInternal. Root gives layout params and is the parent
     * only when attachToRoot is true.
     */
    @NonNull
    public static ViewPlanCheckBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.view_plan_check, root, attachToRoot, component);
    }
}
