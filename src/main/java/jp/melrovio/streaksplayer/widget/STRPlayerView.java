/*
 * Hosts a video surface, subtitles, ad layout, poster, shutter, loading bar, error message and an
 * on-screen controller in one frame, and keeps their visibility in step with a
 * STRPlayBackController's callbacks. setupPlayer must be called before playback: it registers
 * playerListener and the controller view with the controller, hands the surface and subtitle views
 * to PlayerParams, and creates the player. Player callbacks update shared flags (playbackState,
 * playWhenReady, loadingAd, canShowPoster) and then recompute the loading bar, shutter and poster.
 * Controller button events pass through eventDispatcher, which asks an optional app-supplied
 * dispatcher first and falls back to ControllerViewEventHandlers. Taps and key events show or
 * toggle the controller only once a playback controller is attached or keys reach the view.
 */
package jp.melrovio.streaksplayer.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.widget.ContentLoadingProgressBar;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.StreaksPlaybackException;
import com.google.android.exoplayer2.util.Assertions;

import jp.melrovio.streaksplayer.R;
import jp.melrovio.streaksplayer.enums.LifecycleEvent;
import jp.melrovio.streaksplayer.imaad.STRAdLoadException;
import jp.melrovio.streaksplayer.model.STRAd;
import jp.melrovio.streaksplayer.model.STRFormat;
import jp.melrovio.streaksplayer.model.STRMeta;
import jp.melrovio.streaksplayer.model.STRSource;
import jp.melrovio.streaksplayer.model.STRSwitchableTrackGroup;
import jp.melrovio.streaksplayer.model.STRTrackGroupArray;
import jp.melrovio.streaksplayer.player.PlayerParams;
import jp.melrovio.streaksplayer.player.STRPlayBackController;
import jp.melrovio.streaksplayer.player.STRPlayerListener;
import jp.melrovio.streaksplayer.player.PlayerEventDispatcher;
import jp.melrovio.streaksplayer.subtitle.STRCaptionStyleCompat;
import jp.melrovio.streaksplayer.subtitle.STRSubtitleView;
import jp.melrovio.streaksplayer.widget.controller_view.STRControllerView;
import jp.melrovio.streaksplayer.widget.controller_view.STRControllerViewEventDispatcher;
import jp.melrovio.streaksplayer.widget.controller_view.STRControllerViewSettings;
import jp.melrovio.streaksplayer.widget.controller_view.STRPlayerViewConst;
import jp.melrovio.streaksplayer.widget.controller_view.STRScrubListener;
import jp.melrovio.streaksplayer.widget.controller_view.ControllerViewEventHandlers;

/**
 * This is view for video and engine controller.
 */
public class STRPlayerView extends FrameLayout {
  /** Default Tag */
  public static final String TAG = STRPlayerView.class.getSimpleName();
  /**
   * Receives the video aspect ratio from onVideoSizeChanged and the resize mode from the
   * constructor or setResizeMode.
   */
  private StreaksAspectRatioFrameLayout videoFrame;
  private ContentLoadingProgressBar loadingBar;
  private TextView messageView;
  private ImageView shutterView;
  private ImageView posterView;
  /**
   * Assigned once in the constructor and passed to PlayerParams in setupPlayer so the player
   * renders into it.
   */
  private final SurfaceView surfaceView;
  private STRSubtitleView subtitleView;
  private STRControllerView controllerView;
  private STRAdLayout adLayout;
  /**
   * Null until setupPlayer succeeds; performClick, changeShutterVisibility and isPlayingAd all
   * treat null as no player.
   */
  private STRPlayBackController controller;
  /**
   * A value of 0 forces the loading bar on in the constructor and in setShowLoading, 2 makes
   * canShowLoadingBar always false, and any other value lets the bar follow playback state.
   */
  @STRPlayerViewConst.ShowLoading
  private int showLoading = 1;
  /**
   * Stays -1 until the first onPlaybackStateChanged, which setShowLoading uses to tell that no
   * state has been reported yet.
   */
  private int playbackState = -1;
  private boolean playWhenReady = false;
  /**
   * Mirrors the last visibility applied to loadingBar so changeLoadingBarVisibility can skip
   * repeated show requests.
   */
  private boolean loadingBarVisible;

