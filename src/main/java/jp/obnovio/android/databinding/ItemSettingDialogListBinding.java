/*
 * Declares a dialog list row's views (icon, divider, title and description text) as public fields,
 * plus three strings that the subclass reads at bind time. Only subtitle and title get abstract
 * setters; description has none, so only code in this package or a subclass can assign it.
 */
package jp.obnovio.android.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ItemSettingDialogListBinding extends ViewDataBinding {

    public final ImageView iconView;

    public final View dividerView;

    public final TextView titleView;

    public final TextView descriptionView;

    protected String description;
    protected String subtitle;
    protected String title;

    protected ItemSettingDialogListBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView iconView, View dividerView, TextView titleView, TextView descriptionView) {
        super(_bindingComponent, _root, _localFieldCount
        );
        this.iconView = iconView;
        this.dividerView = dividerView;
        this.titleView = titleView;
        this.descriptionView = descriptionView;
    }

    public abstract void setSubtitle(String subtitle);

    public abstract void setTitle(String title);
}
