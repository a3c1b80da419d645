/*
 * Declares the views and the item variable of the point purchase row, with static bind helpers
 * that attach it to an already inflated view through the data binding runtime. The constructor
 * stores the four views it is handed; a subclass implements setItem and the binding.
 */
package jp.obnovio.android.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.R;
import jp.obnovio.android.feature.point.purchase.PointPurchaseItem;

public abstract class ItemPointPurchaseBinding extends ViewDataBinding {

    public final ImageView iconView;
    /**
     * A layout inside the row, not its outermost view; the implementation binds its enabled state
     * and focusability.
     */
    public final ConstraintLayout rootLayout;
    public final TextView titleView;
    public final TextView pointView;
    protected PointPurchaseItem item;

    protected ItemPointPurchaseBinding(Object bindingComponent, View root,
                                       int localFieldCount, ImageView iconView,
                                       ConstraintLayout rootLayout, TextView titleView,
                                       TextView pointView) {
        super(bindingComponent, root, localFieldCount);
        this.iconView = iconView;
        this.rootLayout = rootLayout;
        this.titleView = titleView;
        this.pointView = pointView;
    }

    /**
     * The one-argument form uses the default binding component.
     */
    public static ItemPointPurchaseBinding bind(View root) {
        return bind(root, DataBindingUtil.getDefaultComponent());
    }

    public static ItemPointPurchaseBinding bind(View root,
                                                Object bindingComponent) {
        return (ItemPointPurchaseBinding) ViewDataBinding.bind(bindingComponent,
                root, R.layout.item_point_purchase);
    }

    public abstract void setItem(PointPurchaseItem item);
}
