/*
 * Declares the abstract binding for the filter-search top layout. It holds two views from that
 * layout and a protected view-model slot that subclasses fill through setViewModel. Both inflate
 * overloads end in ViewDataBinding.inflateInternal with R.layout.fragment_search_filter_top; the
 * shorter one supplies DataBindingUtil's default component.
 */
package jp.obnovio.android.databinding;

import jp.obnovio.android.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.feature.search.filter.FilterSearchTopViewModel;

@SuppressWarnings("unchecked")
public abstract class FragmentSearchFilterTopBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final ConstraintLayout constraintLayout;

  /**
   * Null until setViewModel is called. The concrete subclass reads it on every rebind and each
   * time the switch is toggled.
   */
  protected FilterSearchTopViewModel mViewModel;

  protected FragmentSearchFilterTopBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout frameLayout, ConstraintLayout constraintLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.frameLayout = frameLayout;
    this.constraintLayout = constraintLayout;
  }

  public abstract void setViewModel(@Nullable FilterSearchTopViewModel viewModel);

  @NonNull
  public static FragmentSearchFilterTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Lets callers skip the component argument by passing DataBindingUtil's default component to
    // the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentSearchFilterTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_search_filter_top, root, attachToRoot, component);
  }
}
