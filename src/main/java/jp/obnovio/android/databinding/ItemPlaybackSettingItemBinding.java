/*
 * Declares the icon and label views and the single text variable of the playback setting item
 * layout; a subclass implements setText and the binding, and the constructor only stores the two
 * views it is given.
 */
package jp.obnovio.android.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ItemPlaybackSettingItemBinding extends ViewDataBinding {

    public final ImageView iconView;
    public final TextView labelView;
    /**
     * Read by the implementation when it binds; setText stores it and schedules a rebind.
     */
    protected String text;

    protected ItemPlaybackSettingItemBinding(Object bindingComponent, View root,
                                             int localFieldCount, ImageView iconView,
                                             TextView labelView) {
        super(bindingComponent, root, localFieldCount);
        this.iconView = iconView;
        this.labelView = labelView;
    }

    public abstract void setText(String text);
}
