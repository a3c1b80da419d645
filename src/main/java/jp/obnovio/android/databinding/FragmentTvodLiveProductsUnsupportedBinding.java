/*
 * Exposes the two text views of the unsupported-products fragment layout and inflates that layout
 * into a binding. The three-argument inflate supplies the default binding component. The
 * four-argument form passes R.layout.fragment_tvod_live_products_unsupported to inflateInternal
 * and casts the result to this type.
 */
package jp.obnovio.android.databinding;

import jp.obnovio.android.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class FragmentTvodLiveProductsUnsupportedBinding extends ViewDataBinding {
  public final TextView primaryText;

  public final TextView secondaryText;

  /**
   * The subclass supplies primaryText from slot 2 and secondaryText from slot 1 of its bindings
   * array.
   */
  protected FragmentTvodLiveProductsUnsupportedBinding(Object _bindingComponent, View _root, int _localFieldCount
    , TextView primaryText, TextView secondaryText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.primaryText = primaryText;
    this.secondaryText = secondaryText;
  }

  /**
   * Delegates with DataBindingUtil.getDefaultComponent() as the binding component.
   */
  public static FragmentTvodLiveProductsUnsupportedBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  public static FragmentTvodLiveProductsUnsupportedBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
    return (FragmentTvodLiveProductsUnsupportedBinding) inflateInternal(inflater, R.layout.fragment_tvod_live_products_unsupported, root, attachToRoot, bindingComponent);
  }
}
