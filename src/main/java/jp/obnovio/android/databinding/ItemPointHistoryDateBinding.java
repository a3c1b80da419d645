/*
 * Declares the date row binding for point history lists and offers static helpers that attach it
 * to an already inflated view through the data binding runtime. Two setItem overloads accept the
 * date item of either history screen; the implementation decides which one drives the text.
 */
package jp.obnovio.android.databinding;

import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.R;
import jp.obnovio.android.feature.point.usagehistory.PointHistoryDateItem;

public abstract class ItemPointHistoryDateBinding extends ViewDataBinding {

    protected PointHistoryDateItem item;

    protected ItemPointHistoryDateBinding(Object bindingComponent, View root,
                                          int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    /**
     * Despite its name it inflates nothing: it binds the given view using the default binding
     * component.
     */
    public static ItemPointHistoryDateBinding inflate(View root) {
        return bind(root, DataBindingUtil.getDefaultComponent());
    }

    public static ItemPointHistoryDateBinding bind(View root,
                                                   Object bindingComponent) {
        // The cast holds only for a view inflated from item_point_history_date.
        return (ItemPointHistoryDateBinding) ViewDataBinding.bind(bindingComponent,
                root, R.layout.item_point_history_date);
    }

    public abstract void setItem(PointHistoryDateItem item);

    /**
     * The phone history page's date row, shown in the same view.
     */
    public abstract void setItem(jp.obnovio.android.feature.point.adapter.item.PointHistoryDateItem item);
}
