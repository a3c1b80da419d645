/*
 * Exposes the wrapper, image and text views of a favorite icon layout as public final fields,
 * assigned by subclasses through the protected constructor.
 */
package jp.obnovio.android.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class FavoriteIconLayoutBinding extends ViewDataBinding {
    protected FavoriteIconLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ConstraintLayout wrapper, ImageView imageView, TextView textView) {
        super(_bindingComponent, _root, _localFieldCount);
        // wrapper is stored as rootLayout, imageView as iconView and textView as titleView.
        this.rootLayout = wrapper;
        this.iconView = imageView;
        this.titleView = textView;
    }
    public final ConstraintLayout rootLayout;
    public final ImageView iconView;
    public final TextView titleView;
}
