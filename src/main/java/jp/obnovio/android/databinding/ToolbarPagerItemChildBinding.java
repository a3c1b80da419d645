/*
 * Holds typed references to the views of a toolbar item layout: five image views, a media-route
 * button wrapper, a progress bar, a title text and a complete button. A concrete subclass finds
 * these views and passes them to the protected constructor, which stores each one in a public
 * final field so callers can use the views without looking them up. This class declares no
 * bindable variables.
 */
package jp.obnovio.android.databinding;

import android.widget.Button;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.ui.view.MediaRouteButtonWrapper;
import jp.obnovio.android.widgets.SafetyModeProgressBar;

public abstract class ToolbarPagerItemChildBinding extends ViewDataBinding {
  public final ImageView firstImage;

  public final ImageView fourthImage;

  public final ImageView iconImage;

  public final MediaRouteButtonWrapper mediaRouteButton;

  public final SafetyModeProgressBar progressBar;

  public final ImageView secondImage;

  public final TextView titleText;

  public final ImageView thirdImage;

    public final Button completeButton;
  /**
   * The parameters come in a fixed order that differs from the field order. Five of them are
   * ImageView, so a caller must keep this order exactly, because the types alone cannot catch a
   * swapped slot.
   */
  protected ToolbarPagerItemChildBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView firstImage, ImageView secondImage, ImageView thirdImage, ImageView fourthImage,
      MediaRouteButtonWrapper mediaRouteButton, SafetyModeProgressBar progressBar,
      ImageView iconImage, TextView titleText, Button completeButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.firstImage = firstImage;
    this.secondImage = secondImage;
    this.thirdImage = thirdImage;
    this.fourthImage = fourthImage;
    this.mediaRouteButton = mediaRouteButton;
    this.progressBar = progressBar;
    this.iconImage = iconImage;
    this.titleText = titleText;
        this.completeButton = completeButton;
    }
}
