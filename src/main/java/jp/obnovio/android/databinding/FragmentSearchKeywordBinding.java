/*
 * Declares the abstract binding for the keyword-search layout: a TextView, a FrameLayout and a
 * SearchWordInputView. It also holds a protected KeywordSearchViewModel slot, which the concrete
 * subclass reads when binding the input text and when forwarding input events. Both inflate
 * overloads resolve to ViewDataBinding.inflateInternal with R.layout.fragment_search_keyword; the
 * three-argument form uses DataBindingUtil's default component.
 */
package jp.obnovio.android.databinding;

import jp.obnovio.android.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.feature.search.keyword.KeywordSearchViewModel;
import jp.obnovio.android.feature.search.keyword.SearchWordInputView;

@SuppressWarnings("unchecked")
public abstract class FragmentSearchKeywordBinding extends ViewDataBinding {
  @NonNull
  public final TextView textView;

  @NonNull
  public final FrameLayout frameLayout;

  /**
   * A custom input view. The subclass binds its text and attaches its search-word and
   * search-action listeners through static methods on SearchWordInputView.
   */
  @NonNull
  public final SearchWordInputView searchWordInput;

  /**
   * Null until setViewModel is called. While it is null, the subclass's event handlers do nothing.
   */
  protected KeywordSearchViewModel mViewModel;

  protected FragmentSearchKeywordBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView textView, FrameLayout frameLayout, SearchWordInputView searchWordInput) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textView = textView;
    this.frameLayout = frameLayout;
    this.searchWordInput = searchWordInput;
  }

  public abstract void setViewModel(@Nullable KeywordSearchViewModel viewModel);

  @NonNull
  public static FragmentSearchKeywordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in DataBindingUtil's default component and defers to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentSearchKeywordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_search_keyword, root, attachToRoot, component);
  }
}
