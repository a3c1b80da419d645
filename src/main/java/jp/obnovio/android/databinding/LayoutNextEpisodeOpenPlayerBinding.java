/*
 * Abstract binding for layout_next_episode_open_player that holds final typed references to ten
 * views and declares no bindable variables. The constructor stores each view as passed. The
 * inflate and bind overloads delegate to ViewDataBinding with this layout id, and the shorter ones
 * supply DataBindingUtil's default component.
 */
package jp.obnovio.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.R;

public abstract class LayoutNextEpisodeOpenPlayerBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout episodeNextThumbnailContainer;

  @NonNull
  public final ConstraintLayout layoutNextEpisode;

  @NonNull
  public final ImageView nextEpisodeClose;

  @NonNull
  public final LinearLayout nextEpisodeDetail;

  @NonNull
  public final LinearLayout nextEpisodeDetailArea;

  @NonNull
  public final Button nextEpisodePlayAfterDeleteDownload;

  @NonNull
  public final LinearLayout nextEpisodePlayNow;

  @NonNull
  public final TextView nextEpisodeSubTitle;

  @NonNull
  public final ImageView nextEpisodeThumbnail;

  @NonNull
  public final TextView nextEpisodeTitle;

  /**
   * The parameters come in the same order as the fields, and _localFieldCount goes to the base
   * class to size its table of observed fields.
   */
  protected LayoutNextEpisodeOpenPlayerBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FrameLayout episodeNextThumbnailContainer,
      ConstraintLayout layoutNextEpisode, ImageView nextEpisodeClose, LinearLayout nextEpisodeDetail,
      LinearLayout nextEpisodeDetailArea, Button nextEpisodePlayAfterDeleteDownload,
      LinearLayout nextEpisodePlayNow, TextView nextEpisodeSubTitle, ImageView nextEpisodeThumbnail,
      TextView nextEpisodeTitle) {
    // The base constructor runs first, so the view fields are not yet set while it executes.
    super(_bindingComponent, _root, _localFieldCount);
    this.episodeNextThumbnailContainer = episodeNextThumbnailContainer;
    this.layoutNextEpisode = layoutNextEpisode;
    this.nextEpisodeClose = nextEpisodeClose;
    this.nextEpisodeDetail = nextEpisodeDetail;
    this.nextEpisodeDetailArea = nextEpisodeDetailArea;
    this.nextEpisodePlayAfterDeleteDownload = nextEpisodePlayAfterDeleteDownload;
    this.nextEpisodePlayNow = nextEpisodePlayNow;
    this.nextEpisodeSubTitle = nextEpisodeSubTitle;
    this.nextEpisodeThumbnail = nextEpisodeThumbnail;
    this.nextEpisodeTitle = nextEpisodeTitle;
  }

  @NonNull
  public static LayoutNextEpisodeOpenPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component and hands off to the overload that takes a component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.layout_next_episode_open_player, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static LayoutNextEpisodeOpenPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot decides whether the inflated view joins root or root only supplies layout
    // parameters.
    return ViewDataBinding.<LayoutNextEpisodeOpenPlayerBinding>inflateInternal(inflater, R.layout.layout_next_episode_open_player, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutNextEpisodeOpenPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default component and inflates with no parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.layout_next_episode_open_player, null, false, component)
   */
  @NonNull
  @Deprecated
  public static LayoutNextEpisodeOpenPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToRoot false, the caller must attach the returned root view
    // itself.
    return ViewDataBinding.<LayoutNextEpisodeOpenPlayerBinding>inflateInternal(inflater, R.layout.layout_next_episode_open_player, null, false, component);
  }

  public static LayoutNextEpisodeOpenPlayerBinding bind(@NonNull View view) {
    // Binds an already inflated view using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static LayoutNextEpisodeOpenPlayerBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The result is cast to this type, so the view must be the root of a
    // layout_next_episode_open_player hierarchy.
    return (LayoutNextEpisodeOpenPlayerBinding)bind(component, view, R.layout.layout_next_episode_open_player);
  }
}
