/*
 * Declares a binding for a genre row layout. Its content layout root, title text, left and right
 * frames and divider are exposed as public final fields, each set once by the constructor. No
 * inflate or bind helpers are declared here.
 */
package jp.obnovio.android.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class GenreAnotherItemBinding extends ViewDataBinding {

    public final View divider;
    public final FrameLayout leftFrame;
    public final ConstraintLayout contentLayout;
    public final TextView titleText;
    public final FrameLayout rightFrame;

    protected GenreAnotherItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , View divider
        , FrameLayout leftFrame
        , ConstraintLayout contentLayout
        , TextView titleText
        , FrameLayout rightFrame
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.divider = divider;
        this.leftFrame = leftFrame;
        this.contentLayout = contentLayout;
        this.titleText = titleText;
        this.rightFrame = rightFrame;
    }

}
