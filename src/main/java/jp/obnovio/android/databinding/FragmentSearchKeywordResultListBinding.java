/*
 * Declares the abstract binding for the keyword-result list layout. It holds a root
 * ConstraintLayout, a NestedScrollView, a LinearLayout content area and four SearchResultView
 * fields, plus a protected KeywordSearchResultListViewModel slot filled through setViewModel. The
 * constructor only stores the views it is handed. Both inflate overloads end in
 * ViewDataBinding.inflateInternal with R.layout.fragment_search_keyword_result_list.
 */
package jp.obnovio.android.databinding;

import jp.obnovio.android.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.feature.search.keyword.result.KeywordSearchResultListViewModel;
import jp.obnovio.android.feature.search.keyword.result.SearchResultView;

@SuppressWarnings("unchecked")
public abstract class FragmentSearchKeywordResultListBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final SearchResultView firstResultView;

  @NonNull
  public final SearchResultView secondResultView;

  @NonNull
  public final SearchResultView thirdResultView;

  @NonNull
  public final LinearLayout contentLayout;

  /**
   * Declared after contentLayout, so the constructor's parameters do not run first to fourth.
   * Subclasses must pass the views in this exact parameter order.
   */
  @NonNull
  public final SearchResultView fourthResultView;

  /**
   * Null until setViewModel is called.
   */
  protected KeywordSearchResultListViewModel mViewModel;

  /**
   * Each view must be supplied already cast to its type; nothing here checks for null.
   */
  protected FragmentSearchKeywordResultListBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout rootLayout, NestedScrollView scrollView,
      SearchResultView firstResultView, SearchResultView secondResultView,
      SearchResultView thirdResultView, LinearLayout contentLayout,
      SearchResultView fourthResultView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.scrollView = scrollView;
    this.firstResultView = firstResultView;
    this.secondResultView = secondResultView;
    this.thirdResultView = thirdResultView;
    this.contentLayout = contentLayout;
    this.fourthResultView = fourthResultView;
  }

  public abstract void setViewModel(@Nullable KeywordSearchResultListViewModel viewModel);

  @NonNull
  public static FragmentSearchKeywordResultListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component and defers to the overload below.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentSearchKeywordResultListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Resolves the binding for R.layout.fragment_search_keyword_result_list through
    // ViewDataBinding.inflateInternal, attaching to root only when attachToRoot is true.
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_search_keyword_result_list, root, attachToRoot, component);
  }
}
