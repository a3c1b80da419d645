/*
 * Declares the views of the input header layout (an error message, a title and the title's
 * container) together with the InputViewModel the layout binds to. All inflate overloads go
 * through ViewDataBinding.inflateInternal, and all bind overloads go through ViewDataBinding.bind,
 * using R.layout.layout_input_header. The concrete subclass supplies setViewModel, which the
 * birthday binding calls with the model it gets from getThis().
 */
package jp.obnovio.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.R;
import jp.obnovio.android.ui.viewmodel.input.InputViewModel;

public abstract class LayoutInputHeaderBinding extends ViewDataBinding {
  /**
   * Its visibility follows the model's error state, and it shows the model's error message.
   */
  @NonNull
  public final AppCompatTextView errorMessage;

  @NonNull
  public final AppCompatTextView title;

  /**
   * Found by id only; no expression writes to it.
   */
  @NonNull
  public final ConstraintLayout titleLayout;

  /**
   * Read by the concrete binding's executeBindings. It stays null until setViewModel is called,
   * and getViewModel returns it as stored.
   */
  @Bindable
  protected InputViewModel mViewModel;

  protected LayoutInputHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView errorMessage, AppCompatTextView title, ConstraintLayout titleLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.errorMessage = errorMessage;
    this.title = title;
    this.titleLayout = titleLayout;
  }

  /**
   * Reached directly or through setVariable with the viewModel variable id; a null model clears
   * both texts and hides the error and the mandatory marker.
   */
  public abstract void setViewModel(@Nullable InputViewModel viewModel);

  @Nullable
  public InputViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static LayoutInputHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutInputHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutInputHeaderBinding>inflateInternal(inflater, R.layout.layout_input_header, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutInputHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutInputHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so attachment and layout params are left to the caller.
    return ViewDataBinding.<LayoutInputHeaderBinding>inflateInternal(inflater, R.layout.layout_input_header, null, false, component);
  }

  public static LayoutInputHeaderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutInputHeaderBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only if the view is the root of a layout_input_header layout.
    return (LayoutInputHeaderBinding)bind(component, view, R.layout.layout_input_header);
  }
}
