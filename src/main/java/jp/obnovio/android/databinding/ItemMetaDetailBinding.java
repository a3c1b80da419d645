/*
 * Holds the icon and text views of the meta detail row, plus the MetaDetailItem they show, and
 * leaves setItem() to the subclass. bind() attaches to a view that is already inflated, using the
 * default binding component, and bindWithComponent() does the same with a given component.
 */
package jp.obnovio.android.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.R;
import jp.obnovio.android.feature.metadetail.item.MetaDetailItem;

public abstract class ItemMetaDetailBinding extends ViewDataBinding {

    public final ImageView icon;
    public final TextView textView;
    protected MetaDetailItem item;

    protected ItemMetaDetailBinding(Object bindingComponent, View root, int localFieldCount,
                                    ImageView icon, TextView textView) {
        super(bindingComponent, root, localFieldCount);
        this.icon = icon;
        this.textView = textView;
    }

    public abstract void setItem(MetaDetailItem item);

    public static ItemMetaDetailBinding bind(View view) {
        return bindWithComponent(view, DataBindingUtil.getDefaultComponent());
    }

    public static ItemMetaDetailBinding bindWithComponent(View view, Object bindingComponent) {
        // The cast assumes the view was inflated from item_meta_detail, because bind() returns the
        // binding registered for that layout id.
        return (ItemMetaDetailBinding) ViewDataBinding.bind(bindingComponent, view, R.layout.item_meta_detail);
    }

}
