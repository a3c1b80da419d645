/*
 * Declares the typed view holder for the fragment_search_result layout. It exposes public final
 * fields for the plain views and for the four included section bindings, plus static factories
 * that either inflate the layout or bind a view that is already inflated. Every factory passes
 * through ViewDataBinding with R.layout.fragment_search_result. The concrete subclass hands in the
 * views it finds in the tree through the protected constructor. Every field is final and marked
 * @NonNull, so each view must be present once construction ends.
 */
package jp.obnovio.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.R;

public abstract class FragmentSearchResultBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout categoryList;

  @NonNull
  public final LinearLayout listEmptyLayout;

  @NonNull
  public final ConstraintLayout parent;

  @NonNull
  public final ScrollView resultScrollView;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final LayoutSearchResultBinding searchChannelResultLayout;

  /**
   * The person section is the only included binding of type LayoutSearchSectionBinding; the
   * channel, real-time and series sections all use LayoutSearchResultBinding.
   */
  @NonNull
  public final LayoutSearchSectionBinding searchPersonResultLayout;

  @NonNull
  public final LayoutSearchResultBinding searchRealTimeResultLayout;

  @NonNull
  public final LinearLayout searchResultLayout;

  @NonNull
  public final LayoutSearchResultBinding searchSeriesResultLayout;

  /**
   * _localFieldCount sizes the base class's table of observed local fields, and the subclass
   * passes one slot per included binding it watches.
   */
  protected FragmentSearchResultBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout categoryList, LinearLayout listEmptyLayout, ConstraintLayout parent,
      ScrollView resultScrollView, ScrollView scrollView,
      LayoutSearchResultBinding searchChannelResultLayout,
      LayoutSearchSectionBinding searchPersonResultLayout,
      LayoutSearchResultBinding searchRealTimeResultLayout, LinearLayout searchResultLayout,
      LayoutSearchResultBinding searchSeriesResultLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.categoryList = categoryList;
    this.listEmptyLayout = listEmptyLayout;
    this.parent = parent;
    this.resultScrollView = resultScrollView;
    this.scrollView = scrollView;
    this.searchChannelResultLayout = searchChannelResultLayout;
    // Registering each included binding as contained makes this binding its container, so a rebind
    // the section requests is routed through this outer binding; the plain views need no such
    // call.
    setContainedBinding(this.searchChannelResultLayout);
    this.searchPersonResultLayout = searchPersonResultLayout;
    setContainedBinding(this.searchPersonResultLayout);
    this.searchRealTimeResultLayout = searchRealTimeResultLayout;
    setContainedBinding(this.searchRealTimeResultLayout);
    this.searchResultLayout = searchResultLayout;
    this.searchSeriesResultLayout = searchSeriesResultLayout;
    setContainedBinding(this.searchSeriesResultLayout);
  }

  @NonNull
  public static FragmentSearchResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component from DataBindingUtil so callers need not supply one, and
    // attachToRoot decides whether the new tree is added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSearchResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and returns the binding built for its root view in one
    // step, typed by the generic argument.
    return ViewDataBinding.<FragmentSearchResultBinding>inflateInternal(inflater, R.layout.fragment_search_result, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSearchResultBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, through the two-argument overload below.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSearchResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentSearchResultBinding>inflateInternal(inflater, R.layout.fragment_search_result, null, false, component);
  }

  /**
   * Binds a view already inflated from fragment_search_result instead of inflating a new one.
   */
  public static FragmentSearchResultBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSearchResultBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id selects which binding class is created for the view, which is why the result
    // can be cast to this type.
    return (FragmentSearchResultBinding)bind(component, view, R.layout.fragment_search_result);
  }
}
