/*
 * Declares the abstract binding for the empty keyword-result layout. Its only exposed view is the
 * nested LayoutSearchResultBinding. Its KeywordSearchResultEmptyViewModel slot is filled through
 * setViewModel and read by the concrete subclass to decide whether that nested layout is shown.
 * Both inflate overloads resolve to ViewDataBinding.inflateInternal with
 * R.layout.fragment_search_keyword_result_empty.
 */
package jp.obnovio.android.databinding;

import jp.obnovio.android.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.feature.search.keyword.result.KeywordSearchResultEmptyViewModel;

@SuppressWarnings("unchecked")
public abstract class FragmentSearchKeywordResultEmptyBinding extends ViewDataBinding {
  protected KeywordSearchResultEmptyViewModel mViewModel;

  /**
   * A nested binding. Visibility is applied to its root view, not to the binding itself.
   */
  @NonNull
  public final LayoutSearchResultBinding layoutSearchResult;

  protected FragmentSearchKeywordResultEmptyBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LayoutSearchResultBinding layoutSearchResult) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layoutSearchResult = layoutSearchResult;
  }

  public abstract void setViewModel(@Nullable KeywordSearchResultEmptyViewModel viewModel);

  @NonNull
  public static FragmentSearchKeywordResultEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentSearchKeywordResultEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_search_keyword_result_empty, root, attachToRoot, component);
  }
}
