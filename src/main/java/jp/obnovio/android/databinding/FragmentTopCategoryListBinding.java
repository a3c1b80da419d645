/*
 * Declares the typed view holder for fragment_top_category_list, which holds a RecyclerView for
 * categories and an included top toolbar binding. The static inflate and bind factories go through
 * ViewDataBinding using R.layout.fragment_top_category_list, and the concrete subclass passes in
 * the mapped views.
 */
package jp.obnovio.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import jp.obnovio.android.R;

public abstract class FragmentTopCategoryListBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView categoryList;

  /**
   * Held as a binding because the toolbar is an included layout.
   */
  @NonNull
  public final ToolbarTopBinding topToolbarLayout;

  protected FragmentTopCategoryListBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView categoryList, ToolbarTopBinding topToolbarLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.categoryList = categoryList;
    this.topToolbarLayout = topToolbarLayout;
    // Makes this binding the toolbar's container, so rebind requests from the toolbar pass through
    // here.
    setContainedBinding(this.topToolbarLayout);
  }

  @NonNull
  public static FragmentTopCategoryListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component from DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentTopCategoryListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the layout and returns the binding for its root in one call.
    return ViewDataBinding.<FragmentTopCategoryListBinding>inflateInternal(inflater, R.layout.fragment_top_category_list, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentTopCategoryListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent view.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentTopCategoryListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentTopCategoryListBinding>inflateInternal(inflater, R.layout.fragment_top_category_list, null, false, component);
  }

  public static FragmentTopCategoryListBinding bind(@NonNull View view) {
    // Binds an existing view tree from this layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentTopCategoryListBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id decides which binding class is returned, and the cast relies on that.
    return (FragmentTopCategoryListBinding)bind(component, view, R.layout.fragment_top_category_list);
  }
}
