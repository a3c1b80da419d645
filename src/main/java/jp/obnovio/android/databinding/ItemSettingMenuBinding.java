/*
 * Declares a settings menu row's views and gives two ways to create it. inflate uses the default
 * binding component, while inflateWithComponent takes one explicitly. Both inflate
 * R.layout.item_setting_menu with no parent and cast the result to this type.
 */
package jp.obnovio.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.R;

public abstract class ItemSettingMenuBinding extends ViewDataBinding {

    public final View divider;

    public final ImageView iconView;

    public final ConstraintLayout rootLayout;

    public final TextView titleView;

    public static ItemSettingMenuBinding inflate(LayoutInflater inflater) {
        return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
    }

    protected ItemSettingMenuBinding(Object _bindingComponent, View _root, int _localFieldCount, View divider, ImageView iconView, ConstraintLayout rootLayout, TextView titleView) {
        super(_bindingComponent, _root, _localFieldCount
        );
        this.divider = divider;
        this.iconView = iconView;
        this.rootLayout = rootLayout;
        this.titleView = titleView;
    }

    public static ItemSettingMenuBinding inflateWithComponent(LayoutInflater inflater,
            Object component) {
        // Passing a null parent with attach set to false gives a detached root, so the caller must
        // add getRoot() to a view tree itself.
        return (ItemSettingMenuBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_setting_menu, null, false, component);
    }
}
