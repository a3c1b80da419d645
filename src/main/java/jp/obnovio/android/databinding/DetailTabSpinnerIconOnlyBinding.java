/*
 * Base binding type holding an ImageView named icon and a FrameLayout named rootLayout, both set
 * once by the constructor; it has no variables or bind helpers.
 */
package jp.obnovio.android.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

public abstract class DetailTabSpinnerIconOnlyBinding extends ViewDataBinding {
  public final ImageView icon;

  public final FrameLayout rootLayout;

  protected DetailTabSpinnerIconOnlyBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView icon, FrameLayout rootLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.rootLayout = rootLayout;
  }
}
