/*
 * Declares a thumbnail list row: a title text, an arrow button text, a RecyclerView and a layout,
 * plus the ThumbnailListViewItem that supplies the texts. bind wraps an already inflated view
 * using the default component. Despite its name, inflateWithComponent also binds an existing view
 * rather than inflating a new one.
 */
package jp.obnovio.android.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import jp.obnovio.android.R;
import jp.obnovio.android.model.ThumbnailListViewItem;

public abstract class ItemThumbnailListBinding extends ViewDataBinding {

    public final TextView arrowButtonView;

    public final LinearLayout rootLayout;

    public final RecyclerView recyclerView;

    public final TextView titleView;

    protected ThumbnailListViewItem item;

    public static ItemThumbnailListBinding bind(View view) {
        return inflateWithComponent(view, DataBindingUtil.getDefaultComponent());
    }

    protected ItemThumbnailListBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout rootLayout, TextView arrowButtonView, RecyclerView recyclerView, TextView titleView) {
        super(_bindingComponent, _root, _localFieldCount
        );
        this.arrowButtonView = arrowButtonView;
        this.rootLayout = rootLayout;
        this.recyclerView = recyclerView;
        this.titleView = titleView;
    }

    public static ItemThumbnailListBinding inflateWithComponent(View _root,
            Object component) {
        // ViewDataBinding.bind resolves the binding for R.layout.item_thumbnail_list, so for the
        // cast to hold, the view must come from that layout.
        return (ItemThumbnailListBinding)ViewDataBinding.bind(component, _root, R.layout.item_thumbnail_list);
    }

    public abstract void setItem(ThumbnailListViewItem item);
}
