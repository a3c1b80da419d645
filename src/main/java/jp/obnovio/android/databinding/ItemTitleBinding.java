/*
 * Exposes the views of a title row (icon, divider, root layout, title and subtitle text) as public
 * final fields, set once by the subclass constructor. It declares no bindable variables or
 * setters, so nothing here writes into these views.
 */
package jp.obnovio.android.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class ItemTitleBinding extends ViewDataBinding {

    public final ImageView iconView;

    public final View divider;

    public final ConstraintLayout rootLayout;

    public final TextView titleView;

    public final TextView subtitleView;

    protected ItemTitleBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView iconView, View divider, ConstraintLayout rootLayout, TextView titleView, TextView subtitleView) {
        super(_bindingComponent, _root, _localFieldCount
        );
        this.iconView = iconView;
        this.divider = divider;
        this.rootLayout = rootLayout;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
    }
}
