/*
 * Plays one episode or live stream full screen with remote-control key handling, and ties the
 * player to subtitles, seek previews, a media session, Cast messages, analytics and
 * viewing-history beacons. Startup is staged: onCreateView builds the player and starts subtitle
 * loading, the first surfaceCreated creates the child overlay and skip fragments, looks up
 * neighbour episodes and requests stream sources, and checkAndStartPlayback starts playback once
 * subtitles, sources and the player's READY state have all reported in. Most state then changes in
 * playerListener's lifecycle handler, which updates loading state, the media session, retries and
 * moving on to the next episode. Two bit sets coordinate the rest: skipFlags holds reasons to stay
 * paused and loadingFlags holds reasons to show the loading indicator, and the relevant bits must
 * all clear before play resumes or the indicator hides. Teardown goes through resetPlayerState,
 * which may report history and bookmarks before releasing the player.
 */
package jp.obnovio.android.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.exoplayer2.StreaksPlaybackException;
import com.google.android.gms.cast.tv.CastReceiverContext;
import com.google.android.gms.cast.tv.media.MediaManager;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import jp.obnovio.android.Application;
import jp.obnovio.android.R;
import jp.obnovio.android.api.google_analytics.GoogleAnalyticsApi;
import jp.obnovio.android.api.google_analytics.GoogleAnalyticsTrackingEvents;
import jp.obnovio.android.api.metas.MetaApi;
import jp.obnovio.android.api.playback.PlaybackSessionApi;
import jp.obnovio.android.api.viewinghistories.ViewingHistoryApi;
import jp.obnovio.android.common.CrashlyticsUtils;
import jp.obnovio.android.common.HuluUtils;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.common.MetaParser;
import jp.obnovio.android.common.PreferenceUtil;
import jp.obnovio.android.common.ThumbnailUrlConverter;
import jp.obnovio.android.utils.MediaCodecHelper;
import jp.obnovio.android.utils.Utils;
import jp.obnovio.android.databinding.FragmentStreaksPlaybackBinding;
import jp.obnovio.android.event.DvrEnabilityChangedEvent;
import jp.obnovio.android.event.PlaybackOverlayVisibleChangeEvent;
import jp.obnovio.android.event.PlaybackSettingClosedEvent;
import jp.obnovio.android.event.PlaybackSettingUpdateEvent;
import jp.obnovio.android.event.PlaybackSkipButtonVisibleEvent;
import jp.obnovio.android.event.PlayerStateChangedEvent;
import jp.obnovio.android.event.SafetyModeViewLimitCountDownEvent;
import jp.obnovio.android.interfaces.FragmentBackPressedDelegator;
import jp.obnovio.android.interfaces.FragmentKeyDispatcher;
import jp.obnovio.android.interfaces.ScreenTransition;
import jp.obnovio.android.manager.BeaconManager;
import jp.obnovio.android.manager.DataManager;
import jp.obnovio.android.manager.LocaleManager;
import jp.obnovio.android.manager.PlayerController;
import jp.obnovio.android.manager.ResumePointManager;
import jp.obnovio.android.manager.SafetyModeController;
import jp.obnovio.android.model.EpisodeMeta;
import jp.obnovio.android.model.Media;
import jp.obnovio.android.model.MediaValues;
import jp.obnovio.android.model.Meta;
import jp.obnovio.android.model.PageInfo;
import jp.obnovio.android.model.PageName;
import jp.obnovio.android.model.PlayAuth;
import jp.obnovio.android.model.PlaybackSkipInfo;
import jp.obnovio.android.model.PlayerError;
import jp.obnovio.android.model.PlayerSeekEvent;
import jp.obnovio.android.model.PlayerTransitionParam;
import jp.obnovio.android.model.RetryInfo;
import jp.obnovio.android.model.SchemeId;
import jp.obnovio.android.model.SeasonMeta;
import jp.obnovio.android.model.SeriesMeta;
import jp.obnovio.android.model.StreaksPlayerViewEvent;
import jp.obnovio.android.model.TagListGenreItem;
import jp.obnovio.android.model.TagListItem;
import jp.obnovio.android.model.UserToken;
import jp.obnovio.android.model.Value;
import jp.obnovio.android.model.castmessage.CustomData;
import jp.obnovio.android.model.castmessage.Data;
import jp.obnovio.android.model.castmessage.Message;
import jp.obnovio.android.model.castmessage.PlaybackData;
import jp.obnovio.android.model.castmessage.PlayerStateMessage;
import jp.obnovio.android.model.castmessage.SeekPreview;
import jp.obnovio.android.model.realm.ResumePointEntity;
import jp.obnovio.android.sleeptimer.SleepTimerEvent;
import jp.obnovio.android.subtitle.CaptionConstants;
import jp.obnovio.android.subtitle.CaptionFile;
import jp.obnovio.android.subtitle.MainSubtitleController;
import jp.obnovio.android.subtitle.SubtitleEnability;
import jp.obnovio.android.ui.activity.PlaybackActivity;
import jp.obnovio.android.ui.activity.PlayerErrorActivity;
import jp.obnovio.android.youbora.HLYouboraPlugin;
import jp.obnovio.android.youbora.StreaksAdapter;
import jp.obnovio.android.youbora.YouboraParams;
import jp.melrovio.streaksplayer.enums.LifecycleEvent;
import jp.melrovio.streaksplayer.model.STRFormat;
import jp.melrovio.streaksplayer.model.STRSource;
import jp.melrovio.streaksplayer.model.STRTrackGroupArray;
import jp.melrovio.streaksplayer.player.STRPlayBackController;
import jp.melrovio.streaksplayer.player.STRPlayerListener;
import jp.melrovio.streaksplayer.subtitle.ProgressHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;

import rx.Single;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * プレイヤー
 */
