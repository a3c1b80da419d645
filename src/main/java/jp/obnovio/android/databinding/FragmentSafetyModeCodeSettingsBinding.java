/*
 * Holds the views of the safety-mode code settings layout as final public fields. These are two
 * FrameLayout containers, a code edit area with its AppCompatEditText input, and four TextViews:
 * title, description, error message and forget code. The layout has no included bindings, so every
 * field is a plain view. Instances come from the two static inflate methods, which inflate the
 * layout resource and return the binding subclass the framework selects.
 */
package jp.obnovio.android.databinding;

import jp.obnovio.android.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class FragmentSafetyModeCodeSettingsBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout fSafetyModeCodeSettingsContainerInput;

  @NonNull
  public final FrameLayout fSafetyModeCodeSettingsContainerPad;

  @NonNull
  public final TextView fSafetyModeCodeSettingsDescription;

  @NonNull
  public final ConstraintLayout fSafetyModeCodeSettingsEditCode;

  @NonNull
  public final AppCompatEditText fSafetyModeCodeSettingsEditCodeCodeInput;

  @NonNull
  public final TextView fSafetyModeCodeSettingsErrorMessage;

  @NonNull
  public final TextView fSafetyModeCodeSettingsForgetCode;

  @NonNull
  public final TextView fSafetyModeCodeSettingsTitle;

  /**
   * The parameter order differs from the field order: the title comes third, before the edit area,
   * and the description comes after the input. Callers must follow this sequence, because any two
   * of the four TextViews could be swapped without a compile error.
   */
  protected FragmentSafetyModeCodeSettingsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FrameLayout fSafetyModeCodeSettingsContainerInput,
      FrameLayout fSafetyModeCodeSettingsContainerPad, TextView fSafetyModeCodeSettingsTitle,
      ConstraintLayout fSafetyModeCodeSettingsEditCode,
      AppCompatEditText fSafetyModeCodeSettingsEditCodeCodeInput,
      TextView fSafetyModeCodeSettingsDescription, TextView fSafetyModeCodeSettingsErrorMessage,
      TextView fSafetyModeCodeSettingsForgetCode) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fSafetyModeCodeSettingsContainerInput = fSafetyModeCodeSettingsContainerInput;
    this.fSafetyModeCodeSettingsContainerPad = fSafetyModeCodeSettingsContainerPad;
    this.fSafetyModeCodeSettingsTitle = fSafetyModeCodeSettingsTitle;
    this.fSafetyModeCodeSettingsEditCode = fSafetyModeCodeSettingsEditCode;
    this.fSafetyModeCodeSettingsEditCodeCodeInput = fSafetyModeCodeSettingsEditCodeCodeInput;
    this.fSafetyModeCodeSettingsDescription = fSafetyModeCodeSettingsDescription;
    this.fSafetyModeCodeSettingsErrorMessage = fSafetyModeCodeSettingsErrorMessage;
    this.fSafetyModeCodeSettingsForgetCode = fSafetyModeCodeSettingsForgetCode;
  }

  @NonNull
  public static FragmentSafetyModeCodeSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default binding component from DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentSafetyModeCodeSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root may be null, and attachToRoot decides whether the inflated view is added to it.
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_safety_mode_code_settings, root, attachToRoot, component);
  }
}
