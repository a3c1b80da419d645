/*
 * Holds the root layout, a plain view and the label of the info button, and inflates that layout
 * into a binding. inflate() supplies the default component to inflateWithComponent(). That method
 * delegates to ViewDataBinding.inflateInternal and casts the result to this type.
 */
package jp.obnovio.android.databinding;

import jp.obnovio.android.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class ButtonDetailInfoBinding extends ViewDataBinding {

  @NonNull
  public final ConstraintLayout rootLayout;
  @NonNull
  public final View separatorView;
  @NonNull
  public final TextView labelText;

  /**
   * The subclass passes slots 0, 1 and 2 in this order, and the second argument is typed only as
   * View.
   */
  protected ButtonDetailInfoBinding(Object bindingComponent, View root, int localFieldCount
      , ConstraintLayout rootLayout
      , View separatorView
      , TextView labelText
      ) {
    super(bindingComponent, root, localFieldCount);

    this.rootLayout = rootLayout;
    this.separatorView = separatorView;
    this.labelText = labelText;
  }

  @NonNull
  public static ButtonDetailInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // This forwards to inflateWithComponent with the component from DataBindingUtil.getDefaultComponent().
    return inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static ButtonDetailInfoBinding inflateWithComponent(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, Object dataBindingComponent) {
    // The cast relies on the layout resource producing this binding type.
    return (ButtonDetailInfoBinding) ViewDataBinding.inflateInternal(inflater, R.layout.button_detail_info, root, attachToRoot, dataBindingComponent);
  }
}
