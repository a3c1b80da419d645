/*
 * Exposes R.layout.fragment_profile_edit_root as typed fields: toolbar, back button, title and
 * media route button, plus a view pager and a tab layout. The constructor only stores the views it
 * is given. None of them is a nested layout binding, so nothing is registered as contained. The
 * static inflate and bind overloads all resolve to ViewDataBinding.inflateInternal or bind with
 * that one layout id, using the default binding component unless one is passed.
 */
package jp.obnovio.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.tabs.TabLayout;

import jp.obnovio.android.R;
import jp.obnovio.android.ui.view.MediaRouteButtonWrapper;
import jp.obnovio.android.ui.view.NonSwipeableViewPager;

public abstract class FragmentProfileEditRootBinding extends ViewDataBinding {
  @NonNull
  public final ImageView backButton;

  @NonNull
  public final MediaRouteButtonWrapper mediaRouteButton;

  @NonNull
  public final NonSwipeableViewPager pager;

  /**
   * tabLayout and pager are separate fields; nothing in this class links them.
   */
  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView title;

  @NonNull
  public final ConstraintLayout toolbar;

  /**
   * _localFieldCount is zero for FragmentProfileEditRootBindingImpl, which observes nothing.
   */
  protected FragmentProfileEditRootBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView backButton, MediaRouteButtonWrapper mediaRouteButton,
      NonSwipeableViewPager pager, TabLayout tabLayout, TextView title,
      ConstraintLayout toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backButton = backButton;
    this.mediaRouteButton = mediaRouteButton;
    this.pager = pager;
    this.tabLayout = tabLayout;
    this.title = title;
    this.toolbar = toolbar;
  }

  @NonNull
  public static FragmentProfileEditRootBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentProfileEditRootBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // A non-null root with attachToRoot false gives layout params from root without adding the
    // view to it.
    return ViewDataBinding.<FragmentProfileEditRootBinding>inflateInternal(inflater, R.layout.fragment_profile_edit_root, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentProfileEditRootBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentProfileEditRootBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent: the returned root has no container layout params until it is added.
    return ViewDataBinding.<FragmentProfileEditRootBinding>inflateInternal(inflater, R.layout.fragment_profile_edit_root, null, false, component);
  }

  public static FragmentProfileEditRootBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentProfileEditRootBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on view having been inflated from fragment_profile_edit_root.
    return (FragmentProfileEditRootBinding)bind(component, view, R.layout.fragment_profile_edit_root);
  }
}
