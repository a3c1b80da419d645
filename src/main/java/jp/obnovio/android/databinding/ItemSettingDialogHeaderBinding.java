/*
 * Declares a dialog header row's public icon view and content layout, plus a title string. The
 * subclass's setTitle stores the title and reads it back when bindings run.
 */
package jp.obnovio.android.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

public abstract class ItemSettingDialogHeaderBinding extends ViewDataBinding {

    public final ImageView iconView;

    public final LinearLayout contentLayout;

    protected String title;

    protected ItemSettingDialogHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView iconView, LinearLayout contentLayout) {
        super(_bindingComponent, _root, _localFieldCount
        );
        this.iconView = iconView;
        this.contentLayout = contentLayout;
    }

    public abstract void setTitle(String title);
}
