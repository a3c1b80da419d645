package jp.obnovio.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.R;

/**
 * This class supports Data Binding and is used instead of the regular inflation process.
 *
 * Generated Binding classes provide methods to inflate the View and its children from a layout
 * XML file, but in some cases you might have the layout already inflated (e.g. via a
 * RecyclerView.ViewHolder). In this case, you need to manually bind the layout as follows:
 * <code>
 *   @Override
 *   public View onCreateView(LayoutInflater inflater, ViewGroup container,
 *       Bundle savedInstanceState) {
 *     FragmentMailMagazineSettingBinding binding = FragmentMailMagazineSettingBinding.bind(getView());
 *   }
 * </code>
 *
 * <p>Or if creating new view, simply call inflate()
 * <code>
 *   @Override
 *   public View onCreateView(LayoutInflater inflater, ViewGroup container,
 *       Bundle savedInstanceState) {
 *     FragmentMailMagazineSettingBinding binding = FragmentMailMagazineSettingBinding.inflate(inflater);
 *   }
 * </code>
 */
@SuppressWarnings("unused")
public abstract class FragmentMailMagazineSettingBinding extends ViewDataBinding {

  @NonNull
  public final CheckBox checkBox;

  /**
   * This is the binding of the included layout_input_mail_address, not a view. Its views are
   * reached through it.
   */
  @NonNull
  public final LayoutInputMailAddressBinding mailAddressInputLayout;

  @NonNull
  public final LinearLayout mailVerifyLayout;

  @NonNull
  public final LinearLayout resendLayout;

  /**
   * This is the binding of the included layout_simple_button. Its button text is set from this
   * binding.
   */
  @NonNull
  public final LayoutSimpleButtonBinding updateButton;

  /**
   * Each included binding is registered with setContainedBinding right after it is assigned. A
   * rebind that the child requests then runs through this binding, and the child executes inside
   * this binding's pass.
   */
  protected FragmentMailMagazineSettingBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CheckBox checkBox, LayoutInputMailAddressBinding mailAddressInputLayout,
      LinearLayout mailVerifyLayout, LinearLayout resendLayout, LayoutSimpleButtonBinding updateButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkBox = checkBox;
    this.mailAddressInputLayout = mailAddressInputLayout;
    // Without this registration the child would rebind on its own, out of step with this binding.
    setContainedBinding(this.mailAddressInputLayout);
    this.mailVerifyLayout = mailVerifyLayout;
    this.resendLayout = resendLayout;
    this.updateButton = updateButton;
    setContainedBinding(this.updateButton);
  }

  /**
   * Inflates a ViewDataBinding object.
   *
   * @param inflater           The LayoutInflater used to inflate the view.
   * @param container          If non-null, this view will be attached to container as its parent. If false,
   *                           the binding needs to manually attach.
   * @param attachToContainer  Whether the view should attach to container when inflated. Will be
   *                           ignored if container is null.
   * @return  The generated binding.
   */
  @NonNull
  public static FragmentMailMagazineSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup container, boolean attachToContainer) {
    // Uses the default component, matching the deprecated overload called with
    // DataBindingUtil.getDefaultComponent().
    return inflate(inflater, container, attachToContainer, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   *
   * @param inflater           The LayoutInflater used to inflate the view.
   * @param container          If non-null, this view will be attached to container as its parent. If false,
   *                           the binding needs to manually attach.
   * @param attachToContainer  Whether the view should attach to container when inflated. Will be
   *                           ignored if container is null.
   * @param component          The DataBindingComponent component that the ViewDataBinding class
   *                           needs.
   * @return  The generated binding.
   *
   * @deprecated  runtime argument is unnecessary.
   */
  @Deprecated
  @NonNull
  public static FragmentMailMagazineSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup container, boolean attachToContainer, @Nullable Object component) {
    // The layout id decides which binding class comes back. The cast to
    // FragmentMailMagazineSettingBinding fails at runtime if the id maps to another binding.
    return ViewDataBinding.<FragmentMailMagazineSettingBinding>inflateInternal(inflater, R.layout.fragment_mail_magazine_setting, container, attachToContainer, component);
  }

  /**
   * Inflates a ViewDataBinding object.
   *
   * @param inflater           The LayoutInflater used to inflate the view.
   * @return  The generated binding.
   */
  @NonNull
  public static FragmentMailMagazineSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // With no container, the returned root has no parent and must be attached by the caller.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   *
   * @param inflater           The LayoutInflater used to inflate the view.
   * @param component          The DataBindingComponent component that the ViewDataBinding class
   *                           needs.
   * @return  The generated binding.
   *
   * @deprecated  runtime argument is unnecessary.
   */
  @Deprecated
  @NonNull
  public static FragmentMailMagazineSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the four-argument form with a null container and attachment off.
    return ViewDataBinding.<FragmentMailMagazineSettingBinding>inflateInternal(inflater, R.layout.fragment_mail_magazine_setting, null, false, component);
  }

  /**
   * Binds the given root view to a layout specific binding object.
   *
   * @param view  The root view to bind.
   * @return  The generated binding, or null if the given view is not associated with a
   * layout file for this binding.
   */
  @NonNull
  public static FragmentMailMagazineSettingBinding bind(@NonNull View view) {
    // Same as the deprecated overload with the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   *
   * @param view  The root view to bind.
   * @return  The generated binding.
   *
   * @deprecated  runtime argument is unnecessary.
   */
  @Deprecated
  @NonNull
  public static FragmentMailMagazineSettingBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only when the view was inflated from fragment_mail_magazine_setting.
    return (FragmentMailMagazineSettingBinding)bind(component, view, R.layout.fragment_mail_magazine_setting);
  }
}
