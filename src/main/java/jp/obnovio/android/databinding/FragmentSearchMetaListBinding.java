/*
 * Base binding for the search meta list layout. It exposes twelve view fields: two of them are
 * nested bindings for included layouts (filteringButtonBinding and toolbarBinding), and the rest
 * are headers, a swipe-refresh RecyclerView, empty and loading layouts, a spinner and a count
 * text. It also holds a MetaListViewModel in mViewModel for the subclass to bind. The static
 * inflate methods inflate R.layout.fragment_search_meta_list through the default or a supplied
 * binding component.
 */
package jp.obnovio.android.databinding;

import jp.obnovio.android.R;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class FragmentSearchMetaListBinding extends ViewDataBinding {
  // views
  public final jp.obnovio.android.databinding.ViewFilteringButtonBinding filteringButtonBinding;
  public final android.widget.ImageView imageView;
  public final android.widget.TextView titleText;
  public final androidx.constraintlayout.widget.ConstraintLayout headerLayout;
  public final androidx.constraintlayout.widget.ConstraintLayout contentLayout;
  public final androidx.recyclerview.widget.RecyclerView recyclerView;
  public final jp.obnovio.android.ui.view.CustomSwipeRefreshLayout swipeRefreshLayout;
  public final androidx.constraintlayout.widget.ConstraintLayout emptyLayout;
  public final androidx.constraintlayout.widget.ConstraintLayout loadingLayout;
  public final android.widget.Spinner spinner;
  public final android.widget.TextView countText;
  /**
   * A nested binding object rather than a View; its views are reached through its own fields.
   */
  public final jp.obnovio.android.databinding.ToolbarPagerItemChildBinding toolbarBinding;
  // variables
  protected jp.obnovio.android.feature.search.list.metalist.MetaListViewModel mViewModel;

  /**
   * The parameter order is the order the subclass must follow when it passes in the cast entries
   * from its bindings array. Each reference is stored unchanged in the field of the same name.
   */
  protected FragmentSearchMetaListBinding(Object _bindingComponent, android.view.View _root, int _localFieldCount
    , jp.obnovio.android.databinding.ViewFilteringButtonBinding filteringButtonBinding
    , android.widget.ImageView imageView
    , android.widget.TextView titleText
    , androidx.constraintlayout.widget.ConstraintLayout headerLayout
    , androidx.constraintlayout.widget.ConstraintLayout contentLayout
    , androidx.recyclerview.widget.RecyclerView recyclerView
    , jp.obnovio.android.ui.view.CustomSwipeRefreshLayout swipeRefreshLayout
    , androidx.constraintlayout.widget.ConstraintLayout emptyLayout
    , androidx.constraintlayout.widget.ConstraintLayout loadingLayout
    , android.widget.Spinner spinner
    , android.widget.TextView countText
    , jp.obnovio.android.databinding.ToolbarPagerItemChildBinding toolbarBinding
  ) {
    // _localFieldCount goes to ViewDataBinding as the number of observable fields the subclass
    // registers.
    super(_bindingComponent, _root, _localFieldCount);
    this.filteringButtonBinding = filteringButtonBinding;
    this.imageView = imageView;
    this.titleText = titleText;
    this.headerLayout = headerLayout;
    this.contentLayout = contentLayout;
    this.recyclerView = recyclerView;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.emptyLayout = emptyLayout;
    this.loadingLayout = loadingLayout;
    this.spinner = spinner;
    this.countText = countText;
    this.toolbarBinding = toolbarBinding;
  }
  /**
   * The subclass implements this and decides which dirty bit it sets and whether it requests a
   * rebind.
   */
  public abstract void setViewModel(@Nullable jp.obnovio.android.feature.search.list.metalist.MetaListViewModel viewModel);
  /**
   * Passes DataBindingUtil's default component to the four-argument overload.
   */
  @NonNull
  public static jp.obnovio.android.databinding.FragmentSearchMetaListBinding inflate(@NonNull LayoutInflater inflater, @Nullable  ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static jp.obnovio.android.databinding.FragmentSearchMetaListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // The cast relies on inflateInternal producing the binding class mapped to
    // fragment_search_meta_list.
    return (jp.obnovio.android.databinding.FragmentSearchMetaListBinding)inflateInternal(inflater, R.layout.fragment_search_meta_list, root, attachToRoot, bindingComponent);
  }
}
