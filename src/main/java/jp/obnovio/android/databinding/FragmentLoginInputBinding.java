/*
 * Abstract base for the login input layout binding. It holds final references to its text views,
 * frames, logo image and form container, plus the LoginInputFragment variable that a subclass
 * binds through setFragment. It declares no inflate methods. Every view reference is final and set
 * once by the constructor from views the subclass has already located.
 */
package jp.obnovio.android.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.ui.fragment.LoginInputFragment;

public abstract class FragmentLoginInputBinding extends ViewDataBinding {
  @NonNull
  public final TextView firstActionText;

  @NonNull
  public final TextView loginText;

  @NonNull
  public final RelativeLayout formContainer;

  @NonNull
  public final TextView secondActionText;

  @NonNull
  public final FrameLayout overlayFrame;

  @NonNull
  public final ImageView logoIcon;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final FrameLayout buttonFrame;

  @NonNull
  public final FrameLayout footerFrame;

  @NonNull
  public final TextView noticeText;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final TextView linkText;

  @NonNull
  public final TextView labelText;

  @NonNull
  public final TextView footnoteText;

  @Bindable
  protected LoginInputFragment mFragment;

  /**
   * Stores the sixteen view references in the order given. The generated subclass is responsible
   * for passing each one in its matching position.
   */
  protected FragmentLoginInputBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView firstActionText, TextView loginText, RelativeLayout formContainer,
      TextView secondActionText, FrameLayout overlayFrame, ImageView logoIcon, TextView titleText,
      TextView subtitleText, TextView hintText, FrameLayout buttonFrame, FrameLayout footerFrame,
      TextView noticeText, TextView errorText, TextView linkText, TextView labelText,
      TextView footnoteText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.firstActionText = firstActionText;
    this.loginText = loginText;
    this.formContainer = formContainer;
    this.secondActionText = secondActionText;
    this.overlayFrame = overlayFrame;
    this.logoIcon = logoIcon;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.hintText = hintText;
    this.buttonFrame = buttonFrame;
    this.footerFrame = footerFrame;
    this.noticeText = noticeText;
    this.errorText = errorText;
    this.linkText = linkText;
    this.labelText = labelText;
    this.footnoteText = footnoteText;
  }

  public abstract void setFragment(@Nullable LoginInputFragment fragment);
}
