/*
 * Abstract binding for the fragment_ticket_items_dialog layout. It holds a title text, two divider
 * views, a progress bar, a RecyclerView and a VerticalIndicatorsView, plus a protected
 * TicketItemsViewModel set through setViewModel. Callers create it with the static inflate
 * methods, which inflate the layout through ViewDataBinding and cast the result.
 */
package jp.obnovio.android.databinding;

import jp.obnovio.android.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import jp.obnovio.android.feature.metadetail.ticket.TicketItemsViewModel;

public abstract class FragmentTicketItemsDialogBinding extends ViewDataBinding {
  @NonNull
  public final TextView titleText;

  @NonNull
  public final View firstDivider;

  @NonNull
  public final View secondDivider;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView itemList;

  @NonNull
  public final jp.obnovio.android.ui.view.VerticalIndicatorsView indicators;

  protected TicketItemsViewModel mViewModel;

  /**
   * Views arrive in the subclass's cast order. The two dividers share the type View, so swapping
   * them would still compile but would bind the wrong views.
   */
  protected FragmentTicketItemsDialogBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView titleText, View firstDivider, View secondDivider,
      ProgressBar progressBar, RecyclerView itemList,
      jp.obnovio.android.ui.view.VerticalIndicatorsView indicators) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.firstDivider = firstDivider;
    this.secondDivider = secondDivider;
    this.progressBar = progressBar;
    this.itemList = itemList;
    this.indicators = indicators;
  }

  public abstract void setViewModel(@Nullable TicketItemsViewModel viewModel);

  @NonNull
  public static FragmentTicketItemsDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component from DataBindingUtil, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentTicketItemsDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast holds only while the layout's generated binding extends this class. With
    // attachToRoot true, the inflated view is added to root.
    return (FragmentTicketItemsDialogBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_ticket_items_dialog, root, attachToRoot, component);
  }
}
