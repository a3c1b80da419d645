/*
 * Declares the five views of a poster item and provides static helpers that attach a binding to a
 * view that has already been inflated.
 */
package jp.obnovio.android.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class AdapterPosterViewItemBinding extends ViewDataBinding {
  public final ImageView badgeImage;

  public final ConstraintLayout posterRootLayout;

  public final ImageView ratingImage;

  public final ImageView thumbImage;

  public final TextView titleText;

  /**
   * Parameter order differs from field order: the title comes first and the root layout fourth.
   * The subclass matches them by position.
   */
  protected AdapterPosterViewItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView titleText, ImageView badgeImage, ImageView ratingImage,
      ConstraintLayout posterRootLayout, ImageView thumbImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.badgeImage = badgeImage;
    this.ratingImage = ratingImage;
    this.posterRootLayout = posterRootLayout;
    this.thumbImage = thumbImage;
  }

  /**
   * Takes an existing root view and only delegates to bind with the value from
   * DataBindingUtil.getDefaultComponent().
   */
  public static AdapterPosterViewItemBinding bind(View root) {
    return bind(root, DataBindingUtil.getDefaultComponent());
  }

  public static AdapterPosterViewItemBinding bind(View root,
      Object _bindingComponent) {
    // Passes a fixed layout id to the library, so the binding returned is the one for that layout,
    // and the cast relies on it.
    return (AdapterPosterViewItemBinding)(ViewDataBinding.bind(_bindingComponent, root, 2131492905));
  }
}
