/*
 * Declares the typed view holder for fragment_search_result_list. It holds a swipe-refresh list,
 * an empty-state group for filtered results and one included toolbar binding, all exposed as final
 * non-null fields. The static inflate and bind factories resolve through ViewDataBinding with
 * R.layout.fragment_search_result_list, and the concrete subclass supplies the mapped views
 * through the protected constructor.
 */
package jp.obnovio.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import jp.obnovio.android.R;
import jp.obnovio.android.ui.view.CustomSwipeRefreshLayout;

public abstract class FragmentSearchResultListBinding extends ViewDataBinding {
  @NonNull
  public final ImageView filteringEmptyImage;

  @NonNull
  public final TextView filteringEmptyText;

  @NonNull
  public final ConstraintLayout filteringListEmptyLayout;

  @NonNull
  public final LinearLayout parent;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final CustomSwipeRefreshLayout refreshLayout;

  /**
   * The toolbar is an included layout, so it is held as its own binding rather than as a plain
   * view.
   */
  @NonNull
  public final ToolbarPagerItemChildBinding toolbarLayout;

  /**
   * _localFieldCount sets how many observed local fields the base class tracks, and the subclass
   * passes 1, for the toolbar.
   */
  protected FragmentSearchResultListBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView filteringEmptyImage, TextView filteringEmptyText,
      ConstraintLayout filteringListEmptyLayout, LinearLayout parent, RecyclerView recyclerView,
      CustomSwipeRefreshLayout refreshLayout, ToolbarPagerItemChildBinding toolbarLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.filteringEmptyImage = filteringEmptyImage;
    this.filteringEmptyText = filteringEmptyText;
    this.filteringListEmptyLayout = filteringListEmptyLayout;
    this.parent = parent;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.toolbarLayout = toolbarLayout;
    // Linking the toolbar as contained routes its rebind requests through this binding.
    setContainedBinding(this.toolbarLayout);
  }

  @NonNull
  public static FragmentSearchResultListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component, and attachToRoot controls whether the new tree is added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSearchResultListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates fragment_search_result_list and returns the binding built for its
    // root.
    return ViewDataBinding.<FragmentSearchResultListBinding>inflateInternal(inflater, R.layout.fragment_search_result_list, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSearchResultListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so layout params from a container are not applied to the root.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSearchResultListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentSearchResultListBinding>inflateInternal(inflater, R.layout.fragment_search_result_list, null, false, component);
  }

  public static FragmentSearchResultListBinding bind(@NonNull View view) {
    // Wraps a view already inflated from this layout instead of creating a new tree.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSearchResultListBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Passing the layout id picks the binding class, which is what makes the cast to this type
    // hold.
    return (FragmentSearchResultListBinding)bind(component, view, R.layout.fragment_search_result_list);
  }
}
