/*
 * Declares the binding for the point history spacer row, which has no views or variables to bind,
 * plus static helpers that attach it to an already inflated view through the data binding runtime.
 */
package jp.obnovio.android.databinding;

import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.R;

public abstract class ItemPointHistorySpaceBinding extends ViewDataBinding {

    protected ItemPointHistorySpaceBinding(Object bindingComponent, View root,
                                           int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    /**
     * Binds the given view with the default component; nothing is inflated.
     */
    public static ItemPointHistorySpaceBinding inflate(View root) {
        return bind(root, DataBindingUtil.getDefaultComponent());
    }

    public static ItemPointHistorySpaceBinding bind(View root,
                                                    Object bindingComponent) {
        // The cast holds only for a view inflated from item_point_history_space.
        return (ItemPointHistorySpaceBinding) ViewDataBinding.bind(bindingComponent,
                root, R.layout.item_point_history_space);
    }
}
