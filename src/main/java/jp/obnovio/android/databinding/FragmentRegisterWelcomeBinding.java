/*
 * Holds the views of the registration welcome layout: an included description binding, its
 * container view, a logo, a button and two guidelines. Two static inflate overloads are the way to
 * create one. The shorter overload uses the default binding component, and both inflate the layout
 * through ViewDataBinding.inflateInternal.
 */
package jp.obnovio.android.databinding;

import jp.obnovio.android.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class FragmentRegisterWelcomeBinding extends ViewDataBinding {
  @NonNull
  public final LayoutRegisterWelcomeDescriptionBinding description;

  @NonNull
  public final View descriptionContainer;

  @NonNull
  public final Guideline endLine;

  @NonNull
  public final Button fRegisterWelcomeButton;

  @NonNull
  public final ImageView fRegisterWelcomeImageLogo;

  @NonNull
  public final Guideline startLine;

  /**
   * The parameter order differs from the field order: endLine comes before startLine, and the
   * button arrives as registerButton but is stored in fRegisterWelcomeButton. A subclass must
   * therefore pass its arguments in exactly this sequence.
   */
  protected FragmentRegisterWelcomeBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LayoutRegisterWelcomeDescriptionBinding description,
      View descriptionContainer, Guideline endLine, Guideline startLine, Button registerButton,
      ImageView fRegisterWelcomeImageLogo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.description = description;
    this.descriptionContainer = descriptionContainer;
    this.endLine = endLine;
    this.startLine = startLine;
    this.fRegisterWelcomeButton = registerButton;
    this.fRegisterWelcomeImageLogo = fRegisterWelcomeImageLogo;
  }

  @NonNull
  public static FragmentRegisterWelcomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates using the default component set through DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentRegisterWelcomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_register_welcome, root, attachToRoot, component);
  }
}
