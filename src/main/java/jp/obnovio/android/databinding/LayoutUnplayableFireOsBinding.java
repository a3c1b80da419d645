/*
 * Holds fixed references to three text views of one layout, which a subclass fills in; the fields
 * never change after construction.
 */
package jp.obnovio.android.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class LayoutUnplayableFireOsBinding extends ViewDataBinding {
  public final AppCompatTextView messageText;

  public final TextView titleText;

  public final TextView subtitleText;

  /**
   * Passes the first three arguments to the base class and stores each view as given.
   */
  protected LayoutUnplayableFireOsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatTextView messageText, TextView titleText,
      TextView subtitleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.messageText = messageText;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }
}
