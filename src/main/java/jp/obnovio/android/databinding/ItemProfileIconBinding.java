/*
 * Exposes the icon image and its surrounding FrameLayout of a profile icon item as final fields,
 * which the subclass constructor fills once.
 */
package jp.obnovio.android.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

public abstract class ItemProfileIconBinding extends ViewDataBinding {
    public final ImageView iconImage;

    public final FrameLayout frameLayout;

    protected ItemProfileIconBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView iconImage, FrameLayout frameLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.iconImage = iconImage;
        this.frameLayout = frameLayout;
    }
}
