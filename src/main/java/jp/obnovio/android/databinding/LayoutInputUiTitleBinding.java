/*
 * Abstract binding for layout_input_ui_title that exposes the title text view and two bindable
 * variables, a title string and a mandatory flag. The setters are abstract and the getters return
 * the stored fields. Every inflate and bind overload ends in ViewDataBinding.inflateInternal or
 * bind with this layout id, and the shorter overloads supply DataBindingUtil's default component.
 */
package jp.obnovio.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.R;

public abstract class LayoutInputUiTitleBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView title;

  @Bindable
  protected String mTitle;

  @Bindable
  protected Boolean mIsMandatory;

  /**
   * _localFieldCount sizes the base class's table of observed fields.
   */
  protected LayoutInputUiTitleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.title = title;
  }

  /**
   * An implementation stores the value and schedules a rebind, so the view changes on the next
   * binding pass, not during this call.
   */
  public abstract void setTitle(@Nullable String title);

  public String getTitle() {
    return mTitle;
  }

  public abstract void setIsMandatory(@Nullable Boolean isMandatory);

  public Boolean getIsMandatory() {
    return mIsMandatory;
  }

  @NonNull
  public static LayoutInputUiTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.layout_input_ui_title, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static LayoutInputUiTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters and the returned view is not
    // added to it.
    return ViewDataBinding.<LayoutInputUiTitleBinding>inflateInternal(inflater, R.layout.layout_input_ui_title, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutInputUiTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.layout_input_ui_title, null, false, component)
   */
  @NonNull
  @Deprecated
  public static LayoutInputUiTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the inflated root has no layout parameters from a container.
    return ViewDataBinding.<LayoutInputUiTitleBinding>inflateInternal(inflater, R.layout.layout_input_ui_title, null, false, component);
  }

  public static LayoutInputUiTitleBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static LayoutInputUiTitleBinding bind(@NonNull View view, @Nullable Object component) {
    // The result is cast to this type, so the view must be the root of a layout_input_ui_title
    // hierarchy.
    return (LayoutInputUiTitleBinding)bind(component, view, R.layout.layout_input_ui_title);
  }
}
