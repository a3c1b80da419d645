/*
 * Exposes R.layout.fragment_profile_icon_edit as typed fields: toolbar, back button, title, media
 * route button, and a RecyclerView for the icon list. The constructor stores each view as given
 * and has no nested bindings to register. Every inflate and bind overload ends in
 * ViewDataBinding.inflateInternal or bind with that layout id, using the default binding component
 * unless the caller passes one.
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
import androidx.recyclerview.widget.RecyclerView;

import jp.obnovio.android.R;
import jp.obnovio.android.ui.view.MediaRouteButtonWrapper;

public abstract class FragmentProfileIconEditBinding extends ViewDataBinding {
  @NonNull
  public final ImageView backButton;

  /**
   * Exposed without an adapter or layout manager; neither is set in this class.
   */
  @NonNull
  public final RecyclerView iconList;

  @NonNull
  public final MediaRouteButtonWrapper mediaRouteButton;

  @NonNull
  public final TextView title;

  @NonNull
  public final ConstraintLayout toolbar;

  protected FragmentProfileIconEditBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView backButton, RecyclerView iconList,
      MediaRouteButtonWrapper mediaRouteButton, TextView title, ConstraintLayout toolbar) {
    // _localFieldCount is supplied by the subclass and passed straight to ViewDataBinding.
    super(_bindingComponent, _root, _localFieldCount);
    this.backButton = backButton;
    this.iconList = iconList;
    this.mediaRouteButton = mediaRouteButton;
    this.title = title;
    this.toolbar = toolbar;
  }

  @NonNull
  public static FragmentProfileIconEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component, so callers need not supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentProfileIconEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // A non-null root with attachToRoot false gives layout params from root without adding the
    // view to it.
    return ViewDataBinding.<FragmentProfileIconEditBinding>inflateInternal(inflater, R.layout.fragment_profile_icon_edit, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentProfileIconEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentProfileIconEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflated with no parent and not attached to any container.
    return ViewDataBinding.<FragmentProfileIconEditBinding>inflateInternal(inflater, R.layout.fragment_profile_icon_edit, null, false, component);
  }

  public static FragmentProfileIconEditBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentProfileIconEditBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on view having come from fragment_profile_icon_edit.
    return (FragmentProfileIconEditBinding)bind(component, view, R.layout.fragment_profile_icon_edit);
  }
}
