/*
 * Declares the binding type for the fragment_meta_list layout and exposes its single FrameLayout
 * as container. Callers get instances through the static inflate methods. Those methods leave
 * inflation, and the choice of concrete binding class, to ViewDataBinding.inflateInternal.
 */
package jp.obnovio.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.R;

public abstract class FragmentMetaListBinding extends ViewDataBinding {

  @NonNull
  public final FrameLayout container;

  protected FragmentMetaListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout container) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
  }

  public static FragmentMetaListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the application's default DataBindingComponent from DataBindingUtil, which is null
    // unless one has been set there.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentMetaListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentMetaListBinding>inflateInternal(inflater, R.layout.fragment_meta_list, root, attachToRoot, component);
  }

}
