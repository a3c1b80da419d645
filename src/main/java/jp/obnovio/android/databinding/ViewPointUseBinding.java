/*
 * Declares the nine views of a point-use layout plus a PointUseItem variable that a subclass fills
 * through the abstract setItem. The constructor stores the views it is given, after calling the
 * ViewDataBinding constructor. No getter for item is provided here.
 */
package jp.obnovio.android.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.feature.product_purchase.PointUseItem;

public abstract class ViewPointUseBinding extends ViewDataBinding {

    public final ImageView icon;
    public final TextView titleText;
    public final ConstraintLayout titleLayout;
    public final TextView pointText;
    public final TextView descriptionText;
    public final ConstraintLayout descriptionLayout;
    public final TextView amountText;
    public final ImageView nextArrow;
    public final ImageView prevArrow;
    /**
     * Protected, so only subclasses and classes in this package write it; setItem is the public
     * write path.
     */
    protected PointUseItem item;

    protected ViewPointUseBinding(Object bindingComponent, View root, int localFieldCount
            , ImageView icon
            , TextView titleText
            , ConstraintLayout titleLayout
            , TextView pointText
            , TextView descriptionText
            , ConstraintLayout descriptionLayout
            , TextView amountText
            , ImageView nextArrow
            , ImageView prevArrow
    ) {
        super(bindingComponent, root, localFieldCount);
        this.icon = icon;
        this.titleText = titleText;
        this.titleLayout = titleLayout;
        this.pointText = pointText;
        this.descriptionText = descriptionText;
        this.descriptionLayout = descriptionLayout;
        this.amountText = amountText;
        this.nextArrow = nextArrow;
        this.prevArrow = prevArrow;
    }

    public abstract void setItem(PointUseItem Item);
}
