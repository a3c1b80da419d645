/*
 * Declares the view references and the bindable MainMenuSimpleItem for the item_menu_simple
 * layout: an icon, an arrow icon, a title text and the ConstraintLayout top view. A subclass
 * implements setItem and decides which views the item feeds. inflate takes a parent container and
 * an attach flag, so the inflated root receives that parent's layout params.
 */
package jp.obnovio.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.R;
import jp.obnovio.android.feature.mainmenu.item.common.MainMenuSimpleItem;

public abstract class ItemMenuSimpleBinding extends ViewDataBinding {
  @NonNull
  public final ImageView icon;

  /**
   * The layout's top view, not the root parameter of inflate, which is the parent container.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ImageView arrowIcon;

  @NonNull
  public final TextView titleText;

  @Bindable
  protected MainMenuSimpleItem mItem;

  protected ItemMenuSimpleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView icon, ConstraintLayout root, ImageView arrowIcon, TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.root = root;
    this.arrowIcon = arrowIcon;
    this.titleText = titleText;
  }

  public abstract void setItem(@Nullable MainMenuSimpleItem item);

  @NonNull
  public static ItemMenuSimpleBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemMenuSimpleBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ItemMenuSimpleBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_menu_simple, root, attachToRoot, component);
  }
}
