/*
 * Base binding for a detail header row that holds a divider, a thumbnail, a horizontal list and a
 * title. Its static bind helpers attach a binding to an already inflated view.
 */
package jp.obnovio.android.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.widgets.HorizontalListView;

public abstract class ItemDetailHeaderListBinding extends ViewDataBinding {
  public final View divider;

  public final ImageView thumbnailImage;

  public final HorizontalListView horizontalList;

  public final TextView titleText;

  protected ItemDetailHeaderListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View divider, ImageView thumbnailImage, HorizontalListView horizontalList,
      TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.divider = divider;
    this.thumbnailImage = thumbnailImage;
    this.horizontalList = horizontalList;
    this.titleText = titleText;
  }

  /**
   * Uses the default binding component registered with DataBindingUtil.
   */
  public static ItemDetailHeaderListBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ItemDetailHeaderListBinding bind(View view, Object bindingComponent) {
    // Delegates to the library's bind, which builds the binding for the given layout id from the
    // existing view. The result is cast to this type.
    return (ItemDetailHeaderListBinding)ViewDataBinding.bind(bindingComponent, view, 2131493078);
  }
}
