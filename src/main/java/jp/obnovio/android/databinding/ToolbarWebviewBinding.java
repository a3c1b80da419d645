/*
 * Holds typed references to a web-view toolbar's two image views and title text, which a subclass
 * supplies through the protected constructor.
 */
package jp.obnovio.android.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ToolbarWebviewBinding extends ViewDataBinding {
  public final ImageView firstImage;

  public final ImageView secondImage;

  public final TextView titleText;

  protected ToolbarWebviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView firstImage, ImageView secondImage, TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.firstImage = firstImage;
    this.secondImage = secondImage;
    this.titleText = titleText;
  }
}
