/*
 * Exposes the icon, title, subtitle and value views of a settings list row as final fields. The
 * subclass constructor fills each one once, so callers can set content on them directly.
 */
package jp.obnovio.android.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ItemMultiPlayeySettingListBinding extends ViewDataBinding {
    public final ImageView iconImage;

    public final TextView titleText;

    public final TextView subtitleText;

    public final TextView valueText;

    /**
     * The argument order must match the casts in the Impl's super call one to one.
     */
    protected ItemMultiPlayeySettingListBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                                ImageView iconImage, TextView titleText, TextView subtitleText, TextView valueText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.iconImage = iconImage;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.valueText = valueText;
    }
}
