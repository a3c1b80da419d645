/*
 * Holds fixed references to four text views of one layout, set once by a subclass through the
 * constructor.
 */
package jp.obnovio.android.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class LayoutWatchPartyCommentHeaderBinding extends ViewDataBinding {
  public final TextView nameText;

  public final TextView dateText;

  public final TextView bodyText;

  public final TextView replyCountText;

  /**
   * Stores each view as passed after handing the component, root and observed-field count to the
   * base class.
   */
  protected LayoutWatchPartyCommentHeaderBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView nameText, TextView dateText, TextView bodyText,
      TextView replyCountText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.nameText = nameText;
    this.dateText = dateText;
    this.bodyText = bodyText;
    this.replyCountText = replyCountText;
  }
}
