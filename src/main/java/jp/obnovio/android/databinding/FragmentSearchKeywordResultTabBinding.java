/*
 * Base binding for the keyword result tab layout. It exposes the TabLayout and ViewPager found in
 * the layout and holds a KeywordSearchResultTabViewModel in mViewModel for the subclass to set.
 * The static inflate methods inflate R.layout.fragment_search_keyword_result_tab through the
 * default or a supplied binding component.
 */
package jp.obnovio.android.databinding;

import jp.obnovio.android.R;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class FragmentSearchKeywordResultTabBinding extends ViewDataBinding {
  // views
  public final com.google.android.material.tabs.TabLayout tabLayout;
  public final androidx.viewpager.widget.ViewPager viewPager;
  // variables
  protected jp.obnovio.android.feature.search.keyword.result.KeywordSearchResultTabViewModel mViewModel;

  /**
   * _localFieldCount is passed straight to ViewDataBinding and tells it how many observable fields
   * the subclass registers.
   */
  protected FragmentSearchKeywordResultTabBinding(Object _bindingComponent, android.view.View _root, int _localFieldCount
    , com.google.android.material.tabs.TabLayout tabLayout
    , androidx.viewpager.widget.ViewPager viewPager
  ) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }
  /**
   * Subclasses decide whether setting the view model schedules a rebind.
   */
  public abstract void setViewModel(@Nullable jp.obnovio.android.feature.search.keyword.result.KeywordSearchResultTabViewModel viewModel);
  /**
   * Uses DataBindingUtil's default component; otherwise it behaves like the four-argument
   * overload.
   */
  @NonNull
  public static jp.obnovio.android.databinding.FragmentSearchKeywordResultTabBinding inflate(@NonNull LayoutInflater inflater, @Nullable  ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static jp.obnovio.android.databinding.FragmentSearchKeywordResultTabBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // The cast holds because inflateInternal builds the binding registered for this layout
    // resource.
    return (jp.obnovio.android.databinding.FragmentSearchKeywordResultTabBinding)inflateInternal(inflater, R.layout.fragment_search_keyword_result_tab, root, attachToRoot, bindingComponent);
  }
}
