/*
 * Abstract base for the logout setting layout binding. It holds the root layout, title and message
 * text views, and the LogoutSettingMainFragment variable that a subclass binds. Both inflate
 * methods inflate fragment_logout_setting with no parent and without attaching, and the shorter
 * one uses DataBindingUtil's default component.
 */
package jp.obnovio.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.R;
import jp.obnovio.android.feature.setting.LogoutSettingMainFragment;

public abstract class FragmentLogoutSettingBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView messageText;

  @Bindable
  protected LogoutSettingMainFragment mFragment;

  /**
   * Stores the three views passed by the generated subclass, without checking them.
   */
  protected FragmentLogoutSettingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout rootLayout, TextView titleText, TextView messageText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.titleText = titleText;
    this.messageText = messageText;
  }

  public abstract void setFragment(@Nullable LogoutSettingMainFragment fragment);

  @NonNull
  public static FragmentLogoutSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentLogoutSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // There is no parent and no attaching, so the caller adds the returned root view to a
    // container.
    return ViewDataBinding.<FragmentLogoutSettingBinding>inflateInternal(inflater, R.layout.fragment_logout_setting, null, false, component);
  }
}
