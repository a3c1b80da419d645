/*
 * Holds final references to the three text views of the delete-profile layout. The constructor
 * only stores what a subclass resolves from the inflated tree, and the class declares no variables
 * and no inflate helper.
 */
package jp.obnovio.android.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class FragmentDeleteProfileBinding extends ViewDataBinding {
  public final TextView titleText;

  public final TextView messageText;

  public final TextView confirmText;

  protected FragmentDeleteProfileBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView titleText, TextView messageText, TextView confirmText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.messageText = messageText;
    this.confirmText = confirmText;
  }
}
