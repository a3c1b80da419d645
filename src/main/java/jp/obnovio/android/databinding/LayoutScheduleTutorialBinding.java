/*
 * Declares the six typed view fields of a tutorial layout binding and fills them once, in its
 * constructor, from views that a subclass has already found and cast.
 */
package jp.obnovio.android.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class LayoutScheduleTutorialBinding extends ViewDataBinding {

    public final android.widget.ImageView image;
    public final android.widget.TextView caption;
    public final androidx.constraintlayout.widget.ConstraintLayout contentLayout;
    public final android.widget.FrameLayout frame;
    public final android.widget.TextView label;
    public final android.widget.TextView subtitle;

    /**
     * The views must be passed in the order the fields are declared; two pairs of TextViews sit
     * side by side, so a swap compiles but wires the wrong view.
     */
    protected LayoutScheduleTutorialBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView image
        , android.widget.TextView caption
        , androidx.constraintlayout.widget.ConstraintLayout contentLayout
        , android.widget.FrameLayout frame
        , android.widget.TextView label
        , android.widget.TextView subtitle
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.image = image;
        this.caption = caption;
        this.contentLayout = contentLayout;
        this.frame = frame;
        this.label = label;
        this.subtitle = subtitle;
    }
}
