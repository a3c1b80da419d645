/*
 * Exposes the views of R.layout.fragment_profile as typed, non-null fields and offers static
 * factories that inflate or bind that layout. FragmentProfileBindingImpl supplies the constructor
 * arguments from its mapped view array. This base class stores them and registers each nested
 * layout binding with itself. The inflate and bind overloads all end in the library's
 * ViewDataBinding.inflateInternal or bind with the same layout id. They differ only in parent,
 * attach flag and binding component.
 */
package jp.obnovio.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.R;
import jp.obnovio.android.ui.view.select.SelectableLayout;

/**
 * Callers depend on this abstract type; the subclass holds the view mapping and the dirty-flag
 * logic.
 */
public abstract class FragmentProfileBinding extends ViewDataBinding {
  @NonNull
  public final LayoutInputBirthdayBinding birthdayInputLayout;

  @NonNull
  public final LayoutInputHeaderBinding genderHeaderLayout;

  @NonNull
  public final SelectableLayout genderLayout;

  @NonNull
  public final LayoutSimpleButtonBinding iconEditButton;

  @NonNull
  public final LayoutInputTextBinding nicknameInputLayout;

  @NonNull
  public final LayoutInputPassCodeBinding passCodeInputLayout;

  @NonNull
  public final LinearLayout passCodeSettingLayout;

  @NonNull
  public final LayoutTextViewWithArrowBinding passCodeSettingText;

  @NonNull
  public final AppCompatTextView passCodeTitle;

  @NonNull
  public final LayoutSimpleButtonBinding profileAddButton;

  @NonNull
  public final LayoutSimpleButtonBinding profileDeleteButton;

  @NonNull
  public final LayoutSimpleButtonBinding profileSaveButton;

  @NonNull
  public final ImageView userProfileIcon;

  /**
   * Each included layout binding is passed to setContainedBinding right after assignment, which
   * makes this binding its container. The plain views (genderLayout, passCodeSettingLayout,
   * passCodeTitle, userProfileIcon) are only stored. _localFieldCount is the number of observable
   * slots the subclass needs: nine for FragmentProfileBindingImpl.
   */
  protected FragmentProfileBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LayoutInputBirthdayBinding birthdayInputLayout, LayoutInputHeaderBinding genderHeaderLayout,
      SelectableLayout genderLayout, LayoutSimpleButtonBinding iconEditButton,
      LayoutInputTextBinding nicknameInputLayout, LayoutInputPassCodeBinding passCodeInputLayout,
      LinearLayout passCodeSettingLayout, LayoutTextViewWithArrowBinding passCodeSettingText,
      AppCompatTextView passCodeTitle, LayoutSimpleButtonBinding profileAddButton,
      LayoutSimpleButtonBinding profileDeleteButton, LayoutSimpleButtonBinding profileSaveButton,
      ImageView userProfileIcon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.birthdayInputLayout = birthdayInputLayout;
    setContainedBinding(this.birthdayInputLayout);
    this.genderHeaderLayout = genderHeaderLayout;
    setContainedBinding(this.genderHeaderLayout);
    this.genderLayout = genderLayout;
    this.iconEditButton = iconEditButton;
    setContainedBinding(this.iconEditButton);
    this.nicknameInputLayout = nicknameInputLayout;
    setContainedBinding(this.nicknameInputLayout);
    this.passCodeInputLayout = passCodeInputLayout;
    setContainedBinding(this.passCodeInputLayout);
    this.passCodeSettingLayout = passCodeSettingLayout;
    this.passCodeSettingText = passCodeSettingText;
    setContainedBinding(this.passCodeSettingText);
    this.passCodeTitle = passCodeTitle;
    this.profileAddButton = profileAddButton;
    setContainedBinding(this.profileAddButton);
    this.profileDeleteButton = profileDeleteButton;
    setContainedBinding(this.profileDeleteButton);
    this.profileSaveButton = profileSaveButton;
    setContainedBinding(this.profileSaveButton);
    this.userProfileIcon = userProfileIcon;
  }

  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component, so callers need not pass one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, a non-null root still lets the inflater take layout params from
    // root without adding the view to it.
    return ViewDataBinding.<FragmentProfileBinding>inflateInternal(inflater, R.layout.fragment_profile, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the returned root has no container layout params until the
    // caller adds it somewhere.
    return ViewDataBinding.<FragmentProfileBinding>inflateInternal(inflater, R.layout.fragment_profile, null, false, component);
  }

  public static FragmentProfileBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentProfileBinding bind(@NonNull View view, @Nullable Object component) {
    // Works on a view already inflated from fragment_profile; the cast assumes the view came from
    // that layout.
    return (FragmentProfileBinding)bind(component, view, R.layout.fragment_profile);
  }
}
