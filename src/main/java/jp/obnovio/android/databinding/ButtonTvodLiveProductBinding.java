/*
 * Base binding type for the button_tvod_live_product layout, exposing its LinearLayout and
 * TextView and keeping the ButtonInfo in mButtonInfo. setButtonInfo is abstract, left to the
 * concrete binding to store the value and refresh the views. The bind methods attach to an already
 * inflated view, use the default binding component when none is passed, and cast the result of
 * ViewDataBinding.bind.
 */
package jp.obnovio.android.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.R;
import jp.obnovio.android.feature.seriesepisode.purchased.TVODLiveProductItem;

public abstract class ButtonTvodLiveProductBinding extends ViewDataBinding {
  protected TVODLiveProductItem.ButtonInfo mButtonInfo;

  public final LinearLayout linearLayout;

  public final TextView textView;

  protected ButtonTvodLiveProductBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout linearLayout, TextView textView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.linearLayout = linearLayout;
    this.textView = textView;
  }

  public abstract void setButtonInfo(TVODLiveProductItem.ButtonInfo buttonInfo);

  public static ButtonTvodLiveProductBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ButtonTvodLiveProductBinding bind(View view, Object component) {
    return (ButtonTvodLiveProductBinding)ViewDataBinding.bind(component, view, R.layout.button_tvod_live_product);
  }
}
