/*
 * Base binding for the keyword search top layout. It exposes a FrameLayout, a ConstraintLayout and
 * a SearchWordInputView, and holds a KeywordSearchTopViewModel in mViewModel for the subclass to
 * bind. The static inflate methods inflate R.layout.fragment_search_keyword_top, with the default
 * or a given binding component.
 */
package jp.obnovio.android.databinding;

import jp.obnovio.android.R;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class FragmentSearchKeywordTopBinding extends ViewDataBinding {
  // views
  public final android.widget.FrameLayout frameLayout;
  public final androidx.constraintlayout.widget.ConstraintLayout constraintLayout;
  public final jp.obnovio.android.feature.search.keyword.SearchWordInputView searchWordInputView;
  // variables
  protected jp.obnovio.android.feature.search.keyword.KeywordSearchTopViewModel mViewModel;

  /**
   * The view arguments are stored as-is; the subclass casts them from the bindings array before
   * passing them in.
   */
  protected FragmentSearchKeywordTopBinding(Object _bindingComponent, android.view.View _root, int _localFieldCount
    , android.widget.FrameLayout frameLayout
    , androidx.constraintlayout.widget.ConstraintLayout constraintLayout
    , jp.obnovio.android.feature.search.keyword.SearchWordInputView searchWordInputView
  ) {
    super(_bindingComponent, _root, _localFieldCount);
    this.frameLayout = frameLayout;
    this.constraintLayout = constraintLayout;
    this.searchWordInputView = searchWordInputView;
  }
  /**
   * The subclass sets its view model dirty bit here and requests a rebind.
   */
  public abstract void setViewModel(@Nullable jp.obnovio.android.feature.search.keyword.KeywordSearchTopViewModel viewModel);
  /**
   * Convenience overload that supplies DataBindingUtil's default component.
   */
  @NonNull
  public static jp.obnovio.android.databinding.FragmentSearchKeywordTopBinding inflate(@NonNull LayoutInflater inflater, @Nullable  ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static jp.obnovio.android.databinding.FragmentSearchKeywordTopBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return (jp.obnovio.android.databinding.FragmentSearchKeywordTopBinding)inflateInternal(inflater, R.layout.fragment_search_keyword_top, root, attachToRoot, bindingComponent);
  }
}
