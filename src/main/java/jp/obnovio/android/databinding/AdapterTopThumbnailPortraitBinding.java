/*
 * Exposes the seven views of the portrait thumbnail item as public final fields and offers static
 * helpers that bind an existing root view to this type. bind() uses the default binding component,
 * and bindWithComponent() lets the caller supply one. Both go through ViewDataBinding.bind with
 * this layout's resource ID.
 */
package jp.obnovio.android.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class AdapterTopThumbnailPortraitBinding extends ViewDataBinding {

  @NonNull
  public final ImageView badgeImage;
  @NonNull
  public final ImageView leftImage;
  @NonNull
  public final ImageView thumbnailImage;
  @NonNull
  public final ConstraintLayout rootLayout;
  @NonNull
  public final ImageView overlayImage;
  @NonNull
  public final View dividerView;
  @NonNull
  public final TextView titleText;

  /**
   * Parameter order differs from field order, and the subclass relies on this order when it passes
   * views by slot.
   */
  protected AdapterTopThumbnailPortraitBinding(Object bindingComponent, View root, int localFieldCount
      , TextView titleText
      , ImageView badgeImage
      , ImageView leftImage
      , ImageView thumbnailImage
      , ConstraintLayout rootLayout
      , View dividerView
      , ImageView overlayImage
      ) {
    super(bindingComponent, root, localFieldCount);

    this.badgeImage = badgeImage;
    this.leftImage = leftImage;
    this.thumbnailImage = thumbnailImage;
    this.rootLayout = rootLayout;
    this.overlayImage = overlayImage;
    this.dividerView = dividerView;
    this.titleText = titleText;
  }

  @NonNull
  public static AdapterTopThumbnailPortraitBinding bind(@NonNull View root) {
    return bindWithComponent(root, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static AdapterTopThumbnailPortraitBinding bindWithComponent(@NonNull View root, Object dataBindingComponent) {
    // The cast relies on the passed layout ID resolving to this binding type.
    return (AdapterTopThumbnailPortraitBinding) ViewDataBinding.bind(dataBindingComponent, root, 2131492915);
  }
}
