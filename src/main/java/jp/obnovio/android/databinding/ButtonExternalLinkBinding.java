/*
 * Holds the single label view of the external link button and offers two ways to get a binding.
 * bind() and bindWithComponent() attach to an existing root view through ViewDataBinding.bind and
 * a layout ID. inflate() and inflateWithComponent() create the view from the layout resource. The
 * variants without a component pass DataBindingUtil.getDefaultComponent().
 */
package jp.obnovio.android.databinding;

import jp.obnovio.android.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class ButtonExternalLinkBinding extends ViewDataBinding {

  @NonNull
  public final TextView labelText;

  /**
   * Only one view is held, and localFieldCount goes to the parent unchanged.
   */
  protected ButtonExternalLinkBinding(Object bindingComponent, View root, int localFieldCount
      , TextView labelText
      ) {
    super(bindingComponent, root, localFieldCount);

    this.labelText = labelText;
  }

  @NonNull
  public static ButtonExternalLinkBinding bind(@NonNull View root) {
    // This forwards to bindWithComponent with the component from DataBindingUtil.getDefaultComponent().
    return bindWithComponent(root, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static ButtonExternalLinkBinding bindWithComponent(@NonNull View root, Object dataBindingComponent) {
    // The cast relies on the layout ID resolving to this binding type.
    return (ButtonExternalLinkBinding) ViewDataBinding.bind(dataBindingComponent, root, 2131492919);
  }

  @NonNull
  public static ButtonExternalLinkBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // This forwards to inflateWithComponent with the component from DataBindingUtil.getDefaultComponent().
    return inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static ButtonExternalLinkBinding inflateWithComponent(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, Object dataBindingComponent) {
    // root and attachToRoot go straight to inflateInternal, and the result is cast to this type.
    return (ButtonExternalLinkBinding) ViewDataBinding.inflateInternal(inflater, R.layout.button_external_link, root, attachToRoot, dataBindingComponent);
  }
}
