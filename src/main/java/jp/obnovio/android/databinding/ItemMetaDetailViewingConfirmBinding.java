/*
 * Exposes the icon and text views of the viewing-confirm row, holds the
 * MetaDetailViewingConfirmItem, and leaves setItem() to the subclass. bind() and
 * bindWithComponent() attach to an existing view as layout item_meta_detail_viewing_confirm, using
 * the default binding component or a given one.
 */
package jp.obnovio.android.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.R;
import jp.obnovio.android.feature.metadetail.item.MetaDetailViewingConfirmItem;

public abstract class ItemMetaDetailViewingConfirmBinding extends ViewDataBinding {

    public final ImageView icon;
    public final TextView textView;
    protected MetaDetailViewingConfirmItem item;

    protected ItemMetaDetailViewingConfirmBinding(Object bindingComponent, View root, int localFieldCount, ImageView icon, TextView textView) {
        super(bindingComponent, root, localFieldCount);
        this.icon = icon;
        this.textView = textView;
    }

    public abstract void setItem(MetaDetailViewingConfirmItem item);

    public static ItemMetaDetailViewingConfirmBinding bind(View view) {
        return bindWithComponent(view, DataBindingUtil.getDefaultComponent());
    }

    public static ItemMetaDetailViewingConfirmBinding bindWithComponent(View view, Object bindingComponent) {
        // The cast assumes the view was inflated from item_meta_detail_viewing_confirm, because
        // bind() returns the binding registered for that layout id.
        return (ItemMetaDetailViewingConfirmBinding) ViewDataBinding.bind(bindingComponent, view, R.layout.item_meta_detail_viewing_confirm);
    }

}
