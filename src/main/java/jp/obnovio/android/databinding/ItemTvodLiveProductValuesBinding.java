/*
 * Abstract binding for a product-values block. It is made of six included value-row bindings, the
 * linear container that holds them, a separator view and a ProductItem variable. The constructor
 * only stores the references it is given; the subclass decides each row's visibility and text from
 * the item passed to setProductItem.
 */
package jp.obnovio.android.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.feature.product_purchase.adapter.ProductItem;

public abstract class ItemTvodLiveProductValuesBinding extends ViewDataBinding {
  /**
   * Each row is the binding of an included value-row layout; its view is reached through
   * getRoot().
   */
  @NonNull
  public final ViewTvodLiveProductValueBinding firstValueRow;

  @NonNull
  public final ViewTvodLiveProductValueBinding secondValueRow;

  @NonNull
  public final ViewTvodLiveProductValueBinding thirdValueRow;

  @NonNull
  public final ViewTvodLiveProductValueBinding fourthValueRow;

  @NonNull
  public final LinearLayout valueContainer;

  @NonNull
  public final ViewTvodLiveProductValueBinding fifthValueRow;

  @NonNull
  public final ViewTvodLiveProductValueBinding sixthValueRow;

  @NonNull
  public final View separatorView;

  /**
   * Set only through setProductItem; when null, the subclass passes false for every row's
   * visibility.
   */
  protected ProductItem productItem;

  protected ItemTvodLiveProductValuesBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ViewTvodLiveProductValueBinding firstValueRow,
      ViewTvodLiveProductValueBinding secondValueRow, ViewTvodLiveProductValueBinding thirdValueRow,
      ViewTvodLiveProductValueBinding fourthValueRow, LinearLayout valueContainer,
      ViewTvodLiveProductValueBinding fifthValueRow, ViewTvodLiveProductValueBinding sixthValueRow,
      View separatorView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.firstValueRow = firstValueRow;
    this.secondValueRow = secondValueRow;
    this.thirdValueRow = thirdValueRow;
    this.fourthValueRow = fourthValueRow;
    this.valueContainer = valueContainer;
    this.fifthValueRow = fifthValueRow;
    this.sixthValueRow = sixthValueRow;
    this.separatorView = separatorView;
  }

  public abstract void setProductItem(@Nullable ProductItem productItem);
}
