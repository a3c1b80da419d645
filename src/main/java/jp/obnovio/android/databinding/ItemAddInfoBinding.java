/*
 * Declares the typed view holder for item_add_info: a LinearLayout root and the title TextView
 * inside it. Static factories inflate the layout or bind an existing view through ViewDataBinding.
 * No included bindings are held, so the constructor only stores the two views.
 */
package jp.obnovio.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.R;

public abstract class ItemAddInfoBinding extends ViewDataBinding {
  @NonNull
  public final TextView addInfoTitle;

  @NonNull
  public final LinearLayout parent;

  /**
   * The concrete subclass passes 0 for _localFieldCount, because nothing here is observed.
   */
  protected ItemAddInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView addInfoTitle, LinearLayout parent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addInfoTitle = addInfoTitle;
    this.parent = parent;
  }

  @NonNull
  public static ItemAddInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component from DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemAddInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates item_add_info and returns the binding for its root.
    return ViewDataBinding.<ItemAddInfoBinding>inflateInternal(inflater, R.layout.item_add_info, root, attachToRoot, component);
  }

  @NonNull
  public static ItemAddInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemAddInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemAddInfoBinding>inflateInternal(inflater, R.layout.item_add_info, null, false, component);
  }

  public static ItemAddInfoBinding bind(@NonNull View view) {
    // Binds a view already inflated from item_add_info.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemAddInfoBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id fixes which binding class is created, so the cast holds.
    return (ItemAddInfoBinding)bind(component, view, R.layout.item_add_info);
  }
}
