/*
 * Declares the view references and the bindable MainMenuProfileItem for the item_menu_profile
 * layout. A subclass implements setItem and fills a title from the item. inflate takes a parent
 * and an attach flag, so the root gets that parent's layout params.
 */
package jp.obnovio.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.R;
import jp.obnovio.android.feature.mainmenu.item.MainMenuProfileItem;

public abstract class ItemMenuProfileBinding extends ViewDataBinding {
  /**
   * Only the icon and the top view are public here; the subclass keeps the title TextView to
   * itself.
   */
  @NonNull
  public final ImageView icon;

  @NonNull
  public final ConstraintLayout root;

  @Bindable
  protected MainMenuProfileItem mItem;

  protected ItemMenuProfileBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView icon, ConstraintLayout root) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.root = root;
  }

  public abstract void setItem(@Nullable MainMenuProfileItem item);

  @NonNull
  public static ItemMenuProfileBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemMenuProfileBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The root parameter is the parent container; the layout's own top view is the root field.
    return (ItemMenuProfileBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_menu_profile, root, attachToRoot, component);
  }
}
