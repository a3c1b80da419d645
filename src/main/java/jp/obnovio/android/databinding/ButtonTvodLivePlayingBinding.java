/*
 * Base binding type for the button_tvod_live_playing layout, exposing its single TextView. The
 * bind methods attach to a view that is already inflated, fall back to DataBindingUtil's default
 * component when none is given, and cast the result of ViewDataBinding.bind to this type.
 */
package jp.obnovio.android.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.R;

public abstract class ButtonTvodLivePlayingBinding extends ViewDataBinding {
  public final TextView textView;

  protected ButtonTvodLivePlayingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView textView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textView = textView;
  }

  public static ButtonTvodLivePlayingBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ButtonTvodLivePlayingBinding bind(View view, Object component) {
    return (ButtonTvodLivePlayingBinding)ViewDataBinding.bind(component, view, R.layout.button_tvod_live_playing);
  }
}
