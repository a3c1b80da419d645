/*
 * Declares the two views of the item_menu_divider layout, which has no bindable variables. Unlike
 * the detached inflaters, inflate here takes a parent and an attach flag, so the root gets that
 * parent's layout params.
 */
package jp.obnovio.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.R;

public abstract class ItemMenuDividerBinding extends ViewDataBinding {
  @NonNull
  public final View divider;

  @NonNull
  public final ConstraintLayout root;

  protected ItemMenuDividerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View divider, ConstraintLayout root) {
    // Only stores the references; there is nothing to bind.
    super(_bindingComponent, _root, _localFieldCount);
    this.divider = divider;
    this.root = root;
  }

  @NonNull
  public static ItemMenuDividerBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot) {
    // Passes the default binding component; root is required and supplies layout params even when
    // attachToRoot is false.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemMenuDividerBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ItemMenuDividerBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_menu_divider, root, attachToRoot, component);
  }
}
