/*
 * Declares the views of the birthday input layout, which are an included header binding and an
 * edit text, plus the InputTextViewModel slot the layout binds to. The inflate and bind overloads
 * all resolve to the layout_input_birthday resource. The concrete subclass implements setViewModel
 * so that storing a model also registers for its changes and schedules a rebind.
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

public abstract class LayoutInputBirthdayBinding extends ViewDataBinding {
  @NonNull
  public final LayoutInputHeaderBinding header;

  @NonNull
  public final AppCompatEditText inputText;

  /**
   * Holds the model last passed to setViewModel; getViewModel returns it as stored, and it is null
   * until a model is set.
   */
  @Bindable
  protected InputTextViewModel mViewModel;

  protected LayoutInputBirthdayBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LayoutInputHeaderBinding header, AppCompatEditText inputText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.header = header;
    // Links the header binding to this one as its container; it runs after the field is assigned
    // because it uses that same reference.
    setContainedBinding(this.header);
    this.inputText = inputText;
  }

  /**
   * The implementation stores the model and requests a rebind, so the views change on the next
   * binding pass rather than inside this call.
   */
  public abstract void setViewModel(@Nullable InputTextViewModel viewModel);

  @Nullable
  public InputTextViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static LayoutInputBirthdayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutInputBirthdayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutInputBirthdayBinding>inflateInternal(inflater, R.layout.layout_input_birthday, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutInputBirthdayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutInputBirthdayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the caller attaches the root and no parent layout params are
    // applied.
    return ViewDataBinding.<LayoutInputBirthdayBinding>inflateInternal(inflater, R.layout.layout_input_birthday, null, false, component);
  }

  public static LayoutInputBirthdayBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutInputBirthdayBinding bind(@NonNull View view, @Nullable Object component) {
    return (LayoutInputBirthdayBinding)bind(component, view, R.layout.layout_input_birthday);
  }
}
