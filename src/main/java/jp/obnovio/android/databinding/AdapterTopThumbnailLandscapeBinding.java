/*
 * Holds typed handles to the sixteen views of the landscape thumbnail item. The constructor sets
 * each one once, and each is exposed as a public final field. Unlike several neighbouring binding
 * classes, this one has no static bind or inflate helper, so instances come from a subclass
 * constructor such as AdapterTopThumbnailLandscapeBindingImpl.
 */
package jp.obnovio.android.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class AdapterTopThumbnailLandscapeBinding extends ViewDataBinding {

  @NonNull
  public final ImageView badgeImage;
  @NonNull
  public final TextView durationText;
  @NonNull
  public final FrameLayout frameLayout;
  @NonNull
  public final ImageView leftImage;
  @NonNull
  public final ConstraintLayout rootLayout;
  @NonNull
  public final TextView labelText;
  @NonNull
  public final TextView ratingText;
  @NonNull
  public final ImageView thumbnailImage;
  @NonNull
  public final View overlayView;
  @NonNull
  public final ImageView rightImage;
  @NonNull
  public final View dividerView;
  @NonNull
  public final ProgressBar progressBar;
  @NonNull
  public final TextView subtitleText;
  @NonNull
  public final TextView headlineText;
  @NonNull
  public final ImageView iconImage;
  @NonNull
  public final TextView titleText;

  /**
   * Parameters arrive in a different order from the fields. The subclass passes each view by its
   * slot in the mapped array, so changing this order means changing that call too.
   */
  protected AdapterTopThumbnailLandscapeBinding(Object bindingComponent, View root, int localFieldCount
      , TextView durationText
      , ImageView badgeImage
      , ImageView leftImage
      , View overlayView
      , FrameLayout frameLayout
      , ConstraintLayout rootLayout
      , TextView subtitleText
      , ImageView iconImage
      , View dividerView
      , ImageView rightImage
      , ImageView thumbnailImage
      , TextView headlineText
      , TextView titleText
      , TextView ratingText
      , TextView labelText
      , ProgressBar progressBar
      ) {
    // The subclass passes 0 for localFieldCount, so no observable fields are tracked.
    super(bindingComponent, root, localFieldCount);

    this.badgeImage = badgeImage;
    this.durationText = durationText;
    this.frameLayout = frameLayout;
    this.leftImage = leftImage;
    this.rootLayout = rootLayout;
    this.labelText = labelText;
    this.ratingText = ratingText;
    this.thumbnailImage = thumbnailImage;
    this.overlayView = overlayView;
    this.rightImage = rightImage;
    this.dividerView = dividerView;
    this.progressBar = progressBar;
    this.subtitleText = subtitleText;
    this.headlineText = headlineText;
    this.iconImage = iconImage;
    this.titleText = titleText;
  }
}
