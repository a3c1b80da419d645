/*
 * Base binding type for the dialog_hint layout, holding three hint TextViews and the LinearLayout
 * named rootLayout, all set once by the constructor. The inflate methods create the layout via
 * ViewDataBinding.inflateInternal and cast the result; root is the intended parent and
 * attachToRoot says whether the new view joins it. The three-argument overload fills in
 * DataBindingUtil.getDefaultComponent().
 */
package jp.obnovio.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.R;

public abstract class DialogHintBinding extends ViewDataBinding {
  public final TextView firstHint;

  public final LinearLayout rootLayout;

  public final TextView secondHint;

  public final TextView thirdHint;

  protected DialogHintBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView firstHint, LinearLayout rootLayout, TextView secondHint, TextView thirdHint) {
    super(_bindingComponent, _root, _localFieldCount);
    this.firstHint = firstHint;
    this.rootLayout = rootLayout;
    this.secondHint = secondHint;
    this.thirdHint = thirdHint;
  }

  public static DialogHintBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static DialogHintBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return (DialogHintBinding)ViewDataBinding.inflateInternal(inflater, R.layout.dialog_hint, root, attachToRoot, component);
  }
}