public class StreaksPlaybackFragment extends BaseFragment implements BeaconManager.OnPlaySessionChangeListener,
        FragmentKeyDispatcher, FragmentBackPressedDelegator,
        EpisodeSkipFragment.Listener, PlaybackOverlayFragment.PlaybackOverlayFragmentListener,
        PlaybackSkipFragment.Listener, PlayerView {

  private static final String TAG = "StreaksPlaybackFragment";
  /**
   * Argument bundle keys. onCreate reads the fields only when all five object keys are present;
   * the three FIELD_ keys fall back to 0 and false when absent.
   */
  private static final String KEY_META = "key_play_meta";
  private static final String KEY_PARENT_META = "key_parent_meta";
  private static final String KEY_AUTH = "key_play_auth";
  private static final String KEY_MEDIA = "key_play_media";
  private static final String KEY_YOUBORA_PARAMS = "key_youbora_params";
  private static final String FIELD_RETRY_COUNT = "retryCount";
  private static final String FIELD_OPENING_SKIP = "openingSkip";
  private static final String FIELD_CONTINUE_EPISODE = "continue_episode";
  /**
   * Created once per process and shared by every instance; its max count and interval govern every
   * retry decision, while the attempt number itself lives per fragment in retryCount.
   */
  private static final RetryInfo retryInfo = RetryInfo.create();
  /**
   * Subtracted from a live stream's duration in getDuration, so the seek bar's end and
   * computeSeekPosition's live-edge target stay 25 seconds behind the newest media.
   */
  private static final long liveEdgeOffsetMs = TimeUnit.SECONDS.toMillis(25);

  private FragmentStreaksPlaybackBinding binding;
  /**
   * Bound to the looper of the thread that constructs the fragment; only the 100 ms progress loop
   * posts to it, so stopProgressUpdates can cancel that loop by removing its runnable.
   */
  private final Handler handler = new Handler();

  private STRPlayBackController playbackController;
  private MainSubtitleController subtitleController;
  /**
   * Readiness gates checked together in checkAndStartPlayback: 0 means not ready and any other
   * value counts as ready. subtitleReady is 1 after parsing or 2 when there are no subtitle
   * tracks, sourcesReady is 1 after sources or a thumbnail tile load and 3 after a failed tile
   * load, and durationReady is 1 once the player reports READY.
   */
  private int subtitleReady = 0;
  private int sourcesReady = 0;
  private int durationReady = 0;
  private ProgressHelper progressHelper;
  /**
   * Handshake with onOverlayReady: setSources sets prepared and onOverlayReady sets
   * pendingPlayStart, and whichever runs second calls attachYoubora, so the analytics adapter is
   * attached only once the player is prepared and the overlay is ready. initializePlayer clears
   * both.
   */
  private boolean prepared;
  private boolean pendingPlayStart;
  /**
   * Last raw duration seen by the progress loop; any change, such as a growing live window, makes
   * the loop call updateDuration.
   */
  private long lastDuration;
  private PlayerController playerController;
  private PlaybackOverlayFragment overlayFragment;
  private PlaybackSkipFragment skipFragment;
  private EpisodeSkipFragment episodeSkipFragment;
  private boolean playerInitialized = false;
  private EpisodeMeta episodeMeta;
  private SeriesMeta seriesMeta;
  private EpisodeMeta previousEpisode;
  private EpisodeMeta nextEpisode;
  private boolean metaLoaded;
  private boolean previousLoaded;
  /**
   * Set on the first surfaceCreated; later surface creations only reposition the player instead of
   * running setup again.
   */
  private boolean surfaceInitialized;
  private BeaconManager beaconManager;
  /**
   * Time of the latest scheduleOverlayHide call; every pending delayed check compares against it,
   * so only the most recently scheduled check can clear the loading state.
   */
  private long lastCheckTime;
  private boolean loadingActive;
  private MediaSessionCompat mediaSession;
  private PlaybackStateCompat.Builder playbackStateBuilder;
  /**
   * Retry attempt number from the arguments. Player errors, buffering timeouts, failed source
   * requests and invalid play sessions retry until it reaches retryInfo's max count, and then show
   * the error screen instead.
   */
  private int retryCount;
  private boolean openingSkip;
  private boolean continueEpisode;
  private PlayAuth playAuth;
  private Runnable progressRunnable;
  private Timer bufferingTimer;
  /**
   * Last lifecycle event accepted by playerListener after the end-of-media workaround; it stays
   * null until the first event, which keeps onPlayerError from reporting before the player has
   * started.
   */
  private LifecycleEvent lifecycleState;
  // 送り幅
  private int seekStep = (int) TimeUnit.SECONDS.toMillis(10);
  /**
   * Bottom subtitle offset last pushed to the subtitle controller; -1 marks that nothing has been
   * pushed yet, so updateSubtitleMargin sends only changed values.
   */
  private int subtitleOffset = -1;
  /**
   * True until the first PLAY event and set again when the player falls back to another source;
   * while true, computeSeekPosition may return a resume point or live-edge target, and afterwards
   * seekable content gets -1 (no seek).
   */
  private boolean autoplay = true;
  /**
   * Set when the user presses the skip button; shouldShowOpeningSkip treats it like the
   * openingSkip argument when deciding whether the next player is opened with the opening-skip
   * flag.
   */
  private boolean skipRequested;
  /**
   * Copied from PlaybackSettingClosedEvent.changed; when true, playOrResume reopens the player for
   * the current episode instead of resuming the existing one.
   */
  private boolean playerSettingClosed;
  /**
   * Bit set of reasons to stay paused: wantPause adds a requirement bit and wantPlay removes one,
   * and playback resumes only while bits 1, 2 and 4 are all clear. Subtitle buffering uses bit 2
   * and the readiness gate uses bit 1.
   */
  private int skipFlags;
  /**
   * Bit set of reasons to show the loading indicator. Bit 1 is set by player BUFFERING and cleared
   * on PLAY, PAUSE, errors and TERMINATE; bit 2 follows subtitle loading. The indicator hides only
   * when both are clear.
   */
  private int loadingFlags;
  /** 最後に保存したポジション情報 **/
  private long lastSavedPosition = -1L;
  /** 字幕に関連する情報 */
  private final SubtitleEnability subtitleEnability = new SubtitleEnability();
  // 字幕のコンテンツ言語
  private String captionLanguage;
  private YouboraParams youboraParams;
  private Media media;
  private boolean dvrEnabled;
  private StreaksPlaybackDebugViewHolder debugViewHolder;

  /**
   * シーク先の保持
   */
  private long seekPosition = -1L;
  /**
   * Position captured at the last BUFFERING event; when the PLAY handler finds seekPosition equal
   * to it, it clears seekPosition and skips computing a new seek.
   */
  private long resumePosition;

  private StreaksAdapter streaksAdapter;

  /**
   * The five object keys are always written, even with null values, which is what onCreate's
   * containsKey check expects; the retry count and the two flags go in as primitives.
   */
  public static StreaksPlaybackFragment newInstance(EpisodeMeta meta, SeriesMeta parentMeta,
                                                    PlayAuth playAuth, Media media,
                                                    YouboraParams youboraParams, int retryCount,
                                                    boolean openingSkip,
                                                    boolean continueEpisode) {
    StreaksPlaybackFragment fragment = new StreaksPlaybackFragment();

    Bundle bundle = new Bundle();
    bundle.putSerializable(KEY_META, meta);
    bundle.putSerializable(KEY_PARENT_META, parentMeta);
    bundle.putSerializable(KEY_AUTH, playAuth);
    bundle.putSerializable(KEY_MEDIA, media);
    bundle.putSerializable(KEY_YOUBORA_PARAMS, youboraParams);
    bundle.putInt(FIELD_RETRY_COUNT, retryCount);
    bundle.putBoolean(FIELD_OPENING_SKIP, openingSkip);
    bundle.putBoolean(FIELD_CONTINUE_EPISODE, continueEpisode);
    fragment.setArguments(bundle);

    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Log.debug(TAG, "onCreate");

    // Only playAuth is restored from saved state. Episode, series, media and the flags always come
    // from the arguments.
    if (null != savedInstanceState) {
      playAuth = (PlayAuth) savedInstanceState.getSerializable("instance_play_auth");
    }
    if (null != getArguments()) {
      Bundle bundle = getArguments();
      if (!bundle.containsKey(KEY_META) || !bundle.containsKey(KEY_PARENT_META)
          || !bundle.containsKey(KEY_AUTH)
          || !bundle.containsKey(KEY_MEDIA)
          || !bundle.containsKey(KEY_YOUBORA_PARAMS)) {
        // Returning here also skips parseValidityEndAt and the analytics plugin setup below, so a
        // fragment created without these arguments keeps only what saved state restored.
        return;
      }
      episodeMeta = (EpisodeMeta) bundle.getSerializable(KEY_META);
      seriesMeta = (SeriesMeta) bundle.getSerializable(KEY_PARENT_META);
      if (null == playAuth) {
        playAuth = (PlayAuth) bundle.getSerializable(KEY_AUTH);
      }
      media = (Media) bundle.getSerializable(KEY_MEDIA);
      youboraParams = (YouboraParams) bundle.getSerializable(KEY_YOUBORA_PARAMS);
      retryCount = bundle.getInt(FIELD_RETRY_COUNT, 0);
      openingSkip = bundle.getBoolean(FIELD_OPENING_SKIP);
      continueEpisode = bundle.getBoolean(FIELD_CONTINUE_EPISODE);
    }

    // Parsed on every creation, restored or not, so the validity end is available whichever source
    // playAuth came from.
    if (null != playAuth) {
      playAuth.parseValidityEndAt();
    }

    HLYouboraPlugin plugin = Application.getInstance().getYouboraPlugin();
    if (null != plugin) {
      plugin.initPlugin(getContext());
    }
  }

  /**
   * Builds the view and the player before any surface exists: the controller is bound to the
   * surface view, the analytics adapter and progress helper start, and subtitles begin loading.
   * Stream sources are requested later, from surfaceCreated through handleSurfaceReady. playAuth
   * must have been set by onCreate because its media is read here.
   */
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    Log.debug(TAG, "onCreateView");

    sendPageView();

    binding = DataBindingUtil.inflate(inflater, R.layout.fragment_streaks_playback, container, false);
    binding.setPlaybackFlag(DataManager.getInstance().isPreferenceEnabled());

    // Compressed mode is used only when the preference asks for it and the device reports a
    // high-efficiency codec; see isHevcPlayback.
    boolean compressMode = isHevcPlayback();
    playbackController = StreaksPlayerUtils.setupPlayBackController(requireContext(), binding.surfaceView, playAuth.media, compressMode, playerListener);

    Log.error(TAG, "setupPlayBackController:playbackParams=" + playbackController.getCurrentPlaybackParams());

    // The adapter exists only when the application has an analytics plugin; every later viewer
    // event goes through sendViewerEvent, which does nothing without it.
    if (Application.getInstance().getYouboraPlugin() != null) {
      streaksAdapter = new StreaksAdapter(playbackController);
      streaksAdapter.fireStart();
    }

    progressHelper = new ProgressHelper.Builder(
        playbackController
    ).build();
    progressHelper.start();

    // Reset before setupSubtitles, which sets it straight to 2 when the authorization offers no
    // subtitle tracks.
    subtitleReady = 0;

    setupSubtitles();

    // surfaceCreated drives the rest of startup, and the subtitle area is sized from the surface
    // frame every time the surface is created.
    binding.surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
      @Override
      public void surfaceCreated(SurfaceHolder holder) {
        handleSurfaceReady();

        if (null != subtitleController) {
          Rect surfaceFrame = holder.getSurfaceFrame();
          if (null != surfaceFrame) {
            subtitleController.setViewSize(surfaceFrame.width(), surfaceFrame.height());
          }
        }
      }

      @Override
      public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (null == subtitleController) {
          return;
        }

        // リサイズモードがFIT以外の場合は処理をしない
        if (binding.aspectRatioLayout.getResizeMode() != 0) {
          return;
        }

        // 字幕のエリアサイズを更新
        subtitleController.setViewSize(width, height);

        // 一時停止中に字幕表示を更新する
        if (null != progressHelper && null != subtitleController
            && null != playbackController
            && !playbackController.isPlaying()) {
          // While paused no progress ticks arrive, so the current cue is redrawn at the new size
          // from the progress helper's position; a position of 0 is skipped.
          long currentTime = progressHelper.getCurrentPositionMS();
          if (currentTime > 0) {
            subtitleController.onProgress(currentTime);
          }
        }
      }

      @Override
      public void surfaceDestroyed(SurfaceHolder holder) {
      }
    });

    // Subtitle settings are applied once after a 100 ms delay plus one more posted turn of the
    // looper, and only while the fragment is still added; onParseFinished applies them again when
    // parsing completes.
    new Handler().postDelayed(new Runnable() {
      @Override
      public void run() {
        if (!isAdded()) {
          return;
        }
        new Handler().post(new Runnable() {
          @Override
          public void run() {
            if (!isAdded()) {
              return;
            }
            applySubtitleSettings();
          }
        });
      }
    }, 100);

    return binding.getRoot();
  }

  /**
   * Saves the resume point before resetPlayerState releases the player, then releases subtitles,
   * detaches the subtitle listener before shutting the progress helper down, and resets the seek
   * bar and beacon.
   */
  @Override
  public void onDestroyView() {
    Log.debug(TAG, "onDestroyView");

    saveResumePoint();
    resetPlayerState();

    if (null != subtitleController) {
      subtitleController.release();
    }

    if (null != progressHelper) {
      progressHelper.removeListener(subtitleController);
      progressHelper.shutdown();
      progressHelper = null;
    }

    if (null != playerController) {
      playerController.resetSeekBar();
      playerController = null;
    }

    if (null != beaconManager) {
      beaconManager.destroy();
    }

    streaksAdapter = null;

    super.onDestroyView();
  }

  /**
   * The Cast listener and media session outlive the view and are released only here; mediaSession
   * is null when setupMediaSession never created one, and in that case the Cast listener was never
   * registered either.
   */
  @Override
  public void onDestroy() {
    super.onDestroy();

    if (null != mediaSession) {
      CastReceiverContext.getInstance().removeMessageReceivedListener("urn:x-cast:jp.obnovio.app");
      mediaSession.release();
    }
  }

  /**
   * Also saved on every pause so a resume point survives the activity stopping; saveResumePoint
   * writes nothing until the progress loop has recorded a position.
   */
  @Override
  public void onPause() {
    super.onPause();
    saveResumePoint();
  }

  /**
   * The EventBus subscribers at the end of the class receive events only between onStart and
   * onStop.
   */
  @Override
  public void onStart() {
    super.onStart();
    Log.debug(TAG, "onStart");

    EventBus.getDefault().register(this);
  }

  @Override
  public void onStop() {
    super.onStop();
    Log.debug(TAG, "onStop");

    EventBus.getDefault().unregister(this);
  }

  /**
   * Only playAuth is saved; onCreate prefers this copy over the one in the arguments.
   */
  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putSerializable("instance_play_auth", playAuth);
  }

  /**
   * Clamps the target to the range 0 to the player's raw duration before seeking: with a 600,000
   * ms duration, -5,000 becomes 0 and 650,000 becomes 600,000. Subtitle positions are reset
   * afterwards whether or not a player exists.
   */
  @Override
  public void seekTo(long position) {
    Log.error(TAG, "seek:" + position);
    if (null != playbackController) {
      long duration = playbackController.getMsDuration();

      if (position < 0) {
        position = 0;
      } else if (position > duration) {
        position = duration;
      }
      playbackController.seekTo(position);
    }
    if (null != subtitleController) {
      subtitleController.resetPositions();
    }
  }

  /**
   * Live streams report their window minus 25 s, never below 0: a 90,000 ms window gives 65,000
   * and a 10,000 ms window gives 0. The seek bar, overlay, Cast data and computeSeekPosition's
   * live-edge target all use this value. Without a player it returns 0.
   */
  @Override
  public long getDuration() {
    if (null != playbackController) {
      long duration = playbackController.getMsDuration();
      if (playbackController.isLive()) {
        // ライブ再生時は25秒分を減算し、最小を0とする
        return Math.max(duration - liveEdgeOffsetMs, 0);
      }
      return duration;
    }

    return 0;
  }

  @Override
  public long getCurrentPosition() {
    if (null != playbackController) {
      return playbackController.getCurrentMsPosition();
    }
    return 0;
  }

  /**
   * Called with false from applySubtitleSettings. Clears pause bit 2 and, once subtitles are
   * ready, loading bit 2; with isShow true and the player paused it would also resume when no
   * pause bit remains. When both loading bits are clear, the progress and loading views are
   * hidden.
   */
  private void updateLoadingUi(boolean isShow) {
    setSkipFlag(false, 2);

    if (subtitleReady != 0) {
      setLoadingFlag(false, 2);
    }

    if (isShow && !isPlaying()) {
      if ((skipFlags & 1) == 0 && (skipFlags & 2) == 0 && (skipFlags & 4) == 0) {
        playOrResume();
      }
    }

    // ロード中かどうか
    if ((loadingFlags & 1) == 0 && (loadingFlags & 2) == 0) {
      onLoadingStateChanged(false);
      hideProgress();
      hideLoadingView();
    }
  }

  /**
   * プレイヤーの状態変化時のハンドラ
   */
  private final STRPlayerListener playerListener = new STRPlayerListener() {
    // playerListener receives every callback from the player controller; onReceiveLifecycleEvent
    // below is the fragment's main state machine.
    @Override
    public void onTracksChanged(STRTrackGroupArray trackGroups) {
      Log.error(TAG, "onTracksChanged : " + trackGroups);
    }

    @Override
    public void onCurrentMediaSet(STRSource source) {
      String url = source.getVideoUrl();
      Log.error(TAG, "onCurrentMediaSet url:" + url);
    }

    @Override
    public void onPositionDiscontinuity(int i) {
    }

    @Override
    public void onFallBackExecuted(String fromUrl, String toUrl) {
      Log.error(TAG, "onFallBackExecuted " + fromUrl + "->" + toUrl);
      // A fallback to another source starts a fresh load, so autoplay is re-enabled and the next
      // PLAY computes the resume or live-edge seek again.
      autoplay = true;
    }

    @Override
    public void onVideoSizeChanged(int width, int height,
                                   int unappliedRotationDegrees, float pixelWidthHeightRatio) {
      // Display aspect is width times the pixel aspect ratio over height: 1920x1080 with square
      // pixels gives about 1.78, and 1440x1080 with ratio 1.333 also gives about 1.78. Height 0
      // falls back to 1 to avoid dividing by zero.
      float videoAspectRatio = (height == 0) ? 1 : (width * pixelWidthHeightRatio) / height;
      binding.aspectRatioLayout.setAspectRatio(videoAspectRatio);

      if (debugViewHolder != null) {
        debugViewHolder.updateVideoInfo(width, height, unappliedRotationDegrees, pixelWidthHeightRatio);
      }
    }

    @Override
    public void onPlayerError(StreaksPlaybackException error) {
      Log.error(TAG, "onPlayerError : " + error);
      // Reported only after at least one lifecycle event and while the controller is not released;
      // the crash log gets the exception in every case.
      if (lifecycleState != null && !playbackController.isReleased()) {
        reportPlayerError(lifecycleState, error);
      }
      CrashlyticsUtils.recordException(error);
    }

    @Override
    public void onVideoInputFormatChanged(STRFormat format) {
      if (null != beaconManager) {
        beaconManager.setBitrateFormat(format);
      }
      if (null != streaksAdapter) {
        streaksAdapter.updateFormat(format);
      }
      if (null != overlayFragment) {
        overlayFragment.onVideoFormatChanged(format);
      }
      if (null != debugViewHolder) {
        debugViewHolder.updateBitrate(format);
      }
    }

    // Each event first passes getLifecycleWorkaround, where 1 drops it and 2 turns it into END,
    // then is stored in lifecycleState, forwarded to the beacon and handled by kind below; leaving
    // BUFFERING for any other state also closes the analytics buffering span.
    @Override
    public void onReceiveLifecycleEvent(LifecycleEvent lifecycleEvent) {
      Log.error(TAG, "onReceiveLifecycleEvent : " + lifecycleEvent);

      int result = getLifecycleWorkaround(lifecycleEvent);
      switch (result) {
        case 2:
          Log.error(TAG, "onReceiveLifecycleEvent : end");
          lifecycleEvent = LifecycleEvent.END;
          break;
        case 1:
          Log.error(TAG, "onReceiveLifecycleEvent : ignore");
          return;
      }

      LifecycleEvent prevState = lifecycleState;
      lifecycleState = lifecycleEvent;
      // Only real changes are logged and broadcast, so repeated PLAY events don't post
      // PlayerStateChangedEvent again.
      if (lifecycleState != prevState) {
        logPlayerStateChanged(prevState, lifecycleState);
      }

      if (null != beaconManager) {
        beaconManager.onLifecycleEvent(BeaconManager.toPlayerLifecycleEvent(lifecycleEvent));
      }

      if (prevState == LifecycleEvent.BUFFERING && lifecycleEvent != LifecycleEvent.BUFFERING) {
        sendViewerEvent("BUFFERING_END");
      }

      switch (lifecycleEvent) {
        case READY:
          // READY is the third readiness gate. Duration is pushed to the overlay and seek bar
          // here, and the progress loop pushes it again whenever it changes.
          playerInitialized = true;
          durationReady = 1;

          stopBufferingTimer();

          updateDuration((int) getDuration());

          if (overlayFragment != null) {
            overlayFragment.updateFocus();
          }

          STRSource currentSource = playbackController.getCurrentSource();

          HLYouboraPlugin plugin = Application.getInstance().getYouboraPlugin();
          // The analytics codec profile records whether any source failed before the current one;
          // the CDN of the source actually playing is copied to both the plugin and the beacon.
          if (null != plugin) {
            // フォールバックしたかどうかでプロファイルを変更
            if (playbackController.getFailedSources().isEmpty()) {
              plugin.updateCodecProfile("Normal");
            } else {
              plugin.updateCodecProfile("Fallback");
            }
            if (currentSource != null) {
              plugin.updateCdn(currentSource.getCdn());
            }
          }

          if (currentSource != null && beaconManager != null) {
            beaconManager.setCdn(currentSource.getCdn());
          }

          sendViewerEvent("READY");
          break;

        case BUFFERING:
          // The buffering position is kept for the PLAY handler's seek check and a 60 s timeout is
          // armed; loading bit 1 keeps the indicator up until PLAY, PAUSE, an error or TERMINATE
          // clears it.
          resumePosition = playbackController.getCurrentMsPosition();
          startBufferingTimeout();
          sendViewerEvent("BUFFERING_BEGIN");

          setLoadingState(true, 1);
          setPlaybackState(PlaybackStateCompat.STATE_BUFFERING);
          break;

        case PLAY:
          // The shade that requestPlaybackSources shows for a resume start is removed 250 ms after
          // playback starts.
          if (binding.shade.getVisibility() == View.VISIBLE) {
            binding.shade.getHandler().postDelayed(new Runnable() {
              @Override
              public void run() {
                binding.shade.setVisibility(View.GONE);
              }
            }, 250);
          }

          if (null != overlayFragment) {
            overlayFragment.onPlayStarted(isLiveDvrPlayback());
          }

          playbackController.setVolume(1f);

          // On the first PLAY seekPosition is still -1, which differs from any buffered position
          // of 0 or more, so the target is computed (a 1,200 s resume point gives 1,200,000) and
          // only values above 0 are sought. When a later PLAY follows buffering at exactly the
          // stored target, the target is cleared instead and the progress loop is not restarted
          // here.
          if (seekPosition == resumePosition) {
            seekPosition = -1;
          } else {
            seekPosition = computeSeekPosition();
            if (seekPosition > 0) {
              playbackController.seekTo(seekPosition);
            }
            startProgressUpdates();
          }

          stopBufferingTimer();
          activateMediaSession();
          sendViewerEvent("PLAY");
          // The sleep timer is told playback started, except in kids mode while safety mode is
          // active.
          if (isSafetyModeAutoplay() && episodeMeta != null) {
            EventBus.getDefault().post(new SleepTimerEvent(SleepTimerEvent.PlayType.PLAY_START, episodeMeta));
          }

          setLoadingState(false, 1);
          setPlaybackState(PlaybackStateCompat.STATE_PLAYING);
          // After the first PLAY, computeSeekPosition returns -1 for seekable content, so later
          // PLAY events don't jump back to the resume point.
          autoplay = false;

          if (playerController != null) {
            playerController.setPlayPauseSelected(false);
          }

          // Resets the hosting PlaybackActivity's retry counter once playback has actually
          // started.
          showActivityOverlay();
          break;

        case PAUSE:
          stopProgressUpdates();
          stopBufferingTimer();
          if (playerController != null) {
            playerController.setPlayPauseSelected(true);
          }
          sendViewerEvent("PAUSE");
          setLoadingState(false, 1);
          setPlaybackState(PlaybackStateCompat.STATE_PAUSED);
          break;

        // Completion sends the analytics event, viewing history and bookmark with the reached-end
        // flag, and tells Cast senders the player ended. Without a next episode the activity
        // closes; otherwise playEpisode either starts it (autoplay preference on) or shows the
        // episode skip panel.
        case END:
          stopProgressUpdates();
          stopBufferingTimer();

          if (episodeMeta != null) {
            GoogleAnalyticsApi.sendEvent(GoogleAnalyticsTrackingEvents.createPlaybackCompletedEvent(episodeMeta));
          }

          if (isBeaconActive()) {
            addViewingHistory(true);
            sendBookmark(true);
          }

          sendViewerEvent("COMPLETE");
          sendCastMessage(null, buildPlayerStateJson());

          if (getNextEpisode() == null) {
            resetPlayerState();
            finishActivity();
            return;
          }

          playEpisode(getNextEpisode(), PreferenceUtil.isAutoPlayEnabled(getContext()), true);
          if (PreferenceUtil.isAutoPlayEnabled(getContext()) && getNextEpisode() != null) {
            EventBus.getDefault().post(new SleepTimerEvent(SleepTimerEvent.PlayType.PLAY_NEXT, getNextEpisode()));
          }

          setPlaybackState(PlaybackStateCompat.STATE_STOPPED);
          break;

        // Every player error kind is handled alike: below the retry limit scheduleRetry reopens
        // the episode after retryInfo's interval; at the limit the counter is reset and the error
        // screen opens with getErrorText's text. The media session gets the error code string
        // either way.
        case ERROR:
        case SOURCE_ERROR:
        case DRM_ERROR:
        case DRM_UNSUPPORTED_ERROR:
        case LIVE_BEHIND_ERROR:
        case RENDERER_ERROR:
        case LICENSE_ERROR:
          stopProgressUpdates();
          if (retryCount >= retryInfo.getMaxCount()) {
            stopBufferingTimer();

            if (null != playerController) {
              playerController.setPlayPauseSelected(true);
            }
            retryCount = 0;

            finishWithError(getErrorText(lifecycleEvent), "lifecycleEvent is " + lifecycleEvent);
          } else {
            scheduleRetry(getCurrentEpisode());
          }
          setLoadingState(false, 1);
          setPlaybackStateWithMessage(PlaybackStateCompat.STATE_ERROR, getErrorCode(lifecycleEvent));
          break;

        // TERMINATE clears playerInitialized, so resetPlayerState won't send history or bookmarks
        // for a player that already terminated.
        case TERMINATE:
          playerInitialized = false;

          stopProgressUpdates();
          stopBufferingTimer();

          setLoadingState(false, 1);
          break;

        default:
          break;
      }
    }
  };

  /**
   * Handed to ViewingHistoryApi.addHistory from the beacon's onPauseAt; both results are ignored.
   */
  private final retrofit2.Callback<JsonElement> metaCallback = new retrofit2.Callback<JsonElement>() {
    @Override
    public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
    }

    @Override
    public void onFailure(Call<JsonElement> call, Throwable t) {
    }
  };

  /**
   * Pushes the duration to the overlay and seek bar and recomputes DVR availability; the DVR event
   * is posted on every call, not only when the value changes.
   */
  private void updateDuration(int duration) {
    Log.error(TAG, "onDurationChanged : " + duration);
    setPlaybackDuration(duration);

    boolean isDvrEnabled = isLiveDvrPlayback();
    Log.error(TAG, "onDurationChanged : isDvrEnabled(" + dvrEnabled + " -> " + isDvrEnabled + ")");
    dvrEnabled = isDvrEnabled;

    EventBus.getDefault().post(new DvrEnabilityChangedEvent(isDvrEnabled));
  }

  private void setPlaybackDuration(int duration) {
    if (overlayFragment != null) {
      overlayFragment.setDuration(duration);
    }
    if (playerController != null && playerController.getSeekBar() != null) {
      playerController.getSeekBar().setDuration(duration);
    }
  }

  /**
   * DVR playback needs both a start-over entitlement on the authorization and a live stream
   * reported by the player.
   */
  private boolean isLiveDvrPlayback() {
    return playAuth != null
        && playbackController != null
        && playAuth.isStartOverEnabled()
        && playbackController.isLive();
  }

  /**
   * Applies only to PLAY and BUFFERING on limited-resolution episodes with positive duration and
   * position. 0 means handle normally, 1 means drop the event, 2 means treat it as END: with
   * duration 600,000, position 599,500 leaves 500 ms and gives 1, position 600,000 leaves 0 and
   * gives 2, and 598,000 gives 0.
   */
  private int getLifecycleWorkaround(LifecycleEvent lifecycleEvent) {
    switch (lifecycleEvent) {
      case PLAY:
      case BUFFERING:
        // 動画の終端付近でループするケースへの対応
        if (episodeMeta != null && episodeMeta.displayResolution.isLimited()) {
          long duration = playbackController.getMsDuration();
          long current = playbackController.getCurrentMsPosition();
          Log.error(TAG, "handleLifecycleEventWorkaround: duration=" + duration + ", current=" + current);
          if (0 < duration && 0 < current) {
            long tmp = duration - current;
            if (tmp == 0) {
              return 2;
            } else if (tmp <= 1000) {
              return 1;
            }
          }
        }
        return 0;
      default:
        return 0;
    }
  }

  /**
   * エラーの通知
   */
  private void reportPlayerError(final LifecycleEvent lifecycleEvent, final Exception error) {
    // Only the first attempt reports; retries with a positive retryCount skip the plugin, the
    // analytics error event and the crash keys.
    if (retryCount > 0) {
      return;
    }

    HLYouboraPlugin plugin = Application.getInstance().getYouboraPlugin();
    if (null != plugin && error != null) {
      // The full stack trace, not just the message, is sent as the plugin's error text.
      StringWriter message = new StringWriter();

      PrintWriter printWriter = new PrintWriter(message);
      error.printStackTrace(printWriter);
      printWriter.flush();
      plugin.reportError(message.toString());
    }

    if (null != streaksAdapter) {
      streaksAdapter.onEvent(buildFatalErrorEvent(lifecycleEvent));
    }

    CrashlyticsUtils.logValue("retry_count", String.valueOf(retryCount));
    CrashlyticsUtils.logValue("error_message", getErrorCode(lifecycleEvent));
  }

  /**
   * A FATAL_ERROR event carrying the numbered code from getCcnErrorCode and the readable name from
   * getErrorCode; the buffering timeout sends it too.
   */
  private StreaksPlayerViewEvent buildFatalErrorEvent(LifecycleEvent lifecycleEvent) {
    StreaksPlayerViewEvent errorEvent = new StreaksPlayerViewEvent("FATAL_ERROR");
    errorEvent.setProperty("NAME", "ERROR");
    errorEvent.setProperty("CODE", getCcnErrorCode(lifecycleEvent));
    errorEvent.setProperty("MESSAGE", getErrorCode(lifecycleEvent));
    return errorEvent;
  }

  /**
   * Both code tables map the same events; BUFFERING_TIMEOUT has two variants depending on whether
   * compressed playback is active, and any other event maps to an empty string.
   */
  private String getCcnErrorCode(LifecycleEvent event) {
    return event == LifecycleEvent.ERROR ? "ccnPlayerError0001"
        : event == LifecycleEvent.SOURCE_ERROR ? "ccnPlayerError0002"
        : event == LifecycleEvent.DRM_ERROR ? "ccnPlayerError0003"
        : event == LifecycleEvent.DRM_UNSUPPORTED_ERROR ? "ccnPlayerError0004"
        : event == LifecycleEvent.LIVE_BEHIND_ERROR ? "ccnPlayerError0005"
        : event == LifecycleEvent.BUFFERING_TIMEOUT ? isHevcPlayback() ? "ccnPlayerError0007" : "ccnPlayerError0006"
        : event == LifecycleEvent.RENDERER_ERROR ? "ccnPlayerError0008"
        : event == LifecycleEvent.LICENSE_ERROR ? "ccnPlayerError0009" : "";
  }

  private String getErrorCode(LifecycleEvent event) {
    return event == LifecycleEvent.ERROR ? "ERROR"
        : event == LifecycleEvent.SOURCE_ERROR ? "SOURCE_ERROR"
        : event == LifecycleEvent.DRM_ERROR ? "DRM_ERROR"
        : event == LifecycleEvent.DRM_UNSUPPORTED_ERROR ? "DRM_UNSUPPORTED_ERROR"
        : event == LifecycleEvent.LIVE_BEHIND_ERROR ? "LIVE_BEHIND_ERROR"
        : event == LifecycleEvent.RENDERER_ERROR ? "RENDERER_ERROR"
        : event == LifecycleEvent.LICENSE_ERROR ? "LICENSE_ERROR"
        : event == LifecycleEvent.BUFFERING_TIMEOUT ? isHevcPlayback() ? "TIMEOUT_ERROR_HEVC_LR" : "TIMEOUT_ERROR_LR" : "";
  }

  /**
   * Only the first five error kinds have a user-facing text; RENDERER_ERROR, LICENSE_ERROR and any
   * other event give an empty string to the error screen.
   */
  private String getErrorText(LifecycleEvent event) {
    switch (event) {
      case ERROR:
        return getString(R.string.P4, Integer.valueOf(11));
      case SOURCE_ERROR:
        return getString(R.string.P4, Integer.valueOf(12));
      case DRM_ERROR:
        return getString(R.string.P4, Integer.valueOf(13));
      case DRM_UNSUPPORTED_ERROR:
        return getString(R.string.P4, Integer.valueOf(14));
      case LIVE_BEHIND_ERROR:
        return getString(R.string.P4, Integer.valueOf(15));
      default:
        return "";
    }
  }

  /**
   * False without a context or when the compress-mode preference is off; otherwise it follows the
   * codec support reported by MediaCodecHelper.
   */
  private boolean isHevcPlayback() {
    Context context = getContext();
    if (context == null) {
      return false;
    }
    if (!PreferenceUtil.isCompressMode(context)) {
      return false;
    }
    return MediaCodecHelper.getInstance().isHighEfficiencyCodecSupported();
  }

  private void showActivityOverlay() {
    if (getActivity() instanceof PlaybackActivity) {
      ((PlaybackActivity) getActivity()).resetRetryCount();
    }
  }

  /**
   * It succeeds only when subtitles, sources and duration are all nonzero, and then clears pause
   * bit 1 through wantPlay, which still waits for bits 2 and 4. Each gate calls this when it turns
   * ready, so whichever finishes last starts playback.
   */
  private boolean checkAndStartPlayback() {
    if (subtitleReady != 0 && sourcesReady != 0 && durationReady != 0) {
      // 全ての初期化が完了したら再生する
      wantPlay(1);
      return true;
    }
    return false;
  }

  /**
   * Zeroing ending_start_position stops the progress loop from showing the panel again for this
   * episode; if playback has already ended, closing the panel also closes the player.
   */
  @Override
  public void onEpisodeSkipClosed() {
    playAuth.media.mediaValues.ending_start_position = 0;
    hideEpisodeSkip();

    if (lifecycleState == LifecycleEvent.END) {
      resetPlayerState();
      finishActivity();
    }
  }

  /**
   * Called by the beacon when the play session is no longer valid; the player is reset first, then
   * either retried or, at the retry limit, replaced by the error screen.
   */
  @Override
  public void onPlaySessionInvalid() {
    if (retryCount >= retryInfo.getMaxCount()) {
      resetPlayerState();
      overlayFragment.hideOverlay();
      finishWithError(null, "session error");
    } else {
      resetPlayerState();
      scheduleRetry(getCurrentEpisode());
    }
  }

  /**
   * Signed-out users never play the episode: when the current one is TVOD the next episode is
   * returned to the caller, otherwise the error screen opens. With isPlay, TVOD assets need a
   * purchase check before showPlayer; without it, the episode skip panel is shown and playback
   * stays paused for the user to choose.
   */
  private void playEpisode(EpisodeMeta meta, boolean isPlay, boolean isAvailable) {
    if (!HuluUtils.isLoggedIn()) {
      if (episodeMeta.isTvod()) {
        returnEpisodeResult(getNextEpisode());
      } else {
        PlayerErrorActivity.start(getContext(), getCurrentEpisode(), media,
            new PlayerError.Builder(1).build());
        resetPlayerState();
        finishActivity();
      }
      return;
    }

    if (isPlay) {
      if (meta.schema_id == SchemeId.TVOD_ASSET) {
        MetaApi
            .checkPurchased(meta)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(success -> onPurchaseChecked(meta, isAvailable, success),
                e -> onPurchaseCheckError(e));
      } else {
        showPlayer(meta, true, true);
      }
    } else {
      hideEpisodeSkip();

      new Handler().post(new Runnable() {
        @Override
        public void run() {
          if (!isAdded()) {
            return;
          }

          // The panel is attached to R.id.G4 on a later looper turn, and the overlay is hidden and
          // focus moved on yet another turn, each step checking isAdded because the fragment may
          // be gone by then.
          if (episodeSkipFragment != null) {
            getChildFragmentManager().beginTransaction().replace(R.id.G4, episodeSkipFragment,
                    EpisodeSkipFragment.class.getSimpleName()).commitAllowingStateLoss();
            episodeSkipFragment.setDefaultText();
            episodeSkipFragment.showSkipPanel();
            new Handler().post(new Runnable() {
              @Override
              public void run() {
                if (!isAdded()) {
                  return;
                }
                if (null != playerController) {
                  playerController.setPlayPauseSelected(true);
                }
                overlayFragment.hideOverlay();
                episodeSkipFragment.requestButtonFocus();
              }
            });
          }
        }
      });
    }
  }

  /**
   * Purchased content opens in the player with the continue flag; otherwise the episode goes back
   * to the calling screen as the activity result.
   */
  private void onPurchaseChecked(EpisodeMeta meta, boolean isContinue, Boolean purchased) {
    Log.info(TAG, "checkPurchased->success:" + purchased);
    if (purchased) {
      showPlayer(meta, true, isContinue);
    } else {
      returnEpisodeResult(meta);
    }
  }

  /**
   * Any purchase-check failure just closes the player.
   */
  private void onPurchaseCheckError(Throwable error) {
    Log.info(TAG, "checkPurchased->error:" + error);
    finishActivity();
  }

  private boolean isBeaconActive() {
    return null != beaconManager && beaconManager.isStarted();
  }

  private void sendViewerEvent(String name) {
    if (null != streaksAdapter) {
      StreaksPlayerViewEvent event = new StreaksPlayerViewEvent(name);
      streaksAdapter.onEvent(event);
    }
  }

  private void hideEpisodeSkip() {
    if (null != episodeSkipFragment) {
      episodeSkipFragment.hideSkipPanel();
    }
  }

  /**
   * Called by the progress loop past the ending start position; needs the fragment started and a
   * next episode. Remaining seconds truncate: duration 1,500,000 at position 1,470,500 gives 29.
   * The panel is attached only while more than 1 s remains, but the count updates every tick. With
   * autoplay on it shows a countdown; otherwise it switches to its default text and play/pause is
   * selected.
   */
  private void showSkipIfNeeded(long position) {
    if (!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
      return;
    }

    if (getNextEpisode() == null || episodeSkipFragment == null) {
      return;
    }

    FragmentManager fragmentManager = getChildFragmentManager();
    final int remainingSec = (int) ((int) playbackController.getMsDuration() - position) / 1000;
    if (null != episodeSkipFragment) {
      if (remainingSec > 1) {
        fragmentManager.beginTransaction().replace(R.id.G4, episodeSkipFragment,
                EpisodeSkipFragment.class.getSimpleName()).commitAllowingStateLoss();
        episodeSkipFragment.showSkipPanel();
        overlayFragment.hideOverlay();
      }

      episodeSkipFragment.setRemainingCount(remainingSec);
    }

    if (PreferenceUtil.isAutoPlayEnabled(getContext())) {
      episodeSkipFragment.setCountdownText(remainingSec);
    } else {
      if (null != playerController && null != episodeSkipFragment && episodeSkipFragment.isPanelVisible()) {
        playerController.setPlayPauseSelected(true);
        episodeSkipFragment.setDefaultText();
      }
    }
  }

  /**
   * Always plays without the continue flag.
   */
  public void onSkipToNextEpisodeClick(EpisodeMeta meta) {
    Log.error(TAG, "onSkipToNextEpisodeClick : episode=" + meta.name);
    playEpisode(meta, true, false);
  }

  @Override
  public boolean isPlaying() {
    if (null != playbackController) {
      return playbackController.isPlaying();
    }
    return false;
  }

  public EpisodeMeta getCurrentEpisode() {
    return episodeMeta;
  }

  EpisodeMeta getNextEpisode() {
    return nextEpisode;
  }

  /**
   * The previous episode opens through showPlayer with isPlay false, so no purchase check and no
   * opening skip.
   */
  public void onSkipToPrevEpisodeClick(EpisodeMeta meta) {
    Log.error(TAG, "onSkipToPrevEpisodeClick : episode=" + meta.name);
    showPlayer(meta, false, false);
  }

  private Fragment getOverlayChildFragment() {
    FragmentManager fragmentManager = getChildFragmentManager();
    return fragmentManager.findFragmentById(R.id.H4);
  }

  private Fragment getFrontChildFragment() {
    return getChildFragmentManager().findFragmentById(R.id.G4);
  }

  private boolean isPlayerSettingClosed() {
    return this.playerSettingClosed;
  }

  @interface SHOW_LOADING_REQUIREMENTS {
  }

  @interface PLAYER_STATUS {
  }

  @interface TRACK_PARSE_RESULT {
  }

  /**
   * Pauses only a playing player outside BUFFERING; the return value tells wantPause whether a
   * pause actually happened.
   */
  private boolean pausePlayback() {
    if (playbackController != null && playbackController.isPlaying()) {
      Log.error(TAG, "pausePlayer: state=" + lifecycleState);
      if (lifecycleState != LifecycleEvent.BUFFERING) {
        playbackController.pause();
        return true;
      }
    }
    return false;
  }

  /**
   * The requirement bit is recorded even when nothing was paused, so a later wantPlay must clear
   * it before playback resumes.
   */
  @Override
  public boolean wantPause(int requirement) {
    Log.error(TAG, "wantPause : requirement=" + requirement);
    setSkipFlag(true, requirement);
    return pausePlayback();
  }

  /**
   * Example: subtitle buffering calls wantPause(2) and sets bit 2; if the readiness gate then
   * calls wantPlay(1), bit 1 clears but bit 2 keeps playback paused until onBufferingComplete
   * calls wantPlay(2).
   */
  @Override
  public void wantPlay(int requirement) {
    Log.error(TAG, "wantPlay : requirement=" + requirement);
    setSkipFlag(false, requirement);
    if ((skipFlags & 1) == 0 && (skipFlags & 2) == 0 && (skipFlags & 4) == 0) {
      playOrResume();
    }
  }

  /**
   * setSkipFlag and setLoadingFlag only flip bits; setLoadingState also updates the indicator.
   */
  private void setSkipFlag(boolean isAdd, int suspend) {
    if (isAdd) {
      skipFlags |= suspend;
    } else {
      skipFlags &= ~suspend;
    }
  }

  private void setLoadingFlag(boolean isAdd, int requirement) {
    if (isAdd) {
      loadingFlags |= requirement;
    } else {
      loadingFlags &= ~requirement;
    }
  }

  /**
   * Refreshes the plugin's account, login state, metadata, realtime flag, genre and contracted
   * resolution; resolution falls back to 0 when the media values are missing.
   */
  private void updateYouboraPlugin() {
    HLYouboraPlugin plugin = Application.getInstance().getYouboraPlugin();
    if (null == plugin) {
      return;
    }

    plugin.updateAccountId(HuluUtils.getUserUuid());
    plugin.setLoggedIn(HuluUtils.isLoggedIn());

    EpisodeMeta currentEpisode = getCurrentEpisode();
    if (currentEpisode != null) {
      if (playAuth != null) {
        plugin.updateMetadata(currentEpisode, playAuth.media);
      } else {
        plugin.updateMetadata(currentEpisode, null);
      }
    }

    plugin.setRealtime(isRealtimeMedia());
    applyYouboraParams(youboraParams);

    if (playAuth != null && playAuth.media != null && playAuth.media.mediaValues != null) {
      MediaValues mediaValues = playAuth.media.mediaValues;
      plugin.setContractedResolution(mediaValues.getVideoHeight());
    } else {
      plugin.setContractedResolution(0);
    }
  }

  /**
   * Youbora連携処理
   */
  private void attachYoubora() {
    // Runs once prepared and pendingPlayStart are both true, and attaches nothing without an
    // adapter. Subtitle status is reported as none for burned-in captions or when no main track
    // exists, otherwise with the stored language and the closed-caption preference.
    HLYouboraPlugin plugin = Application.getInstance().getYouboraPlugin();
    FragmentActivity activity = getActivity();
    if (null == plugin || null == activity) {
      return;
    }

    if (null != streaksAdapter) {
      plugin.attachAdapter(streaksAdapter, activity);

      SubtitleEnability subtitleEnability = this.subtitleEnability;
      if (subtitleEnability.noCaption || (!subtitleEnability.forcedCaption && !subtitleEnability.closedCaption
          && !subtitleEnability.englishSubtitle && !subtitleEnability.japaneseSubtitle)) {
        plugin.updateSubtitles(0, false, null);
      } else {
        boolean hasOn = PreferenceUtil.isClosedCaptionEnabled(getContext());
        plugin.updateSubtitles(CaptionConstants.toLanguageIndex(PreferenceUtil.getCaptionLanguage(getContext())), hasOn, subtitleEnability);
      }
      updateYouboraPlugin();

      plugin.updateCodecProfile("Normal");
    }
  }

  /**
   * A missing params object reports an empty genre.
   */
  private void applyYouboraParams(YouboraParams youboraParams) {
    HLYouboraPlugin plugin = Application.getInstance().getYouboraPlugin();
    if (null == plugin) return;

    if (null != youboraParams) {
      plugin.updateGenre(youboraParams.getGenre());
    } else {
      plugin.updateGenre("");
    }
  }

  /**
   * シークプレビュー用サムネイルの読み込み
   */
  private void loadThumbnails(int totalTime) {
    // The step is the ceiling of totalTime / 500,000, so a runtime of 1,200,000 ms gives 3 and
    // 900,000 ms gives 2. An exact multiple gets one extra step: 1,000,000 ms gives 3, not 2. The
    // result, converted to ms, replaces the initial 10,000 in seekStep, so later skipForward and
    // skipBackward calls use the new value.
    if (totalTime % 500000 == 0) {
      seekStep = (int) Math.ceil((totalTime + 1) / 500000.0);
    } else {
      seekStep = (int) Math.ceil(totalTime / 500000.0);
    }

    // seekStep briefly holds whole seconds; it is converted to milliseconds here, while step stays
    // in seconds for the overlay and seek bar.
    int step = seekStep;
    seekStep = (int) TimeUnit.SECONDS.toMillis(step);
    // delta is one step in milliseconds, and each thumbnail tile spans 100 steps.
    double delta = step * 1000L;
    overlayFragment.setSeekInterval(step);
    if (null != playerController) {
      playerController.getSeekBar().setSeekIntervalSeconds(step);
    }

    if (playAuth.media.hasThumbnailTiles()) {
      overlayFragment.clearScrubPreviews();

      int count = 0;
      for (String baseUrl : playAuth.media.thumbnailTileUrls) {
        Log.debug(TAG, "baseUrl:" + baseUrl);

        String url = ThumbnailUrlConverter.buildThumbnailUrl(baseUrl, 0, 900);
        // Tile ranges are consecutive: with a 3 s step, delta is 3,000 ms, so tile 0 covers 0 to
        // 300,000 ms and tile 1 covers 300,000 to 600,000 ms.
        final long start = (long) (count * 100 * delta);
        count++;
        final long end = (long) (count * 100 * delta);

        // Each finished tile sets sourcesReady and tries to start playback; a failed tile sets 3,
        // which still counts as ready, so a failed preview still lets playback start.
        SimpleTarget<Bitmap> target = new SimpleTarget<Bitmap>() {
          @Override
          public void onLoadFailed(Drawable placeholder) {
            super.onLoadFailed(placeholder);
            sourcesReady = 3;
            checkAndStartPlayback();
          }

          @Override
          public void onResourceReady(Bitmap res, Transition<? super Bitmap> transition) {
            overlayFragment.setScrubPreview(res, 480, 270, 10, 10, step, start, end);
            sourcesReady = 1;
            checkAndStartPlayback();
          }
        };

        Uri fetchUri = Uri.parse(url).buildUpon().build();
        // When thumbnails are disabled or there is no context, no request is made and neither
        // callback runs, so sourcesReady is set here instead.
        if (getContext() != null && !HuluUtils.isThumbnailDisabled(getContext())) {
          Glide.with(getContext())
                  .asBitmap()
                  .load(fetchUri)
                  .override(1600, 900)
                  .into(target);
        } else {
          sourcesReady = 1;
          checkAndStartPlayback();
        }
      }
    }
  }

  /**
   * 次のエピソード情報を取得する
   */
  private void loadNeighborEpisodes() {
    // Every path, errors included, sets metaLoaded and calls setupMediaSession, so the session is
    // built once this and loadPrevEpisode are both done. Normal episodes use nextMetaId; trailers
    // fetch the parent season (or series when there is no season id) and take the episode its
    // lookup returns for the current metaId. Only playable episodes become nextEpisode.
    nextEpisode = null;
    metaLoaded = false;

    if (getContext() == null || getCurrentEpisode() == null) {
      metaLoaded = true;
      setupMediaSession();
      return;
    }
    EpisodeMeta current = getCurrentEpisode();
    if (current.nextMetaId != 0) {
      MetaApi
              .requestMetaDetail(current.nextMetaId, isTvodContent())
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(new Action1<Meta>() {
                @Override
                public void call(Meta meta) {
                  if (meta instanceof EpisodeMeta) {
                    Log.error(TAG, "requestMetaDetail-onSuccess meta=" + meta.name + ", schema_id=" + meta.schema_id);
                    EpisodeMeta episodeMeta = (EpisodeMeta) meta;
                    if (episodeMeta.isPlayable()) {
                      nextEpisode = episodeMeta;
                      if (null != overlayFragment) {
                        overlayFragment.bindEpisodeMeta(episodeMeta);
                      }
                    }
                  } else {
                    Log.error(TAG, "requestMetaDetail-onSuccess meta=" + meta);
                  }
                  metaLoaded = true;
                  setupMediaSession();
                }
              }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                  Log.info(TAG, "requestMetaDetail-onError e=" + throwable);
                  metaLoaded = true;
                  setupMediaSession();
                }
              });
    } else {
      Value programingType = current.programingType;
      if (programingType != null && TextUtils.equals(programingType.value, "trailer")) {
        // 親要素を取得する
        int parentId = current.season_meta_id != 0 ? current.season_meta_id : current.series_meta_id;
        MetaApi.requestMetaDetail(parentId, new retrofit2.Callback<JsonElement>() {
          @Override
          public void onFailure(Call<JsonElement> call, Throwable e) {
            metaLoaded = true;
            setupMediaSession();
          }

          @Override
          public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
            if (response.isSuccessful() && response.body() != null && response.body().isJsonObject()) {
              Meta parent = MetaParser.parse(response.body().getAsJsonObject());
              boolean hideFree = PreferenceUtil.isSubtitled(getContext());
              if (parent instanceof SeasonMeta) {
                if (((SeasonMeta) parent).findEpisodeMeta(current.metaId, hideFree) != null) {
                  nextEpisode = ((SeasonMeta) parent).findEpisodeMeta(current.metaId, hideFree);
                  if (null != overlayFragment) {
                    overlayFragment.bindEpisodeMeta(getNextEpisode());
                  }
                }
              } else if (parent instanceof SeriesMeta) {
                if (((SeriesMeta) parent).getEpisodeExcluding(current.metaId, hideFree) != null) {
                  nextEpisode = ((SeriesMeta) parent).getEpisodeExcluding(current.metaId, hideFree);
                  if (null != overlayFragment) {
                    overlayFragment.bindEpisodeMeta(getNextEpisode());
                  }
                }
              }
            }
            metaLoaded = true;
            setupMediaSession();
          }
        });
      } else {
        metaLoaded = true;
        setupMediaSession();
      }
    }
  }

  /**
   * Same completion rule as loadNeighborEpisodes through previousLoaded. For TVOD the previous
   * episode is fetched again with the TVOD flag, and that second request doesn't call
   * setupMediaSession, so previousLoaded is already true before it answers.
   */
  private void loadPrevEpisode() {
    previousEpisode = null;
    previousLoaded = false;

    EpisodeMeta current = getCurrentEpisode();
    if (current == null) {
      previousLoaded = true;
      setupMediaSession();
      return;
    }
    MetaApi
        .requestPrevMetaDetail(current.metaId)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Action1<Meta>() {
          @Override
          public void call(Meta meta) {
            if (meta instanceof EpisodeMeta) {
              Log.error(TAG, "requestPrevMetaDetail-onSuccess meta=" + meta.name + ", schema_id=" + meta.schema_id);
              if (isTvodContent()) {
                requestPrevTvodMeta(meta.metaId);
              } else {
                setPrevEpisodeIfValid((EpisodeMeta) meta);
              }
            } else {
              Log.error(TAG, "requestPrevMetaDetail-onSuccess meta=" + meta);
            }
            previousLoaded = true;
            setupMediaSession();
          }
        }, new Action1<Throwable>() {
          @Override
          public void call(Throwable throwable) {
            Log.info(TAG, "requestPrevMetaDetail-onError e=" + throwable);
            previousLoaded = true;
            setupMediaSession();
          }
        });
  }

  /**
   * Non-playable episodes are ignored, leaving previousEpisode null so the previous-episode
   * controls stay off.
   */
  private void setPrevEpisodeIfValid(EpisodeMeta episodeMeta) {
    if (episodeMeta.isPlayable()) {
      previousEpisode = episodeMeta;
      if (null != overlayFragment) {
        overlayFragment.bindPlayerMeta(episodeMeta);
      }
    }
  }

  private boolean isTvodContent() {
    Meta meta = getCurrentEpisode();
    if (meta == null) {
      return false;
    }
    return meta.isTvod();
  }

  /**
   * MediaSession対応
   */
  private void setupMediaSession() {
    // Does work only once both neighbour lookups are loaded, and creates a session only when a
    // control applies: a pausable or seekable authorization, a next episode or a previous one. The
    // session gets button, transport and queue flags, metadata for the current episode, a callback
    // mapping remote controls onto this fragment, a controller on the activity and the Cast
    // listener.
    if (getActivity() == null) {
      return;
    }
    if (metaLoaded && previousLoaded) {

      boolean hasSkipBackControl = (playAuth != null && playAuth.isPausable());
      boolean hasSkipControl = (playAuth != null && playAuth.isSeekable());
      boolean hasNextControl = (nextEpisode != null);
      boolean hasPreviousControl = (previousEpisode != null);

      if (!hasSkipBackControl && !hasSkipControl && !hasNextControl && !hasPreviousControl) {
        return;
      }

      mediaSession = new MediaSessionCompat(getActivity(), TAG);
      mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS | MediaSessionCompat.FLAG_HANDLES_QUEUE_COMMANDS);

      mediaSession.setMediaButtonReceiver(null);
      activateMediaSession();

      setPlaybackState(PlaybackStateCompat.STATE_NONE);

      MediaMetadataCompat metadata = buildMediaMetadata(getCurrentEpisode());
      if (null != metadata) {
        mediaSession.setMetadata(metadata);
      }

      mediaSession.setCallback(new MediaSessionCompat.Callback() {

        // Fast forward and rewind move 10,000 ms from the current position through onSeekTo, which
        // clamps the target and applies the seekable check.
        @Override
        public void onFastForward() {
          super.onFastForward();

          if (playbackController != null) {
            onSeekTo(playbackController.getCurrentMsPosition() + 10000L);
          }
        }

        @Override
        public void onRewind() {
          super.onRewind();

          if (playbackController != null) {
            onSeekTo(playbackController.getCurrentMsPosition() - 10000L);
          }
        }

        @Override
        public void onPlay() {
          super.onPlay();
          Log.debug(TAG, "onPlay");
          activateMediaSession();

          if (playAuth != null && playAuth.isPausable() && null != playerController) {
            playerController.play();
          }
        }

        // Returning true for play/pause, next and previous claims those keys without the base
        // class's default handling, which would turn them into onPlay, onPause, onSkipToNext or
        // onSkipToPrevious; any other key returns false.
        @Override
        public boolean onMediaButtonEvent(Intent mediaButtonEvent) {
          List<Integer> codes = Arrays.asList(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE,
              KeyEvent.KEYCODE_MEDIA_NEXT,
              KeyEvent.KEYCODE_MEDIA_PREVIOUS);

          KeyEvent event = mediaButtonEvent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
          return event != null && codes.contains(event.getKeyCode());
        }

        // A pause request while the overlay is hidden only shows the overlay as if the center key
        // was pressed; the player pauses only on a request made while the overlay is visible.
        @Override
        public void onPause() {
          super.onPause();
          Log.debug(TAG, "onPause");

          if (playAuth != null && playAuth.isPausable()) {
            if (null != overlayFragment && !overlayFragment.isOverlayVisible()) {
              overlayFragment.showForMeta(episodeMeta, KeyEvent.KEYCODE_DPAD_CENTER);
            } else if (null != playerController) {
              playerController.pause();
            }
          }
        }

        // A positive position is reported as fast-forwarding, 0 or less as rewinding. 0 keeps the
        // player paused instead of seeking. Other targets are clamped: rewinding from 4,000 ms
        // gives -6,000, which becomes 0, and a target past the raw duration becomes the duration.
        // The seek bar is moved to match and playback resumes.
        @Override
        public void onSeekTo(long pos) {
          super.onSeekTo(pos);
          Log.debug(TAG, "onSeekTo");

          if (0 < pos) {
            setPlaybackState(PlaybackStateCompat.STATE_FAST_FORWARDING);
          } else {
            setPlaybackState(PlaybackStateCompat.STATE_REWINDING);
          }

          if (playAuth != null && playAuth.isSeekable() && playerController != null) {
            if (0 == pos) {
              playerController.continuePause();
              return;
            }
            if (playbackController != null && playerController.getSeekBar() != null) {
              if (pos < 0) {
                pos = 0;
              }
              if (playbackController.getMsDuration() < pos) {
                pos = playbackController.getMsDuration();
              }

              playbackController.seekTo(pos);
              if (null != subtitleController) {
                subtitleController.resetPositions();
              }

              playerController.getSeekBar().setPosition((int) pos);
              playerController.play();
            }
          }
        }

        @Override
        public void onSkipToNext() {
          super.onSkipToNext();
          Log.debug(TAG, "onSkipToNext");
          EpisodeMeta nextEp = getNextEpisode();
          if (nextEp != null) {
            onSkipToNextEpisodeClick(nextEp);
          }
        }

        @Override
        public void onSkipToPrevious() {
          super.onSkipToPrevious();
          Log.debug(TAG, "onSkipToPrevious");
          if (previousEpisode != null) {
            onSkipToPrevEpisodeClick(previousEpisode);
          }
        }

        @Override
        public void onStop() {
          super.onStop();
          if (null != mediaSession) {
            mediaSession.setActive(false);
          }
        }

        // Acts only when the current choice is a language or off, not forced or closed captions.
        // Enabling picks Japanese or English by device locale when both exist, else whichever
        // exists; with neither, the preference is left unchanged. The resulting preference is then
        // applied.
        @Override
        public void onSetCaptioningEnabled(boolean enabled) {
          super.onSetCaptioningEnabled(enabled);
          if (TextUtils.equals(captionLanguage, "ja") || TextUtils.equals(captionLanguage, "en") || TextUtils.equals(captionLanguage, "off")) {
            if (enabled) {
              if (subtitleEnability.japaneseSubtitle && subtitleEnability.englishSubtitle) {
                if (LocaleManager.isJapanese(getContext())) {
                  PreferenceUtil.setCaptionLanguage(getContext(), "ja");
                } else {
                  PreferenceUtil.setCaptionLanguage(getContext(), "en");
                }
              } else if (subtitleEnability.japaneseSubtitle) {
                PreferenceUtil.setCaptionLanguage(getContext(), "ja");
              } else if (subtitleEnability.englishSubtitle) {
                PreferenceUtil.setCaptionLanguage(getContext(), "en");
              }
            } else {
              PreferenceUtil.setCaptionLanguage(getContext(), "off");
            }
            applySubtitleSettings();
          }
        }
      });

      MediaControllerCompat streaksPlayback =
          new MediaControllerCompat(getActivity(), mediaSession);
      MediaControllerCompat.setMediaController(getActivity(), streaksPlayback);

      // The Cast listener is registered only here, so it exists only when a media session was
      // created.
      registerCastListener();
    }
  }

  private void activateMediaSession() {
    if (mediaSession != null && !mediaSession.isActive()) {
      mediaSession.setActive(true);
    }
  }

  /**
   * Empty fields are left out, the genre is taken only when the first tag is a genre tag, and
   * duration converts runtime seconds to milliseconds (1,440 s gives 1,440,000). A null episode
   * gives null, and the session then has no metadata.
   */
  private MediaMetadataCompat buildMediaMetadata(EpisodeMeta meta) {
    if (meta == null) {
      return null;
    }
    MediaMetadataCompat.Builder builder = new MediaMetadataCompat.Builder();
    builder.putString("android.media.metadata.MEDIA_ID", String.valueOf(meta.metaId));
    if (!TextUtils.isEmpty(meta.name.getText())) {
      builder.putString("android.media.metadata.TITLE", meta.name.getText());
      builder.putString("android.media.metadata.DISPLAY_TITLE", meta.name.getText());
    }
    if (!TextUtils.isEmpty(meta.series_name)) {
      builder.putString("android.media.metadata.DISPLAY_SUBTITLE", meta.series_name);
    }
    if (!TextUtils.isEmpty(meta.description.getText())) {
      builder.putString("android.media.metadata.DISPLAY_DESCRIPTION", meta.description.getText());
    }
    if (!TextUtils.isEmpty(meta.getThumbnailUrl())) {
      builder.putString("android.media.metadata.DISPLAY_ICON_URI", meta.getThumbnailUrl());
    }
    List genres = HuluUtils.getMetaTags(getContext(), meta);
    if (!genres.isEmpty() && genres.get(0) instanceof TagListGenreItem) {
      builder.putString("android.media.metadata.GENRE", ((TagListItem) genres.get(0)).getText());
    }
    builder.putLong("android.media.metadata.DURATION", meta.episode_runtime * 1000L);
    return builder.build();
  }

  /**
   * Cast通信の設定
   */
  private void registerCastListener() {
    // Hands the session token to Cast's media manager and listens on the app's custom namespace.
    // Setting messages mirror a sender's settings panel into the overlay (visibility, subtitles,
    // auto-advance, rate), and a media-data request is answered to that sender with
    // buildCastMessageJson.
    CastReceiverContext context = CastReceiverContext.getInstance();
    MediaManager manager = context.getMediaManager();

    if (this.mediaSession != null) {
      manager.setSessionCompatToken(this.mediaSession.getSessionToken());
    }

    context.setMessageReceivedListener("urn:x-cast:jp.obnovio.app", new CastReceiverContext.MessageReceivedListener() {
      @Override
      public void onMessageReceived(String namespace, String senderId, String message) {
        Log.debug(TAG, "onMessageReceived :" + message);
        Message msg = Message.parse4(message);
        // The namespace is compared again, and messages that Message.parse4 can't parse come back
        // null and are ignored.
        if (namespace.equals("urn:x-cast:jp.obnovio.app") && msg != null) {
          if (msg.isSetting()) {
            Data data = msg.data;
            if (data != null) {
              if (data.settingVisible instanceof Boolean) {
                if ((Boolean) data.settingVisible) {
                  overlayFragment.showForMeta(episodeMeta, KeyEvent.KEYCODE_DPAD_DOWN);
                  overlayFragment.showSetting();
                } else {
                  overlayFragment.hideSetting(true);
                }
              }
              if (msg.data.subtitleSelection != null) {
                overlayFragment.setSettingValue(msg.data.getSubtitleLanguage());
                overlayFragment.setSettingFlag(msg.data.hasJapaneseCc());
              }
              if (msg.data.autoAdvance instanceof Boolean) {
                overlayFragment.setSettingOption((Boolean) msg.data.autoAdvance);
              }
              if (msg.data.playbackRate instanceof Double) {
                overlayFragment.setSettingLanguage(msg.data.getPlaybackRateLabel());
              }
            }
          }
          if (msg.isMediaData()) {
            sendCastMessage(senderId, buildCastMessageJson());
          }
        }
      }
    });
  }

  /**
   * 再生停止
   */
  private void resetPlayerState() {
    // The reached-end flag is read from the position before release; history and bookmark go out
    // only for an initialized player with a started beacon. The beacon gets a dispose event before
    // it is destroyed, and the progress loop stops last. Teardown, episode switches, retries, the
    // stop key and the final buffering timeout all come through here.
    Log.error(TAG, "playerReset");

    boolean reachToEnd = isOverRequiredPosition((int) playbackController.getCurrentMsPosition());
    if (beaconManager != null) {
      beaconManager.postEvent("dispose", "");
    }

    if (playerInitialized && isBeaconActive()) {
      addViewingHistory(reachToEnd);
      sendBookmark(reachToEnd);
    }

    sendViewerEvent("DISPOSE");

    if (null != playbackController) {
      playbackController.release();
    }

    if (null != beaconManager) {
      beaconManager.destroy();
    }
    stopProgressUpdates();

    playerInitialized = false;
  }

  /**
   * The history position is in whole seconds: 754,300 ms gives 754.
   */
  private void addViewingHistory(boolean reachToEndFlag) {
    Log.debug(TAG, "addHistory : reachToEndFlag = " + reachToEndFlag);

    int stopDetectPosition = (int) playbackController.getCurrentMsPosition() / 1000;
    ViewingHistoryApi.addHistory(getCurrentEpisode(), stopDetectPosition, reachToEndFlag, playAuth.logParams, null, Application.getAppContext());
  }

  /**
   * A finished episode with a known next one bookmarks the next episode at 0; otherwise the
   * current one at its position in seconds, or -1 when the authorization isn't seekable. Nothing
   * is sent without series metadata.
   */
  private void sendBookmark(boolean reachToEndFlag) {
    Log.debug(TAG, "sendBookmark : reachToEndFlag = " + reachToEndFlag);
    if (seriesMeta == null) {
      return;
    }
    EpisodeMeta meta;
    int position;
    if (reachToEndFlag && getNextEpisode() != null) {
      meta = getNextEpisode();
      position = 0;
    } else {
      meta = getCurrentEpisode();
      if (meta == null) {
        return;
      }
      position = playAuth.isSeekable() ? (int) playbackController.getCurrentMsPosition() / 1000 : -1;
    }
    HuluUtils.addViewingBookmark(meta, seriesMeta, position, Application.getAppContext());
  }

  /**
   * Removes only the scheduled next tick; progressRunnable itself stays until startProgressUpdates
   * replaces it.
   */
  private void stopProgressUpdates() {
    if (null != progressRunnable) {
      handler.removeCallbacks(progressRunnable);
    }
  }

  /**
   * Cast通信に対してメッセージを送信する
   *
   * @param senderId 送信先
   * @param message  メッセージの内容
   */
  private void sendCastMessage(String senderId, String message) {
    // Called with a null sender id for the end-of-playback state and with the requester's id for
    // media-data replies.
    CastReceiverContext.getInstance().sendMessage("urn:x-cast:jp.obnovio.app", senderId, message);
  }

  /**
   * Cast通信に対してJSONメッセージを作成する
   *
   * @return JSONで表されたメッセージ
   */
  private String buildCastMessageJson() {
    // Duration goes out in seconds (1,500,000 ms gives 1500.0); user and profile ids are included
    // only when known (id not 0, profile not -1), together with thumbnail tile urls, playback
    // rule, media and session id, the episode id and schema key, and LIVE for live streams.
    Gson gson = new Gson();
    Message message = new Message();
    message.type = "MEDIA_DATA";
    Data data = new Data();
    data.duration = getDuration() / 1000.0;

    if (playAuth != null) {
      PlaybackData playbackData = new PlaybackData();
      SeekPreview seekPreview = new SeekPreview();
      if (UserToken.load(getContext()).id != 0) {
        playbackData.userId = UserToken.load(getContext()).id;
      }
      if (DataManager.getInstance().getCurrentUserId() != -1) {
        playbackData.profileId = DataManager.getInstance().getCurrentUserId();
      }
      Media playMedia = playAuth.media;
      seekPreview.urls = playMedia.thumbnailTileUrls;
      playbackData.seekPreview = seekPreview;
      playbackData.playbackRule = playAuth.playBackRule;
      playbackData.media = playMedia;
      playbackData.playbackSessionId = DataManager.getInstance().getPsid();
      data.playbackData = playbackData;
    }

    if (episodeMeta != null) {
      CustomData customData = new CustomData();
      customData.metaId = episodeMeta.metaId;
      customData.schemaKey = episodeMeta.getSchemaKey().getValue();
      data.customData = customData;
    }

    if (playbackController != null && playbackController.isLive()) {
      data.streamType = "LIVE";
    }

    message.data = data;
    return gson.toJson(message);
  }

  /**
   * プレイヤーの現在の状態をJSONに変換
   *
   * @return JSONで表されたプレイヤーの状態
   */
  private String buildPlayerStateJson() {
    // The message always says ended; only the END handler sends it.
    Gson gson = new Gson();
    PlayerStateMessage playerStateMessage = new PlayerStateMessage();
    playerStateMessage.state = "PLAYER_STATE";
    playerStateMessage.stateValue = "ended";
    return gson.toJson(playerStateMessage);
  }

  /**
   * TVODの前のエピソードを取得する メタがあるならオーバーレイの方に情報を反映
   */
  private void requestPrevTvodMeta(int metaId) {
    // Updates previousEpisode and the overlay when the TVOD fetch returns a playable episode;
    // errors are only logged.
    if (getContext() == null) {
      return;
    }
    MetaApi
        .requestMetaDetail(metaId, true)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Action1<Meta>() {
          @Override
          public void call(Meta meta) {
            if (meta instanceof EpisodeMeta) {
              Log.error(TAG, "requestPrevMetaForTVOD-onSuccess meta=" + meta.name + ", schema_id=" + meta.schema_id);
              setPrevEpisodeIfValid((EpisodeMeta) meta);
            } else {
              Log.error(TAG, "requestPrevMetaForTVOD-onSuccess meta=" + meta);
            }
          }
        }, new Action1<Throwable>() {
          @Override
          public void call(Throwable throwable) {
            Log.info(TAG, "requestPrevMetaForTVOD-onError e=" + throwable);
          }
        });
  }

  /**
   * 現在のエピソードを再生し直す
   */
  @Override
  public void restartCurrentEpisode() {
    // isPlay false here only turns off opening skip; the episode reopens through the activity like
    // any other switch.
    showPlayer(getCurrentEpisode(), false, false);
  }

  /**
   * Switches episodes by resetting this player and asking the activity to open a new one. The
   * session state first reports skipping to next or previous when the metaId matches a known
   * neighbour. A null meta does nothing.
   */
  private void showPlayer(EpisodeMeta meta, boolean isPlay, boolean isContinue) {
    if (meta == null) {
      Log.info(TAG, "showPlayer error: episodeMeta is null");
      return;
    }
    // Computed before resetPlayerState, because shouldShowOpeningSkip reads this player's current
    // position.
    boolean isOpeningSkip = isPlay && shouldShowOpeningSkip();
    Log.error(TAG, "[プレイヤー再生] showPlayer : episodeMeta=" + meta.name + ", isOpeningSkip= + " + isOpeningSkip);
    if (nextEpisode != null && meta.metaId == nextEpisode.metaId) {
      setPlaybackState(PlaybackStateCompat.STATE_SKIPPING_TO_NEXT);
    } else if (previousEpisode != null && meta.metaId == previousEpisode.metaId) {
      setPlaybackState(PlaybackStateCompat.STATE_SKIPPING_TO_PREVIOUS);
    }
    resetPlayerState();
    if (getActivity() instanceof ScreenTransition) {
      ((ScreenTransition) getActivity()).openPlayer(new PlayerTransitionParam.Builder(meta)
          .setOpeningSkip(isOpeningSkip).setContinue(isContinue).build());
    }
  }

  /**
   * スキップしたときの処理
   *
   * @param skipToMills スキップ先
   */
  private void skipPlayback(int skipToMills) {

    // Ignored while the user is dragging the seek bar; after a skip the overlay is hidden if it
    // was showing.
    if (null != playerController
        && null != playerController.getSeekBar()
        && !playerController.isSeeking()) {
      playerController.seekTo(skipToMills);
      if (overlayFragment != null && overlayFragment.isOverlayVisible()) {
        overlayFragment.hideOverlay();
      }
    }
  }

  /**
   * Returns the episode to the calling screen under the play extra and closes; does nothing if the
   * activity is gone or finishing.
   */
  private void returnEpisodeResult(EpisodeMeta episodeMeta) {
    Activity activity = getActivity();

    if (activity != null && !activity.isFinishing()) {
      Intent intent = new Intent();
      intent.putExtra("play", episodeMeta);
      activity.setResult(Activity.RESULT_OK, intent);
      activity.finish();
    }
  }

  /**
   * Position after which an episode counts as finished. An explicit ending start in seconds wins
   * (300 gives 300,000 ms). Otherwise it is duration minus 5%, but never earlier than one minute
   * before the end: 600,000 ms gives 570,000, and 2,400,000 ms (5% is 120,000) gives 2,340,000.
   * Without authorization it is -1, so any position of 0 or more counts as past it.
   */
  private float getStartThreshold(int duration) {
    if (playAuth == null) {
      return -1.0F;
    }

    int threshold = playAuth.getEndingStartPosition() * 1000;
    if (threshold != 0) {
      return threshold;
    }
    int margin = (int) (duration * 0.05);
    return margin > TimeUnit.MINUTES.toMillis(1)
        ? (float) (duration - TimeUnit.MINUTES.toMillis(1))
        : duration - margin;
  }

  /**
   * Compared with getDuration, so for live streams the 25 s offset is already removed.
   */
  private boolean isOverRequiredPosition(int seek) {
    return getStartThreshold((int) getDuration()) < seek;
  }

  private boolean isEpisodeFlagged() {
    EpisodeMeta episodeMeta = getCurrentEpisode();
    if (episodeMeta != null) {
      return episodeMeta.isSkipDisabled();
    } else {
      return false;
    }
  }

  /**
   * Without a player the position is -1, which is not past the -1 threshold used without
   * authorization nor any threshold of 0 or more.
   */
  private boolean isNearEnd() {
    int currentPosition = playbackController != null
        ? (int) playbackController.getCurrentMsPosition()
        : -1;
    return isOverRequiredPosition(currentPosition);
  }

  /**
   * オープニングスキップを行うか
   */
  private boolean shouldShowOpeningSkip() {
    // All of these must hold: opening skip not disabled, autoplay on, skipping not disabled for
    // the episode, and the current position past the end threshold. Then either the openingSkip
    // argument or an earlier skip-button press makes it true.
    if (PreferenceUtil.isOpeningSkipDisabled(Application.getAppContext())) {
      return false;
    }

    if (!PreferenceUtil.isAutoPlayEnabled(getContext())) {
      return false;
    }

    if (isEpisodeFlagged()) {
      return false;
    }

    if (!isNearEnd()) {
      return false;
    }

    if (openingSkip) {
      return true;
    }

    return skipRequested;
  }

  private boolean isRealtimeMedia() {
    if (playAuth == null) {
      return false;
    }
    return playAuth.media.isRealtime();
  }

  /**
   * False only when safety mode is active in kids mode.
   */
  private boolean isSafetyModeAutoplay() {
    if (SafetyModeController.getInstance().getState().isActive()) {
      return !SafetyModeController.getInstance().isKidsMode();
    }
    return true;
  }

  /**
   * Posted on the thumbnail view, so the retry runs on the main thread after retryInfo's interval;
   * the activity does the actual restart.
   */
  private void scheduleRetry(final EpisodeMeta meta) {
    Log.error(TAG, "retry : retryInfo = " + retryInfo + ", episode = " + meta.name.getText());
    binding.thumbnail.postDelayed(() -> retryPlayback(meta), retryInfo.getIntervalMillis());
  }

  /**
   * プレイヤー再生をリトライする
   */
  private void retryPlayback(final EpisodeMeta episodeMeta) {
    if (getActivity() instanceof PlaybackActivity) {
      ((PlaybackActivity) getActivity()).retryPlay(episodeMeta);
    }
  }

  /**
   * エラー画面を表示させる
   * @param code エラーコード
   * @param message エラーメッセージ
   */
  private void finishWithError(String code, String message) {
    // The player is released before the error screen opens; the screen receives the code (null for
    // non-lifecycle failures) and a log message.
    if (null != playbackController) {
      playbackController.release();
    }
    PlayerErrorActivity.start(getContext(), getCurrentEpisode(), media,
        new PlayerError.Builder(3)
            .setErrorCode(code)
            .setErrorLog(message)
            .build());
  }

  /**
   * Moves to the next multiple of seekStep rather than adding a step to the exact position: with a
   * 10,000 ms step at 23,400 ms, 23,400 / 10,000 is 2, so the target is 30,000. seekTo clamps the
   * result to the duration.
   */
  @Override
  public void skipForward() {
    Log.error(TAG, "skipForward");
    long step = seekStep;
    long position = getCurrentPosition();
    int currentStep = seekStep;
    seekTo(step * (position / currentStep) + currentStep);
  }

  /**
   * Uses the same grid: from 23,400 ms with a 10,000 ms step the target is 20,000 minus 10,000,
   * i.e. 10,000; from 5,000 it is -10,000, which seekTo clamps to 0.
   */
  @Override
  public void skipBackward() {
    Log.error(TAG, "skipBackward");
    long step = seekStep;
    long position = getCurrentPosition();
    int currentStep = seekStep;
    seekTo(step * (position / currentStep) - currentStep);
  }

  /**
   * スキップボタンが押されたときの処理
   *
   * @param params スキップ先
   */
  @Override
  public void onSkipButtonClick(int params) {
    // Marking skipRequested lets shouldShowOpeningSkip pass on the next episode switch, provided
    // its other conditions hold.
    if (skipFragment != null) {
      skipFragment.hideSkipButton();
    }
    skipRequested = true;
    skipPlayback(params);
  }

  /**
   * 字幕の下マージンを更新
   */
  private void updateSubtitleMargin(boolean isOverlayShowing, boolean isScrubbing) {
    // English subtitles start from a base offset that depends on screen size, and the overlay adds
    // a further offset while visible and not scrubbing. The offset is pushed only when it changed,
    // but the current cue is always redrawn so the move shows at once.
    if (!isAdded()) return;
    int overlayOffset;
    if ("en".equals(captionLanguage)) {
      overlayOffset = Utils.isLargeScreen(getContext()) ?
          getResources().getDimensionPixelOffset(R.dimen.y0)
          : getResources().getDimensionPixelOffset(R.dimen.x0);
    } else {
      overlayOffset = 0;
    }

    if (!isScrubbing && isOverlayShowing) {
      if ("en".equals(captionLanguage)) {
        overlayOffset +=
            Utils.isLargeScreen(getContext())
                ? getResources().getDimensionPixelOffset(R.dimen.A0)
                : getResources().getDimensionPixelOffset(R.dimen.z0);
      } else {
        overlayOffset +=
            Utils.isLargeScreen(getContext())
                ? getResources().getDimensionPixelOffset(R.dimen.C0)
                : getResources().getDimensionPixelOffset(R.dimen.B0);
      }
    }

    if (null != subtitleController && subtitleOffset != overlayOffset) {
      subtitleController.setBottomOffset(overlayOffset);
      this.subtitleOffset = overlayOffset;
    }

    // 字幕の表示状態を強制更新
    if (null != subtitleController && null != progressHelper) {
      subtitleController.onProgress(progressHelper.getCurrentPositionMS());
    }
  }

  /**
   * 字幕の準備
   */
  private void setupSubtitles() {
    // Builds one caption file per track the authorization offers. With burned-in captions or none
    // of the four main tracks, subtitles count as ready at once (2) and loading bit 2 is cleared;
    // otherwise a controller loads the files and readiness comes from onParseFinished.
    subtitleEnability.noCaption = playAuth.isBurnedIn();
    subtitleEnability.forcedCaption = playAuth.hasCaptionJaForced();
    subtitleEnability.closedCaption = playAuth.hasCaptionJaCc();
    subtitleEnability.japaneseSubtitle = playAuth.hasCaptionJaNormal();
    subtitleEnability.englishSubtitle = playAuth.hasCaptionEnNormal();
    CaptionFile forced = subtitleEnability.forcedCaption ? new CaptionFile("強制字幕", new String[]{playAuth.getCaptionJaForced()}, null) : null;
    CaptionFile guide = subtitleEnability.closedCaption ? new CaptionFile("字幕ガイド", new String[]{playAuth.getCaptionJaCc()}, null) : null;
    CaptionFile partnerStandardText = subtitleEnability.japaneseSubtitle ? new CaptionFile("日本語", new String[]{playAuth.getCaptionJaNormal()}, null) : null;
    CaptionFile partnerStandardOcr = subtitleEnability.englishSubtitle ? new CaptionFile("英語", new String[]{playAuth.getCaptionEnNormal()}, null) : null;
    CaptionFile partnerUserText = subtitleEnability.japaneseExtraSubtitle ? new CaptionFile("日本語", new String[]{playAuth.getCaptionJaNormalStandard()}, null) : null;
    CaptionFile partnerUserOcr = subtitleEnability.closedCaptionExtra ? new CaptionFile("字幕ガイド", new String[]{playAuth.getCaptionJaCcStandard()}, null) : null;

    if (subtitleEnability.noCaption || (!subtitleEnability.forcedCaption && !subtitleEnability.closedCaption
        && !subtitleEnability.englishSubtitle && !subtitleEnability.japaneseSubtitle)) {
      subtitleReady = 2;
      setLoadingState(false, 2);
      checkAndStartPlayback();
    } else {
      // Listener events map onto the shared bits: buffering pauses with bit 2 and shows loading,
      // completion clears both; parse failures are only logged, so onParseFinished is the only way
      // subtitleReady becomes 1.
      subtitleController = new MainSubtitleController(binding.controlsLayout, media, new MainSubtitleController.OnSubtitleEventListener() {
        /**
         * バッファリング開始
         */
        @Override
        public void onStartBuffering(boolean isScreenOn) {
          Log.debug(TAG, "バッファー取得開始");
          if (!isDetached() && isAdded() && !isScreenOn) {
            wantPause(2);
            setLoadingState(true, 2);
          }
        }

        /**
         * バッファリング完了
         */
        @Override
        public void onBufferingComplete() {
          Log.debug(TAG, "バッファー取得完了");
          if (!isDetached() && isAdded()) {
            wantPlay(2);
            setLoadingState(false, 2);
          }
        }

        /**
         * パース失敗
         */
        @Override
        public void onParseFailed(Exception error, String fileType) {
          Log.info(TAG, "字幕パース失敗 url:" + fileType);
        }

        /**
         * パース完了
         */
        @Override
        public void onParseFinished() {
          Log.debug(TAG, "字幕パース完了");
          if (!isDetached() && isAdded()) {
            applySubtitleSettings();
            subtitleReady = 1;
            setLoadingState(false, 2);
            checkAndStartPlayback();
          }
        }
      });
      // From here the progress helper feeds positions to the controller; onDestroyView detaches it
      // again.
      subtitleController.loadCaptions(false, partnerStandardText, partnerStandardOcr, guide, forced, partnerUserText, partnerUserOcr);
      progressHelper.addListener(subtitleController);
    }
  }

  /**
   * 戻る操作の処理
   */
  @Override
  public boolean onBackPressed() {
    // Back closes the innermost layer first: settings, then multi view, then the overlay itself
    // unless a season list or on-air list is showing. After that the overlay child gets the press
    // if it delegates back presses, then the child in R.id.G4; false lets the activity handle it.
    Fragment fragment = getOverlayChildFragment();
    if (fragment instanceof PlaybackOverlayFragment) {
      PlaybackOverlayFragment overlay = (PlaybackOverlayFragment) fragment;
      if (overlay.isSettingShowing()) {
        overlay.hideSetting(true);
        return true;
      }
      if (overlay.isMultiViewShowing()) {
        overlay.dismissMultiView();
        return true;
      }
      if (overlay.isOverlayVisible()
          && !overlay.isSeasonEpisodeShowing()
          && !overlay.isOnAirListShowing()) {
        overlay.hideOverlay();
        return true;
      }
    }
    if (fragment instanceof FragmentBackPressedDelegator) {
      return ((FragmentBackPressedDelegator) fragment).onBackPressed();
    }

    Fragment f = getFrontChildFragment();
    if (f instanceof FragmentBackPressedDelegator) {
      return ((FragmentBackPressedDelegator) f).onBackPressed();
    }

    return false;
  }

  /**
   * キーイベントの処理
   *
   * @param event イベント情報
   */
  @Override
  public boolean dispatchKeyEvent(KeyEvent event) {
    // リピートされているキーイベントは処理しない
    int repeatCount = event.getRepeatCount();
    boolean consumed = false;
    if (repeatCount > 0) return false;

    int keyCode = event.getKeyCode();
    int action = event.getAction();

    // Every key press counts as user activity for the sleep timer, including ones handled further
    // down.
    if (action == KeyEvent.ACTION_DOWN) {
      EventBus.getDefault().post(new SleepTimerEvent(SleepTimerEvent.PlayType.TOUCH, getCurrentEpisode()));
    }

    // Stop closes the player at once after hiding panels and overlay, and returns false even
    // though it acted.
    if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP
        || (isSpecificDevice() && keyCode == KeyEvent.KEYCODE_INSERT)) {
      if (episodeSkipFragment != null && episodeSkipFragment.isPanelVisible()) {
        episodeSkipFragment.hideSkipPanel();
      }
      if (overlayFragment != null
          && (overlayFragment.isSettingShowing()
          || overlayFragment.isMultiViewShowing()
          || overlayFragment.isOverlayVisible())) {
        overlayFragment.hideOverlay();
      }
      resetPlayerState();
      finishActivity();
      return false;
    }

    // While the episode skip panel or the settings screen is up, keys are left to them.
    if (episodeSkipFragment != null && episodeSkipFragment.isPanelVisible()) {
      return false;
    }

    if (overlayFragment != null && overlayFragment.isSettingShowing()) {
      return false;
    }

    // With the skip button focused, up and down move focus into the visible overlay, and center
    // skips to the end of the current skip range.
    if (action == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
      if (skipFragment != null
          && skipFragment.isSkipButtonVisible()
          && skipFragment.hasButtonFocus()) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
          if (overlayFragment != null && overlayFragment.isOverlayVisible()) {
            overlayFragment.focusBottomButton();
            return true;
          }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
          if (overlayFragment != null && overlayFragment.isOverlayVisible()) {
            overlayFragment.requestTopFocus();
            return true;
          }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
          PlaybackSkipInfo.SkipInfo skipInfo = skipFragment.getCurrentSkipInfo();
          if (skipInfo != null) {
            onSkipButtonClick(skipInfo.getVideoSkip().getEndMillis());
            return true;
          }
        }
      }
    }

    // The visible overlay gets the key next, and this returns only when the overlay consumed it.
    if (overlayFragment != null && overlayFragment.isOverlayVisible()) {
      consumed = overlayFragment.dispatchKeyEvent(event);
      if (consumed) {
        return true;
      }
    }
    if (playerController != null) {
      // The player controller handles a key only when the overlay is visible and either the
      // controls are visible with a play, pause, back or menu key, or the top row has focus;
      // otherwise handled takes consumed, which is false at this point.
      boolean handled = overlayFragment != null && overlayFragment.isOverlayVisible()
          && ((keyCode == KeyEvent.KEYCODE_MEDIA_PLAY
          || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE
          || keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE
          || keyCode == KeyEvent.KEYCODE_BACK
          || keyCode == KeyEvent.KEYCODE_MENU) && overlayFragment.isControlsVisible()
          || overlayFragment.isTopFocused())
          ? playerController.handleKeyEvent(event) : consumed;
      if (handled) {
        if (overlayFragment != null && !overlayFragment.isOverlayVisible()) {
          overlayFragment.showForMeta(episodeMeta, keyCode);
          if (null != episodeMeta && !episodeMeta.isLinearChannel()) {
            overlayFragment.scheduleFadeOut();
          }
        }
        return true;
      }
    }

    // Next and previous act on key release and are consumed even when there is no such episode.
    if (action == KeyEvent.ACTION_UP) {
      if (keyCode == KeyEvent.KEYCODE_MEDIA_NEXT) {
        if (getNextEpisode() != null) {
          onNextEpisodeSelected(getNextEpisode());
        }
        return true;
      } else if (keyCode == KeyEvent.KEYCODE_MEDIA_PREVIOUS) {
        if (null != previousEpisode) {
          onSkipToPrevEpisodeClick(previousEpisode);
        }
        return true;
      }
    }

    return handleKeyEvent(event);
  }

  /**
   * Matches one device model by its exact Build.MODEL string; on it the insert key acts like stop.
   */
  private boolean isSpecificDevice() {
    return Build.MODEL.equals("IPN51_3798_TOA");
  }

  /**
   * Fallback for media and d-pad keys that got this far: the first press of one shows the overlay
   * for the current episode; other keys are left unhandled.
   */
  private boolean handleKeyEvent(KeyEvent event) {
    int keyCode = event.getKeyCode();
    int action = event.getAction();

    if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE
        || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY
        || keyCode == KeyEvent.KEYCODE_MEDIA_REWIND
        || keyCode == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD
        || keyCode == KeyEvent.KEYCODE_DPAD_UP
        || keyCode == KeyEvent.KEYCODE_DPAD_DOWN
        || keyCode == KeyEvent.KEYCODE_DPAD_LEFT
        || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
        || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {

      if (action == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {

        if (overlayFragment != null && !overlayFragment.isOverlayVisible()) {
          overlayFragment.showForMeta(episodeMeta, keyCode);
          return true;
        }
      }
    }
    return false;
  }

  @Override
  public boolean isNotBuffering() {
    return lifecycleState != LifecycleEvent.BUFFERING;
  }

  /**
   * Setting a bit always shows progress and marks loading; clearing one hides progress only when
   * neither bit 1 nor bit 2 remains, and then schedules the delayed loading check.
   */
  private void setLoadingState(boolean isLoadingStart, int requirement) {
    Log.error(TAG, "wantCallOnLoadingChange : isLoadingStart = " + isLoadingStart + ", requirement = " + requirement);
    if (isLoadingStart) {
      loadingFlags |= requirement;
      onLoadingStateChanged(true);
      showProgress();
      setLoading(true);
    } else {
      loadingFlags = loadingFlags & ~requirement;
      if ((loadingFlags & 1) == 0 && (loadingFlags & 2) == 0) {
        onLoadingStateChanged(false);
        hideProgress();
        scheduleOverlayHide();
      }
    }
  }

  private void onLoadingStateChanged(boolean isLoading) {
  }

  private void hideLoadingView() {
    binding.loadingIndicator.setVisibility(View.GONE);
  }

  private void sendPageView() {
    if (episodeMeta != null) {
      GoogleAnalyticsApi.sendPage(new PageInfo(PageName.getPlayerTitle(episodeMeta)));
    }
  }

  public void onOverlayStateChanged(boolean enable) {
  }

  @Override
  public void onOverlayVisibilityChanged(boolean visible) {
    onOverlayStateChanged(visible);
  }

  /**
   * The overlay's setting panel closed: the subtitle settings chosen there are applied.
   */
  @Override
  public void onOverlayClosed() {
    applySubtitleSettings();
  }

  @Override
  public void onNextEpisode(EpisodeMeta meta) {
    onSkipToNextEpisodeClick(meta);
  }

  @Override
  public void onPrevEpisode(EpisodeMeta meta) {
    onSkipToPrevEpisodeClick(meta);
  }

  private void finishActivity() {
    Activity activity = getActivity();
    if (activity != null && !activity.isFinishing()) {
      activity.finish();
    }
  }

  /**
   * loadingActive is updated even without a view; only the delayed check needs one.
   */
  private void setLoading(boolean isLoading) {
    loadingActive = isLoading;
    if (getView() == null) {
      return;
    }
    if (isLoading) {
      scheduleOverlayHide();
    }
  }

  /**
   * Each call restamps lastCheckTime, so a run that finds less than 3,000 ms elapsed knows a newer
   * call followed and does nothing. The remaining run clears loadingActive only if the fragment is
   * attached, resumed, playing and free of loading bits.
   */
  private void scheduleOverlayHide() {
    final View view = getView();
    if (view == null) {
      return;
    }
    lastCheckTime = System.currentTimeMillis();
    view.postDelayed(new Runnable() {
      @Override
      public void run() {
        if (StreaksPlaybackFragment.this.isDetached()) {
          return;
        }
        if (!isResumed()) {
          return;
        }

        if (!isPlaying()) {
          return;
        }

        if (hasLoadingRequirement()) {
          return;
        }

        if ((System.currentTimeMillis() - lastCheckTime) >= 3000) {
          setLoading(false);
        }
      }
    }, 3000);
  }

  private boolean hasLoadingRequirement() {
    return (loadingFlags & 1) != 0 || (loadingFlags & 2) != 0;
  }

  /**
   * When the settings panel reported a change, the player is torn down and reopened for the
   * current episode instead of resuming; otherwise the existing player plays and a pending loading
   * state is rechecked.
   */
  private void playOrResume() {
    if (isPlayerSettingClosed()) {
      Log.error(TAG, "play->リロード");

      resetPlayerState();
      if (getActivity() instanceof PlaybackActivity) {
        PlayerTransitionParam param = new PlayerTransitionParam.Builder(getCurrentEpisode())
                .build();
        ((PlaybackActivity) getActivity()).openPlayer(param);
      }
    } else {
      Log.error(TAG, "play->通常再生");
      if (playbackController != null) {
        playbackController.play();
      }
      if (loadingActive) {
        scheduleOverlayHide();
      }
    }
  }

  /**
   * Resets the prepared and overlay-ready handshake before child fragments are rebuilt.
   */
  private void initializePlayer() {
    prepared = false;
    pendingPlayStart = false;
    setupChildFragments();
  }

  /**
   * Creates the player controller and, when there is an episode, the overlay, skip and
   * episode-skip fragments, placing the overlay in R.id.H4 and the skip fragment in R.id.I4; the
   * episode-skip fragment is attached only when its panel is shown. Neighbour lookups start last,
   * so their results bind to the new overlay.
   */
  private void setupChildFragments() {
    playerController = new PlayerController(this, playAuth);
    playerController.setCallback(new PlayerController.PlayerControllerCallback() {
      @Override
      public void onPlayRequested() {
        if (overlayFragment != null) {
          overlayFragment.scheduleFadeOut();
        }
      }

      @Override
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (overlayFragment != null) {
          overlayFragment.onPlaybackProgress(progress);
        }
      }
    });
    FragmentManager childFragmentManager = getChildFragmentManager();
    if (episodeMeta != null) {
      overlayFragment = PlaybackOverlayFragment.newInstance(episodeMeta, media, playAuth, seriesMeta);
      overlayFragment.setPlayerController(playerController);
      overlayFragment.setInitialVisible(false);
      skipFragment = PlaybackSkipFragment.newInstance(new PlaybackSkipInfo(playAuth.getVideoSkips()));
      overlayFragment.setSkipFragment(skipFragment);
      episodeSkipFragment = EpisodeSkipFragment.newInstance();
      childFragmentManager.beginTransaction().replace(R.id.H4, overlayFragment).commit();
      childFragmentManager.beginTransaction().replace(R.id.I4, skipFragment).commit();
    }
    loadNeighborEpisodes();
    loadPrevEpisode();
  }

  /**
   * A repeat surface creation seeks 1 ms before the current position instead of rebuilding; at
   * position 0 the target would be -1 and nothing is sought. The first creation sets up children
   * and requests sources, but only with an authorization.
   */
  private void handleSurfaceReady() {
    if (surfaceInitialized) {
      if (playbackController != null) {
        long position = getCurrentPosition() - 1L;
        if (position >= 0L) {
          playbackController.seekTo(position);
        }
      }
      return;
    }
    surfaceInitialized = true;
    if (playAuth != null) {
      initializePlayer();
      requestPlaybackSources();
    }
  }

  /**
   * 再生ソースを取得する
   */
  private void requestPlaybackSources() {
    // Real-time media use the real-time manifest url plus the psid from the log params (null when
    // absent); otherwise ovpId 1 uses the video-id request and any other value the
    // authorization-based request. Results and failures arrive on the main thread.
    DataManager.getInstance().setPsid(playAuth.playbackSessionId);
    if (playAuth == null) {
      return;
    }
    // A resume start shows the shade until shortly after PLAY.
    if (playAuth.getResumePoint() > 0) {
      binding.shade.setVisibility(View.VISIBLE);
    }
    Single single;
    if (playAuth.media.isRealtime()) {
      HashMap<String, String> logParams = playAuth.logParams;
      String psid = logParams != null && logParams.get("psid") != null ? playAuth.logParams.get("psid") : null;
      single = PlaybackSessionApi.requestRealTimePlayback(playAuth.media.mediaValues.lr_realtime_manifest_url,
          getContext(), psid);
    } else {
      Media playMedia = playAuth.media;
      int ovpId = playMedia.ovpId;
      single = ovpId == 2 ? PlaybackSessionApi.requestStreaksPlaybackMedia(playAuth, getContext())
          : ovpId == 1 ? PlaybackSessionApi.requestBcPlaybackMedia(playMedia.ovpVideoId, getContext())
          : PlaybackSessionApi.requestStreaksPlaybackMedia(playAuth, getContext());
    }
    single.subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(list -> onSourcesLoaded((ArrayList) list), e -> onSourcesLoadFailed((Throwable) e));
  }

  /**
   * Ignored once the fragment is detached. The source gate is reset, then either set ready at once
   * or left to the thumbnail callbacks; thumbnails load only for tiled media with a positive
   * runtime, converted from seconds (1,440 gives 1,440,000 ms).
   */
  private void onSourcesLoaded(ArrayList list) {
    if (getContext() != null && !isDetached() && isAdded()) {
      if (list.isEmpty()) {
        finishWithError(null, "sources is empty");
      } else {
        setSources(list);
      }
      sourcesReady = 0;
      if (playAuth.media.hasThumbnailTiles() && getCurrentEpisode() != null && getCurrentEpisode().episode_runtime > 0) {
        loadThumbnails(getCurrentEpisode().episode_runtime * 1000);
      } else {
        sourcesReady = 1;
        checkAndStartPlayback();
      }
    }
  }

  /**
   * A failed source request retries like a player error, with the same limit.
   */
  private void onSourcesLoadFailed(Throwable error) {
    if (retryCount >= retryInfo.getMaxCount()) {
      finishWithError(null, "response is failure :" + error.getMessage());
    } else {
      scheduleRetry(getCurrentEpisode());
    }
  }

  /**
   * Arms a 60 s watchdog for BUFFERING, replacing any earlier one; none is armed while the user is
   * seeking. READY, PLAY, PAUSE, END, TERMINATE and a final error cancel it. It fires on the
   * Timer's own thread, so the final-failure path posts its UI work to the thumbnail view, while
   * below the limit it schedules a retry directly.
   */
  private void startBufferingTimeout() {
    stopBufferingTimer();
    if (playerController != null && playerController.isSeeking()) {
      return;
    }
    bufferingTimer = new Timer();
    bufferingTimer.schedule(new TimerTask() {
      @Override
      public void run() {
        if (retryCount >= retryInfo.getMaxCount()) {
          if (binding == null) {
            return;
          }
          binding.thumbnail.post(new Runnable() {
            @Override
            public void run() {
              // On the final timeout the counter is reset, the error screen opens, the fatal
              // timeout event is sent, the player is reset and the R.string.Q4 message is shown.
              if (binding != null) {
                retryCount = 0;
                finishWithError(null, "timeout error");
                stopProgressUpdates();
              }
              if (retryCount == 0 && streaksAdapter != null) {
                streaksAdapter.onEvent(buildFatalErrorEvent(LifecycleEvent.BUFFERING_TIMEOUT));
              }
              resetPlayerState();
              showMessageWithListener(getString(R.string.Q4), null);
            }
          });
        } else {
          scheduleRetry(getCurrentEpisode());
        }
      }
    }, 60000L);
  }

  private void stopBufferingTimer() {
    if (bufferingTimer != null) {
      bufferingTimer.cancel();
      bufferingTimer.purge();
      bufferingTimer = null;
    }
  }

  /**
   * ProgressBar・シークバーの更新
   */
  private void startProgressUpdates() {
    // Runs every 100 ms on the fragment's handler. Each tick shows the episode skip panel past the
    // ending start position (given in seconds: 1,380 means 1,380,000 ms), updates the skip
    // buttons, pushes a changed duration, moves the seek bar unless the user is seeking, and
    // records lastSavedPosition for saveResumePoint. The loop ends when checkEndReached reports an
    // end or stopProgressUpdates removes it.
    Log.error(TAG, "startProgressAutomation");

    if (null != progressRunnable) {
      handler.removeCallbacks(progressRunnable);
    }

    progressRunnable = new Runnable() {
      @Override
      public void run() {
        long currentPosition = playbackController.getCurrentMsPosition();

        if (playAuth.media != null) {
          if (0 != playAuth.media.mediaValues.ending_start_position
                  && currentPosition > playAuth.media.mediaValues.ending_start_position * 1000) {
            showSkipIfNeeded(currentPosition);
          }

          if (null != skipFragment) {
            skipFragment.onPositionChanged(currentPosition, false, true);
          }
        }

        if (lastDuration != playbackController.getMsDuration()) {
          lastDuration = playbackController.getMsDuration();

          updateDuration((int) getDuration());
        }

        if (null != playerController && null != playerController.getSeekBar()
            && !playerController.isSeeking()) {
          playerController.getSeekBar().setPosition((int) currentPosition);
        }
        lastSavedPosition = currentPosition;
        if (!checkEndReached(currentPosition, playbackController.getMsDuration())) {
          handler.postDelayed(this, 100L);
        }
      }
    };
    handler.postDelayed(progressRunnable, 100L);
  }

  /**
   * Synthesizes END for limited-resolution episodes on the models matched by the device-model
   * check in Utils, once position reaches duration; returning true also ends the progress loop.
   * Everywhere else the player's own END is awaited.
   */
  private boolean checkEndReached(long current, long duration) {
    if (current < duration) {
      return false;
    }
    Log.error(TAG, "callEndIfNeeded : current=" + current);
    if (episodeMeta == null) {
      return false;
    }
    if (Utils.isAladdin1AndZ6Model() && episodeMeta.displayResolution.isLimited()) {
      playerListener.onReceiveLifecycleEvent(LifecycleEvent.END);
      return true;
    }
    return false;
  }

  /**
   * Subscribers learn only whether the new state is outside BUFFERING.
   */
  private void logPlayerStateChanged(LifecycleEvent prevState, LifecycleEvent newState) {
    Log.error(TAG, "onPlayerStateChanged: " + prevState + " -> " + newState);
    EventBus.getDefault().post(new PlayerStateChangedEvent(isNotBuffering()));
  }

  /**
   * Stores the last progress-loop position locally in seconds (754,300 ms gives 754) for the
   * current profile and episode. Needs a started beacon, a profile id other than -1 and a recorded
   * position; the manager is closed after each write.
   */
  private void saveResumePoint() {
    Log.error(TAG, "saveResumePointLocal");
    if (isBeaconActive()) {
      int profileId = DataManager.getInstance().getCurrentUserId();
      if (profileId == -1) {
        return;
      }
      if (episodeMeta == null) {
        return;
      }
      if (lastSavedPosition < 0L) {
        return;
      }
      ResumePointManager manager = new ResumePointManager();
      int position = (int) (lastSavedPosition / 1000L);
      ResumePointEntity entity = new ResumePointEntity();
      entity.setMetaId(episodeMeta.metaId);
      entity.setUserId(profileId);
      manager.updateEntity(entity, position);
      manager.close();
    }
  }

  public void updateMetaInfo(Meta newMeta) {
    if (null != overlayFragment) {
      overlayFragment.updateVodPlayMeta(newMeta);
    }
  }

  private void setPlaybackState(int state) {
    setPlaybackStateWithMessage(state, null);
  }

  /**
   * Without a media session nothing is reported. Speed comes from the playback-speed preference
   * and falls back to 1.0 when it isn't a number; position is 0 without a player. An empty
   * description is reported with error code 1, any other with 0.
   */
  private void setPlaybackStateWithMessage(int state, String description) {
    if (mediaSession == null) {
      return;
    }

    long position;
    float speed = 1.0f;
    if (playbackController != null) {
      position = playbackController.getCurrentMsPosition();
      try {
        speed = Float.parseFloat(PreferenceUtil.getPlaybackSpeed(getContext()));
      } catch (NumberFormatException e) {
        // 不正な値の場合は等速とする
      }
    } else {
      position = 0L;
    }

    if (playbackStateBuilder == null) {
      playbackStateBuilder = new PlaybackStateCompat.Builder();
    }

    playbackStateBuilder.setActions(1049471L)
        .setState(state, position, speed);

    if (null != description) {
      playbackStateBuilder.setErrorMessage(description.isEmpty() ? 1 : 0, description);
    }
    mediaSession.setPlaybackState(playbackStateBuilder.build());
  }

  /**
   * 計算済みのシーク先を取得する
   *
   * @return シーク先 シーク不要の場合は -1
   */
  private long computeSeekPosition() {
    // Seekable content with autoplay goes to the live edge for DVR streams, otherwise to the
    // resume point in ms (1,200 s gives 1,200,000), except that continuing an episode without
    // opening skip, or a point already past the end threshold, restarts at 0. Non-seekable live
    // goes to the live edge, and non-seekable VOD returns 0, which the PLAY handler doesn't seek
    // to.
    if (playAuth == null) {
      return -1;
    }

    if (playAuth.isSeekable()) {
      if (autoplay) {
        if (isLiveDvrPlayback()) {
          return getDuration();
        }
        if (playAuth.getResumePoint() != 0) {
          int resetRequired = playAuth.getResumePoint() * 1000;

          if (!openingSkip && continueEpisode) {
            return 0;
          }

          if (isOverRequiredPosition(resetRequired)) {
            return 0;
          }

          return resetRequired;
        }
      }
      return -1;
    }

    // ライブの場合 ライブ中継点へのシークを行う
    if (playbackController != null && playbackController.isLive()) {
      return getDuration();
    }
    return 0;
  }

  /**
   * ロードされたソースをセットする
   *
   * @param sources ソース
   */
  private void setSources(ArrayList sources) {
    // Installs sources, then builds the beacon for the current episode before prepare. The beacon
    // reads player state through an adapter that copes with a missing player (main looper, -1
    // positions, not live), takes the CDN of the first source, reports invalid sessions back here,
    // and writes bookmarks and history on its position and pause reports.
    playbackController.setSource(sources);

    if (null != streaksAdapter) {
      StreaksPlayerViewEvent startEvent = new StreaksPlayerViewEvent("DID_SET_SOURCE");
      startEvent.setProperty("SOURCE", sources);
      streaksAdapter.onEvent(startEvent);
    }

    boolean empty = sources.isEmpty();
    String cdn = !empty ? ((STRSource) sources.get(0)).getCdn() : null;
    EpisodeMeta episode = getCurrentEpisode();

    if (episode != null) {

      BeaconManager.Builder builder = new BeaconManager.Builder(new BeaconManager.Player() {

        @Override
        public Looper getLooper() {
          if (playbackController != null) {
            return playbackController.getMyLooper();
          }
          return Looper.getMainLooper();
        }

        @Override
        public int getCurrentPosition() {
          if (playbackController != null) {
            return playbackController.getCurrentPosition();
          }
          return -1;
        }

        @Override
        public int getDuration() {
          if (playbackController != null) {
            return playbackController.getDuration();
          }
          return -1;
        }

        @Override
        public boolean isLive() {
          if (playbackController != null) {
            return playbackController.isLive();
          }
          return false;
        }
      }, episode.id_in_schema, episode.seriesId, episode.isLinearChannel(),
          playAuth.isSeekable(), subtitleEnability.closedCaption, BeaconManager.ScreenMode.FULL_SCREEN);

      Value programingType = episode.programingType;
      beaconManager = builder.setContentType(programingType != null ? programingType.value : null)
          .setExtraParams(playAuth.logParams)
          .setResolution(playAuth.media.mediaValues.resolution)
          .setPlaySessionId(playAuth.playbackSessionId)
          .setCdn(cdn)
          .setSessionListener(StreaksPlaybackFragment.this)
          .setStateListener(new BeaconManager.PlayerStateChangeListener() {
            @Override
            public void onPositionReported(int miliSec) {
              HuluUtils.addViewingBookmark(episode, seriesMeta, miliSec, Application.getAppContext());
            }

            @Override
            public void onPauseAt(int miliSec) {
              ViewingHistoryApi.addHistory(episode, miliSec, false, playAuth.logParams, metaCallback, Application.getAppContext());
              HuluUtils.addViewingBookmark(episode, seriesMeta, miliSec, Application.getAppContext());
            }
          })
          .build();
    }

    Log.error(TAG, "prepare");
    playbackController.prepare();

    if (null != overlayFragment) {
      overlayFragment.scheduleFadeOut();
    }

    prepared = true;
    if (episodeMeta != null) {
      GoogleAnalyticsApi.sendEvent(GoogleAnalyticsTrackingEvents.createPlaybackStartedEvent(episodeMeta));
    }

    // Completes the handshake when onOverlayReady already ran.
    if (pendingPlayStart) {
      attachYoubora();
    }
  }

  @Override
  public void onNextEpisodeSelected(EpisodeMeta meta) {
    playEpisode(meta, true, false);
  }

  /**
   * Attaches analytics now if sources are already prepared; otherwise setSources does it.
   */
  public void onOverlayReady() {
    pendingPlayStart = true;
    if (prepared) {
      attachYoubora();
    }
  }

  /**
   * Without a subtitle controller or context only the overlay settings are reset. Otherwise the
   * priority is fixed: burned-in captions show none, forced captions override everything, closed
   * captions apply when the preference is on, and only then the language preference picks English
   * images, Japanese text or none, falling back to none when that language is missing.
   * captionLanguage records the outcome for the margin and captioning-toggle logic.
   */
  public void applySubtitleSettings() {
    if (null == subtitleController || null == getContext()) {
      if (null != overlayFragment) {
        overlayFragment.resetSettings();
      }
      return;
    }

    updateLoadingUi(false);

    boolean hasOn = PreferenceUtil.isClosedCaptionEnabled(getContext());
    String lang = PreferenceUtil.getCaptionLanguage(getContext());

    HLYouboraPlugin plugin = Application.getInstance().getYouboraPlugin();
    if (null != plugin) {
      plugin.updateSubtitles(CaptionConstants.toLanguageIndex(lang), hasOn, subtitleEnability);
    }

    if (subtitleEnability.noCaption) {
      subtitleController.switchToNoCaption();
      if (overlayFragment != null) {
        overlayFragment.resetSettings();
      }
      captionLanguage = null;
    } else if (subtitleEnability.forcedCaption) {
      subtitleController.switchToForcedCaption();
      if (overlayFragment != null) {
        overlayFragment.resetSettings();
      }
      captionLanguage = "forced_caption";
    } else if (subtitleEnability.closedCaption && hasOn) {
      subtitleController.switchToClosedCaption();
      if (overlayFragment != null) {
        overlayFragment.updateFocus();
      }
      captionLanguage = "closed_caption";
    } else {
      if (overlayFragment != null) {
        overlayFragment.setSettingCaptionOn(subtitleEnability.japaneseSubtitle);
        overlayFragment.setSettingSubtitleOn(subtitleEnability.englishSubtitle);
        overlayFragment.setSettingAudioOn(subtitleEnability.closedCaption);
      }

      // 言語の選択「英」or「日」
      switch (lang) {
        case "en":// 英語
          if (subtitleEnability.englishSubtitle) {
            subtitleController.switchToImage();
            if (overlayFragment != null) {
              overlayFragment.setSettingEnabled(true);
            }
          } else {
            subtitleController.switchToNoCaption();
            if (overlayFragment != null) {
              overlayFragment.setSettingEnabled(false);
            }
          }

          captionLanguage = "en";
          break;
        case "ja":// 日本語
          if (subtitleEnability.japaneseSubtitle) {
            if (overlayFragment != null) {
              overlayFragment.setSettingEnabled(true);
            }
            subtitleController.switchToText();
          } else {
            subtitleController.switchToNoCaption();
            if (overlayFragment != null) {
              overlayFragment.setSettingEnabled(false);
            }
          }

          captionLanguage = "ja";
          break;
        default:// Off
          subtitleController.switchToNoCaption();

          if (overlayFragment != null) {
            overlayFragment.setSettingEnabled(false);
          }

          captionLanguage = "off";
          break;
      }
    }

    if (Utils.isLargeScreen(getContext()) && "en".equals(captionLanguage)) {
      subtitleController.setTopOffset(getResources().getDimensionPixelOffset(R.dimen.D0));
    } else {
      subtitleController.setTopOffset(0);
    }

    if (overlayFragment != null) {
      updateSubtitleMargin(overlayFragment.isPlayerControlVisible(), overlayFragment.isScrubbing());
    }
  }

  /**
   * While scrubbing, the skip button is updated for the current position and hidden; with the
   * overlay up otherwise it is refreshed, and with the overlay gone it is refreshed only if the
   * skip area stays visible. The subtitle margin follows the overlay state.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onPlaybackOverlayVisibleChangeEvent(PlaybackOverlayVisibleChangeEvent event) {
    Log.error(TAG, "onPlaybackOverlayVisibleChangeEvent : " + event);
    long currentPosition = playbackController.getCurrentMsPosition();

    if (event.isVisible()) {
      if (event.isScrubbing()) {
        if (skipFragment != null) {
          skipFragment.updateSkipInfo(true, currentPosition);
          skipFragment.hideSkipButton();
        }
      } else {
        if (skipFragment != null) {
          skipFragment.onPositionChanged(currentPosition, true, false);
        }
      }
    } else {
      if (event.isSkipAreaVisible()) {
        if (skipFragment != null) {
          skipFragment.onPositionChanged(currentPosition, true, true);
        }
      } else {
        if (skipFragment != null) {
          skipFragment.hideSkipButton();
        }
      }
    }

    updateSubtitleMargin(event.isVisible(), event.isScrubbing());
  }

  /**
   * When a focused skip button disappears, focus moves to the top of the visible overlay.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onPlaybackSkipButtonVisibleEvent(PlaybackSkipButtonVisibleEvent event) {
    Log.error(TAG, "onPlaybackSkipButtonVisibleEvent : event=" + event);
    if (!event.getVisible()) {
      if (event.getHasFocus()) {
        if (overlayFragment != null && overlayFragment.isOverlayVisible()) {
          overlayFragment.requestTopFocus();
        }
      }
    }
  }

  /**
   * A user seek opens a seek span in analytics; any other seek event closes it.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onPlayerSeekEvent(PlayerSeekEvent event) {
    if (event.getUserSeek()) {
      sendViewerEvent("SEEK_BEGIN");
    } else {
      sendViewerEvent("SEEK_END");
    }
  }

  /**
   * 設定値系更新
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onPlaybackSettingUpdateEvent(PlaybackSettingUpdateEvent event) {
    Log.error(TAG, "onPlaybackSettingUpdateEvent : " + event.getSettingTypes());
    if (playbackController == null) return;

    Set<Integer> settingTypes = (Set<Integer>) event.getSettingTypes();

    // Only setting type 2 is handled here, by applying the playback-speed preference as the player
    // rate.
    for (Integer type : settingTypes) {
      if (type.intValue() == 2) {
        playbackController.setRate(Float.parseFloat(PreferenceUtil.getPlaybackSpeed(getContext())));
      }
    }
  }

  /**
   * Outside kids mode the countdown is ignored; when it finishes, the player is released and the
   * error screen opens with code 5.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onSafetyModeViewLimitCountDownEvent(SafetyModeViewLimitCountDownEvent event) {
    Log.error(TAG, "onSafetyModeViewLimitCountDownEvent : " + event);
    if (!SafetyModeController.getInstance().isKidsMode()) return;

    if (event.getType() == SafetyModeViewLimitCountDownEvent.Type.FINISHED) {
      if (null != playbackController) {
        playbackController.release();
      }
      PlayerErrorActivity.start(getContext(), getCurrentEpisode(), media,
          new PlayerError.Builder(5).build());
    }
  }

  /**
   * Read by playOrResume on the next play.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onPlaybackSettingClosedEvent(PlaybackSettingClosedEvent event) {
    Log.error(TAG, "onPlaybackSettingClosedEvent : " + event.changed);
    playerSettingClosed = event.changed;
  }
}
