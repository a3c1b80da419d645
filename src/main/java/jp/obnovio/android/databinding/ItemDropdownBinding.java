/*
 * Declares the dropdown item layout binding, with a root frame layout container and a label text
 * view. Its static bind methods wrap an existing item_dropdown view rather than inflating one.
 */
package jp.obnovio.android.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.R;

public abstract class ItemDropdownBinding extends ViewDataBinding {

    public final FrameLayout container;
    public final TextView labelText;

    protected ItemDropdownBinding(Object _bindingComponent, View _root, int _localFieldCount
        , FrameLayout container
        , TextView labelText
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.labelText = labelText;
    }

    public static ItemDropdownBinding bind(View view) {
        // Delegates using the library's default component, which may be null.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ItemDropdownBinding bind(View view, Object component) {
        // The cast holds only for a view inflated from the item_dropdown layout.
        return (ItemDropdownBinding)ViewDataBinding.bind(component, view, R.layout.item_dropdown);
    }
}
