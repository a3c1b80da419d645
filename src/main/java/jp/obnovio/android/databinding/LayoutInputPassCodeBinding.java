/*
 * Exposes the pass code input layout's included header, its edit text and an InputTextViewModel
 * slot, together with static factories that inflate the layout or bind a view already inflated
 * from it. Every factory ends in inflateInternal or bind with R.layout.layout_input_pass_code, and
 * these return the concrete subclass. That subclass implements setViewModel and keeps the views in
 * step with the model.
 */
package jp.obnovio.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.R;
import jp.obnovio.android.ui.viewmodel.input.text.InputTextViewModel;

public abstract class LayoutInputPassCodeBinding extends ViewDataBinding {
  @NonNull
  public final LayoutInputHeaderBinding header;

  @NonNull
  public final AppCompatEditText inputText;

  /**
   * This stays null until setViewModel assigns it in the subclass, and getViewModel returns it
   * unchanged.
   */
  @Bindable
  protected InputTextViewModel mViewModel;

  protected LayoutInputPassCodeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LayoutInputHeaderBinding header, AppCompatEditText inputText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.header = header;
    // Marks the header as a child binding, so that rebinding and invalidating this one can reach
    // it.
    setContainedBinding(this.header);
    this.inputText = inputText;
  }

  public abstract void setViewModel(@Nullable InputTextViewModel viewModel);

  @Nullable
  public InputTextViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static LayoutInputPassCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component. When attachToRoot is false, root only lends layout
    // parameters and receives no child.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutInputPassCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The pass code layout id selects both the view tree and the binding class returned.
    return ViewDataBinding.<LayoutInputPassCodeBinding>inflateInternal(inflater, R.layout.layout_input_pass_code, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutInputPassCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutInputPassCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the root view gets no parent layout parameters and is left
    // unattached.
    return ViewDataBinding.<LayoutInputPassCodeBinding>inflateInternal(inflater, R.layout.layout_input_pass_code, null, false, component);
  }

  public static LayoutInputPassCodeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutInputPassCodeBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Returns the binding for a view already inflated from the pass code layout, creating one if
    // needed. The cast relies on that layout mapping to this class.
    return (LayoutInputPassCodeBinding)bind(component, view, R.layout.layout_input_pass_code);
  }
}
