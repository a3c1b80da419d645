/*
 * Holds typed references to a top toolbar's views: a container layout, two image views, an icon, a
 * media-route button wrapper and a category text. It also holds two child bindings for included
 * point and info-button layouts. The subclass supplies all of them through the protected
 * constructor, and keeping the child bindings here lets callers reach the views inside those
 * included layouts.
 */
package jp.obnovio.android.databinding;

import android.widget.TextView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.ui.view.MediaRouteButtonWrapper;

public abstract class ToolbarTopBinding extends ViewDataBinding {
  public final AppCompatImageView firstImage;

  public final ImageView iconImage;

  public final ViewToolbarInfoButtonBinding infoButtonBinding;

  public final MediaRouteButtonWrapper mediaRouteButton;

  public final ViewToolbarPointBinding pointBinding;

  public final AppCompatImageView secondImage;

  public final LinearLayout toolbarLayout;

    public final TextView category;
  /**
   * The child bindings arrive already built. The subclass registers them as contained bindings, so
   * this constructor only stores them.
   */
  protected ToolbarTopBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout toolbarLayout, ViewToolbarInfoButtonBinding infoButtonBinding,
      AppCompatImageView firstImage, AppCompatImageView secondImage,
      MediaRouteButtonWrapper mediaRouteButton, ViewToolbarPointBinding pointBinding,
      ImageView iconImage, TextView category) {
    super(_bindingComponent, _root, _localFieldCount);
    this.toolbarLayout = toolbarLayout;
    this.infoButtonBinding = infoButtonBinding;
    this.firstImage = firstImage;
    this.secondImage = secondImage;
    this.mediaRouteButton = mediaRouteButton;
    this.pointBinding = pointBinding;
    this.iconImage = iconImage;
        this.category = category;
    }
}
