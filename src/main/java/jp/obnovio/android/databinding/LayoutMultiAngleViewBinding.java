/*
 * Holds four views of the multi-angle layout: an icon, an image, a title and the root
 * ConstraintLayout. Each is assigned once by the protected constructor from views that a generated
 * implementation finds.
 */
package jp.obnovio.android.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class LayoutMultiAngleViewBinding extends ViewDataBinding {
    public final ImageView angleIcon;
    /**
     * This is the layout's root view itself, not a child; the implementation passes slot 0 here.
     */
    public final ConstraintLayout angleRoot;
    public final ImageView angleImage;
    public final TextView titleText;

    protected LayoutMultiAngleViewBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView angleIcon
        , ConstraintLayout angleRoot
        , ImageView angleImage
        , TextView titleText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.angleIcon = angleIcon;
        this.angleRoot = angleRoot;
        this.angleImage = angleImage;
        this.titleText = titleText;
    }

}