  /**
   * Set by onCSAILoadingChanged and cleared by onAdError; while true canShowLoadingBar keeps the
   * bar up until content is ready and playing.
   */
  private boolean loadingAd = false;
  /**
   * User preference; the poster is shown only when both this and canShowPoster are true.
   */
  private boolean showPoster = true;
  /**
   * Cleared when the first frame renders and set again when playback ends, so the poster covers
   * the surface only before and after content.
   */
  private boolean canShowPoster = true;

  private boolean isTouching;

  /**
   * Optional app-supplied dispatcher; when one of its methods returns true the default
   * ControllerViewEventHandlers call is skipped.
   */
  private STRControllerViewEventDispatcher childEventDispatcher;

  /**
   * Receives every player callback from the controller set in setupPlayer; inside it, this refers
   * to the listener, which is what PlayerEventDispatcher receives.
   */
  private final STRPlayerListener playerListener = new STRPlayerListener() {
    @Override
    public void onAdEvent(STRAd strAd) {
      PlayerEventDispatcher.onAdStarted(this, strAd);
    }

    @Override
    public void onAdPlayerStateChanged(boolean playWhenReady, int state) {
      PlayerEventDispatcher.onAdPlayerStateChanged(this, playWhenReady, state);
    }

    @Override
    public void onAdError(STRAdLoadException e) {
      // Clears the ad-loading flag so a failed ad load no longer holds the loading bar up.
      loadingAd = false;
      changeLoadingBarVisibility(canShowLoadingBar());
    }

    @Override
    public void onAdPlayWhenReadyChanged(boolean newValue, int reason) {
      changeLoadingBarVisibility(canShowLoadingBar());
    }

    @Override
    public void onAdPlaybackStateChanged(int playbackState) {
      changeLoadingBarVisibility(canShowLoadingBar());
    }

    @Override
    public void onAdPositionDiscontinuity(int reason) {

    }

    @Override
    public void onAdPlayerError(StreaksPlaybackException e) {

    }

    @Override
    public void onAdModeChanged(boolean isAdModeOn, int adGroup, int uriIndex) {

    }

    @Override
    public void notifyAdStatus(@Nullable long[] adGroupTimesUs, @Nullable boolean[] playedAdGroups, int adGroupCount) {

    }

    @Override
    public void onDetectMetadata(STRMeta metaData) {
      PlayerEventDispatcher.onMetadataChanged(this, metaData);
    }

    @Override
    public void notifyLiveAdStatus(long[][] bufferedPositions) {
      PlayerEventDispatcher.onBufferedRangesChanged(this, bufferedPositions);
    }

    @Override
    public void onAudioInputFormatChanged(STRFormat format) {
      PlayerEventDispatcher.onAudioFormatChanged(this, format);
    }

    @Override
    public void onVideoInputFormatChanged(STRFormat format) {
      PlayerEventDispatcher.onVideoFormatChanged(this, format);
    }

    @Override
    public void onTracksChanged(STRTrackGroupArray newTrackGroupArray) {
      // Re-checks the tracks so the shutter is shown again when no video track is selected after
      // the change.
      changeShutterVisibility();
    }

    @Override
    public void onReceiveLifecycleEvent(LifecycleEvent event) {
      PlayerEventDispatcher.onLifecycleEvent(this, event);
    }

    @Override
    public void onPositionDiscontinuity(int reason) {

    }

    @Override
    public void onReachToLiveEdge(long period) {
      PlayerEventDispatcher.onSeekIncrementChanged(this, period);
    }

    @Override
    public void onCurrentMediaSet(STRSource source) {
      PlayerEventDispatcher.onSourceChanged(this, source);
    }

    @Override
    public void onLoadSucceed(String msg) {
      PlayerEventDispatcher.onMessageLogged(this, msg);
    }

    @Override
    public void onLoadFailed(String message, Throwable e) {
      PlayerEventDispatcher.onErrorLogged(this, message, e);
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
      PlayerEventDispatcher.onLoadingChanged(this, isLoading);
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playerState) {
      PlayerEventDispatcher.onShuffleStateChanged(this, playWhenReady, playerState);
    }

    @Override
    public void onSeekProcessed() {
      PlayerEventDispatcher.onPlayerAttached(this);
    }

    @Override
    public void onPlayerError(StreaksPlaybackException e) {

    }

    @Override
    public void onFallBackExecuted(String fromFormat, @Nullable String toFormat) {

    }

    @Override
    public void onRenderedFirstFrame() {
      // Once a frame is on screen the poster may not return until STATE_ENDED, and the shutter and
      // any error message are hidden so the video is visible.
      canShowPoster = false;
      changeShutterVisibility(false);
      changePosterVisibility();
      showErrorMessage(null);
    }

    @Override
    public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
      // Stores the value before recomputing, because canShowLoadingBar reads the field rather than
      // the argument.
      STRPlayerView.this.playWhenReady = playWhenReady;
      handlePlayerStateChanged();
    }

