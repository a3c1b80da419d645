/*
 * Exposes the icon, progress bar and TextViewEx label of the pickup row, holds the
 * MetaDetailPickupItem, and leaves setItem() to the subclass. bind() and bindWithComponent()
 * attach to an existing view as layout item_meta_detail_pickup. The first uses the default binding
 * component and the second uses a given one.
 */
package jp.obnovio.android.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.R;
import jp.obnovio.android.feature.metadetail.item.MetaDetailPickupItem;
import jp.obnovio.android.ui.view.TextViewEx;

public abstract class ItemMetaDetailPickupBinding extends ViewDataBinding {

    public final ImageView icon;
    public final ProgressBar progressBar;
    /**
     * The generated executeBindings() never writes to label, so its content is set only through this field.
     */
    public final TextViewEx label;
    protected MetaDetailPickupItem item;

    protected ItemMetaDetailPickupBinding(Object bindingComponent, View root, int localFieldCount,
                                          ImageView icon, ProgressBar progressBar, TextViewEx label) {
        super(bindingComponent, root, localFieldCount);
        this.icon = icon;
        this.progressBar = progressBar;
        this.label = label;
    }

    public abstract void setItem(MetaDetailPickupItem item);

    public static ItemMetaDetailPickupBinding bind(View view) {
        return bindWithComponent(view, DataBindingUtil.getDefaultComponent());
    }

    public static ItemMetaDetailPickupBinding bindWithComponent(View view, Object bindingComponent) {
        // The cast assumes the view was inflated from item_meta_detail_pickup, because bind()
        // returns the binding registered for that layout id.
        return (ItemMetaDetailPickupBinding) ViewDataBinding.bind(bindingComponent, view, R.layout.item_meta_detail_pickup);
    }

}
