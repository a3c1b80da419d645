/*
 * Exposes a root constraint layout and two text views of one layout as final fields, set once by a
 * subclass.
 */
package jp.obnovio.android.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class LiveItemLayoutBinding extends ViewDataBinding {
  public final TextView subtitleText;

  public final ConstraintLayout rootLayout;

  public final TextView titleText;

  /**
   * Stores each view as passed; the implementing subclass passes the root view itself as
   * rootLayout.
   */
  protected LiveItemLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView subtitleText, ConstraintLayout rootLayout, TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.subtitleText = subtitleText;
    this.rootLayout = rootLayout;
    this.titleText = titleText;
  }
}
