/*
 * Base binding type for the button_viewing_confirm_play layout, exposing its one TextView. The
 * inflate methods build the layout through ViewDataBinding.inflateInternal and cast the result to
 * this type; root is the intended parent and attachToRoot says whether the new view is added to
 * it. The three-argument overload passes DataBindingUtil's default binding component.
 */
package jp.obnovio.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.R;

public abstract class ButtonViewingConfirmPlayBinding extends ViewDataBinding {
  public final TextView textView;

  protected ButtonViewingConfirmPlayBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView textView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textView = textView;
  }

  public static ButtonViewingConfirmPlayBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static ButtonViewingConfirmPlayBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return (ButtonViewingConfirmPlayBinding)ViewDataBinding.inflateInternal(inflater, R.layout.button_viewing_confirm_play, root, attachToRoot, component);
  }
}
