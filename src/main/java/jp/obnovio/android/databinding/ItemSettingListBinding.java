/*
 * Declares a settings list row's views (icon, divider, title and description text) as public
 * fields, plus three strings, each with an abstract setter that the subclass implements to mark
 * the matching view for update.
 */
package jp.obnovio.android.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ItemSettingListBinding extends ViewDataBinding {

    public final ImageView iconView;

    public final View dividerView;

    public final TextView titleView;

    public final TextView descriptionView;

    /**
     * These fields are read only by the subclass's executeBindings. Assigning one directly skips
     * its dirty bit, so its view would not change before a full rebind.
     */
    protected String subtitle;
    protected String title;
    protected String description;

    protected ItemSettingListBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView iconView, View dividerView, TextView titleView, TextView descriptionView) {
        super(_bindingComponent, _root, _localFieldCount
        );
        this.iconView = iconView;
        this.dividerView = dividerView;
        this.titleView = titleView;
        this.descriptionView = descriptionView;
    }

    public abstract void setSubtitle(String subtitle);

    public abstract void setTitle(String title);

    public abstract void setDescription(String description);
}
