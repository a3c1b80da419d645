/*
 * Base binding type for the button_viewing_confirm_play_tvod_live layout, exposing one TextView.
 * Its inflate methods create the layout with ViewDataBinding.inflateInternal and cast the result;
 * root serves as the intended parent, and attachToRoot decides whether the new view is added to
 * it. When no component is passed, the shorter overload uses
 * DataBindingUtil.getDefaultComponent().
 */
package jp.obnovio.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.R;

public abstract class ButtonViewingConfirmPlayTvodLiveBinding extends ViewDataBinding {
  public final TextView textView;

  protected ButtonViewingConfirmPlayTvodLiveBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView textView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textView = textView;
  }

  public static ButtonViewingConfirmPlayTvodLiveBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static ButtonViewingConfirmPlayTvodLiveBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return (ButtonViewingConfirmPlayTvodLiveBinding)ViewDataBinding.inflateInternal(inflater, R.layout.button_viewing_confirm_play_tvod_live, root, attachToRoot, component);
  }
}
