/*
 * Holds the episode list dialog's six views as final public fields, filled in argument order by
 * the protected constructor after the component, root and local field count go to ViewDataBinding.
 * FragmentEpisodeListDialogBindingImpl supplies each view from its bindings array.
 */
package jp.obnovio.android.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class FragmentEpisodeListDialogBinding extends ViewDataBinding {
  /**
   * Filled from slot 1 in the implementation, a RelativeLayout below the root. The layout's actual
   * root is a ConstraintLayout, which the implementation keeps privately as mboundView0.
   */
  public final RelativeLayout listDialogRoot;

  public final RecyclerView episodeRecycler;

  public final ImageView closeButton;

  public final Spinner sortSpinner;

  public final RecyclerView listRecycler;

  public final TextView titleText;

  protected FragmentEpisodeListDialogBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RelativeLayout listDialogRoot, RecyclerView episodeRecycler,
      ImageView closeButton, Spinner sortSpinner, RecyclerView listRecycler, TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.listDialogRoot = listDialogRoot;
    this.episodeRecycler = episodeRecycler;
    this.closeButton = closeButton;
    this.sortSpinner = sortSpinner;
    this.listRecycler = listRecycler;
    this.titleText = titleText;
  }
}
