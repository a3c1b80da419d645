/*
 * Holds the icon and timer text of a countdown-timer layout, which a subclass supplies through the
 * protected constructor.
 */
package jp.obnovio.android.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ViewCountdownTimerBinding extends ViewDataBinding {
  public final ImageView icon;

  public final TextView timerText;

  protected ViewCountdownTimerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView icon, TextView timerText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.timerText = timerText;
  }
}