    @Override
    public void onPlaybackStateChanged(int state) {
      // Stored for canShowLoadingBar and setShowLoading, which compare it to Player states and -1.
      STRPlayerView.this.playbackState = state;
      handlePlayerStateChanged();
    }

    // Shared by both state callbacks so the loading bar, error message and shutter/poster react
    // the same way whichever field changed.
    private void handlePlayerStateChanged() {
      changeLoadingBarVisibility(canShowLoadingBar());
      if (playbackState == Player.STATE_READY) {
        showErrorMessage(null);
      }
      // At the end of content the shutter covers the last frame and the poster may show again, if
      // showPoster allows it.
      if (playbackState == Player.STATE_ENDED) {
        canShowPoster = true;
        changeShutterVisibility(true);
        changePosterVisibility();
      }
    }

    @Override
    public void onCSAILoadingChanged(boolean isAdLoading, int loadingAdCount) {
      // Tracks ad loading so the bar stays visible while ads load, even before content buffering
      // starts.
      loadingAd = isAdLoading;
      changeLoadingBarVisibility(canShowLoadingBar());
    }

    @Override
    public void onSurfaceSizeChanged(int width, int height) {

    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
      // Uses display width over height; for 1920x1080 with a pixel ratio of 1.0 this gives
      // 1.777..., and a height of 0 falls back to 1 to avoid dividing by zero.
      float videoAspectRatio = (height == 0) ? 1 : (width * pixelWidthHeightRatio) / height;
      if (videoFrame != null) {
        videoFrame.setAspectRatio(videoAspectRatio);
      }
    }
  };

  /**
   * Set on the controller view in the constructor; inside it, this refers to the dispatcher
   * itself, which is passed to each ControllerViewEventHandlers call.
   */
  private final STRControllerViewEventDispatcher eventDispatcher = new STRControllerViewEventDispatcher() {
    @Override
    public boolean dispatchPlay(STRPlayBackController controller) {
      // Short-circuit order: if childEventDispatcher is set and returns true the default handler
      // is never called; otherwise startPlayback runs and its result is returned. Every method
      // below follows the same pattern.
      return (childEventDispatcher != null
              && childEventDispatcher.dispatchPlay(controller)) || ControllerViewEventHandlers.startPlayback(this, controller);
    }

    @Override
    public boolean dispatchPause(STRPlayBackController controller) {
      return (childEventDispatcher != null
              && childEventDispatcher.dispatchPause(controller)) || ControllerViewEventHandlers.pausePlayback(this, controller);
    }

    @Override
    public boolean dispatchSeekTo(STRPlayBackController controller, long positionMs) {
      return (childEventDispatcher != null
              && childEventDispatcher.dispatchSeekTo(controller, positionMs)) || ControllerViewEventHandlers.seekPlayback(this, controller, positionMs);
    }

    @Override
    public boolean dispatchReload(STRPlayBackController controller) {
      return (childEventDispatcher != null
              && childEventDispatcher.dispatchReload(controller)) || ControllerViewEventHandlers.restartPlayback(this, controller);
    }

    @Override
    public boolean dispatchSkipPrevious() {
      return (childEventDispatcher != null
              && childEventDispatcher.dispatchSkipPrevious()) || ControllerViewEventHandlers.ignoreSeekStart(this);
    }

    @Override
    public boolean dispatchSkipNext() {
      return (childEventDispatcher != null
              && childEventDispatcher.dispatchSkipNext()) || ControllerViewEventHandlers.ignoreTouch(this);
    }

    @Override
    public boolean onClickSettings() {
      return (childEventDispatcher != null
              && childEventDispatcher.onClickSettings()) || ControllerViewEventHandlers.ignoreTap(this);
    }

    @Override
    public boolean onClickSizeChange(boolean fullScreen) {
      return (childEventDispatcher != null
              && childEventDispatcher.onClickSizeChange(fullScreen)) || ControllerViewEventHandlers.ignoreVisibilityChange(this, fullScreen);
    }

    @Override
    public boolean onClickClose() {
      return (childEventDispatcher != null
              && childEventDispatcher.onClickClose()) || ControllerViewEventHandlers.ignoreSeekStop(this);
    }

    @Override
    public boolean onControllerVisibilityChange(boolean visible) {
      return (childEventDispatcher != null
              && childEventDispatcher.onControllerVisibilityChange(visible)) || ControllerViewEventHandlers.ignoreLockChange(this, visible);
    }
  };

  /**
   * False when there is no controller view, so key handling treats a missing controller as hidden.
   */
  private boolean isControllerVisible() {
    return controllerView != null && controllerView.isVisible();
  }

  @SuppressLint("InlinedApi")
  private boolean isDpadKey(int keyCode) {
    // Covers the four diagonal directions as well as up, down, left, right and center.
    return keyCode == KeyEvent.KEYCODE_DPAD_UP_LEFT
            || keyCode == KeyEvent.KEYCODE_DPAD_UP
            || keyCode == KeyEvent.KEYCODE_DPAD_UP_RIGHT
            || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
            || keyCode == KeyEvent.KEYCODE_DPAD_DOWN_RIGHT
            || keyCode == KeyEvent.KEYCODE_DPAD_DOWN
            || keyCode == KeyEvent.KEYCODE_DPAD_DOWN_LEFT
            || keyCode == KeyEvent.KEYCODE_DPAD_LEFT
            || keyCode == KeyEvent.KEYCODE_DPAD_CENTER;
  }

  /**
   * Called from performClick, so each tap on the view hides a visible controller or shows a hidden
   * one.
   */
  private void toggleController() {
    if (controllerView == null) {
      return;
    }
    if (isControllerVisible()) {
      controllerView.hide();
    } else {
      showController();
    }
  }

  private void showController() {
    if (controllerView != null) {
      controllerView.show();
    }
  }

  /**
   * Returns false without a controller view, letting dispatchKeyEvent fall through to the
   * framework's own key dispatch.
   */
  private boolean dispatchMediaKeyEvent(KeyEvent event) {
    if (controllerView == null) {
      return false;
    }
    return controllerView.dispatchMediaKeyEvent(event);
  }

  /**
   * Constructor for STRPlayerView.
   * @param context the context to use for view.
   */
  public STRPlayerView(final Context context) {
    this(context, null);
  }

  /**
   * Constructor for STRPlayerView.
   * @param context the context to use for view.
   * @param attrs the attribute params.
   */
  public STRPlayerView(final Context context, final AttributeSet attrs) {
    this(context, attrs, 0);
  }

  /**
   * Constructor for STRPlayerView.
   * @param context the context to use for view.
   * @param attrs the attribute params.
   * @param defStyle the style resource.
   */
  public STRPlayerView(final Context context, final AttributeSet attrs, final int defStyle) {
    // Defaults are set first and overridden only by attributes present in XML, so a code-only
    // constructor (attrs null) uses them all unchanged.
    super(context, attrs, defStyle);
    loadingBarVisible = false;
    int showFullScreenIcon = 0;
    int fastForwardMs = 10000;
    int rewindMs = 10000;
    boolean hasNext = false;
    boolean hasPrev = false;
    int controllerShowTimeoutMs = 3000;
    boolean settings = true;
    boolean showBufferedBar = true;
    int useControls = 2047;
    int loading = showLoading;
    boolean showPoster = true;
    Drawable subtitleStyle = null;

    int resizeMode = 0;
    if (attrs != null) {
      TypedArray a = context.getTheme()
              .obtainStyledAttributes(attrs, R.styleable.STRPlayerView, 0, 0);
      // The TypedArray is recycled in finally so it is released even when reading an attribute
      // throws.
      try {
        loading = a.getInt(R.styleable.STRPlayerView_show_loading, loading);
        fastForwardMs = a.getInt(R.styleable.STRPlayerView_fast_forward_millis, fastForwardMs);
        rewindMs = a.getInt(R.styleable.STRPlayerView_rewind_millis, rewindMs);
        showFullScreenIcon = a.getInt(R.styleable.STRPlayerView_show_full_screen_icon, showFullScreenIcon);
        hasNext = a.getBoolean(R.styleable.STRPlayerView_has_next, hasNext);
        hasPrev = a.getBoolean(R.styleable.STRPlayerView_has_prev, hasPrev);
        showPoster = a.getBoolean(R.styleable.STRPlayerView_show_poster, showPoster);
        settings = a.getBoolean(R.styleable.STRPlayerView_enable_settings, settings);
        controllerShowTimeoutMs = a.getInt(R.styleable.STRPlayerView_show_timeout_millis, controllerShowTimeoutMs);
        resizeMode = a.getInt(R.styleable.STRPlayerView_resize_mode, resizeMode);
        // The drawable read from the poster attribute ends up as the poster image below, despite
        // the local name.
        subtitleStyle = a.getDrawable(R.styleable.STRPlayerView_poster);
        useControls = a.getInt(R.styleable.STRPlayerView_use_parts, useControls);
        showBufferedBar = a.getBoolean(R.styleable.STRPlayerView_show_buffered_bar, showBufferedBar);
      } finally {
        a.recycle();
      }
    }
    View.inflate(context, R.layout.str_player_view, this);
    videoFrame = findViewById(R.id.video_frame);
    STRThroughTouchEventView bottomBar = findViewById(R.id.through_touch_view);
    // Taps on the through-touch view are routed to performClick, which toggles the controller.
    bottomBar.setCallback(this::performClick);
    surfaceView = findViewById(R.id.surface_view);
    adLayout = findViewById(R.id.ad_layout);
    shutterView = findViewById(R.id.shutter_view);
    posterView = findViewById(R.id.poster_view);
    subtitleView = findViewById(R.id.subtitle_view);
    messageView = findViewById(R.id.message_view);
    controllerView = findViewById(R.id.controller_view);

    loadingBar = findViewById(R.id.loading_bar);
    // SRC_IN replaces the colour of the spinner's drawn pixels with loading_bar_color while
    // keeping its shape.
    PorterDuffColorFilter porterDuffColorFilter =
            new PorterDuffColorFilter(ContextCompat.getColor(getContext(), R.color.loading_bar_color),
                    PorterDuff.Mode.SRC_IN);
    loadingBar.getIndeterminateDrawable().setColorFilter(porterDuffColorFilter);
    // Set before any playback controller exists, so controller button presses always go through
    // eventDispatcher.
    controllerView.setEventDispatcher(eventDispatcher);

    // Applied after inflation so canShowLoadingBar and changePosterVisibility see the XML values.
    showLoading = loading;
    this.showPoster = showPoster;

    STRControllerViewSettings settingsView = controllerView.getCurrentSettings();
    settingsView.setFastForwardMillis(fastForwardMs);
    settingsView.setRewindMillis(rewindMs);
    settingsView.setShowFullScreenIcon(showFullScreenIcon);
    settingsView.setHasNext(hasNext);
    settingsView.setHasPrev(hasPrev);
    settingsView.setEnableSettings(settings);
    settingsView.setShowTimeoutMillis(controllerShowTimeoutMs);
    settingsView.setUseParts(useControls);
    settingsView.setShowBufferedBar(showBufferedBar);

    // The controller starts hidden and appears only on tap or key input.
    controllerView.hide();
    videoFrame.setResizeMode(resizeMode);
    posterView.setImageDrawable(subtitleStyle);

    // A show_loading value of 0 shows the bar immediately and tells the controller settings it is
    // loading, before any player exists.
    if (loading == 0) {
      changeLoadingBarVisibility(true);
      settingsView.setLoading(true);
    }

    // The shutter covers the surface until the first frame renders; the poster shows at start when
    // showPoster is true, since canShowPoster starts true.
    changeShutterVisibility(true);
    changePosterVisibility();
  }

  /**
   * Returns a full screen icon state.
   * @return the full screen icon state.
   * @see STRPlayerViewConst.ShowFullScreenIcon
   */
  public int getFullScreenIconState() {
    // Returns -1 when no controller view exists, distinct from any state value the settings hold.
    if (controllerView == null) {
      return -1;
    }
    return controllerView.getCurrentSettings().getShowFullScreenIcon();
  }

  /**
   * Returns resize mode.
   * @return the resize mode, or -1 if there is no video frame.
   */
  public int getResizeMode() {
    if (videoFrame == null) {
      return -1;
    }
    return videoFrame.getResizeMode();
  }

  /**
   * Returns a Subtitle view.
   * @return the subtitle view.
   */
  @Nullable
  public STRSubtitleView getSubtitleView() {
    return subtitleView;
  }

  /**
   * Returns a AdLayout view.
   * @return the AdLayout view.
   */
  @Nullable
  public STRAdLayout getAdLayout() {
    if (this.adLayout == null) {
      return null;
    }
    return adLayout;
  }

  /**
   * Returns a Video surfaceView.
   * @return the video surfaceView.
   */
  @Nullable
  public SurfaceView getVideoView() {
    return surfaceView;
  }

  @Override
  public boolean performClick() {
    // super.performClick is still called so a registered OnClickListener and the accessibility
    // click event run; the toggle happens only once setupPlayer has attached a controller.
    super.performClick();
    if (controller == null) {
      return false;
    }
    toggleController();
    return true;
  }

  @Override
  public boolean dispatchKeyEvent(KeyEvent event) {
    // During ad playback keys go straight to the default dispatch and never open the content
    // controller.
    if (isPlayingAd()) {
      return super.dispatchKeyEvent(event);
    }

    // A D-pad key while the controller is hidden only reveals it and is consumed, so the first
    // press does not also act on a control.
    boolean dpadKey = isDpadKey(event.getKeyCode());
    boolean isDpadWhenControllerHidden = dpadKey && !isControllerVisible();
    boolean handled = false;
    // Otherwise the key goes to the controller's media handling, then to normal view dispatch; if
    // either handles it the controller is shown and the event is consumed.
    if (isDpadWhenControllerHidden
                || dispatchMediaKeyEvent(event)
                || super.dispatchKeyEvent(event)) {
      showController();
      handled = true;
    } else if (dpadKey) {
      showController();
    }

    return handled;
  }

  /**
   * Initialize Player.
   * @param controller the streaksPlayBackController to use for playback. must not be null.
   * @param params the Player params to build player.
   */
  public void setupPlayer(@NonNull STRPlayBackController controller, PlayerParams params) {
    Assertions.checkNotNull(controller);
    if (controllerView == null || surfaceView == null) {
      return;
    }
    // Passing the same controller again is a no-op, so listeners are not registered twice.
    if (this.controller == controller) {
      return;
    }

    // Detaches both listeners from the previous controller so it stops driving this view.
    if (this.controller != null) {
      this.controller.removePlayerListener(playerListener);
      this.controller.removePlayerListener(controllerView);
    }

    controller.addPlayerListener(playerListener);
    controller.addPlayerListener(controllerView);

    // The surface and subtitle views must be on the params before createPlayer builds the player.
    params.surfaceView(surfaceView).subtitleView(subtitleView);

    // setup player
    controller.createPlayer(params);
    // The controller view receives the controller only after the player exists, and
    // this.controller is stored last.
    controllerView.setPlayBackController(controller);

    this.controller = controller;
  }


  /**
   * Sets the loading state.
   * @param loading the show loading state.
   * @see STRPlayerViewConst.ShowLoading
   */
  public void setShowLoading(@STRPlayerViewConst.ShowLoading int loading) {
    // The value is always stored; with 0 after a playback state has arrived the method returns
    // without showing the bar.
    showLoading = loading;
    if (loading == 0 && playbackState != -1) {
      return;
    }
    // Before any playback state, 0 forces the bar on; other values use canShowLoadingBar, so 2
    // hides it.
    boolean showLoader = (loading == 0) || canShowLoadingBar();
    changeLoadingBarVisibility(showLoader);
  }

  /**
   * Sets the resize mode.
   * @param resizeMode the resize mode.
   */
  public void setResizeMode(int resizeMode) {
    if (videoFrame == null) {
      return;
    }
    videoFrame.setResizeMode(resizeMode);
  }

  /**
   * Set the full screen icon state.
   * @param fullScreenIcon the state of displaying a full screen icon.
   * @see STRPlayerViewConst.ShowFullScreenIcon
   */
  public void setFullScreenIconState(@STRPlayerViewConst.ShowFullScreenIcon int fullScreenIcon) {
    if (controllerView == null) {
      return;
    }
    controllerView.getCurrentSettings().setShowFullScreenIcon(fullScreenIcon);
    controllerView.updateView();
  }

  /**
   * Set the poster drawable
   * @param poster a drawable to show in the poster view.
   */
  public void setPoster(Drawable poster) {
    if (posterView == null) {
      return;
    }
    posterView.setImageDrawable(poster);
  }

  /**
   * Sets whether the poster view may be shown.
   * @param showPoster set true to show a poster.
   */
  public void setShowPoster(boolean showPoster) {
    this.showPoster = showPoster;
    changePosterVisibility();
  }

  /**
   * Sets the subtitle view type.
   * @param viewType the subtitle view type.
   */
  public void setSubtitleViewType(int viewType) {
    if (subtitleView == null) {
      return;
    }
    subtitleView.setViewType(viewType);
  }

  /**
   * Sets the style of the subtitle view.
   * @param style the caption style compat.
   */
  public void setSubtitleStyle(STRCaptionStyleCompat style) {
    if (subtitleView == null) {
      return;
    }
    subtitleView.setStyle(style);
  }

  /**
   * Sets the parts to use.
   * @param parts the USE_PARTS parts.
   */
  public void setUseParts(@STRPlayerViewConst.USE_PARTS int[] parts) {
    // Combines the flags with bitwise OR; for example {1, 4} gives 5, and a null or empty array
    // gives 0.
    int useControls = 0;

    if (parts != null) {
      int length = parts.length;
      for (int i = 0; i < length; ++i) {
        useControls |= parts[i];
      }
    }

    if (controllerView != null) {
      controllerView.getCurrentSettings().setUseParts(useControls);
      controllerView.updateView();
    }
  }

  /**
   * To show buffered bar or not.
   * @param showBufferedBar show if true
   */
  public void setShowBufferedBar(boolean showBufferedBar) {
    if (controllerView == null) {
      return;
    }
    controllerView.getCurrentSettings().setShowBufferedBar(showBufferedBar);
    controllerView.updateView();
  }

  /**
   * Set timeout for the controller view.
   * @param showControllerTimeOutMs the controller view display timeout, in milliseconds.
   */
  public void setShowControllerTimeOutMillis(int showControllerTimeOutMs) {
    if (controllerView == null) {
      return;
    }
    controllerView.getCurrentSettings().setShowTimeoutMillis(showControllerTimeOutMs);
  }

  /**
   * Sets the rewind interval in milliseconds.
   * @param rewindMs the rewind duration in milliseconds.
   */
  public void setRewindMillis(int rewindMs) {
    // Negative values are ignored and leave the previous interval.
    if (rewindMs < 0 || controllerView == null) {
      return;
    }
    controllerView.getCurrentSettings().setRewindMillis(rewindMs);
  }

  /**
   * Sets the fast forward interval in milliseconds.
   * @param fastForwardMs the duration of fast forward in milliseconds.
   */
  public void setFastForwardMillis(int fastForwardMs) {
    // Negative values are ignored and leave the previous interval.
    if (fastForwardMs < 0 || controllerView == null) {
      return;
    }
    controllerView.getCurrentSettings().setFastForwardMillis(fastForwardMs);
  }

  /**
   * Sets settings button enable.
   * @param enable settings button state.
   */
  public void enableSetting(boolean enable) {
    if (controllerView == null) {
      return;
    }
    controllerView.getCurrentSettings().setEnableSettings(enable);
    controllerView.updateView();
  }

  /**
   * Enable next button or not.
   * @param hasNext true if current content has next.
   */
  public void setHasNext(boolean hasNext) {
    if (controllerView == null) {
      return;
    }
    controllerView.getCurrentSettings().setHasNext(hasNext);
    controllerView.updateView();
  }

  /**
   * Enable prev button or not.
   * @param hasPrev true if current content has prev.
   */
  public void setHasPrev(boolean hasPrev) {
    if (controllerView == null) {
      return;
    }
    controllerView.getCurrentSettings().setHasPrev(hasPrev);
    controllerView.updateView();

  }

  /**
   * Sets whether seeking is enabled in the controller.
   * @param enable the seek enabled state.
   */
  public void setEnableSeek(boolean enable) {
    if (controllerView == null) {
      return;
    }
    controllerView.getCurrentSettings().setEnableSeek(enable, true);
    controllerView.updateView();
  }

  /**
   * Sets the {@link STRControllerViewEventDispatcher} to use.
   * @param dispatcher the {@link STRControllerViewEventDispatcher}.
   */
  public void setEventDispatcher(STRControllerViewEventDispatcher dispatcher) {
    // Passing null restores the default ControllerViewEventHandlers behaviour for every event.
    childEventDispatcher = dispatcher;
  }

  /**
   * Sets the {@link STRScrubListener} to use.
   * @param scrubListener the {@link STRScrubListener}.
   */
  public void setScrubListener(STRScrubListener scrubListener) {
    if (controllerView == null) {
      return;
    }
    controllerView.setScrubListener(scrubListener);
  }

  /**
   * Used by all state callbacks and setShowLoading to decide whether the loading bar should show.
   */
  private boolean canShowLoadingBar() {
    if (showLoading == 2) {
      return false;
    }
    // Example: loadingAd true with state READY but playWhenReady false returns true; READY with
    // playWhenReady true falls to the next check. BUFFERING shows the bar only when no ad is
    // playing.
    if (loadingAd && !(playbackState == Player.STATE_READY && playWhenReady)) {
      return true;
    } else if (playbackState == Player.STATE_BUFFERING && !isPlayingAd()) {
      return true;
    }
    return false;
  }

  private boolean isPlayingAd() {
    return controller != null && controller.isPlayingAd();
  }

  /**
   * Updates the bar and pushes the same flag into the controller settings, so the controller knows
   * whether loading is shown.
   */
  private void changeLoadingBarVisibility(boolean display) {
    if (loadingBar == null) {
      return;
    }
    // A show request while already visible returns early; hide requests are always applied.
    if (loadingBarVisible && display) {
      return;
    }
    loadingBar.setVisibility(display ? View.VISIBLE : View.INVISIBLE);
    loadingBarVisible = display;
    if (controllerView != null) {
      controllerView.getCurrentSettings().setLoading(loadingBarVisible);
    }
  }

  /**
   * Shows the shutter unless a switchable group with rendererType 1 has a selected track group;
   * this method only ever shows the shutter and never hides it.
   */
  private void changeShutterVisibility() {
    if (controller == null) {
      return;
    }

    STRSwitchableTrackGroup[] switchableTracks = controller.getSwitchableTracks();
    // A null or empty track list skips the scan and shows the shutter.
    if (switchableTracks != null && switchableTracks.length != 0) {
      for (STRSwitchableTrackGroup track : switchableTracks) {
        if (track.rendererType != 1) {
          continue;
        }
        if (track.trackGroupArray == null || track.trackGroupArray.trackGroups == null) {
          continue;
        }
        int length = track.trackGroupArray.trackGroups.length;
        for (int i = 0; i < length; ++i) {
          // a selected video track leaves the shutter as it is
          if (track.trackGroupArray.trackGroups[i].isSelected()) {
            return;
          }
        }
      }
    }
    changeShutterVisibility(true);
  }

  /**
   * Uses INVISIBLE rather than GONE, so the shutter keeps its layout space.
   */
  private void changeShutterVisibility(boolean visible) {
    if (shutterView == null) {
      return;
    }
    shutterView.setVisibility(visible ? VISIBLE : INVISIBLE);
  }

  private void changePosterVisibility() {
    if (posterView == null) {
      return;
    }
    // Both flags must be true: for example showPoster true with canShowPoster false after the
    // first frame keeps the poster hidden.
    boolean visible = (canShowPoster && showPoster);
    posterView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
  }

  /**
   * Sets the visibility of this view and of the video surface.
   * @param visibility the visibility to set.
   */
  @Override
  public void setVisibility(int visibility) {
    super.setVisibility(visibility);
    if (shutterView != null) {
      surfaceView.setVisibility(visibility);
    }
  }

  /**
   * Sets the error message in UI. if message is empty then hides the message view.
   * @param message the error message.
   */
  public void showErrorMessage(String message) {
    // Returns silently if the message view or shutter view is missing.
    if (messageView == null || shutterView == null) {
      return;
    }
    // Null or empty text hides the message; hiding it does not hide the shutter.
    if (TextUtils.isEmpty(message)) {
      messageView.setVisibility(View.INVISIBLE);
    } else {
      messageView.setVisibility(View.VISIBLE);
      messageView.setText(message);
      // The shutter is shown behind a non-empty error so the message is readable over the video
      // area.
      shutterView.setVisibility(View.VISIBLE);
    }
  }
}
