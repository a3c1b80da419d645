/*
 * Declares the bound views of the top-category item layout (two guidelines, an icon and a title)
 * and the factory methods that build a binding for that layout. Every inflate overload ends in
 * ViewDataBinding.inflateInternal with R.layout.item_top_category, and every bind overload ends in
 * ViewDataBinding.bind with the same layout id. Callers get the same type whether they inflate
 * fresh views or wrap an existing view tree.
 */
package jp.obnovio.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.R;

public abstract class ItemTopCategoryBinding extends ViewDataBinding {
  @NonNull
  public final Guideline bottomGuide;

  @NonNull
  public final ImageView categoryIcon;

  @NonNull
  public final TextView categoryTitle;

  @NonNull
  public final Guideline topGuide;

  /**
   * The subclass passes in views it has already found in the inflated tree, and the local field
   * count tells ViewDataBinding how many observables this binding may register.
   */
  protected ItemTopCategoryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Guideline bottomGuide, ImageView categoryIcon, TextView categoryTitle, Guideline topGuide) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomGuide = bottomGuide;
    this.categoryIcon = categoryIcon;
    this.categoryTitle = categoryTitle;
    this.topGuide = topGuide;
  }

  @NonNull
  public static ItemTopCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the process-wide default DataBindingComponent, which stays null unless the app sets one
    // through DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemTopCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemTopCategoryBinding>inflateInternal(inflater, R.layout.item_top_category, root, attachToRoot, component);
  }

  @NonNull
  public static ItemTopCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemTopCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so no parent layout params are applied and
    // the caller must add the root view itself.
    return ViewDataBinding.<ItemTopCategoryBinding>inflateInternal(inflater, R.layout.item_top_category, null, false, component);
  }

  public static ItemTopCategoryBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemTopCategoryBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only if the view is the root of an item_top_category layout.
    return (ItemTopCategoryBinding)bind(component, view, R.layout.item_top_category);
  }
}
