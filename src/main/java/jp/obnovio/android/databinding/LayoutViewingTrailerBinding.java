/*
 * Gives typed access to a title text view and a container layout of one layout, both fixed at
 * construction by a subclass.
 */
package jp.obnovio.android.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class LayoutViewingTrailerBinding extends ViewDataBinding {
  public final TextView titleText;

  public final LinearLayout containerLayout;

  /**
   * Stores both views as given after the base class setup.
   */
  protected LayoutViewingTrailerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView titleText, LinearLayout containerLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.containerLayout = containerLayout;
  }
}
