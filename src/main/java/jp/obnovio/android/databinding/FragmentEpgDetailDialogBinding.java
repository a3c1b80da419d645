/*
 * Declares the views of the EPG detail dialog and its two variables, the dialog fragment and its
 * view model. It also offers static inflate methods that build a binding from the
 * fragment_epg_detail_dialog layout. A subclass passes each view to the protected constructor,
 * which keeps it in a final field, and implements the two setters to accept the variables.
 */
package jp.obnovio.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.R;
import jp.obnovio.android.feature.epg.EpgDetailDialogFragment;
import jp.obnovio.android.feature.epg.EpgDetailViewModel;
import jp.obnovio.android.ui.view.RoundedCornerTextView;

public abstract class FragmentEpgDetailDialogBinding extends ViewDataBinding {
  public final TextView actionButton;

  public final TextView castLabel;

  public final LinearLayout contentContainer;

  public final TextView closeLabel;

  public final ConstraintLayout rootContainer;

  public final ImageView thumbnailImage;

  public final View topDivider;

  public final View bottomDivider;

  public final TextView descriptionLabel;

  public final TextView genreLabel;

  public final TextView subtitleLabel;

  public final TextView timeLabel;

  public final RoundedCornerTextView ratingLabel;

  public final TextView titleLabel;

  /**
   * mViewModel and mFragment stay null until a subclass's setViewModel or setFragment stores a
   * value.
   */
  protected EpgDetailViewModel mViewModel;

  protected EpgDetailDialogFragment mFragment;

  /**
   * A subclass must pass its views in this parameter order, from actionButton through titleLabel,
   * matching the order in which the fields are assigned.
   */
  protected FragmentEpgDetailDialogBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView actionButton, TextView castLabel, LinearLayout contentContainer,
      TextView closeLabel, ConstraintLayout rootContainer, ImageView thumbnailImage,
      View topDivider, View bottomDivider, TextView descriptionLabel, TextView genreLabel,
      TextView subtitleLabel, TextView timeLabel, RoundedCornerTextView ratingLabel,
      TextView titleLabel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionButton = actionButton;
    this.castLabel = castLabel;
    this.contentContainer = contentContainer;
    this.closeLabel = closeLabel;
    this.rootContainer = rootContainer;
    this.thumbnailImage = thumbnailImage;
    this.topDivider = topDivider;
    this.bottomDivider = bottomDivider;
    this.descriptionLabel = descriptionLabel;
    this.genreLabel = genreLabel;
    this.subtitleLabel = subtitleLabel;
    this.timeLabel = timeLabel;
    this.ratingLabel = ratingLabel;
    this.titleLabel = titleLabel;
  }

  public static FragmentEpgDetailDialogBinding inflate(LayoutInflater inflater) {
    // Uses the default DataBindingComponent registered with DataBindingUtil, which is null if none
    // was set.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentEpgDetailDialogBinding inflate(LayoutInflater inflater,
      Object component) {
    // Inflates R.layout.fragment_epg_detail_dialog with no parent and without attaching it. The caller must add the
    // returned binding's root to a container itself.
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_epg_detail_dialog, null, false, component);
  }

  public abstract void setFragment(EpgDetailDialogFragment fragment);

  public abstract void setViewModel(EpgDetailViewModel viewModel);
}
