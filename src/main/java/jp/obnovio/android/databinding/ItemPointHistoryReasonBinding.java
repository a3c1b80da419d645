/*
 * Declares the views and the item variable of the point history reason row and provides static
 * helpers that bind an already inflated view to this layout through the data binding runtime. The
 * constructor only stores the five views it is handed. Two setItem overloads take the reason item
 * of either history screen; the implementation decides which one fills the views.
 */
package jp.obnovio.android.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.R;
import jp.obnovio.android.feature.point.usagehistory.PointHistoryReasonItem;
import jp.obnovio.android.ui.view.TextViewEx;

public abstract class ItemPointHistoryReasonBinding extends ViewDataBinding {

    public final TextViewEx reasonView;
    /**
     * Held for callers; the implementation writes no value to it.
     */
    public final Guideline guideline;
    public final TextView pointView;
    public final ConstraintLayout rootLayout;
    public final TextView dateView;
    protected PointHistoryReasonItem item;

    protected ItemPointHistoryReasonBinding(Object bindingComponent, View root, int localFieldCount,
                                            TextViewEx reasonView, Guideline guideline,
                                            TextView pointView, ConstraintLayout rootLayout,
                                            TextView dateView) {
        super(bindingComponent, root, localFieldCount);
        this.reasonView = reasonView;
        this.guideline = guideline;
        this.pointView = pointView;
        this.rootLayout = rootLayout;
        this.dateView = dateView;
    }

    /**
     * Binds the given view with the default component rather than inflating a new one.
     */
    public static ItemPointHistoryReasonBinding inflate(View root) {
        return bind(root, DataBindingUtil.getDefaultComponent());
    }

    public static ItemPointHistoryReasonBinding bind(View root,
                                                     Object bindingComponent) {
        // The cast holds only for a view inflated from item_point_history_reason.
        return (ItemPointHistoryReasonBinding) ViewDataBinding.bind(bindingComponent,
                root, R.layout.item_point_history_reason);
    }

    public abstract void setItem(PointHistoryReasonItem item);

    /**
     * The phone history page's row: its label, text and points in the same views.
     */
    public abstract void setItem(jp.obnovio.android.feature.point.adapter.item.PointHistoryReasonItem item);
}
