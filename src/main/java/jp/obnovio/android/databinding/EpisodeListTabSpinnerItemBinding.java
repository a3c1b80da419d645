/*
 * Exposes typed references to the four views of the episode_list_tab_spinner_item layout, plus
 * static entry points that either inflate that layout or wrap a view already inflated from it.
 * Each overload without a component argument passes DataBindingUtil's default component to its
 * deprecated counterpart. That counterpart calls into ViewDataBinding with this layout's id. The
 * abstract constructor only stores the views, which a concrete subclass supplies.
 */
package jp.obnovio.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.R;

public abstract class EpisodeListTabSpinnerItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView arrow;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ConstraintLayout parent;

  @NonNull
  public final AppCompatTextView title;

  /**
   * Stores the views exactly as the subclass hands them over; no lookup or null check happens
   * here.
   */
  protected EpisodeListTabSpinnerItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView arrow, ImageView icon, ConstraintLayout parent, AppCompatTextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.arrow = arrow;
    this.icon = icon;
    this.parent = parent;
    this.title = title;
  }

  @NonNull
  public static EpisodeListTabSpinnerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwarding the default component makes this overload behave like the deprecated one for
    // callers that never configure a component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static EpisodeListTabSpinnerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.episode_list_tab_spinner_item and adds it to root only
    // when attachToRoot is true.
    return ViewDataBinding.<EpisodeListTabSpinnerItemBinding>inflateInternal(inflater, R.layout.episode_list_tab_spinner_item, root, attachToRoot, component);
  }

  @NonNull
  public static EpisodeListTabSpinnerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static EpisodeListTabSpinnerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and false, the returned root view has no parent, so the caller must add
    // it to a hierarchy itself.
    return ViewDataBinding.<EpisodeListTabSpinnerItemBinding>inflateInternal(inflater, R.layout.episode_list_tab_spinner_item, null, false, component);
  }

  public static EpisodeListTabSpinnerItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static EpisodeListTabSpinnerItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Wraps an existing view instead of inflating a new one; the cast relies on the view having
    // come from this layout.
    return (EpisodeListTabSpinnerItemBinding)bind(component, view, R.layout.episode_list_tab_spinner_item);
  }
}
