/*
 * Declares the abstract binding for the search-history layout, exposing eleven views. Two of them
 * are nested bindings for the complete-button and delete-button layouts; the rest are plain views
 * such as a scroll view, layouts, a divider, a Group and two TextViews. It declares no variables,
 * so callers inflate it and work with its fields directly. Both inflate overloads resolve to
 * ViewDataBinding.inflateInternal with R.layout.fragment_search_history.
 */
package jp.obnovio.android.databinding;

import jp.obnovio.android.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

@SuppressWarnings("unchecked")
public abstract class FragmentSearchHistoryBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final TextView textView;

  /**
   * This is a nested binding, not a View; its own root is reached through getRoot(). The concrete
   * subclass passes invalidation and rebinds down to it.
   */
  @NonNull
  public final ViewCompleteButtonBinding completeButtonBinding;

  @NonNull
  public final View dividerView;

  /**
   * A ConstraintLayout Group, which sets the visibility of the views it references together.
   */
  @NonNull
  public final Group group;

  @NonNull
  public final ConstraintLayout topLayout;

  @NonNull
  public final ConstraintLayout bottomLayout;

  /**
   * The second nested binding. Like completeButtonBinding, it is checked for pending work and
   * rebound whenever this binding is.
   */
  @NonNull
  public final ViewDeleteButtonBinding deleteButtonBinding;

  /**
   * Takes slot 0 in the concrete subclass, which makes it the layout's root view.
   */
  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final TextView messageView;

  protected FragmentSearchHistoryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout frameLayout, TextView textView, ViewCompleteButtonBinding completeButtonBinding,
      View dividerView, Group group, ConstraintLayout topLayout, ConstraintLayout bottomLayout,
      ViewDeleteButtonBinding deleteButtonBinding, ScrollView scrollView, LinearLayout linearLayout,
      TextView messageView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.frameLayout = frameLayout;
    this.textView = textView;
    this.completeButtonBinding = completeButtonBinding;
    this.dividerView = dividerView;
    this.group = group;
    this.topLayout = topLayout;
    this.bottomLayout = bottomLayout;
    this.deleteButtonBinding = deleteButtonBinding;
    this.scrollView = scrollView;
    this.linearLayout = linearLayout;
    this.messageView = messageView;
  }

  @NonNull
  public static FragmentSearchHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies DataBindingUtil's default component, then defers to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentSearchHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_search_history, root, attachToRoot, component);
  }
}
