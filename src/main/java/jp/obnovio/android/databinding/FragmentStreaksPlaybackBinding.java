/*
 * Abstract binding for a playback layout. It holds the aspect-ratio frame from the streaksplayer
 * library, a thumbnail, a progress bar, three frames, an included debug panel binding, a shade
 * view, a SurfaceView and a relative layout. A generated subclass supplies these through the
 * constructor. The class declares setPlaybackFlag for a nullable Boolean kept in mPlaybackFlag.
 */
package jp.obnovio.android.databinding;

import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import jp.melrovio.streaksplayer.widget.StreaksAspectRatioFrameLayout;

public abstract class FragmentStreaksPlaybackBinding extends ViewDataBinding {
  @NonNull
  public final StreaksAspectRatioFrameLayout aspectRatioLayout;

  @NonNull
  public final ImageView thumbnail;

  @NonNull
  public final ProgressBar loadingIndicator;

  @NonNull
  public final FrameLayout overlayFrame;

  @NonNull
  public final FrameLayout controlsFrame;

  @NonNull
  public final FrameLayout bottomFrame;

  @NonNull
  public final ViewPlayerDebugBinding debugPanel;

  @NonNull
  public final View shade;

  @NonNull
  public final SurfaceView surfaceView;

  @NonNull
  public final RelativeLayout controlsLayout;

  /**
   * A Boolean object, so null is a possible value besides true and false.
   */
  protected Boolean mPlaybackFlag;

  /**
   * Arguments must follow the subclass's cast order. Three FrameLayout parameters sit side by
   * side, and a swap among them would still compile.
   */
  protected FragmentStreaksPlaybackBinding(Object _bindingComponent, View _root, int _localFieldCount,
      StreaksAspectRatioFrameLayout aspectRatioLayout, ImageView thumbnail,
      ProgressBar loadingIndicator, FrameLayout overlayFrame, FrameLayout controlsFrame,
      FrameLayout bottomFrame, ViewPlayerDebugBinding debugPanel, View shade,
      SurfaceView surfaceView, RelativeLayout controlsLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.aspectRatioLayout = aspectRatioLayout;
    this.thumbnail = thumbnail;
    this.loadingIndicator = loadingIndicator;
    this.overlayFrame = overlayFrame;
    this.controlsFrame = controlsFrame;
    this.bottomFrame = bottomFrame;
    this.debugPanel = debugPanel;
    this.shade = shade;
    this.surfaceView = surfaceView;
    this.controlsLayout = controlsLayout;
  }

  public abstract void setPlaybackFlag(@Nullable Boolean playbackFlag);
}
