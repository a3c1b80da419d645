/*
 * Holds two image views of a toolbar button layout for a subclass to fill. The constructor takes
 * infoIcon before helpIcon, so callers must pass them in that order.
 */
package jp.obnovio.android.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

public abstract class ViewToolbarInfoButtonBinding extends ViewDataBinding {
  public final ImageView helpIcon;

  public final ImageView infoIcon;

  protected ViewToolbarInfoButtonBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView infoIcon, ImageView helpIcon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.helpIcon = helpIcon;
    this.infoIcon = infoIcon;
  }
}
