/*
 * Holds the icon and title text of a complete-button layout, which a subclass supplies through the
 * protected constructor.
 */
package jp.obnovio.android.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class ViewCompleteButtonBinding extends ViewDataBinding {
  public final ImageView icon;

  public final AppCompatTextView titleText;

  protected ViewCompleteButtonBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView icon, AppCompatTextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.titleText = titleText;
  }
}
