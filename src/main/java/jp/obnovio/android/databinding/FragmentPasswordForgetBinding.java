/*
 * Declares the binding type for a password-forget layout as a set of final view references: the
 * back, description, email, error, help and submit texts, plus the form and progress containers.
 * It holds no variables, so the concrete subclass only supplies the views.
 */
package jp.obnovio.android.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class FragmentPasswordForgetBinding extends ViewDataBinding {

  @NonNull
  public final TextView backText;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final TextView emailText;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final LinearLayout formContainer;

  @NonNull
  public final TextView helpText;

  @NonNull
  public final FrameLayout progressContainer;

  @NonNull
  public final TextView submitText;

  /**
   * The parameter order differs from the field order: progressContainer comes fourth, before
   * formContainer, and the subclass must pass views in this sequence.
   */
  protected FragmentPasswordForgetBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView backText, TextView descriptionText, TextView emailText,
      FrameLayout progressContainer, LinearLayout formContainer, TextView errorText,
      TextView helpText, TextView submitText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backText = backText;
    this.descriptionText = descriptionText;
    this.emailText = emailText;
    this.progressContainer = progressContainer;
    this.formContainer = formContainer;
    this.errorText = errorText;
    this.helpText = helpText;
    this.submitText = submitText;
  }

}
