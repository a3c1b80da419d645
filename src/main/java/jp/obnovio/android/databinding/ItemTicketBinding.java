/*
 * Abstract binding for the ticket item layout. It holds the asset button row, a guideline, the
 * ticket text view and the binding of an included product-values layout, plus the TicketItem
 * variable that the subclass renders. The static bind methods wrap an already inflated view
 * checked against item_ticket, falling back to the default component when none is given.
 */
package jp.obnovio.android.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.R;
import jp.obnovio.android.feature.metadetail.ticket.TicketAssetButtonsLayout;
import jp.obnovio.android.feature.metadetail.ticket.TicketItem;

public abstract class ItemTicketBinding extends ViewDataBinding {
  @NonNull
  public final TicketAssetButtonsLayout assetButtonsLayout;

  @NonNull
  public final Guideline guideline;

  /**
   * A child binding rather than a view; the subclass passes the ticket's product item into it.
   */
  @NonNull
  public final ItemTvodLiveProductValuesBinding tvodLiveProductValues;

  @NonNull
  public final TextView ticketTextView;

  /**
   * Written only by the subclass's setTicketItem, which also marks it dirty.
   */
  protected TicketItem ticketItem;

  protected ItemTicketBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TicketAssetButtonsLayout assetButtonsLayout, Guideline guideline,
      ItemTvodLiveProductValuesBinding tvodLiveProductValues, TextView ticketTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.assetButtonsLayout = assetButtonsLayout;
    this.guideline = guideline;
    this.tvodLiveProductValues = tvodLiveProductValues;
    this.ticketTextView = ticketTextView;
  }

  public abstract void setTicketItem(@Nullable TicketItem ticketItem);

  public static ItemTicketBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ItemTicketBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemTicketBinding) ViewDataBinding.bind(component, view, R.layout.item_ticket);
  }
}
