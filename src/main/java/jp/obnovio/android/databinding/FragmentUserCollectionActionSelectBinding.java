/*
 * Holds four views of the action-select fragment layout, assigned once by the protected
 * constructor from FragmentUserCollectionActionSelectBindingImpl.
 */
package jp.obnovio.android.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class FragmentUserCollectionActionSelectBinding extends ViewDataBinding {
  public final RecyclerView actionList;

  public final TextView headerText;

  public final TextView actionText;

  public final TextView footerText;

  /**
   * The subclass passes actionList from slot 4 and the three text views from slots 1, 2 and 3, in
   * parameter order.
   */
  protected FragmentUserCollectionActionSelectBinding(Object _bindingComponent, View _root, int _localFieldCount
    , RecyclerView actionList, TextView headerText,
    TextView actionText, TextView footerText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionList = actionList;
    this.headerText = headerText;
    this.actionText = actionText;
    this.footerText = footerText;
  }

}
