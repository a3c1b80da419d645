/*
 * Holds final references to a root constraint layout, an image view and a text view of one layout,
 * each set once through the constructor.
 */
package jp.obnovio.android.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class NotifyIconLayoutBinding extends ViewDataBinding {
  public final ConstraintLayout rootLayout;

  public final ImageView iconView;

  public final TextView messageText;

  /**
   * Passes the first three arguments to the base class and stores the three views unchanged.
   */
  protected NotifyIconLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout rootLayout, ImageView iconView, TextView messageText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.iconView = iconView;
    this.messageText = messageText;
  }
}
