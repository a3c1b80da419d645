/*
 * Plays one episode inside a parent page. It starts or binds a player service, takes a playback
 * controller from it, and prepares media: a fetched playback session when online, or the stored
 * source when offline. Playback starts only once the player is ready and, in the foreground, once
 * subtitles and seek-preview thumbnails have settled. Whether playback may run is kept as a bit
 * set of pause reasons, and whether the spinner shows is kept as a bit set of loading reasons;
 * each call to play() in this class goes through playIfPossible, which checks those bits and the
 * safety-mode limit. Lifecycle events feed a beacon manager, an analytics adapter and the parent
 * listener, and progress ticks drive the seek bar, DVR live state, skip button and subtitles.
 * Layout follows sticky EventBus layer events and orientation changes, and onStop decides whether
 * the service keeps playing in the background.
 */
package jp.obnovio.android.ui.fragment;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.util.Pair;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.exoplayer2.StreaksPlaybackException;
import com.google.gson.JsonElement;

import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.Serializable;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import jp.obnovio.android.Application;
import jp.obnovio.android.DataManager;
import jp.obnovio.android.R;
import jp.obnovio.android.adapter.LinearChannelHeaderAdapter;
import jp.obnovio.android.api.Api;
import jp.obnovio.android.api.streaks.StreaksPlayBackApi;
import jp.obnovio.android.databinding.FragmentStreaksPlayerBinding;
import jp.obnovio.android.download.ExtraDownloadDataManager;
import jp.obnovio.android.download.entity.VideoInfo;
import jp.obnovio.android.download.vtt.VttCaptionFile;
import jp.obnovio.android.enums.MovieSubtitleLanguage;
import jp.obnovio.android.eventbus.DvrEnabilityChangedEvent;
import jp.obnovio.android.eventbus.DvrLiveStateChangeEvent;
import jp.obnovio.android.eventbus.PlaySettingChangeEvent;
import jp.obnovio.android.eventbus.PlayerLayerStateChangeEvent;
import jp.obnovio.android.eventbus.SafetyModeChangedEvent;
import jp.obnovio.android.eventbus.SafetyModeViewLimitCountDownEvent;
import jp.obnovio.android.eventbus.SafetyModeViewLimitEvent;
import jp.obnovio.android.feature.episode.EpisodeFragmentBase;
import jp.obnovio.android.firebaseanalytics.FAEventListener;
import jp.obnovio.android.interfaces.CommonClickListener;
import jp.obnovio.android.interfaces.PlayerListener;
import jp.obnovio.android.manager.OfflineTrackManager;
import jp.obnovio.android.manager.PlayerSettingsManager;
import jp.obnovio.android.manager.SafetyModeController;
import jp.obnovio.android.model.CategoryTitle;
import jp.obnovio.android.model.Config;
import jp.obnovio.android.model.DownloadContents;
import jp.obnovio.android.model.DownloadRule;
import jp.obnovio.android.model.DownloadSession;
import jp.obnovio.android.model.EpisodeMeta;
import jp.obnovio.android.model.Event;
import jp.obnovio.android.model.EventTrackingParams;
import jp.obnovio.android.model.IpCheck;
import jp.obnovio.android.model.LinearChannel;
import jp.obnovio.android.model.Media;
import jp.obnovio.android.model.MediaMeta;
import jp.obnovio.android.model.MediaValues;
import jp.obnovio.android.model.Meta;
import jp.obnovio.android.model.PlayAuth;
import jp.obnovio.android.model.PlayBackRule;
import jp.obnovio.android.model.SeriesMeta;
import jp.obnovio.android.model.SessionOpen;
import jp.obnovio.android.model.SkipButtonTag;
import jp.obnovio.android.model.StreaksPlayerViewEvent;
import jp.obnovio.android.model.setting.ImageQuality;
import jp.obnovio.android.model.setting.Rendition;
import jp.obnovio.android.service.NetworkObserver;
import jp.obnovio.android.subtitle.CaptionFile;
import jp.obnovio.android.subtitle.MainSubtitleController;
import jp.obnovio.android.subtitle.SubtitleEnability;
import jp.obnovio.android.ui.activity.BaseActivity;
import jp.obnovio.android.ui.activity.TopActivity;
import jp.obnovio.android.ui.fragment.safety_mode.SafetyModeTimeoutFragment;
import jp.obnovio.android.ui.view.PlayerControllerSettings;
import jp.obnovio.android.ui.view.PlayerControllerView;
import jp.obnovio.android.ui.view.SkipButtonWrapper;
import jp.obnovio.android.ui.view.select.item.SelectableCaptionLanguageItem;
import jp.obnovio.android.utils.BeaconManager;
import jp.obnovio.android.utils.DateUtil;
import jp.obnovio.android.utils.DownloadUtil;
import jp.obnovio.android.utils.FadeAnimator;
import jp.obnovio.android.utils.HLCrashlyticsUtil;
import jp.obnovio.android.utils.LicenseUtils;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.utils.PendingIntentWrapper;
import jp.obnovio.android.utils.PlayerUtil;
import jp.obnovio.android.utils.PreferenceUtil;
import jp.obnovio.android.utils.RotateManager;
import jp.obnovio.android.utils.Utils;
import jp.obnovio.android.widgets.CustomSeekBar;
import jp.obnovio.android.youbora.HLYouboraPlugin;
import jp.obnovio.android.youbora.StreaksAdapter;
import jp.melrovio.streaksplayer.enums.LifecycleEvent;
import jp.melrovio.streaksplayer.model.STRFormat;
import jp.melrovio.streaksplayer.model.STRMedia;
import jp.melrovio.streaksplayer.model.STRSource;
import jp.melrovio.streaksplayer.player.PlayerParams;
import jp.melrovio.streaksplayer.player.STRControlDispatcher;
import jp.melrovio.streaksplayer.player.STRPlayBackController;
import jp.melrovio.streaksplayer.player.STRPlayerListener;
import jp.melrovio.streaksplayer.service.PlayerService;
import jp.melrovio.streaksplayer.service.PlayerServiceSettings;
import jp.melrovio.streaksplayer.subtitle.ProgressHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.HttpException;

/**
 * 動画再生用プレイヤー
 */
public class StreaksPlayerFragment extends BaseFragment implements RotateManager.OnChangedListener,
        BeaconManager.OnPlaySessionChangeListener, BeaconManager.OnBeaconCheckPlayer, NetworkObserver.NetworkListener,
        LinearChannelHeaderAdapter.LinearChannelHeaderListener, CommonClickListener {
    public static final String TAG = "StreaksPlayerFragment";

    /**
     * ライブ->DVR判定区間
     */
    private static final int LIVE_THRESHOLD_MS = (int) TimeUnit.SECONDS.toMillis(25L);

    /**
     * liveの境界より何秒手前で再生するか
     */
    private static final long LIVE_OFFSET_MS = TimeUnit.SECONDS.toMillis(10L);

    /**
     * 受け取るライフサイクルイベント
     */
    private static final List<LifecycleEvent> HANDLED_LIFECYCLE_EVENTS = new ArrayList<LifecycleEvent>() {
        {
            // READY is listed here, but onReceiveLifecycleEvent returns on it at once; the first
            // readiness is taken from onPlayerStateChanged instead. An event missing from this
            // list is dropped before anything else runs, so it never changes lifecycleState, never
            // reaches the beacon manager and never clears the video-buffer loading bit.
            add(LifecycleEvent.READY);
            add(LifecycleEvent.PLAY);
            add(LifecycleEvent.PAUSE);
            add(LifecycleEvent.END);
            add(LifecycleEvent.IDLE);
            add(LifecycleEvent.BUFFERING);
            add(LifecycleEvent.TERMINATE);
            add(LifecycleEvent.ERROR);
            add(LifecycleEvent.SOURCE_ERROR);
            add(LifecycleEvent.LIVE_BEHIND_ERROR);
            add(LifecycleEvent.DRM_ERROR);
            add(LifecycleEvent.LICENSE_ERROR);
            add(LifecycleEvent.DRM_UNSUPPORTED_ERROR);
            add(LifecycleEvent.RENDERER_ERROR);
            add(LifecycleEvent.BUFFERING_TIMEOUT);
        }
    };

    /**
     * ライブ判定フラグ
     */
    private boolean dvrLive;
    /**
     * Connectivity receiver, created in registerNetworkObserver and unregistered and nulled in
     * unregisterReceivers. Losing the network during online play reports a failure through
     * onNetworkUnavailable.
     */
    private NetworkObserver networkObserver;

    /**
     * 再生要求(一時停止理由のビットフラグ)
     */
    private int pauseRequirements;
    /**
     * Receiver for headset unplug and audio-becoming-noisy broadcasts. It holds the fragment only
     * through a weak reference and is unregistered in onDestroyView.
     */
    private BroadcastReceiver headsetReceiver;

    /**
     * ロード表示要求(ロード理由のビットフラグ)
     */
    private int loadingRequirements;
    /**
     * Cached service settings. buildServiceSettings(false) reuses them once they exist, and they
     * are stored only when metadata, play rule and rendition were all present. The start, bind and
     * stop intents therefore share one settings object, and only updateServiceSettings forces a
     * rebuild.
     */
    private PlayerServiceSettings serviceSettings;
    /**
     * Created in setupSubtitle only when captions exist and are not burned in, so it stays null
     * for videos without separate captions; every subtitle call in this class checks it for null
     * first.
     */
    private MainSubtitleController subtitleController;
    /**
     * Reports controller positions to registered listeners: the progress listener, the subtitle
     * controller and the beacon manager. It is built and started in setupPlaybackController and
     * shut down in onDestroyView.
     */
    private ProgressHelper progressHelper;
    private PlayAuth playAuth;
    /**
     * Created together with progressHelper but attached to it only by addProgressListenerIfNeeded,
     * on the first successful playIfPossible, so no UI progress runs before playback is allowed.
     */
    private ProgressListener progressListener;
    private EpisodeMeta episodeMeta;
    private VideoInfo videoInfo;
    private SkipButtonWrapper skipButtonWrapper;
    /**
     * Handed out by the player service in onServiceConnected. It is assigned last in
     * setupPlaybackController so that method's null check can stop a second setup. It is nulled
     * when the service disconnects or playerReset releases the player.
     */
    private STRPlayBackController playBackController;
    /**
     * Analytics adapter that receives named view events (READY, PLAY, PAUSE, BUFFERING_BEGIN,
     * SEEK_END and so on). It is attached to the analytics plugin in setupPlaybackController.
     */
    private StreaksAdapter streaksAdapter;
    private FragmentStreaksPlayerBinding binding;
    private RotateManager rotateManager;
    /**
     * Raw controller duration seen by the last progress tick. A difference triggers
     * onDurationChanged, which is how a growing live window and a change in DVR availability are
     * noticed.
     */
    private long lastDuration;
    private BeaconManager beaconManager;
    private PlayerService playerService;
    /**
     * Timer for the one-minute expiry check during download playback. stopTimer cancels it but
     * leaves the field set.
     */
    private Timer timer;
    /**
     * Arguments read in onViewCreated and cleared in onDestroyView. Only the one-shot flags are
     * written back to the arguments bundle.
     */
    private InstantiateParams instantiateParams;
    private boolean watchPartyVisible;

    /**
     * フルスクリーンか否か
     */
    private boolean fullScreen;
    private boolean watchPartyJoined;
    /**
     * True while the poster covers the player after END or an error, because showPosterImage sets
     * it. It is cleared by the next PLAY event or by a seek in seekToPosition. While it is set,
     * seek bars stay hidden, screenModeChange skips seek-bar updates, and
     * startLoadVideoIfSetupFinished shows the poster instead of fetching a session.
     */
    private boolean reloading;
    /**
     * From the arguments; when false, setupController hides the seek views and disables the
     * controller view.
     */
    private boolean useController;

    /**
     * 現在のLifecycleState
     */
    private LifecycleEvent lifecycleState;
    /**
     * Starts at 0, which is neither Configuration.ORIENTATION_PORTRAIT nor ORIENTATION_LANDSCAPE,
     * so the first real orientation change always runs screenModeChange.
     */
    private int lastOrientation;
    /**
     * Follows the direction of the last controller fade (set in onFadeEnd) and is reset by
     * setPlayerControllerViewEnable. surfaceChanged uses it to decide whether subtitles make room
     * for the controls.
     */
    private boolean playbackStarted;

    /**
     * DVRが有効かどうか
     */
    private boolean dvrEnabled;
    /**
     * In-flight network subscriptions. onStop clears them when playback will not continue in the
     * background, which leaves the container usable. onDestroyView disposes it, and RxJava
     * disposes anything added after that at once.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * 全画面ロックフラグ
     */
    private boolean fullScreenLock = false;

    /**
     * 全画面固定フラグ
     */
    private boolean fixedScreen = false;

    /**
     * シーク開始位置(秒指定)
     */
    private int initialPositionSec = 0;

    /**
     * シークバー操作中かどうか
     */
    private boolean seeking = false;

    /**
     * シークを開始したかどうか
     */
    private boolean seekBegun = false;
    /**
     * True between a fade that shows the controls and the next fade that hides them.
     * onPositionChanged passes its negation as the animate flag, so the skip button animates only
     * while the controls are hidden.
     */
    private boolean mShouldShowController = false;
    /**
     * Which caption kinds exist for the current video. setupSubtitle replaces it and
     * clearReferences nulls it, so methods that read it assume they run between those two points.
     */
    private SubtitleEnability subtitleEnability = new SubtitleEnability();
    /**
     * Loaded preview tiles, keyed by the URL or file path taken from thumbnailUrls. It fills
     * asynchronously as the image loads finish.
     */
    private final HashMap<String, Bitmap> thumbnailBitmaps = new HashMap<>();
    /**
     * Tile sources in tile-index order; calculateSeekPreviewTile's tile index is an index into
     * this list.
     */
    private ArrayList<String> thumbnailUrls = new ArrayList<>();
    /**
     * When true, onStop tears playback down instead of keeping it in the background. onViewCreated
     * resets it and setIsFinishing sets it.
     */
    private boolean disableBackgroundPlay = false;
    /**
     * Passed to the service as hasNext when settings are rebuilt, and pushed directly by
     * setNextEnabled.
     */
    private boolean nextEnabled = false;
    private final boolean initialFlag = false;

    /**
     * 再生速度
     */
    private float playbackSpeed = 1.0F;

    /**
     * 字幕の下マージン
     */
    private int subtitleBottomMargin = -1;

    /**
     * 字幕素材の取得状態
     */
    private int subtitleStatus = 0;

    /**
     * シークプレビューのサムネイルの取得状態
     */
    private int thumbnailStatus = 0;

    /**
     * 動画を見られる状態か否か
     */
    private boolean prepareReady = false;

    /**
     * セットアップ処理が完了したかどうか
     */
    private boolean setupFinished = false;

    /**
     * 設定変更中に字幕のレイアウトを変えない
     */
    private boolean screenModeChanging = false;
    /**
     * Bottom margin used by the expanded landscape layout; -1 means it has not been read yet.
     * resetLayoutParams loads it once as half of a dimension resource.
     */
    private int expandedBottomMargin = -1;
    /**
     * Background play state: -1 means not in background play, 1 means playing in the background,
     * and 2 means paused from the service's pause command or a headset unplug.
     */
    private int backgroundPlayStatus = -1;

    /**
     * Keeps the subtitle view sized to the video surface and redraws captions after a resize.
     */
    private final SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            if (binding == null) {
                return;
            }
            Log.debug(TAG, "surfaceChanged [" + width + ":" + height + "]");
            if (subtitleController != null && !layerHidden) {
                // onScreenModeClick toggles the resize mode between 0 and 4, and subtitles follow
                // surface size changes only in mode 0.
                if (binding.playerLayout.getResizeMode() != 0) {
                    return;
                }
                // This flag makes the delayed updateSubtitleIfNotChanging posted by
                // screenModeChange do nothing, because updateSubtitle runs right here with the new
                // size.
                screenModeChanging = true;
                subtitleController.setViewSize(width, height);
                PlayerLayerStateChangeEvent event = EventBus.getDefault()
                        .getStickyEvent(PlayerLayerStateChangeEvent.class);
                // Layer state 4 is the small fixed player, as in isSmallFixedLayer. Subtitles are
                // raised above the controls only when the player is full-screen, visible, not
                // small fixed and the controls have faded in.
                boolean isSmallFixed = event != null && event.state == 4;
                updateSubtitleMargin(!isSmallFixed && !layerHidden && fullScreen && playbackStarted);
                updateSubtitle();
                // A paused player sends no progress ticks, so the current position is pushed once
                // to redraw captions at the new size. Position 0 is skipped.
                if (progressHelper != null && subtitleController != null && playBackController != null
                        && !playBackController.isPlaying()) {
                    long positionMs = progressHelper.getCurrentPositionMS();
                    if (0L < positionMs) {
                        subtitleController.onProgress(positionMs);
                    }
                }
            }
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            // Surface callbacks can arrive after the fragment is detached; nothing is sized then.
            if (!isAdded()) {
                return;
            }
            Log.debug(TAG, "surfaceCreated");
            if (subtitleController != null) {
                // The surface frame gives the initial size before any surfaceChanged call.
                Rect rect = holder.getSurfaceFrame();
                if (rect != null) {
                    subtitleController.setViewSize(rect.width(), rect.height());
                }
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {}
    };

    /**
     * 時間変換フォーマット
     */
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss.SSS", Locale.JAPAN);

    /**
     * Tracks the controller fade animation. The code treats isFade true as the controls becoming
     * visible.
     */
    private final FadeAnimator.AnimationStateListener fadeStateListener = new FadeAnimator.AnimationStateListener() {
        @Override
        public void onFadeEnd(boolean isFade) {
            if (isAdded() && !reloading && binding != null) {
                // This runs only when not reloading, because while the poster is shown no subtitle
                // margin applies.
                playbackStarted = isFade;
                if (fullScreen) {
                    boolean smallFixed = isSmallFixedLayer();
                    // In full-screen the subtitle offset follows the controls, except for the
                    // small fixed layer. A paused player then gets one progress push so captions
                    // move at once.
                    updateSubtitleMargin(isFade && !smallFixed);
                    if (progressHelper != null && subtitleController != null && playBackController != null
                            && !playBackController.isPlaying()) {
                        long positionMs = progressHelper.getCurrentPositionMS();
                        if (0L < positionMs) {
                            subtitleController.onProgress(positionMs);
                        }
                    }
                }
            }
        }

        @Override
        public void onFadeStart(boolean isFade) {
            if (skipButtonWrapper == null) {
                return;
            }
            // The skip button appears with the controls, without animation, at the current
            // position, and hides when they fade out.
            if (isFade) {
                mShouldShowController = true;
                if (playBackController != null) {
                    updateSkipButton((int) playBackController.getCurrentMsPosition(), false);
                }
            } else {
                mShouldShowController = false;
                skipButtonWrapper.hide();
            }
        }
    };
    /**
     * Flags from the parent, kept so screenModeChange can apply them again after each layout
     * change; -1 until setControllerFlags is called.
     */
    private int controllerFlags = -1;
    /**
     * Stops addProgressListenerIfNeeded from registering the same listener twice across repeated
     * play attempts.
     */
    private boolean progressListenerAdded = false;
    /**
     * Null until isSmallScreen first runs with a context; after that the stored answer is
     * returned.
     */
    private Boolean smallScreenCache = null;

    /**
     * PlayerViewの表示、非表示状態
     */
    private boolean layerHidden = false;
    /**
     * Set from the arguments and then by layer events: state 3 sets it true and every other state
     * sets it false. It picks the mini-player rendition and the expanded layouts.
     */
    private boolean expanded = false;
    /**
     * Main-thread handler for service start retries. removeCallbacksAndMessages(null) cancels any
     * retry still pending.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * True only after bindService returned true; unbindService checks it, so unbinding twice is
     * skipped.
     */
    private boolean serviceBound = false;

    /**
     * Receives the player service binder. Connecting builds the controller and starts loading;
     * disconnecting drops the service and controller references.
     */
    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.debug(TAG, "[BG_PLAY] onServiceConnected");
            // A binder of another type is ignored, and the fragment waits without a controller.
            if (!(service instanceof PlayerService.PlayerServiceBinder)) {
                return;
            }
            PlayerService.PlayerServiceBinder binder = (PlayerService.PlayerServiceBinder) service;
            playerService = binder.getService();
            // setupPlaybackController ignores the controller when one is already set.
            // startLoadVideoIfSetupFinished runs only once because of setupFinished, so rebinding
            // in a later onStart does not fetch the session again.
            setupPlaybackController(playerService.setup(controlDispatcher, null));
            startLoadVideoIfSetupFinished();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.d(TAG, "[BG_PLAY] onServiceDisconnected");
            playerService = null;
            // Only references are dropped here; no player release is attempted because the service
            // is gone.
            playBackController = null;
        }
    };

    /**
     * Passed to the service in setup. Each command the service forwards is mapped onto this
     * fragment's pause bits or the parent listener, and every method returns true.
     */
    private STRControlDispatcher controlDispatcher = new STRControlDispatcher() {
        @Override
        public boolean dispatchPause(STRPlayBackController controller) {
            Log.debug(TAG, "[BG_PLAY] dispatchPause");
            // Status 2 marks the background player as paused, so the headset receiver's 1-to-2
            // rule and isBackgroundPlaying both see it.
            backgroundPlayStatus = 2;
            // Reason 1 is the BY_USER bit, so a pause from the service blocks play like a manual
            // pause until the matching dispatchPlay clears it.
            pauseByRequirement(1);
            return true;
        }

        @Override
        public boolean dispatchPlay(STRPlayBackController controller) {
            Log.debug(TAG, "[BG_PLAY] dispatchPlay");
            backgroundPlayStatus = 1;
            releaseForRequirement(1);
            return true;
        }

        @Override
        public boolean dispatchSeekTo(STRPlayBackController controller, long positionMs) {
            Log.debug(TAG, "[BG_PLAY] dispatchSeekTo");
            // The controller seeks directly first, and seekToPosition then seeks again and runs
            // the UI, subtitle, reload and SEEK_END steps.
            controller.seekTo(positionMs);
            seekToPosition((int) positionMs);
            return true;
        }

        @Override
        public boolean dispatchSkipNext() {
            Log.debug(TAG, "[BG_PLAY] dispatchSkipNext");
            if (getPlayerListener() != null) {
                getPlayerListener().onSkipNext();
            }
            return true;
        }

        @Override
        public boolean dispatchSkipPrevious() {
            Log.debug(TAG, "[BG_PLAY] dispatchSkipPrevious");
            if (getPlayerListener() != null) {
                getPlayerListener().onSkipPrevious();
            }
            return true;
        }

        @Override
        public boolean dispatchStop() {
            Log.debug(TAG, "[BG_PLAY] dispatchStop");
            // The status is cleared first so nothing later treats this as background play. The
            // parent is then told the player is going, the player is released, and the connection
            // is unbound before the service is stopped.
            backgroundPlayStatus = -1;
            notifyParentPlayerRelease();
            playerReset();
            unbindService();
            stopService();
            return true;
        }
    };

    /**
     * 初回のREADYを受け取ったかどうか
     */
    private boolean playerReady = false;

    private final STRPlayerListener playerListener = new STRPlayerListener() {
        // Starts true so the first PLAY reports the failed-source status and CDN. Later PLAY
        // events report again only after onFallBackExecuted sets it.
        boolean fallBackHasExecuted = true;

        // Builds the FATAL_ERROR analytics event. Each handled error state maps to a fixed code
        // and message, and any other state gets empty strings.
        private StreaksPlayerViewEvent buildErrorEvent(LifecycleEvent newState) {
            StreaksPlayerViewEvent event = new StreaksPlayerViewEvent("FATAL_ERROR");
            String errorCode;
            String errorStr;
            if (newState == LifecycleEvent.ERROR) {
                errorCode = "ccnPlayerError0001";
                errorStr = "ERROR";
            } else if (newState == LifecycleEvent.SOURCE_ERROR) {
                errorStr = "SOURCE_ERROR";
                errorCode = "ccnPlayerError0002";
            } else if (newState == LifecycleEvent.DRM_ERROR) {
                errorStr = "DRM_ERROR";
                errorCode = "ccnPlayerError0003";
            } else if (newState == LifecycleEvent.DRM_UNSUPPORTED_ERROR) {
                errorStr = "DRM_UNSUPPORTED_ERROR";
                errorCode = "ccnPlayerError0004";
            } else if (newState == LifecycleEvent.LIVE_BEHIND_ERROR) {
                errorStr = "LIVE_BEHIND_ERROR";
                errorCode = "ccnPlayerError0005";
            } else if (newState == LifecycleEvent.BUFFERING_TIMEOUT) {
                // 動画コーデックごとにエラーコードを分ける
                int codec = Utils.getVideoCodec(isRealTime());
                // Buffering timeouts are split by codec. Value 0 gives code 0006 with
                // TIMEOUT_ERROR_MB, 1 gives code 0007 with the HEVC message, 2 gives code 0007
                // with the VP9 message, and any other value throws IllegalStateException.
                if (codec != 0) {
                    errorCode = "ccnPlayerError0007";
                    if (codec != 1) {
                        if (codec != 2) {
                            throw new IllegalStateException("Unknown video codec!");
                        }
                        errorStr = "TIMEOUT_ERROR_VP9_MB";
                    } else {
                        errorStr = "TIMEOUT_ERROR_HEVC_MB";
                    }
                } else {
                    errorStr = "TIMEOUT_ERROR_MB";
                    errorCode = "ccnPlayerError0006";
                }
            } else if (newState == LifecycleEvent.RENDERER_ERROR) {
                errorStr = "RENDERER_ERROR";
                errorCode = "ccnPlayerError0008";
            } else if (newState == LifecycleEvent.LICENSE_ERROR) {
                errorStr = "LICENSE_ERROR";
                errorCode = "ccnPlayerError0009";
            } else {
                errorCode = "";
                errorStr = "";
            }
            event.setProperty("NAME", "ERROR");
            event.setProperty("CODE", errorCode);
            event.setProperty("MESSAGE", errorStr);
            return event;
        }

        // User-facing text for the alert. Five error kinds share one format string with a numeric
        // argument from 11 to 15, a buffering timeout has its own string, and the rest return an
        // empty message.
        private String errorMessage(LifecycleEvent event) {
            switch (event) {
                case ERROR:
                    return getString(2131821567, 11);
                case SOURCE_ERROR:
                    return getString(2131821567, 12);
                case DRM_ERROR:
                    return getString(2131821567, 13);
                case DRM_UNSUPPORTED_ERROR:
                    return getString(2131821567, 14);
                case LIVE_BEHIND_ERROR:
                    return getString(2131821567, 15);
                case BUFFERING_TIMEOUT:
                    return getString(2131821571);
                default:
                    return "";
            }
        }

        // For live streams the DVR-adjusted duration is returned instead of the playhead. For
        // example, a raw duration of 3,600,000 ms gives 3,590,000, so the first seek lands just
        // behind the live edge.
        private int currentPositionForListener() {
            if (playBackController == null) {
                return 0;
            }
            if (isLive()) {
                return getDuration();
            }
            return (int) playBackController.getCurrentMsPosition();
        }

        @Override
        public void onFallBackExecuted(String lastBitrate, String currentBitrate) {
            // Only sets the flag; the PLAY branch does the reporting on the main path.
            fallBackHasExecuted = true;
        }

        @Override
        public void onPlayerError(StreaksPlaybackException e) {
            Log.e(TAG, "onPlayerError", e);
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            Log.i(TAG, "onPlayerStateChanged status:" + playbackState + ", playwhenready:" + playWhenReady);
            if (playBackController == null) {
                return;
            }
            // 3: READY
            if (playbackState == 3 && !playerReady) {
                // Only the first READY runs this block. READY states after later seeks or
                // buffering do not seek again or re-notify the parent.
                playerReady = true;
                int duration = getDuration();
                int positionMs = currentPositionForListener();
                Log.debug(TAG, "PLAY \u6642\u9593\u30bb\u30c3\u30c8 time:" + formatTime(duration) + ", time:"
                        + getCurrentTimeText());
                updateDuration(duration);
                onPositionChanged(positionMs);
                // Seeking to the same position, or to the live point, resets subtitle positions
                // and pushes a progress tick, so the UI shows the start point before play.
                seekTo(positionMs);
                if (streaksAdapter != null) {
                    streaksAdapter.onEvent(new StreaksPlayerViewEvent("READY"));
                }
                PlayerListener listener = getPlayerListener();
                if (listener != null) {
                    listener.onPlayerReady();
                }
                // prepareReady is only one of the gates; tryStartPlayback still waits for
                // subtitles and thumbnails when in the foreground.
                prepareReady = true;
                tryStartPlayback();
            }
        }

        @Override
        public void onReceiveLifecycleEvent(LifecycleEvent newState) {
            // Unhandled events are dropped, and READY returns next because the state callback
            // above handles it.
            if (!HANDLED_LIFECYCLE_EVENTS.contains(newState)) {
                return;
            }
            if (newState == LifecycleEvent.READY) {
                return;
            }
            LifecycleEvent oldState = lifecycleState;
            lifecycleState = newState;
            Log.debug(TAG, "onReceiveLifecycleEvent() : " + oldState + " -> " + lifecycleState);
            if (beaconManager != null) {
                beaconManager.onPlaybackEvent(newState);
            }
            PlayerListener listener = getPlayerListener();
            // The video-buffer loading bit is cleared on every handled event and set again only
            // for BUFFERING, so the spinner for bit 1 lasts exactly one buffering stretch. A
            // BUFFERING_END event is sent when leaving BUFFERING, unless a seek caused the stall.
            setLoadingRequirement(false, 1);
            // バッファリング終了
            if (oldState == LifecycleEvent.BUFFERING && newState != LifecycleEvent.BUFFERING && !seekBegun
                    && streaksAdapter != null) {
                streaksAdapter.onEvent(new StreaksPlayerViewEvent("BUFFERING_END"));
            }
            switch (newState) {
                case BUFFERING:
                    if (listener != null) {
                        listener.onBufferingStart();
                    }
                    // seekBegun suppresses BUFFERING_BEGIN for stalls that seeks cause, keeping
                    // seek time out of buffering analytics.
                    if (!seekBegun && streaksAdapter != null) {
                        streaksAdapter.onEvent(new StreaksPlayerViewEvent("BUFFERING_BEGIN"));
                    }
                    setLoadingRequirement(true, 1);
                    break;
                case PLAY:
                    // If any source failed, the L1 status is recorded as Fallback, otherwise as
                    // Normal. The CDN of the source now playing goes to the analytics plugin and
                    // the beacon manager.
                    if (fallBackHasExecuted) {
                        List<STRSource> failedSources = playBackController.getFailedSources();
                        LicenseUtils.updateL1Status(getContext(), failedSources, isRealTime(), isOfflinePlay());
                        STRSource currentSource = playBackController.getCurrentSource();
                        HLYouboraPlugin plugin = Application.getInstance().getYouboraPlugin();
                        if (plugin != null) {
                            if (failedSources != null && !failedSources.isEmpty()) {
                                plugin.setL1Status("Fallback");
                            } else {
                                plugin.setL1Status("Normal");
                            }
                            if (currentSource != null) {
                                plugin.updateCdn(currentSource.getCdn());
                            }
                        }
                        if (beaconManager != null && currentSource != null) {
                            beaconManager.setCdn(currentSource.getCdn());
                        }
                        fallBackHasExecuted = false;
                    }
                    // A PLAY ends any seek and any reload in progress.
                    seekBegun = false;
                    reloading = false;
                    if (listener != null) {
                        listener.onPlayerResumed();
                    }
                    if (streaksAdapter != null) {
                        streaksAdapter.onEvent(new StreaksPlayerViewEvent("PLAY"));
                    }
                    keepScreenOn();
                    // If the service reports it is in the background when play resumes, the status
                    // becomes 1.
                    if (playerService != null && playerService.isBackGround()) {
                        enterBackgroundPlay();
                    }
                    break;
                case PAUSE:
                    seekBegun = false;
                    // A PAUSE that directly follows END is not forwarded as a pause, and neither
                    // is one for content whose rule disallows pausing.
                    if (!LifecycleEvent.END.equals(oldState) && listener != null && playAuth != null
                            && playAuth.isPauseEnabled()) {
                        listener.onPlayerPaused();
                    }
                    if (streaksAdapter != null) {
                        streaksAdapter.onEvent(new StreaksPlayerViewEvent("PAUSE"));
                    }
                    clearKeepScreenOn();
                    break;
                case END:
                    // The poster is shown and reloading set, so a new seek is needed to leave the
                    // ended state.
                    showPosterImage();
                    if (listener != null) {
                        listener.onPlayerCompleted();
                    }
                    // Any background play status is cleared when the content ends.
                    if (getBackgroundPlayStatus() != -1) {
                        exitBackgroundPlay();
                    }
                    if (streaksAdapter != null) {
                        streaksAdapter.onEvent(new StreaksPlayerViewEvent("COMPLETE"));
                    }
                    clearKeepScreenOn();
                    break;
                case ERROR:
                case SOURCE_ERROR:
                case DRM_ERROR:
                case DRM_UNSUPPORTED_ERROR:
                case LIVE_BEHIND_ERROR:
                case BUFFERING_TIMEOUT:
                    // The error event is sent only while the controller is not released; errors
                    // during teardown are not reported.
                    if (playBackController != null && !playBackController.isReleased() && streaksAdapter != null) {
                        streaksAdapter.onEvent(buildErrorEvent(newState));
                    }
                    showPosterImage();
                    notifyPlaybackFailed();
                    // The alert text comes from errorMessage and is empty for unmapped kinds.
                    showAlertDialog("", errorMessage(newState), null);
                    clearKeepScreenOn();
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onVideoInputFormatChanged(STRFormat format) {
            if (beaconManager != null) {
                beaconManager.onFormatChanged(format);
            }
            if (streaksAdapter != null) {
                streaksAdapter.updateFormat(format);
            }
        }

        @Override
        public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees,
                float pixelWidthHeightRatio) {
            if (binding == null) {
                return;
            }
            float ratio;
            // A zero height would divide by zero, so ratio 1.0 is used. Otherwise the ratio is
            // width × pixel aspect / height; for example 1920×1080 with pixel ratio 1.0 gives
            // about 1.778.
            if (height == 0) {
                ratio = 1.0F;
            } else {
                ratio = width * pixelWidthHeightRatio / height;
            }
            Log.debug(TAG, "onVideoSizeChanged [" + width + ":" + height + "], ratio:" + ratio);
            binding.playerLayout.setAspectRatio(ratio);
            binding.topLayout.requestLayout();
        }

        @Override
        public void onAudioInputFormatChanged(STRFormat format) {}

        @Override
        public void onSurfaceSizeChanged(int width, int height) {}
    };

    /**
     * Dispatcher given to the controller view. Unlike the service dispatcher, play is refused
     * under the safety-mode limit and stop only tells the parent.
     */
    private final jp.obnovio.android.service.backgroundplay.STRControlDispatcher backgroundControlDispatcher =
            new jp.obnovio.android.service.backgroundplay.STRControlDispatcher() {
                @Override
                public boolean dispatchPause(STRPlayBackController controller) {
                    pauseByRequirement(1);
                    return true;
                }

                @Override
                public boolean dispatchPlay(STRPlayBackController controller) {
                    // When the viewing limit is reached, the timeout dialog replaces play, and the
                    // BY_USER bit stays set.
                    if (isSafetyModeLimited()) {
                        SafetyModeTimeoutFragment.newInstance().show(getChildFragmentManager());
                    } else {
                        releaseForRequirement(1);
                    }
                    return true;
                }

                @Override
                public boolean dispatchSeekTo(STRPlayBackController controller, long positionMs) {
                    // seekTo marks a seek as begun and seekToPosition completes it, so both
                    // SEEK_BEGIN and SEEK_END reach analytics.
                    seekTo(positionMs);
                    seekToPosition((int) positionMs);
                    return true;
                }

                @Override
                public boolean dispatchSkipNext() {
                    if (getPlayerListener() != null) {
                        getPlayerListener().onSkipNext();
                    }
                    return true;
                }

                @Override
                public boolean dispatchSkipPrevious() {
                    if (getPlayerListener() != null) {
                        getPlayerListener().onSkipPrevious();
                    }
                    return true;
                }

                @Override
                public boolean dispatchStop() {
                    if (getPlayerListener() != null) {
                        getPlayerListener().onPlayerStopped();
                    }
                    return true;
                }
            };

    /**
     * Maps controller view buttons to dialogs or parent listener calls.
     */
    private final PlayerControllerView.ControllerEventListener controllerEventListener =
            new PlayerControllerView.ControllerEventListener() {
                public void onCloseClicked() {
                    if (getPlayerListener() != null) {
                        getPlayerListener().onCloseClicked();
                    }
                }

                @Override
                public void onSettingsClick() {
                    openSettingDialog(0);
                }

                @Override
                public void onSpeedClick() {
                    openPlaybackRateDialog();
                }

                public void onSubtitleClicked() {
                    openSettingDialog(2);
                }

                public void onInfoClicked() {
                    if (getPlayerListener() != null) {
                        getPlayerListener().onInfoClicked();
                    }
                }

                @Override
                public void onEpisodesClick() {
                    PlayerListener listener = getPlayerListener();
                    if (listener != null) {
                        listener.onEpisodeListClicked();
                    }
                }

                @Override
                public void onScreenModeClick() {
                    // Resize mode 0 is recorded as zoomed. A click switches to mode 4 with zoomed
                    // false, or back to 0 with zoomed true, and the view settings are refreshed.
                    if (binding != null) {
                        PlayerControllerSettings currentSettings = binding.controllerView.getCurrentSettings();
                        if (binding.playerLayout.getResizeMode() == 0) {
                            binding.playerLayout.setResizeMode(4);
                            currentSettings.setZoomed(false);
                        } else {
                            binding.playerLayout.setResizeMode(0);
                            currentSettings.setZoomed(true);
                        }
                        binding.controllerView.updateSettings(currentSettings);
                    }
                }

                @Override
                public void onQualityClick() {
                    openSettingDialog(1);
                }

                public void onFullScreenClicked(boolean isFullScreen) {
                    if (getPlayerListener() != null) {
                        getPlayerListener().onFullscreenChanged(isFullScreen, true);
                    }
                }

                @Override
                public void onLockClick() {
                    // The lock state is toggled locally, and the parent gets the new lock state
                    // and whether the player is not full-screen.
                    fullScreenLock = !fullScreenLock;
                    if (getPlayerListener() != null) {
                        getPlayerListener().onLockChanged(fullScreenLock, !fullScreen);
                    }
                }

                public void onAudioClicked() {
                    openAudioDialog();
                }

                public void onStartOverClicked() {
                    if (getPlayerListener() != null) {
                        getPlayerListener().onStartOverClicked();
                    }
                }
            };

    /**
     * Forwards button analytics to the parent fragment when it implements the listener; events are
     * dropped once the fragment is detached.
     */
    private final FAEventListener faEventListener = new FAEventListener() {
        @Override
        public void onButtonTapped(int type, String name, Object value, String label) {
            if (!isAdded()) {
                return;
            }
            Fragment parentFragment = getParentFragment();
            if (parentFragment instanceof FAEventListener) {
                ((FAEventListener) parentFragment).onButtonTapped(type, name, value, label);
            }
        }

        @Override
        public void onButtonEvent(int type, String name, Object value) {
            if (!isAdded()) {
                return;
            }
            Fragment parentFragment = getParentFragment();
            if (parentFragment instanceof FAEventListener) {
                ((FAEventListener) parentFragment).onButtonEvent(type, name, value);
            }
        }
    };

    /**
     * The fragment manager needs a public no-argument constructor to recreate the fragment; the
     * arguments come from newInstance.
     */
    public StreaksPlayerFragment() {
    }

    private void onPlayerReloaded() {
        // Lets the parent page know a reload finished; called from seekToPosition when leaving the
        // poster state.
        EpisodeFragmentBase episodeFragment = getParentEpisodeFragment();
        if (episodeFragment != null) {
            episodeFragment.onPlayerReloaded(true);
        }
    }

    /**
     * オンライン再生用の動画データ取得
     */
    private void playStartOnline() {
        // Picks the session request from the media's ovp id. Id 1 uses the general API; id 2 uses
        // the session executor with the flagged parser; real-time media uses the live manifest
        // request; anything else uses the session executor with the flagged parser. Every branch
        // moves to the main thread, parses into a SessionOpen, and goes to preparePlayStart or
        // requestMediaFail.
        Log.debug(TAG, "playStartOnline");
        PlayAuth auth = playAuth;
        // playAuth, its mediaMeta and episodeMeta must already be set; this runs after
        // onViewCreated has required them.
        MediaMeta mediaMeta = auth.mediaMeta;
        int ovpId = mediaMeta.ovp_id;
        Disposable disposable;
        if (ovpId == 1) {
            disposable = Api.requestPlayback(auth.playbackSessionId, mediaMeta.ovp_video_id, false, null,
                    episodeMeta.id_in_schema).observeOn(AndroidSchedulers.mainThread())
                    .flatMap(element -> toPlaybackSource(element))
                    .subscribe(open -> preparePlayStart((SessionOpen) open), throwable -> requestMediaFail((Throwable) throwable));
        } else if (ovpId == 2) {
            disposable = StreaksPlayBackApi.getSessionWithExecutor(auth.playbackSessionId, "hulu",
                    mediaMeta.ovp_video_id, false, null, episodeMeta.id_in_schema).observeOn(AndroidSchedulers.mainThread())
                    .flatMap(element -> toHuluPlaybackSource((JsonElement) element))
                    .subscribe(open -> preparePlayStart((SessionOpen) open), throwable -> requestMediaFail((Throwable) throwable));
        } else if (isRealTime()) {
            // ライブのとき
            HashMap<String, String> logParams = playAuth.logParams;
            // The psid log parameter is sent only when present; otherwise null is passed.
            String psid = logParams != null && logParams.get("psid") != null ? playAuth.logParams.get("psid") : null;
            disposable = StreaksPlayBackApi.fetchRealTimeDefault(playAuth.playbackSessionId,
                    playAuth.mediaMeta.mediaValues.lr_realtime_manifest_url, episodeMeta.id_in_schema, psid)
                    .observeOn(AndroidSchedulers.mainThread())
                    .flatMap(element -> toRealtimePlaybackSource((JsonElement) element))
                    .subscribe(open -> preparePlayStart((SessionOpen) open), throwable -> requestMediaFail((Throwable) throwable));
        } else {
            disposable = StreaksPlayBackApi.getSessionWithExecutor(playAuth.playbackSessionId, "hulu",
                    playAuth.mediaMeta.ovp_video_id, false, null, episodeMeta.id_in_schema)
                    .observeOn(AndroidSchedulers.mainThread())
                    .flatMap(element -> toRealtimeHuluSource((JsonElement) element))
                    .subscribe(open -> preparePlayStart((SessionOpen) open), throwable -> requestMediaFail((Throwable) throwable));
        }
        // The subscription is kept so onStop or onDestroyView can cancel a response that arrives
        // too late.
        disposables.add(disposable);
    }

    private void skipOpening(View view) {
        // The skip info is stored on the view under a tag resource id. A click outside a skip
        // window has no current info and does nothing.
        if (view.getTag(2131297698) instanceof SkipButtonTag) {
            SkipButtonTag.SkipInfo currentSkipInfo = ((SkipButtonTag) view.getTag(2131297698)).getCurrentSkipInfo();
            Log.i(TAG, "skipOpening:" + currentSkipInfo);
            if (currentSkipInfo != null) {
                EpisodeFragmentBase episodeFragment = getParentEpisodeFragment();
                if (episodeFragment != null) {
                    episodeFragment.setOpeningSkipped(true);
                }
                // Seeking to the end of the skip range goes through seekToPosition, so reload,
                // subtitle and analytics steps run as for a manual seek.
                seekToPosition(currentSkipInfo.getVideoSkip().getEndMillis());
            }
        }
    }

    /**
     * シークバー関連の表示を非表示にする
     */
    private void hideSeekViews() {
        // The controller layout becomes INVISIBLE rather than GONE, so it keeps its space in the
        // layout.
        if (binding == null) {
            return;
        }
        binding.controllerView.setVisibility(View.GONE);
        binding.seekBar.setVisibility(View.GONE);
        binding.thumbnailView.setVisibility(View.GONE);
        binding.controllerLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * UIを更新します
     *
     * @param progressMs 再生時間
     */
    private void updateProgressUi(int progressMs) {
        // Called from seek bar changes; updates the time text, the shared position handling and
        // analytics.
        if (binding == null) {
            return;
        }
        binding.timeText.setText(DateUtil.formatDuration(progressMs));
        onPositionChanged(progressMs);
        if (streaksAdapter != null) {
            streaksAdapter.onEvent(new StreaksPlayerViewEvent("PROGRESS"));
        }
    }

    /**
     * 動画読み込み完了後再生を開始
     */
    private void startLoadVideoIfSetupFinished() {
        // Runs the first load only once, when a controller exists; setupFinished blocks later
        // calls, even after the service reconnects.
        if (setupFinished) {
            Log.debug(TAG,
                    "\u30bb\u30c3\u30c8\u30a2\u30c3\u30d7\u5b8c\u4e86\u3057\u3066\u3044\u308b\u306e\u3067\u4f55\u3082\u3057\u306a\u3044");
            return;
        }
        if (playBackController == null) {
            return;
        }
        // Set before any work, so a dialog shown below does not cause a second attempt on
        // reconnect.
        setupFinished = true;
        Log.debug(TAG, "startLoadVideoIfSetupFinished isReloadStatus:" + reloading + ", mBgPlayStatus:"
                + backgroundPlayStatus);
        // Online play fetches a session unless reloading, in which case only the poster is shown.
        // Only download play continues past this point.
        if (!isOfflinePlay()) {
            if (reloading) {
                showPosterImage();
            } else {
                playStartOnline();
            }
            return;
        }
        // Download play needs at least 943,718,400 bytes free (900 × 1,048,576). Below that a
        // non-cancelable dialog with request code 3 appears, and dismissing it reports the
        // failure.
        long freeStorage = Utils.getFreeStorageSize();
        Log.debug(TAG, "getFreeStorageSize : size = " + freeStorage);
        // 空き容量が900MB未満
        if (freeStorage < 943718400L) {
            FragmentManager fragmentManager = getChildFragmentManager();
            new GeneralDialogFragment.Builder().setMessage(getString(2131820933)).setCancelable(false)
                    .setPositiveText(getString(2131820871)).setRequestCode(3).build().showDialog(fragmentManager);
            return;
        }
        DownloadContents downloadContents = DownloadUtil.findDownloadContentsByAsset(episodeMeta.getAssetId(),
                Utils.toStoreType(episodeMeta.isStore()));
        if (downloadContents != null) {
            Date startDate = downloadContents.getLocalPlayableStart();
            Date offlineStartDate = downloadContents.getPlayableDurationStart();
            DownloadSession downloadSession = downloadContents.getDownloadSession();
            DownloadRule downloadRule = downloadContents.getDownloadRule();
            Log.i(TAG, "[\u30c0\u30a6\u30f3\u30ed\u30fc\u30c9\u518d\u751f] \u518d\u751f\u958b\u59cb\u6642\u523b= "
                    + startDate
                    + ", \u518d\u751f\u958b\u59cb\u6642\u523b(\u30aa\u30d5\u30e9\u30a4\u30f3\u3067\u306e\u518d\u751f)="
                    + offlineStartDate + "\ndownloadSession=" + downloadSession + ", downloadRule=" + downloadRule);
            if (downloadRule != null) {
                int playbackDuration = downloadRule.playback_duration_seconds;
                // A rule with a playback period that has not started locally asks first. Dialog
                // 4's positive button runs startPlayback, and negative or cancel reports failure.
                if (playbackDuration > 0 && startDate == null) {
                    new GeneralDialogFragment.Builder().setTitle(getString(2131821509))
                            .setMessage(getString(2131821516, formatDuration(playbackDuration))).setCancelable(true)
                            .setPositiveText(getString(2131820871)).setNegativeText(getString(2131820867))
                            .setRequestCode(4).build().showDialog(getChildFragmentManager());
                    return;
                }
            }
            // Offline without network when offline play has not started: dialog 5 shows how long
            // the first play stays valid. If downloadSession is null, no dialog is shown and this
            // method returns.
            if (offlineStartDate == null && !Utils.isNetworkConnected(getContext())) {
                if (downloadSession != null) {
                    downloadSession.dateGenerate();
                    // The period is the time left to the session expiry, capped at 48 hours and
                    // floored at 0, then capped by the rule's period. Example: expiry in 30 h
                    // gives 108,000 s; in 72 h gives 172,800 s; with a 24 h rule that becomes
                    // 86,400 s.
                    long expireDuration = downloadSession.expireAtDate.getTime() - System.currentTimeMillis();
                    long durationSecond;
                    // 初回再生期限は最大48時間
                    if (expireDuration < TimeUnit.HOURS.toMillis(48L)) {
                        durationSecond = 0L;
                        if (expireDuration > 0L) {
                            durationSecond = TimeUnit.MILLISECONDS.toSeconds(expireDuration);
                        }
                    } else {
                        durationSecond = TimeUnit.HOURS.toSeconds(48L);
                    }
                    if (downloadRule != null) {
                        int playbackDuration = downloadRule.playback_duration_seconds;
                        if (playbackDuration > 0 && durationSecond > playbackDuration) {
                            durationSecond = playbackDuration;
                        }
                    }
                    new GeneralDialogFragment.Builder().setTitle(getString(2131821512))
                            .setMessage(getString(2131821513, formatDuration((int) durationSecond)))
                            .setCancelable(true).setPositiveText(getString(2131820871))
                            .setNegativeText(getString(2131820867)).setRequestCode(5).build()
                            .showDialog(getChildFragmentManager());
                }
                return;
            }
        }
        // startPlayback is reached only for download play.
        startPlayback();
    }

    private void initBeaconManager(STRPlayBackController controller, boolean isOffline, VideoInfo info) {
        Log.i(TAG, "initBeaconManager");
        MediaValues mediaValues = playAuth.mediaMeta.mediaValues;
        // The beacon reads subtitleEnability.cc, so setupSubtitle must run before this, as
        // setupPlaybackController does. It is registered as a progress listener at once.
        BeaconManager manager = beaconManager = new BeaconManager(episodeMeta, playAuth.logParams,
                playAuth.playbackSessionId, mediaValues.resolution, subtitleEnability.cc,
                mediaValues.ending_start_position, playAuth.isSeekEnabled(), controller, this, this, disposables);
        progressHelper.addListener(manager);
        if (!isOffline) {
            return;
        }
        DownloadContents downloadContents = DownloadUtil.findDownloadContentsByAsset(episodeMeta.getAssetId(),
                Utils.toStoreType(episodeMeta.isStore()));
        // An offline tracker is attached only when the download allows offline play or there is no
        // network; otherwise download play is tracked like online play.
        if (downloadContents != null && (downloadContents.getPlaybackRule().enable_offline_play_flag
                || !Utils.isNetworkConnected(getContext()))) {
            beaconManager.setOfflineTrackManager(OfflineTrackManager.getInstance());
            beaconManager.startOfflinePlayback(info, episodeMeta.getAssetId(), downloadContents.getPlaybackSessionId());
        }
    }

    /**
     * ダウンロード再生中に1分ごとに視聴期限を確認する
     */
    private void startExpirationCheckTimer() {
        // Any old timer is stopped first, so calling this twice leaves one schedule. Online play
        // needs no expiry check.
        stopTimer();
        if (!isOfflinePlay()) {
            return;
        }
        timer = new Timer();
        // The first check runs after one minute and then every minute, on the Timer's own thread.
        timer.schedule(new TimerTask() {
            private void onExpiredOnMainThread() {
                if (!isAdded()) {
                    return;
                }
                notifyPlaybackFailed();
            }

            private void onExpired() {
                stopTimer();
                // The TimerTask thread cannot touch fragments or views, so the failure is posted
                // to the main looper, and isAdded is checked there.
                new Handler(Looper.getMainLooper()).post(this::onExpiredOnMainThread);
            }

            @Override
            public void run() {
                // A missing download counts as expired, like one whose period ended.
                if (episodeMeta == null) {
                    return;
                }
                DownloadContents downloadContents = DownloadUtil.findDownloadContentsByAsset(
                        episodeMeta.getAssetId(), Utils.toStoreType(episodeMeta.isStore()));
                if (downloadContents != null) {
                    if (downloadContents.isExpired()) {
                        onExpired();
                    }
                } else {
                    onExpired();
                }
            }
        }, 60000L, 60000L);
    }

    private void setupRotateManager() {
        // Any old manager is stopped first, so a second call does not leave two orientation
        // listeners running.
        releaseRotateManager();
        if (getContext() != null) {
            rotateManager = new RotateManager(this);
            rotateManager.start(getActivity());
        }
    }

    private void seekToSeekBarPositionIfNeeded() {
        if (binding != null) {
            STRPlayBackController controller = playBackController;
            if (controller != null) {
                // Only a player paused at 0 whose seek bar shows a later position, for example
                // after the user dragged before start, seeks to the bar's position before play.
                if (lifecycleState != LifecycleEvent.PAUSE) {
                    return;
                }
                if (controller.getCurrentMsPosition() != 0L) {
                    return;
                }
                int progress = binding.seekBar.getProgress();
                if (progress > 0) {
                    seekTo(progress);
                }
            }
        }
    }

    private boolean tryStartPlayback() {
        // Without the service there is no controller to play, so nothing changes.
        PlayerService service = playerService;
        if (service == null) {
            return false;
        }
        // In the background only player readiness matters. In the foreground, subtitles (status
        // non-zero), thumbnails (status non-zero) and player readiness must all have settled. Each
        // callback that finishes calls this, so whichever finishes last starts play, and until
        // then bit 8 (WAIT_LOAD) holds play back.
        if (service.isBackGround()) {
            if (!prepareReady) {
                setPauseRequirement(true, 8);
                return false;
            }
        } else if (subtitleStatus == 0 || thumbnailStatus == 0 || !prepareReady) {
            setPauseRequirement(true, 8);
            return false;
        }
        Log.debug(TAG,
                "\u5b57\u5e55/\u30b5\u30e0\u30cd\u30a4\u30eb\u753b\u50cf\u53d6\u5f97/\u30d7\u30ec\u30a4\u30e4\u30fc\u518d\u751f\u958b\u59cb\u6e96\u5099\u5b8c\u4e86\u3002\u52d5\u753b\u306e\u518d\u751f\u958b\u59cb\u3002");
        // Clearing WAIT_LOAD alone does not play; playIfPossible still checks the other bits and
        // the safety limit.
        setPauseRequirement(false, 8);
        playIfPossible();
        return true;
    }

    /**
     * オンライン時は国内判定をしてから再生を開始する
     */
    private void startPlayback() {
        // Used for download play. Without network, the local start date is recorded and the stored
        // media plays at once.
        if (!Utils.isNetworkConnected(getContext())) {
            updatePlayStartDate();
            playStartOffline();
            return;
        }
        // The IP check decides: a domestic result plays, a foreign one shows dialog 6, and a
        // failed request still plays. The complete and error hooks only log.
        Disposable disposable = Api.requestIpCheck().doOnComplete(() -> onIpCheckComplete())
                .doOnError(throwable -> onIpCheckError(throwable)).observeOn(AndroidSchedulers.mainThread())
                .subscribe(element -> onIpCheckResult(element), throwable -> onIpCheckFailed(throwable));
        disposables.add(disposable);
    }

    private void preparePlayStart(SessionOpen open) {
        Log.debug(TAG, "preparePlayStart name:" + open.name + ", duration:" + open.duration);
        ArrayList<STRSource> sources = open.sources;
        if (sources != null && !sources.isEmpty()) {
            // The sources are copied in order, and the one at index 1 is given security level 3
            // before being set on the controller.
            ArrayList<STRSource> list = new ArrayList<>();
            for (int i = 0; i < open.sources.size(); i++) {
                STRSource source = open.sources.get(i);
                if (i == 1) {
                    source.setSecurityLevel(3);
                }
                list.add(source);
            }
            // A response can arrive after the controller was released or before it exists; nothing
            // is prepared then.
            if (playBackController == null) {
                Log.d(TAG,
                        "PlaybackController\u306e\u30bb\u30c3\u30c8\u30a2\u30c3\u30d7\u304c\u7d42\u4e86\u3057\u3066\u3044\u306a\u3044");
                return;
            }
            // open.duration is in seconds and multiplied by 1000. When the pair's first value is
            // not -1 and its second value is below the resume point, playback restarts from 0; for
            // example second 1500 with initialPositionSec 1700 resets to 0.
            Pair pair = PlayerUtil.getEndingPositionPair(playAuth, (int) open.duration * 1000);
            Object first = pair.first;
            if (first != null && pair.second != null && ((Integer) first).intValue() != -1
                    && ((Integer) pair.second).intValue() < initialPositionSec) {
                initialPositionSec = 0;
            }
            setupYoubora();
            EpisodeFragmentBase episodeFragment = getParentEpisodeFragment();
            if (episodeFragment != null) {
                Meta meta = episodeFragment.getMeta();
                if (meta instanceof SeriesMeta) {
                    Meta seriesMeta = meta;
                    // beaconManager is set by initBeaconManager during controller setup, which
                    // always runs before a controller exists.
                    beaconManager.setSchemaType(seriesMeta.getSchemaType().getKey());
                }
            }
            // The beacon starts with the first source's CDN; the PLAY branch later updates it to
            // the source actually playing.
            beaconManager.setCdn(list.get(0).getCdn());
            playBackController.getCurrentPlaybackParams().isForceLicenseUrl(true);
            playBackController.setSource(list);
            if (streaksAdapter != null) {
                StreaksPlayerViewEvent event = new StreaksPlayerViewEvent("DID_SET_SOURCE");
                event.setProperty("SOURCE", list);
                streaksAdapter.onEvent(event);
            }
            Log.debug(TAG, "prepare");
            // The controller was created with autoPlay false, so prepare only loads; play waits
            // for READY and tryStartPlayback.
            playBackController.prepare();
            return;
        }
        // A session with no sources counts as a failure: the parent stops the player and a generic
        // alert appears.
        notifyPlaybackFailed();
        showAlertDialog("", getString(2131822016), null);
    }

    private void addProgressListenerIfNeeded() {
        // The listener is attached once, on the first successful play attempt.
        ProgressHelper helper = progressHelper;
        if (helper != null) {
            ProgressListener listener = progressListener;
            if (listener != null && !progressListenerAdded) {
                progressListenerAdded = true;
                helper.addListener(listener);
            }
        }
    }

    /**
     * 一時停止要求(手動、ドロワー、再生リクエスト待ち、その他)がないかどうか
     */
    private boolean canPlay() {
        // Play is allowed only when BY_USER (1), SUBTITLE (2), DRAWER (4), WAIT_LOAD (8) and OTHER
        // (0x20) are all clear. For example 0x08 blocks and 0 allows; a bit outside these five has
        // no effect.
        int requirements = pauseRequirements;
        return (requirements & 1) == 0 && (requirements & 2) == 0 && (requirements & 4) == 0
                && (requirements & 8) == 0 && (requirements & 0x20) == 0;
    }

    private void rebindService() {
        // Pending start retries are dropped first. If the service already runs, only a bind is
        // needed; otherwise it is started when in the foreground and then bound.
        Log.debug(TAG, "[BG_PLAY] rebindService");
        mainHandler.removeCallbacksAndMessages(null);
        if (PlayerService.isServiceRunning(getActivity())) {
            bindService();
            return;
        }
        startServiceAndBind(true, true);
    }

    private void startService() {
        Log.debug(TAG, "[BG_PLAY] startService");
        // Both a context and a content intent are needed; without either the service is not
        // started.
        Context context = getContext();
        if (context == null) {
            return;
        }
        PendingIntent contentIntent = createContentIntent(getActivity());
        if (contentIntent == null) {
            return;
        }
        Intent intent = PlayerService.newInstance(context, buildServiceSettings(false), contentIntent);
        if (intent != null) {
            context.startService(intent);
        }
    }

    private void startServiceAndBind(boolean needForegroundCheck, boolean needBind) {
        // When the foreground check fails, the whole step is retried every 300 ms until the app is
        // in the foreground. bindService returns early once bound, so repeated retries do not bind
        // twice.
        Log.debug(TAG, "[BG_PLAY] startServiceAndBind needFGCheck:" + needForegroundCheck + ", needBind:"
                + needBind);
        boolean started;
        if (needForegroundCheck) {
            started = startServiceIfForeground();
        } else {
            startService();
            started = true;
        }
        if (needBind) {
            bindService();
        }
        if (started) {
            return;
        }
        // フォアグラウンドになるまで再試行
        mainHandler.postDelayed(() -> startServiceAndBind(needForegroundCheck, needBind), 300L);
    }

    private boolean isDvrAvailable() {
        // DVR needs an auth allowing start-over, a controller and a live stream; all three are
        // read on each call.
        PlayAuth auth = playAuth;
        return auth != null && playBackController != null && auth.isStartOverEnabled() && isLive();
    }

    /**
     * 動画再生に必要なデータを一括初期化
     */
    private void clearReferences() {
        // Runs in onDestroy, after onDestroyView has released the player, so only references and
        // the thumbnail cache are left to drop.
        playAuth = null;
        episodeMeta = null;
        videoInfo = null;
        playBackController = null;
        streaksAdapter = null;
        beaconManager = null;
        lifecycleState = null;
        subtitleEnability = null;
        progressListener = null;
        thumbnailBitmaps.clear();
        thumbnailUrls.clear();
    }

    private boolean startServiceIfForeground() {
        // Newer Android versions refuse to start a service from the background, so it is started
        // only while the app is in the foreground. The result is also written to the crash log.
        if (Utils.isAppInForeground(getActivity())) {
            startService();
            HLCrashlyticsUtil.logKeyValue("Player\u30b5\u30fc\u30d3\u30b9",
                    "Player\u30b5\u30fc\u30d3\u30b9\u8d77\u52d5");
            return true;
        }
        HLCrashlyticsUtil.logKeyValue("Player\u30b5\u30fc\u30d3\u30b9",
                "FG\u72b6\u614b\u3067\u8d77\u52d5\u3057\u305f\u304cBG\u5224\u5b9a\u306e\u305f\u3081Player\u30b5\u30fc\u30d3\u30b9\u3092\u8d77\u52d5\u3057\u306a\u3044");
        Log.warn(TAG,
                "FG\u72b6\u614b\u3067\u8d77\u52d5\u3057\u305f\u304cBG\u5224\u5b9a\u306e\u305f\u3081Player\u30b5\u30fc\u30d3\u30b9\u3092\u8d77\u52d5\u3057\u306a\u3044");
        return false;
    }

    private boolean isLivePosition(int positionMs) {
        // Within 25 s of the adjusted end counts as live. Example: duration 600,000 and position
        // 580,000 gives a gap of 20,000, which is live; position 570,000 gives a 30,000 gap, which
        // is not. Without DVR, nothing is at the live position.
        return playBackController != null && dvrEnabled && getDuration() - positionMs <= LIVE_THRESHOLD_MS;
    }

    private void requestMediaFail(Throwable e) {
        // The parent is always told first, and it can take over the whole error display. Otherwise
        // IllegalStateException shows a generic alert, HttpException goes to the activity's error
        // parser, and any other error shows nothing.
        Log.d(TAG, "requestMediaFail e:" + e);
        e.printStackTrace();
        notifyPlaybackFailed();
        if (handlePlayErrorByParent()) {
            return;
        }
        if (e instanceof IllegalStateException) {
            showAlertDialog("", getString(2131822016), null);
        } else if (e instanceof HttpException) {
            // The cast expects the activity to be a BaseActivity.
            BaseActivity activity = (BaseActivity) getActivity();
            if (activity != null) {
                try {
                    activity.showErrorAlert(e);
                } catch (Exception parseError) {
                    Log.d(TAG, "\u30a8\u30e9\u30fc\u89e3\u6790\u5931\u6557 " + e);
                }
            }
        }
    }

    private void stopTimer() {
        // cancel stops future runs and purge drops cancelled tasks from the queue; the field keeps
        // the cancelled timer.
        Timer currentTimer = timer;
        if (currentTimer == null) {
            return;
        }
        currentTimer.cancel();
        timer.purge();
    }

    private boolean isPlaybackRateChangeEnabled() {
        // Speed change is refused during a joined watch party, when the user setting is off, or
        // when no rule says otherwise.
        if (watchPartyJoined) {
            return false;
        }
        if (!PreferenceUtil.isFastForwardEnabled(getContext())) {
            return false;
        }
        PlayAuth auth = playAuth;
        if (auth != null) {
            PlayBackRule playBackRule = auth.playBackRule;
            if (playBackRule != null) {
                return playBackRule.enable_playback_rate_change_flag;
            }
        }
        return false;
    }

    private void resetLayoutParams(boolean isFullScreen) {
        // Three layouts. Expanded and not full-screen in landscape: height fills, 16:9, pinned to
        // all sides with the expanded bottom margin. Expanded and not full-screen in portrait:
        // width fills, 16:9, pinned left, right and top. Otherwise: fills the parent with no
        // constraints.
        if (isAdded() && getContext() != null && binding != null) {
            if (expandedBottomMargin == -1) {
                // Read once as half the dimension; -1 means unread.
                expandedBottomMargin = getContext().getResources().getDimensionPixelOffset(2131166313) / 2;
            }
            if (!isFullScreen && expanded) {
                if (Utils.getOrientation(getContext()) != 1 && getDisplayOrientation() == 2) {
                    Log.debug(TAG, "resetLayoutParams \u6a2a");
                    // 0 is match-constraints width and -1 is MATCH_PARENT height; ConstraintSet
                    // sides 1 to 4 are left, right, top and bottom, and id 0 is the parent.
                    ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(0, -1);
                    binding.topLayout.setLayoutParams(params);
                    ConstraintSet set = new ConstraintSet();
                    set.clone(binding.bottomLayout);
                    set.clear(binding.topLayout.getId());
                    set.setDimensionRatio(binding.topLayout.getId(), "16:9");
                    set.connect(binding.topLayout.getId(), 1, 0, 1);
                    set.connect(binding.topLayout.getId(), 2, 0, 2);
                    set.connect(binding.topLayout.getId(), 3, 0, 3);
                    // This branch runs only when expanded, so the margin is always the expanded
                    // one here.
                    int bottomMargin = expanded ? expandedBottomMargin : 0;
                    set.connect(binding.topLayout.getId(), 4, 0, 4, bottomMargin);
                    set.applyTo(binding.bottomLayout);
                } else {
                    Log.debug(TAG, "resetLayoutParams \u7e26");
                    ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(-1, 0);
                    binding.topLayout.setLayoutParams(params);
                    ConstraintSet set = new ConstraintSet();
                    set.clone(binding.bottomLayout);
                    set.clear(binding.topLayout.getId());
                    set.setDimensionRatio(binding.topLayout.getId(), "16:9");
                    set.connect(binding.topLayout.getId(), 1, 0, 1);
                    set.connect(binding.topLayout.getId(), 2, 0, 2);
                    set.connect(binding.topLayout.getId(), 3, 0, 3);
                    set.applyTo(binding.bottomLayout);
                }
                // Leaving full-screen resets the resize mode to 0, so a zoom choice does not carry
                // over.
                binding.playerLayout.setResizeMode(0);
            } else {
                Log.debug(TAG, "resetLayoutParams \u30d5\u30eb\u30b9\u30af\u30ea\u30fc\u30f3");
                ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(-1, -1);
                binding.topLayout.setLayoutParams(params);
                binding.bottomLayout.requestLayout();
                ConstraintSet set = new ConstraintSet();
                set.clone(binding.bottomLayout);
                set.clear(binding.topLayout.getId());
                set.applyTo(binding.bottomLayout);
            }
        }
    }

    private void stopService() {
        // stopService only needs the component; the intent carries the cached settings and no
        // content intent.
        Log.debug(TAG, "[BG_PLAY] stopService");
        Context context = getContext();
        if (context == null) {
            return;
        }
        context.stopService(PlayerService.newInstance(context, buildServiceSettings(false), null));
    }

    private void releaseSubtitleRequirements() {
        // The SUBTITLE pause bit is cleared. The subtitle loading bit is cleared quietly only once
        // subtitles settled, and play resumes unless the player is already playing or buffering.
        // The spinner hides when both loading bits are clear.
        setPauseRequirement(false, 2);
        if (subtitleStatus != 0) {
            changeLoadingRequirement(false, 2);
        }
        if (!isPlayingOrBuffering()) {
            playIfPossible();
        }
        int requirements = loadingRequirements;
        if ((requirements & 1) == 0 && (requirements & 2) == 0) {
            showLoading(false);
        }
    }

    private boolean handlePlayErrorByParent() {
        // Without an episode parent the error is not handled, and requestMediaFail shows its own
        // dialog.
        EpisodeFragmentBase episodeFragment = getParentEpisodeFragment();
        if (episodeFragment != null) {
            return episodeFragment.handlePlayError();
        }
        return false;
    }

    private void updateSubtitleMargin(boolean withController) {
        // The offset resource is read once; -1 means unread.
        if (!isAdded()) {
            return;
        }
        if (subtitleController == null) {
            return;
        }
        if (subtitleBottomMargin == -1) {
            subtitleBottomMargin = getResources().getDimensionPixelOffset(2131166400);
        }
        if (withController) {
            subtitleController.setBottomOffset(subtitleBottomMargin);
        } else {
            subtitleController.setBottomOffset(0);
        }
    }

    private boolean isLoading() {
        // Loading means bit 1 (video buffer) or bit 2 (subtitle buffer) is set.
        int requirements = loadingRequirements;
        return (requirements & 1) != 0 || (requirements & 2) != 0;
    }

    private void notifyParentPlayerRelease() {
        EpisodeFragmentBase episodeFragment = getParentEpisodeFragment();
        if (episodeFragment != null) {
            episodeFragment.onPlayerRelease();
        }
    }

    private void unbindService() {
        Log.debug(TAG, "[BG_PLAY] unbindService");
        // The flag stays true when there is no context, so a later call with a context can still
        // unbind.
        if (!serviceBound) {
            return;
        }
        if (getContext() != null) {
            getContext().unbindService(serviceConnection);
            serviceBound = false;
        }
    }

    /**
     * 手動、ドロワー、その他の理由で一時停止中かどうか
     */
    private boolean hasBlockingPauseRequirement() {
        // Only manual (1), drawer (4) and other (0x20) pauses count here. Waiting for subtitles
        // (2) or loads (8) does not stop onStop from keeping a paused player in the background.
        int requirements = pauseRequirements;
        return (requirements & 1) != 0 || (requirements & 4) != 0 || (requirements & 0x20) != 0;
    }

    private void unregisterReceivers() {
        // Each receiver is unregistered only if it was created and an activity exists; the network
        // listener is detached before the reference is dropped.
        if (getActivity() != null && networkObserver != null) {
            getActivity().unregisterReceiver(networkObserver);
            networkObserver.setNetworkListener(null);
            networkObserver = null;
        }
        if (getActivity() != null && headsetReceiver != null) {
            getActivity().unregisterReceiver(headsetReceiver);
            headsetReceiver = null;
        }
    }

    private boolean isSmallScreen() {
        // Without a context the answer is false and is not cached, so a later call with a context
        // can still compute it.
        Boolean cache = smallScreenCache;
        if (cache != null) {
            return cache;
        }
        Context context = getContext();
        if (context == null) {
            return false;
        }
        return smallScreenCache = Utils.isSmallScreen(context);
    }

    private void updateDvrLiveState(int positionMs) {
        // Starts false, so the first live detection posts true. Only changes are posted, as sticky
        // events, so late subscribers also get the current state.
        boolean live = isLivePosition(positionMs);
        if (dvrLive != live) {
            dvrLive = live;
            Log.i(TAG, "post DvrLiveStateChangeEvent : " + live);
            EventBus.getDefault().postSticky(new DvrLiveStateChangeEvent(live));
        }
    }

    private void keepScreenOn() {
        // Keeps the screen on during PLAY; PAUSE, END and errors clear the flag.
        if (getActivity() != null) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    private void clearKeepScreenOn() {
        if (getActivity() != null) {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    private boolean isWideLayout() {
        return Utils.isLargeScreen(getContext());
    }

    private int getDisplayOrientation() {
        // The resource configuration's orientation, used by resetLayoutParams.
        return getResources().getConfiguration().orientation;
    }

    private boolean isOfflinePlay() {
        // A downloaded video's info marks offline play; online sessions leave it null.
        return videoInfo != null;
    }

    private void updateSeekSettings() {
        // Refreshes the controller buttons that depend on the play rule and DVR state, without a
        // full setupController.
        if (binding == null) {
            return;
        }
        PlayAuth auth = playAuth;
        if (auth != null && auth.playBackRule != null) {
            PlayerControllerSettings currentSettings = binding.controllerView.getCurrentSettings();
            currentSettings.setShowCastButton(playAuth.isSeekEnabled())
                    .setShowSeekPreview(playAuth.isSeekable()).setPauseEnabled(playAuth.isPauseEnabled())
                    .setShowEpisodeInfo(dvrEnabled).setShowFullscreenButton(shouldShowFullscreenButton());
            binding.controllerView.updateSettings(currentSettings);
        }
    }

    private boolean isSmallFixedLayer() {
        // Without a sticky layer event, not being expanded counts as small fixed; otherwise state
        // 4 does.
        PlayerLayerStateChangeEvent event = EventBus.getDefault()
                .getStickyEvent(PlayerLayerStateChangeEvent.class);
        if (event == null) {
            return !expanded;
        }
        return event.state == 4;
    }

    private void updateServiceSettings() {
        // Rebuilds the settings with metadata and pushes them; ignored while no service is
        // connected.
        PlayerService service = playerService;
        if (service == null) {
            return;
        }
        service.updateServiceSettings(buildServiceSettings(true));
    }

    private void setLoadingRequirement(boolean isLoading, int reason) {
        // The spinner is touched only on transitions. With bits 0, setting 1 shows it; setting 2
        // then changes nothing; clearing 1 keeps it since 2 remains; clearing 2 hides it. With no
        // binding the bits are left unchanged.
        if (binding == null) {
            return;
        }
        boolean wasLoading = isLoading();
        if (isLoading) {
            loadingRequirements |= reason;
            Log.i(TAG, "[PLAY] wantprogress dump:" + dumpLoadingRequirements() + ", isLoading:" + wasLoading);
            if (wasLoading) {
                return;
            }
            showLoading(true);
        } else {
            loadingRequirements &= ~reason;
            Log.i(TAG, "[PLAY] wantprogress dump:" + dumpLoadingRequirements() + ", isLoading:" + wasLoading);
            if (!wasLoading) {
                return;
            }
            int requirements = loadingRequirements;
            if ((requirements & 1) == 0 && (requirements & 2) == 0) {
                showLoading(false);
            }
        }
    }

    private void bindService() {
        // Bind flags 0 do not create the service, so binding only connects to one already started;
        // start paths run startService before or alongside this.
        Log.debug(TAG, "[BG_PLAY] bindService");
        if (serviceBound) {
            return;
        }
        PendingIntent contentIntent = createContentIntent(getActivity());
        Context context = getContext();
        if (context != null && contentIntent != null) {
            Intent intent = PlayerService.newInstance(context, buildServiceSettings(false), contentIntent);
            if (intent == null) {
                return;
            }
            // bindService returns false when the bind did not go through, and the flag then stays
            // false so a later call tries again.
            serviceBound = context.bindService(intent, serviceConnection, 0);
        }
    }

    private void onPositionChanged(int positionMs) {
        // The live state is computed before the DVR view refresh, so the refresh sees the new
        // state. The parent gets progress only in PLAY, PAUSE or END.
        if (binding == null) {
            return;
        }
        updateDvrLiveState(positionMs);
        refreshDvrView();
        binding.controllerView.setCurrentTime(positionMs);
        updateSkipButton(positionMs, !mShouldShowController);
        LifecycleEvent state = lifecycleState;
        if (state == LifecycleEvent.PLAY || state == LifecycleEvent.PAUSE || state == LifecycleEvent.END) {
            PlayerListener listener = getPlayerListener();
            if (listener != null) {
                listener.onProgressUpdate(positionMs, false);
            }
        }
    }

    private boolean isRealTime() {
        // Real-time is taken from the media metadata, not the controller, so it is known before
        // the player is ready.
        PlayAuth auth = playAuth;
        if (auth != null) {
            MediaMeta mediaMeta = auth.mediaMeta;
            if (mediaMeta != null && mediaMeta.isRealTime()) {
                return true;
            }
        }
        return false;
    }

    /**
     * UIのシークバーの長さを更新します
     *
     * @param durationMs 動画時間
     */
    private void updateDuration(int durationMs) {
        // The parent hears about the duration even while the view is gone.
        PlayerListener listener = getPlayerListener();
        if (listener != null) {
            listener.onDurationChanged(durationMs);
        }
        if (binding != null) {
            binding.controllerView.setDuration(durationMs);
        }
    }

    private boolean playIfPossible() {
        // The safety-mode limit is checked before the pause bits. When play is allowed, the
        // listener is attached, a paused-at-zero player seeks to the bar, and play runs; otherwise
        // any current playback is paused.
        if (isSafetyModeLimited()) {
            return false;
        }
        Log.i(TAG, "[PLAY] wantPlayIfCan dump:" + dumpPauseRequirements());
        if (canPlay()) {
            addProgressListenerIfNeeded();
            seekToSeekBarPositionIfNeeded();
            play();
            return true;
        }
        pauseIfNeeded();
        return false;
    }

    private void showLoading(boolean isLoadStart) {
        // Updates both the controller view's loading flag and the parent; called only through the
        // loading bit logic.
        Log.i(TAG, "[PLAY] progress isLoadStart:" + isLoadStart);
        if (binding != null) {
            PlayerControllerView controllerView = binding.controllerView;
            controllerView.updateSettings(controllerView.getCurrentSettings().setLoading(isLoadStart));
        }
        PlayerListener listener = getPlayerListener();
        if (listener != null) {
            listener.onLoadingChanged(isLoadStart);
        }
    }

    private void refreshDvrView() {
        // Only redraws the live button; nothing happens without DVR.
        if (!dvrEnabled) {
            return;
        }
        binding.controllerView.updateDvrLiveButton();
    }

    private void changeLoadingRequirement(boolean isLoading, int reason) {
        // Like setLoadingRequirement but never touches the spinner; callers decide visibility
        // themselves.
        if (isLoading) {
            loadingRequirements |= reason;
        } else {
            loadingRequirements &= ~reason;
        }
        Log.i(TAG, "[PLAY] changeLoadingRequirement dump:" + dumpLoadingRequirements());
    }

    private boolean shouldShowFullscreenButton() {
        // The fullscreen button is hidden only for real-time media in saving mode.
        return !PreferenceUtil.isSavingModeEnabled(getContext()) || !isRealTime();
    }

    private void setPauseRequirement(boolean pause, int reason) {
        // Only changes bits; callers decide whether to pause or try to play.
        if (pause) {
            pauseRequirements |= reason;
        } else {
            pauseRequirements &= ~reason;
        }
    }

    private boolean isParentLive() {
        // Live state comes from the parent page; without one it is false.
        EpisodeFragmentBase episodeFragment = getParentEpisodeFragment();
        if (episodeFragment != null) {
            return episodeFragment.isLive();
        }
        return false;
    }

    private String dumpPauseRequirements() {
        // Log text for the five pause bits in their fixed order.
        return new StringBuilder().append("BY_USER:").append((pauseRequirements & 1) != 0).append(", SUBTITLE:")
                .append((pauseRequirements & 2) != 0).append(", DRAWER:").append((pauseRequirements & 4) != 0)
                .append(", WAIT_LOAD:").append((pauseRequirements & 8) != 0).append(", OTHER:")
                .append((pauseRequirements & 0x20) != 0).toString();
    }

    private boolean isSafetyModeLimited() {
        // Blocked only while safety mode is on and its viewing state has not expired.
        SafetyModeController controller = SafetyModeController.getInstance();
        return controller.isEnabled() && !controller.getState().isExpired();
    }

    private String dumpLoadingRequirements() {
        // Log text for the two loading bits.
        return new StringBuilder().append("VIDEO_BUFFER:").append((loadingRequirements & 1) != 0)
                .append(", SUBTITLE_BUFFER:").append((loadingRequirements & 2) != 0).toString();
    }

    private boolean isErrorState() {
        // Used to decide whether a seek may end a reload; FAIL and the two other states here are
        // not in the handled list, so onReceiveLifecycleEvent never stores them.
        return LifecycleEvent.ERROR.equals(lifecycleState) || LifecycleEvent.DRM_ERROR.equals(lifecycleState)
                || LifecycleEvent.DRM_UNSUPPORTED_ERROR.equals(lifecycleState)
                || LifecycleEvent.FAIL.equals(lifecycleState)
                || LifecycleEvent.FAILED_TO_PLAY_TO_END_TIME.equals(lifecycleState)
                || LifecycleEvent.RESUME_FAIL.equals(lifecycleState)
                || LifecycleEvent.SOURCE_ERROR.equals(lifecycleState);
    }

    private void resetSubtitle() {
        // Turns captions off and then releases subtitle waits, which may resume play.
        MainSubtitleController controller = subtitleController;
        if (controller != null) {
            controller.switchToNoCaption();
        }
        releaseSubtitleRequirements();
    }

    private boolean isPauseState() {
        return LifecycleEvent.PAUSE.equals(lifecycleState);
    }

    private void releaseRotateManager() {
        // Stops listening and drops the manager; getOrientation then falls back to LANDSCAPE.
        RotateManager manager = rotateManager;
        if (manager != null) {
            manager.stop();
            rotateManager = null;
        }
    }

    private boolean isPlayState() {
        return LifecycleEvent.PLAY.equals(lifecycleState);
    }

    private void finishYoubora() {
        // Ends the current analytics session if a plugin exists.
        HLYouboraPlugin plugin = Application.getInstance().getYouboraPlugin();
        if (plugin != null) {
            plugin.finish();
        }
    }

    private boolean isStreaksLive() {
        // Read from the auth; false without one.
        PlayAuth auth = playAuth;
        return auth != null && auth.isStreaksLive();
    }

    /**
     * バックグラウンド再生を有効にする
     */
    private void enterBackgroundPlay() {
        // Marks background play as playing and logs it to the crash log.
        Log.debug(TAG, "[BG_PLAY] enterBackgroundPlay");
        HLCrashlyticsUtil.logKeyValue("",
                "\u30d0\u30c3\u30af\u30b0\u30e9\u30a6\u30f3\u30c9\u518d\u751f\u958b\u59cb");
        backgroundPlayStatus = 1;
    }

    private static void onIpCheckComplete() {
        // Logging only.
        Log.debug(TAG, "requestIpCheck-onComplete");
    }

    private void notifyPlaybackFailed() {
        // The parent shows the poster, stops its player and hides its spinner.
        EpisodeFragmentBase episodeFragment = getParentEpisodeFragment();
        if (episodeFragment != null) {
            episodeFragment.setPosterVisible(true);
            episodeFragment.stopPlayer();
            episodeFragment.setLoading(false);
        }
    }

    private static void onIpCheckError(Throwable e) {
        // Logging only; onIpCheckFailed handles the error.
        Log.d(TAG, "requestIpCheck-onError e:" + e);
    }

    private void updatePlayStartDate() {
        // Stores the local playback start for the download, which later checks for a playback
        // period depend on.
        if (isAdded() && getContext() != null) {
            DownloadUtil.updatePlayStartDate(getContext(), episodeMeta, true);
        }
    }

    private void notifyOffline() {
        // The parent marks the content as not playable.
        EpisodeFragmentBase episodeFragment = getParentEpisodeFragment();
        if (episodeFragment != null) {
            episodeFragment.setPlayable(false);
        }
    }

    private void onIpCheckResult(JsonElement element) {
        // A JSON value that is not an object, or a missing activity, does nothing: no playback and
        // no dialog.
        if (getActivity() != null && element.isJsonObject()) {
            if (new IpCheck(element.getAsJsonObject()).isJp()) {
                updatePlayStartDate();
                playStartOffline();
            } else {
                // Request code 6: the positive button reports failure through
                // onGeneralDialogPositiveClick.
                new GeneralDialogFragment.Builder().setMessage(getString(2131821510))
                        .setPositiveText(getString(2131820871)).setCancelable(false)
                        .setCanceledOnTouchOutside(false).setRequestCode(6).build().showDialog(getChildFragmentManager());
            }
        }
    }

    private void showPosterImage() {
        // Marks reloading, hides the player and shows the poster. The image load is posted so it
        // runs after the visibility change.
        if (binding == null) {
            return;
        }
        reloading = true;
        binding.posterImage.post(() -> loadPosterImage());
        binding.posterImage.setVisibility(View.VISIBLE);
        binding.topLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * バックグラウンド再生を終了する
     */
    private void exitBackgroundPlay() {
        // Clears background play status and logs to the crash log.
        Log.debug(TAG, "[BG_PLAY] exitBackgroundPlay");
        HLCrashlyticsUtil.logKeyValue("",
                "\u30d0\u30c3\u30af\u30b0\u30e9\u30a6\u30f3\u30c9\u518d\u751f\u7d42\u4e86");
        backgroundPlayStatus = -1;
    }

    private void onIpCheckFailed(Throwable e) {
        // A failed IP check still plays.
        updatePlayStartDate();
        playStartOffline();
    }

    private void setAdLayoutBottomMargin(int dimenId) {
        // The cast expects the ad container to sit in a ConstraintLayout.
        if (isAdded()) {
            if (binding != null) {
                ViewGroup.MarginLayoutParams layoutParams =
                        (ConstraintLayout.LayoutParams) binding.adContainer.getLayoutParams();
                layoutParams.bottomMargin = getResources().getDimensionPixelSize(dimenId);
                binding.adContainer.setLayoutParams(layoutParams);
            }
        }
    }

    private String formatTime(long timeMs) {
        // The time zone is set to GMT so a millisecond count prints as elapsed time; for example
        // 3,723,456 ms prints as 01:02:03.456, and values of 24 hours or more wrap.
        timeFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        return timeFormat.format(Long.valueOf(timeMs));
    }

    private static ObservableSource toPlaybackSource(JsonElement element) {
        // Same parser as the other three helpers, with the flag false for the general API path.
        return Api.parseSessionOpen(element, false);
    }

    private static ObservableSource toHuluPlaybackSource(JsonElement element) {
        // The flag is true for the ovp id 2 path.
        return Api.parseSessionOpen(element, true);
    }

    private String getCurrentTimeText() {
        // Null without a controller; used only for logs.
        STRPlayBackController controller = playBackController;
        if (controller == null) {
            return null;
        }
        return formatTime(controller.getCurrentMsPosition());
    }

    private static ObservableSource toRealtimePlaybackSource(JsonElement element) {
        // Flag false, like the general API path.
        return Api.parseSessionOpen(element, false);
    }

    private void updateSkipButtonMargin(boolean isFullScreen) {
        // A wide full-screen layout uses a quarter of the player height, for example 270 px for a
        // 1080 px player; narrower full-screen and windowed layouts use fixed dimensions.
        if (binding == null) {
            return;
        }
        boolean wideLayout = isWideLayout();
        int bottomMargin = isFullScreen && wideLayout ? binding.topLayout.getHeight() / 4
                : isFullScreen ? getResources().getDimensionPixelSize(2131166394)
                : getResources().getDimensionPixelSize(2131166395);
        // The margin is set only when the button sits in a ConstraintLayout.
        if (binding.skipToMainStoryButton.getRoot().getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
            ViewGroup.MarginLayoutParams layoutParams =
                    (ConstraintLayout.LayoutParams) binding.skipToMainStoryButton.getRoot().getLayoutParams();
            layoutParams.bottomMargin = bottomMargin;
            binding.skipToMainStoryButton.getRoot().setLayoutParams(layoutParams);
        }
    }

    private static ObservableSource toRealtimeHuluSource(JsonElement element) {
        // Flag true for the default session path.
        return Api.parseSessionOpen(element, true);
    }

    private void setInfoLayoutBottomMargin(int dimenId) {
        // The cast expects the info layout to sit in a ConstraintLayout.
        if (isAdded()) {
            if (binding != null) {
                ViewGroup.MarginLayoutParams layoutParams =
                        (ConstraintLayout.LayoutParams) binding.infoLayout.getLayoutParams();
                layoutParams.bottomMargin = getResources().getDimensionPixelSize(dimenId);
                binding.infoLayout.setLayoutParams(layoutParams);
            }
        }
    }

    private EpisodeFragmentBase getParentEpisodeFragment() {
        // The parent page when it is an episode page, otherwise null; many helpers are no-ops
        // without it.
        if (getParentFragment() instanceof EpisodeFragmentBase) {
            return (EpisodeFragmentBase) getParentFragment();
        }
        return null;
    }

    private void updateSubtitleIfNotChanging() {
        // The delayed update scheduled by screenModeChange is skipped when surfaceChanged already
        // handled subtitles.
        if (screenModeChanging) {
            return;
        }
        updateSubtitle();
    }

    /**
     * 音声トラックのラベルを取得する
     *
     * @return 吹替/字幕の有無に応じたラベル
     */
    private String getAudioTrackLabel() {
        // The label depends on the parent's category titles: dub and sub, dub only, sub only, or
        // the default label when there are neither or no parent.
        String label = getString(2131821872);
        EpisodeFragmentBase episodeFragment = getParentEpisodeFragment();
        if (episodeFragment == null) {
            return label;
        }
        boolean hasDub = false;
        boolean hasSub = false;
        for (CategoryTitle title : (List<CategoryTitle>) episodeFragment.getCategoryTitles()) {
            if (TextUtils.equals(title.hierarchyType, "episode_dub")) {
                hasDub = true;
            }
            if (TextUtils.equals(title.hierarchyType, "episode_sub")) {
                hasSub = true;
            }
        }
        if (hasDub && hasSub) {
            label = getString(2131821874);
        } else if (hasDub) {
            label = getString(2131821871);
        } else if (hasSub) {
            label = getString(2131821873);
        }
        return label;
    }

    private void loadPosterImage() {
        // Download play loads the stored poster file, while online play loads the cover from the
        // episode metadata.
        if (isAdded()) {
            if (binding != null) {
                binding.posterImage.setVisibility(View.VISIBLE);
                VideoInfo info = videoInfo;
                if (info != null) {
                    String path = ExtraDownloadDataManager.getPosterPath(info.getVideoId());
                    if (path != null) {
                        Utils.loadImageFromFile(binding.posterImage, path);
                    }
                } else {
                    Utils.loadCoverImage(binding.posterImage, episodeMeta, false);
                }
            }
        }
    }

    private void setupYoubora() {
        // Fills the analytics plugin with device, network, content, real-time flag, quality type,
        // categories and contracted resolution. The L1 status starts empty until the first PLAY.
        HLYouboraPlugin plugin = Application.getInstance().getYouboraPlugin();
        if (plugin == null) {
            return;
        }
        plugin.setDeviceName(Utils.getDeviceName());
        plugin.setL1Status("");
        plugin.setNetworkType(Utils.getNetworkType());
        PlayAuth auth = playAuth;
        if (auth != null) {
            plugin.setContent(episodeMeta, auth.mediaMeta);
        } else {
            plugin.setContent(episodeMeta, null);
        }
        boolean realTime = isRealTime();
        plugin.setRealtime(realTime);
        if (getActivity() != null) {
            PlayerSettingsManager manager = PlayerSettingsManager.getInstance();
            // Quality type comes from the real-time quality item for live media, otherwise from
            // the VOD quality item.
            plugin.setQualityType((realTime ? manager.getRealtimeQualityItem(getActivity())
                    : manager.getVodQualityItem(getActivity(), isStreaksLive(), -1)).getImageQuality()
                    .getQualityType());
        }
        EpisodeFragmentBase episodeFragment = getParentEpisodeFragment();
        if (episodeFragment != null) {
            Meta meta = episodeFragment.getMeta();
            if (meta instanceof SeriesMeta) {
                plugin.setCategories(((SeriesMeta) meta).categories);
            } else {
                plugin.setCategories(Collections.emptyList());
            }
        }
        plugin.setContractedResolution(playAuth.mediaMeta.mediaValues.getVideoHeight());
    }

    private int getDuration() {
        // Live streams subtract the 10 s offset with a floor of 1. For example 120,000 gives
        // 110,000 and 5,000 gives 1; VOD returns the raw duration.
        STRPlayBackController controller = playBackController;
        if (controller == null) {
            return 0;
        }
        long msDuration = controller.getMsDuration();
        if (isLive()) {
            return Math.max((int) (msDuration - LIVE_OFFSET_MS), 1);
        }
        return (int) msDuration;
    }

    /**
     * インスタンスを作成する
     *
     * @param params インスタンス作成用プロパティ
     * @return フラグメントインスタンス
     */
    public static StreaksPlayerFragment newInstance(InstantiateParams params) {
        // Params are required; they travel as a Serializable argument, so the fragment can be
        // recreated from its arguments.
        Objects.requireNonNull(params);
        StreaksPlayerFragment fragment = new StreaksPlayerFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("instantiate_params", params);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void setupController(boolean isFullScreen) {
        // Wires all listeners, then builds settings from the play rule, DVR, watch party and
        // subtitle state. It reads episodeMeta and playAuth without null checks, so it must run
        // after onViewCreated set them.
        binding.controllerView.setControllerEventListener(controllerEventListener);
        binding.controllerView.setControlDispatcher(backgroundControlDispatcher);
        binding.controllerView.setLinearChannelHeaderListener(this);
        binding.controllerView.setCommonClickListener(this);
        binding.controllerView.setFaEventListener(faEventListener);
        PlayerControllerSettings currentSettings = binding.controllerView.getCurrentSettings();
        PlayerControllerSettings settings = currentSettings.setShowForwardButton(!isOfflinePlay())
                .setShowLive(isParentLive()).setShowLockButton(episodeMeta.getLiveType() == 1)
                .setShowBrightness(Utils.canControlBrightness(getActivity())).setShowBackButton(fixedScreen)
                .setShowCastButton(playAuth.isSeekEnabled()).setShowSeekPreview(playAuth.isSeekable())
                .setShowEpisodeInfo(dvrEnabled).setShowRewindButton(watchPartyVisible)
                .setShowSpeedControl(watchPartyJoined);
        PlayAuth auth = playAuth;
        settings.setShowCaptionButton(auth != null && auth.isStartOverEnabled()).setTitleText(getPlaybackRateLabel())
                .setSubtitleText(getAudioTrackLabel()).setShowSettingsButton(isPlaybackRateChangeEnabled())
                .setKeepScreenOn(hasMultipleSubtitles()).setShowBackground(canShowQualitySetting());
        int displayMode;
        if (episodeMeta.isLinearChannel()) {
            int typeWithoutMulti = episodeMeta.getLiveType();
            // Linear channels map live type 1 to display mode 2, type 2 to mode 3 and anything
            // else to 0. Non-linear content always uses mode 1.
            displayMode = typeWithoutMulti != 1 ? typeWithoutMulti != 2 ? 0 : 3 : 2;
        } else {
            displayMode = 1;
        }
        currentSettings.setDisplayMode(displayMode);
        currentSettings.setMiniMode(!expanded);
        // The full layout pass runs only for full-screen; other modes keep their layout and only
        // get the new settings.
        if (isFullScreen) {
            currentSettings.setFullScreen(true).setWideLayout(isWideLayout());
            binding.controllerView.setupLayout(currentSettings);
        }
        int type = episodeMeta.getLiveType();
        // Live types 1 and 2 skip the episode title.
        if (type != 2 && type != 1) {
            binding.controllerView.setTitleAndSubtitle(episodeMeta.display_name,
                    episodeMeta.getNumberTitleAndTips());
        }
        binding.clickableLayout.setClickableTarget(binding.secondSeekBar);
        updateSeekBarLayout(isFullScreen);
        binding.controllerView.updateSettings(currentSettings);
        // Without a controller the seek views are hidden and the controller view disabled.
        if (!useController) {
            hideSeekViews();
            setPlayerControllerViewEnable(false);
        }
    }

    private PlayerListener getPlayerListener() {
        // The parent fragment takes precedence over the activity; null when neither implements the
        // listener.
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof PlayerListener) {
            return (PlayerListener) parentFragment;
        }
        FragmentActivity activity = getActivity();
        if (activity instanceof PlayerListener) {
            return (PlayerListener) activity;
        }
        return null;
    }

    private PendingIntent createContentIntent(Activity activity) {
        // A PendingIntent that opens TopActivity; without an activity it is null, and starting and
        // binding are skipped.
        if (activity == null) {
            return null;
        }
        return PendingIntentWrapper.getActivityFlagged(activity, 0, new Intent(activity, TopActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private void registerNetworkObserver() {
        // Listens for connectivity broadcasts; the listener is set even when no activity is
        // present to register it.
        networkObserver = new NetworkObserver();
        networkObserver.setNetworkListener(this);
        if (getActivity() != null) {
            getActivity().registerReceiver(networkObserver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
        }
    }

    private void updateSkipButton(int positionMs, boolean animate) {
        // The button shows only when seeking is allowed and possible, the layer is not small
        // fixed, and a skip window covers the position; otherwise it hides.
        PlayAuth auth = playAuth;
        if (auth != null && skipButtonWrapper != null) {
            if (auth.isSeekEnabled() && playAuth.isSeekable() && !isSmallFixedLayer()
                    && skipButtonWrapper.hasSkipInfo(positionMs)) {
                skipButtonWrapper.showSkipButton(positionMs, animate);
                return;
            }
            skipButtonWrapper.hide();
            skipButtonWrapper.hide();
        }
    }

    private void registerHeadsetReceiver() {
        // The receiver gets this fragment through a weak reference.
        headsetReceiver = new HeadsetBroadcastReceiver(this);
        if (getActivity() != null) {
            IntentFilter filter = new IntentFilter("android.intent.action.HEADSET_PLUG");
            filter.addAction("android.media.AUDIO_BECOMING_NOISY");
            getActivity().registerReceiver(headsetReceiver, filter);
        }
    }

    private void setupPlaybackController(STRPlayBackController controller) {
        // Runs once per controller: a set controller makes any later call return at once.
        if (playBackController != null) {
            return;
        }
        Log.debug(TAG, "[BG_PLAY] setupPlaybackController");
        if (controller != null && binding != null) {
            Config config = DataManager.getInstance().getConfig();
            int minBuffer = config.minBuffer;
            int maxBuffer = config.maxBuffer;
            PlayerParams params = new PlayerParams();
            // Zero config buffers fall back to a 300,000 ms maximum and a 15,000 ms minimum.
            if (maxBuffer != 0) {
                params.maxBufferMs(maxBuffer);
            } else {
                params.maxBufferMs(300000);
            }
            if (minBuffer != 0) {
                params.minBufferMs(minBuffer);
            } else {
                params.minBufferMs(15000);
            }
            // The initial track starts low, at the current speed, on the fragment's surface view;
            // a rendition caps bitrate and size.
            params.isSelectInitTrackLower(true).rate(playbackSpeed).surfaceView(binding.surfaceView);
            Rendition rendition = getRendition();
            if (rendition != null) {
                params.maxBitrate(rendition.maxBitrate).maxVideoSize(rendition.maxWidth, rendition.maxHeight);
            }
            controller.createPlayer(params);
            Log.debug(TAG, "createPlayer initialPosition:" + initialPositionSec);
            // The start position is in seconds, so a resume of 90 gives 90,000 ms. autoPlay false
            // leaves starting to tryStartPlayback.
            controller.getCurrentPlaybackParams().dashSkipOption(Utils.createDashSkipOption()).isVideoFrameSync(true)
                    .startPositionMs(initialPositionSec * 1000L).autoPlay(false);
            controller.addPlayerListener(playerListener);
            streaksAdapter = new StreaksAdapter(controller);
            HLYouboraPlugin plugin = Application.getInstance().getYouboraPlugin();
            FragmentActivity activity = getActivity();
            if (plugin != null && activity != null) {
                plugin.initPlugin(getContext());
                // The analytics plugin is set up only with an activity; without one, the adapter
                // still receives events.
                plugin.attachAdapter(streaksAdapter, activity);
            }
            progressHelper = new ProgressHelper.Builder(controller).build();
            progressListener = new ProgressListener();
            progressHelper.start();
            // Subtitle status is reset before setupSubtitle, which may set 2 right away for videos
            // without separate captions.
            subtitleStatus = 0;
            setupSubtitle();
            // The beacon is created after subtitles because it reads the closed-caption flag.
            initBeaconManager(controller, isOfflinePlay(), videoInfo);
            binding.controllerView.setPlayerController(controller);
            binding.controllerView.setSeekBarChangeListener(progressListener);
            // Assigned last, so the guard at the top only takes effect once everything above has
            // run.
            playBackController = controller;
        }
    }

    private String getPlaybackRateLabel() {
        // The last selected rate's label wins; empty when none is selected.
        String label = "";
        for (Config.PlaybackRate rate : DataManager.getInstance().getConfig().getPlaybackRates(getActivity())) {
            if (rate.isSelected) {
                label = rate.label;
            }
        }
        return label;
    }

    private void onDurationChanged(int durationMs) {
        // The duration is always pushed. When DVR availability flips, the controller is rebuilt
        // and a sticky event is posted.
        updateDuration(durationMs);
        boolean available = isDvrAvailable();
        if (dvrEnabled != available) {
            Log.i(TAG, "onDurationChanged : isDvrEnabled(" + dvrEnabled + " -> " + available + ")");
            dvrEnabled = available;
            setupController(fullScreen);
            EventBus.getDefault().postSticky(new DvrEnabilityChangedEvent(available));
        }
    }

    private void setupSafetyModeView() {
        // Shows the viewing-limit bar from the controller state, or hides it when safety mode is
        // off.
        SafetyModeController controller = SafetyModeController.getInstance();
        if (controller.isEnabled()) {
            binding.progressBar.setup(controller.getState());
        } else {
            binding.progressBar.setVisibility(View.GONE);
        }
    }

    @Nullable
    private Rendition getRendition() {
        // Without a context there is no rendition and callers skip their updates.
        Context context = getContext();
        if (context == null) {
            return null;
        }
        PlayerSettingsManager manager = PlayerSettingsManager.getInstance();
        Rendition rendition;
        if (isRealTime()) {
            rendition = manager.getRealtimeQualityItem(context).getImageQuality().getRendition();
        } else {
            // VOD uses the mini-player rendition only when not expanded and its bitrate is lower.
            // For example normal 6,000,000 and mini 1,500,000 gives mini when collapsed; expanded,
            // or a mini of 8,000,000, gives normal.
            ImageQuality quality = manager.getVodQualityItem(context, isStreaksLive(), -1).getImageQuality();
            Rendition normalRendition = quality.getRendition();
            rendition = quality.getMiniPlayerRendition();
            // ミニプレイヤー用の品質が通常の品質以上の場合は通常の品質を使う
            if (expanded || rendition.maxBitrate >= normalRendition.maxBitrate) {
                rendition = normalRendition;
            }
        }
        return rendition;
    }

    private void onSeekStart() {
        // Marks a drag-seek as running; handleProgress ignores ticks until seekToPosition clears
        // it. Preview info shows only when tiles have loaded.
        if (binding == null) {
            return;
        }
        seeking = true;
        seekBegun = true;
        if (getPlayerListener() != null) {
            getPlayerListener().onSeekStart();
        }
        HashMap<String, Bitmap> bitmaps = thumbnailBitmaps;
        if (bitmaps != null && bitmaps.size() != 0) {
            binding.infoLayout.setVisibility(View.VISIBLE);
        } else {
            binding.infoLayout.setVisibility(View.INVISIBLE);
        }
        updateSubtitleMargin(fullScreen);
        StreaksAdapter adapter = streaksAdapter;
        if (adapter != null) {
            adapter.onEvent(new StreaksPlayerViewEvent("SEEK_BEGIN"));
        }
    }

    private void updateSeekBarLayout(boolean isFullScreen) {
        // While reloading, all seek views are hidden and nothing else is set.
        if (reloading) {
            binding.seekBar.setVisibility(View.GONE);
            binding.thumbnailView.setVisibility(View.GONE);
            binding.clickableLayout.setVisibility(View.GONE);
            return;
        }
        CustomSeekBar seekBar;
        CustomSeekBar secondSeekBar;
        ImageView thumbnailView;
        // The inline seek bar is used only windowed and not fixed; DVR adds an end margin and
        // shows the live thumbnail.
        if (!isFullScreen && !fixedScreen) {
            seekBar = binding.seekBar;
            secondSeekBar = binding.secondSeekBar;
            thumbnailView = binding.thumbnailView;
            ViewGroup.MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams) seekBar.getLayoutParams();
            ViewGroup.MarginLayoutParams secondLayoutParams =
                    (FrameLayout.LayoutParams) secondSeekBar.getLayoutParams();
            if (dvrEnabled) {
                layoutParams.setMarginEnd((int) getResources().getDimension(2131166365));
                secondLayoutParams.setMarginEnd((int) getResources().getDimension(2131166365));
                thumbnailView.setVisibility(View.VISIBLE);
            } else {
                layoutParams.setMarginEnd(0);
                secondLayoutParams.setMarginEnd(0);
                thumbnailView.setVisibility(View.GONE);
            }
            seekBar.setLayoutParams(layoutParams);
            secondSeekBar.setLayoutParams(secondLayoutParams);
            binding.clickableLayout.setVisibility(View.VISIBLE);
            setInfoLayoutBottomMargin(2131166363);
            setAdLayoutBottomMargin(2131166363);
        } else {
            binding.seekBar.setVisibility(View.GONE);
            binding.thumbnailView.setVisibility(View.GONE);
            binding.clickableLayout.setVisibility(View.GONE);
            setInfoLayoutBottomMargin(2131166344);
            setAdLayoutBottomMargin(2131166344);
            seekBar = null;
            thumbnailView = null;
            secondSeekBar = null;
        }
        int duration;
        int position;
        // Before READY, the duration comes from the episode runtime in seconds and the position
        // from the resume point; for example a runtime of 1,440 gives 1,440,000 ms.
        if (playerReady && playBackController != null) {
            duration = getDuration();
            position = (int) playBackController.getCurrentMsPosition();
        } else {
            duration = episodeMeta.episode_runtime * 1000;
            position = initialPositionSec * 1000;
        }
        binding.controllerView.setSeekBarsWithDuration(seekBar, secondSeekBar, duration, position);
        binding.controllerView.setLiveButton(thumbnailView, dvrLive);
        // In full-screen or fixed modes the seek bar variables are null, so the views are hidden
        // again after the controller view has used them.
        if (seekBar == null) {
            binding.seekBar.setVisibility(View.GONE);
            binding.thumbnailView.setVisibility(View.GONE);
            binding.clickableLayout.setVisibility(View.GONE);
        }
    }

    private PlayerServiceSettings buildServiceSettings(boolean updateMetadata) {
        // Without metadata, the cached settings are returned when they exist; otherwise new
        // settings are built.
        if (!updateMetadata) {
            PlayerServiceSettings settings = serviceSettings;
            if (settings != null) {
                return settings;
            }
        }
        PlayerServiceSettings.Builder builder = new PlayerServiceSettings.Builder()
                .channelId(getString(2131821564))
                .channelName(2131821565)
                .channelDescription(2131821563)
                .notificationId(2131361871)
                .smallIconRes(2131231340)
                .enableBackgroundPlaying(Utils.isBackgroundPlaybackAvailable(getContext()))
                .isStoppable(true);
        Rendition rendition = getRendition();
        if (episodeMeta != null && playAuth != null && playAuth.playBackRule != null && rendition != null) {
            // Live type 0 gets episode metadata, separated media and the current speed. Other
            // types get channel or event metadata and a 300,000 bitrate when not separated.
            if (episodeMeta.getLiveType() == 0) {
                builder.largeIconUriStr(episodeMeta.getThumbnailUrl())
                        .contentTitle(episodeMeta.display_name)
                        .contentText(episodeMeta.display_name.equals(episodeMeta.short_name)
                                ? ""
                                : episodeMeta.short_name)
                        .isSeparatedMedia(true)
                        .speed(playbackSpeed);
            } else {
                Event currentEvent = episodeMeta.currentEvent;
                if (currentEvent == null) {
                    builder.largeIconUriStr(episodeMeta.getThumbnailUrl())
                            .contentTitle(episodeMeta.display_name)
                            .isSeparatedMedia(false)
                            .bgBitrateIfNotSeparatedMedia(300000);
                } else {
                    String masterArtUrl = currentEvent.getMasterArtUrl();
                    // An event without master art falls back to the episode thumbnail.
                    builder.largeIconUriStr(TextUtils.isEmpty(masterArtUrl) ? episodeMeta.getThumbnailUrl() : masterArtUrl)
                            .contentTitle(currentEvent.linearChannelMeta.name)
                            .contentText(currentEvent.name)
                            .isSeparatedMedia(false)
                            .bgBitrateIfNotSeparatedMedia(300000);
                }
            }
            // Seekability follows the pause flag, previous is always off, and the rendition gives
            // bitrate and size.
            builder.isSeekable(playAuth.playBackRule.enable_pause_flag)
                    .hasNext(nextEnabled)
                    .hasPrevious(false)
                    .bitrate(rendition.maxBitrate)
                    .maxVideoSize(new int[]{rendition.maxWidth, rendition.maxHeight});
            // Only complete settings are cached, so a call made before the data is present builds
            // again next time.
            return serviceSettings = builder.build();
        }
        return builder.build();
    }

    private void seekToPosition(int positionMs) {
        // Ends a seek: it seeks, clears seeking, and when reloading (without an error state) tells
        // the parent and hides the poster except for audio-only. Subtitles resync, the parent
        // hears the position, preview overlays hide and SEEK_END is sent.
        if (binding != null) {
            STRPlayBackController controller = playBackController;
            if (controller != null) {
                long position = positionMs;
                controller.seekTo(position);
                seeking = false;
                if (reloading && !isErrorState()) {
                    onPlayerReloaded();
                    reloading = false;
                    if (!episodeMeta.audio_only) {
                        binding.posterImage.setVisibility(View.GONE);
                    }
                }
                MainSubtitleController subtitle = subtitleController;
                if (subtitle != null) {
                    subtitle.resetPositions();
                    subtitleController.onProgress(position);
                }
                if (getPlayerListener() != null) {
                    getPlayerListener().onSeekPosition(positionMs);
                }
                binding.infoLayout.setVisibility(View.INVISIBLE);
                binding.adContainer.setVisibility(View.INVISIBLE);
                StreaksAdapter adapter = streaksAdapter;
                if (adapter != null) {
                    adapter.onEvent(new StreaksPlayerViewEvent("SEEK_END"));
                }
            }
        }
    }

    private void setupSubtitle() {
        // Decides caption sources and creates the subtitle controller. Without binding, nothing
        // runs, and subtitleStatus stays 0.
        if (binding == null) {
            return;
        }
        subtitleEnability = new SubtitleEnability();
        VideoInfo info = videoInfo;
        CaptionFile enCaption;
        CaptionFile ccCaption;
        CaptionFile fcCaption;
        CaptionFile jaCaption;
        CaptionFile jaTextCaption;
        CaptionFile ccTextCaption;
        boolean isOffline;
        if (info != null) {
            // Download play reads up to four stored caption files and their meta paths; text
            // variants are not used offline.
            VttCaptionFile jaFile = VttCaptionFile.JA_CAPTION;
            String jaPath = ExtraDownloadDataManager.getCaptionPath(info, jaFile);
            VttCaptionFile enFile = VttCaptionFile.EN_CAPTION;
            String enPath = ExtraDownloadDataManager.getCaptionPath(videoInfo, enFile);
            VttCaptionFile ccFile = VttCaptionFile.CLOSED_CAPTION;
            String ccPath = ExtraDownloadDataManager.getCaptionPath(videoInfo, ccFile);
            VttCaptionFile fcFile = VttCaptionFile.FORCED_CAPTION;
            String fcPath = ExtraDownloadDataManager.getCaptionPath(videoInfo, fcFile);
            if (jaPath != null) {
                subtitleEnability.ja = true;
                String metaPath = ExtraDownloadDataManager.getCaptionMetaPath(videoInfo, jaFile);
                jaCaption = new CaptionFile("\u65e5\u672c\u8a9e", new String[]{jaPath}, metaPath);
            } else {
                jaCaption = null;
            }
            if (enPath != null) {
                subtitleEnability.en = true;
                String metaPath = ExtraDownloadDataManager.getCaptionMetaPath(videoInfo, enFile);
                enCaption = new CaptionFile("\u82f1\u8a9e", new String[]{enPath}, metaPath);
            } else {
                enCaption = null;
            }
            if (ccPath != null) {
                subtitleEnability.cc = true;
                String metaPath = ExtraDownloadDataManager.getCaptionMetaPath(videoInfo, ccFile);
                ccCaption = new CaptionFile("\u5b57\u5e55\u30ac\u30a4\u30c9", new String[]{ccPath}, metaPath);
            } else {
                ccCaption = null;
            }
            if (fcPath != null) {
                subtitleEnability.fc = true;
                String metaPath = ExtraDownloadDataManager.getCaptionMetaPath(videoInfo, fcFile);
                fcCaption = new CaptionFile("\u5f37\u5236\u5b57\u5e55", new String[]{fcPath}, metaPath);
            } else {
                fcCaption = null;
            }
            jaTextCaption = null;
            ccTextCaption = null;
            isOffline = true;
        } else {
            // Online play reads seven flags from the auth, including burned-in captions and two
            // text variants, and builds captions from its URLs.
            subtitleEnability.burned = playAuth.isBurnedIn();
            subtitleEnability.fc = playAuth.hasCaptionJaForced();
            subtitleEnability.cc = playAuth.hasCaptionJaCc();
            subtitleEnability.ja = playAuth.hasCaptionJaNormal();
            subtitleEnability.en = playAuth.hasCaptionEnNormal();
            subtitleEnability.jaText = !TextUtils.isEmpty(playAuth.getCaptionJaNormalStandard());
            subtitleEnability.ccText = !TextUtils.isEmpty(playAuth.getCaptionJaCcStandard());
            if (subtitleEnability.fc) {
                fcCaption = new CaptionFile("\u5f37\u5236\u5b57\u5e55", new String[]{playAuth.getCaptionJaForced()}, null);
            } else {
                fcCaption = null;
            }
            if (subtitleEnability.cc) {
                ccCaption = new CaptionFile("\u5b57\u5e55\u30ac\u30a4\u30c9", new String[]{playAuth.getCaptionJaCc()},
                        null);
            } else {
                ccCaption = null;
            }
            if (subtitleEnability.ja) {
                jaCaption = new CaptionFile("\u65e5\u672c\u8a9e", new String[]{playAuth.getCaptionJaNormal()}, null);
            } else {
                jaCaption = null;
            }
            if (subtitleEnability.en) {
                enCaption = new CaptionFile("\u82f1\u8a9e", new String[]{playAuth.getCaptionEnNormal()}, null);
            } else {
                enCaption = null;
            }
            if (subtitleEnability.jaText) {
                jaTextCaption = new CaptionFile("\u65e5\u672c\u8a9e", new String[]{playAuth.getCaptionJaNormalStandard()},
                        null);
            } else {
                jaTextCaption = null;
            }
            if (subtitleEnability.ccText) {
                ccTextCaption = new CaptionFile("\u5b57\u5e55\u30ac\u30a4\u30c9",
                        new String[]{playAuth.getCaptionJaCcStandard()}, null);
            } else {
                ccTextCaption = null;
            }
            isOffline = false;
        }
        SubtitleEnability enability = subtitleEnability;
        // The controller is created only when captions are not burned in and at least one of
        // forced, CC, English or Japanese exists; text variants alone do not create it.
        if (!enability.burned && (enability.fc || enability.cc || enability.en || enability.ja)) {
            subtitleController = new MainSubtitleController(binding.subtitleView, playAuth.media,
                    new MainSubtitleController.OnSubtitleEventListener() {
                        @Override
                        public void onStartBuffering(boolean isFirstPreload) {
                            if (!isAdded()) {
                                return;
                            }
                            // 最初の読み込み時は一時停止状態にしない
                            if (!isFirstPreload) {
                                // Later preloads pause with the SUBTITLE bit and show the subtitle
                                // spinner until buffering completes.
                                pauseByRequirement(2);
                                setLoadingRequirement(true, 2);
                            }
                        }

                        @Override
                        public void onBufferingComplete() {
                            if (!isAdded()) {
                                return;
                            }
                            // Clears the SUBTITLE bit, which may resume play, and the subtitle
                            // spinner.
                            releaseForRequirement(2);
                            setLoadingRequirement(false, 2);
                        }

                        @Override
                        public void onParseFailed(Exception e, String url) {
                            Log.d(TAG, "\u5b57\u5e55\u30d1\u30fc\u30b9\u5931\u6557 url:" + url);
                        }

                        @Override
                        public void onParseFinished() {
                            Log.debug(TAG, "\u5b57\u5e55\u30d1\u30fc\u30b9\u5b8c\u4e86");
                            if (!isAdded()) {
                                return;
                            }
                            updateSubtitle();
                            // Parsing sets status 1 and tries to start, after picking the caption
                            // mode.
                            subtitleStatus = 1;
                            setLoadingRequirement(false, 2);
                            tryStartPlayback();
                        }
                    });
            subtitleController.loadCaptions(isOffline, jaCaption, jaTextCaption, ccCaption, fcCaption, null,
                    ccTextCaption);
            // Subtitles follow playback through the progress helper.
            progressHelper.addListener(subtitleController);
        } else {
            // Status 2 means no separate captions, and playback waits only on the other gates.
            subtitleStatus = 2;
            setLoadingRequirement(false, 2);
            tryStartPlayback();
            HLYouboraPlugin plugin = Application.getInstance().getYouboraPlugin();
            if (plugin != null) {
                plugin.updateSubtitles(0, false, null);
            }
        }
        // The button state follows the languages now known.
        updateSubtitleButton();
    }

    /**
     * シークプレビューサムネイル位置を計算する
     *
     * @param currentTime 現在時刻
     * @param duration    動画時間
     * @param tileInfo    タイル番号と切り取り座標の格納先(長さ3以上)
     * @return 計算できたかどうか
     */
    private boolean calculateSeekPreviewTile(int currentTime, int duration, int[] tileInfo) {
        // Needs room for three results and at least one tile.
        if (tileInfo.length < 3) {
            return false;
        }
        if (thumbnailUrls.isEmpty()) {
            return false;
        }
        // One thumbnail every ceil(D / 500,000) seconds, where D is the duration in ms. Example: D
        // = 1,440,000 gives 3 s, so 480 thumbnails; at 720,000 ms the index is 240.
        double durationMs = duration;
        // サムネイル表示間隔
        int step = (int) Math.ceil(durationMs / ((int) Math.ceil(durationMs / 500000.0) * 1000L));
        // サムネイルインデックス
        int thumbnailIndex = (int) Math.floor((double) step * currentTime / durationMs);
        // タイルインデックス
        int tileIndex = (int) Math.max(0.0, Math.floor(thumbnailIndex / 100.0));
        // 切り取り座標
        int x = thumbnailIndex % 10;
        // Each tile holds 100 cells in a 10×10 grid, with offsets in steps of 160 and 90. For
        // index 240: tile 2, column 0, row 4, so tileInfo is {2, 0, 360}.
        int y = (int) Math.floor((thumbnailIndex - tileIndex * 100) / 10);
        tileInfo[0] = tileIndex;
        tileInfo[1] = x * 1600 / 10;
        tileInfo[2] = y * 900 / 10;
        return true;
    }

    private SimpleTarget<Bitmap> createThumbnailTarget(String url) {
        // The first success sets status 1 and tries to start. A failure sets 3 only if nothing has
        // loaded yet, so one good tile is enough.
        return new SimpleTarget<Bitmap>() {
            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                if (thumbnailStatus != 1) {
                    thumbnailStatus = 3;
                    tryStartPlayback();
                }
            }

            @Override
            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                // The bitmap is stored only while attached; later loads keep filling the map.
                if (!isAdded()) {
                    return;
                }
                thumbnailBitmaps.put(url, bitmap);
                if (thumbnailStatus != 1) {
                    thumbnailStatus = 1;
                    tryStartPlayback();
                }
            }
        };
    }

    private void loadThumbnails() {
        // Tile URLs come from the media metadata first, then from stored paths for downloads. No
        // tiles at all counts as settled (status 1).
        PlayAuth auth = playAuth;
        if (auth != null && auth.mediaMeta != null) {
            if (thumbnailUrls.isEmpty() && !playAuth.mediaMeta.isThumbnailEmpty()) {
                thumbnailUrls = playAuth.mediaMeta.getThumbnailTileUrls();
            }
            String ovpVideoId = playAuth.mediaMeta.ovp_video_id;
            ArrayList<String> urls = thumbnailUrls;
            if (urls == null || urls.isEmpty()) {
                thumbnailUrls = ExtraDownloadDataManager.getThumbnailTilePaths(ovpVideoId);
            }
            if (thumbnailUrls.isEmpty()) {
                thumbnailStatus = 1;
                tryStartPlayback();
                return;
            }
            for (String url : thumbnailUrls) {
                // http URLs load from the network and anything else as a file; the application
                // context keeps loads independent of this fragment's lifecycle.
                if (url.startsWith("http")) {
                    Glide.with(Application.getAppContext()).asBitmap().load(url).into(createThumbnailTarget(url));
                    continue;
                }
                Glide.with(Application.getAppContext()).asBitmap().load(new File(url)).into(createThumbnailTarget(url));
            }
            return;
        }
        tryStartPlayback();
    }

    private Bitmap getThumbnailBitmap(int index) {
        // Null when the index is past the list or that tile has not loaded yet.
        ArrayList<String> urls = thumbnailUrls;
        if (urls != null && urls.size() > index) {
            String url = thumbnailUrls.get(index);
            if (thumbnailBitmaps.containsKey(url)) {
                return thumbnailBitmaps.get(url);
            }
        }
        return null;
    }

    private void pause() {
        // Pauses only a playing controller, so calls while paused or buffering do nothing.
        Log.debug(TAG, "[PLAY] pause");
        STRPlayBackController controller = playBackController;
        if (controller != null && controller.isPlaying()) {
            playBackController.pause();
        }
    }

    private void openSettingDialog(int tab) {
        // VOD that may pause is paused with the OTHER bit (32) before the dialog. The download's
        // rule takes precedence over the online rule.
        if (episodeMeta.getLiveType() == 0) {
            PlayAuth auth = playAuth;
            if (auth != null && auth.isPauseEnabled()) {
                pauseByRequirement(32);
            }
        }
        EpisodeFragmentBase episodeFragment = getParentEpisodeFragment();
        if (episodeFragment != null) {
            DownloadContents downloadContents = DownloadUtil.findDownloadContentsByAsset(episodeMeta.getAssetId(),
                    Utils.toStoreType(episodeMeta.isStore()));
            episodeFragment.applyPlaybackSettings(false,
                    downloadContents != null ? downloadContents.getPlaybackRule() : playAuth.playBackRule,
                    subtitleEnability, tab);
        }
    }

    private String formatDuration(int seconds) {
        // Builds hours, minutes and seconds, leaving out zero parts. For example 3,725 gives 1 h,
        // 2 min and 5 s, and 0 gives an empty string.
        long minutes = seconds / 60;
        long hours = minutes / 60L;
        int restSeconds = (int) (seconds - minutes * 60L);
        long restMinutes = minutes - 60L * hours;
        StringBuilder builder = new StringBuilder();
        if (hours > 0L) {
            builder.append(String.format(getString(2131821514), Long.valueOf(hours)));
        }
        if (restMinutes > 0L) {
            builder.append(String.format(getString(2131821515), Long.valueOf(restMinutes)));
        }
        if (restSeconds > 0) {
            builder.append(String.format(getString(2131821517), Integer.valueOf(restSeconds)));
        }
        return builder.toString();
    }

    private void play() {
        // Reached only through playIfPossible.
        Log.debug(TAG, "[PLAY] play");
        STRPlayBackController controller = playBackController;
        if (controller != null) {
            controller.play();
        }
    }

    private void openAudioDialog() {
        // Same pause and rule choice as openSettingDialog, but opens subtitle settings.
        if (episodeMeta.getLiveType() == 0) {
            PlayAuth auth = playAuth;
            if (auth != null && auth.isPauseEnabled()) {
                pauseByRequirement(32);
            }
        }
        EpisodeFragmentBase episodeFragment = getParentEpisodeFragment();
        if (episodeFragment != null) {
            DownloadContents downloadContents = DownloadUtil.findDownloadContentsByAsset(episodeMeta.getAssetId(),
                    Utils.toStoreType(episodeMeta.isStore()));
            episodeFragment.applySubtitleSettings(false,
                    downloadContents != null ? downloadContents.getPlaybackRule() : playAuth.playBackRule,
                    subtitleEnability);
        }
    }

    private boolean hasThumbnails() {
        // True once any tile loaded.
        HashMap<String, Bitmap> bitmaps = thumbnailBitmaps;
        return bitmaps != null && bitmaps.size() != 0;
    }

    private void playStartOffline() {
        // A controller that already has a source is not prepared again, so repeated startPlayback
        // calls do not restart playback.
        if (videoInfo == null) {
            Log.d(TAG, "Can't play start offline, video info is NULL!");
            return;
        }
        STRPlayBackController controller = playBackController;
        if (controller == null) {
            Log.d(TAG,
                    "PlaybackController\u306e\u30bb\u30c3\u30c8\u30a2\u30c3\u30d7\u304c\u7d42\u4e86\u3057\u3066\u3044\u306a\u3044");
            return;
        }
        if (controller.getCurrentSource() != null) {
            return;
        }
        STRMedia media = videoInfo.getSTRMedia();
        Objects.requireNonNull(media);
        String assetId = media.getAssetId();
        Log.debug(TAG, "playStartOffline() : assetId = " + assetId);
        STRSource currentSource = media.getCurrentSource();
        // The stored current source is wrapped in new media marked for offline play.
        STRMedia offlineMedia = new STRMedia(currentSource);
        offlineMedia.setIsOfflinePlay(true);
        playBackController.setMedia(offlineMedia);
        playBackController.prepare();
    }

    private void openPlaybackRateDialog() {
        // Same pause and rule choice, for the rule dialog.
        if (episodeMeta.getLiveType() == 0) {
            PlayAuth auth = playAuth;
            if (auth != null && auth.isPauseEnabled()) {
                pauseByRequirement(32);
            }
        }
        EpisodeFragmentBase episodeFragment = getParentEpisodeFragment();
        if (episodeFragment != null) {
            DownloadContents downloadContents = DownloadUtil.findDownloadContentsByAsset(episodeMeta.getAssetId(),
                    Utils.toStoreType(episodeMeta.isStore()));
            episodeFragment.applyRuleSettings(false,
                    downloadContents != null ? downloadContents.getPlaybackRule() : playAuth.playBackRule,
                    subtitleEnability);
        }
    }

    public void playerReset() {
        // End reporting runs only for an active player or one in a listed error state. The service
        // then releases the player and the controller reference is dropped.
        Log.debug(TAG, "playerReset");
        if (playBackController == null) {
            return;
        }
        PlayerListener listener = getPlayerListener();
        if (isPlaybackActive()) {
            BeaconManager manager = beaconManager;
            if (manager != null) {
                manager.onTrackEvent("dispose", "");
            }
            if (listener != null) {
                listener.onPlayerRelease();
            }
            StreaksAdapter adapter = streaksAdapter;
            if (adapter != null) {
                adapter.onEvent(new StreaksPlayerViewEvent("DISPOSE"));
            }
        } else {
            LifecycleEvent state = lifecycleState;
            if (state == LifecycleEvent.ERROR || state == LifecycleEvent.DRM_ERROR
                    || state == LifecycleEvent.DRM_UNSUPPORTED_ERROR || state == LifecycleEvent.LICENSE_ERROR
                    || state == LifecycleEvent.LIVE_BEHIND_ERROR || state == LifecycleEvent.RENDERER_ERROR
                    || state == LifecycleEvent.SOURCE_ERROR) {
                BeaconManager manager = beaconManager;
                if (manager != null) {
                    manager.onTrackEvent("dispose", "");
                }
                if (listener != null) {
                    listener.onPlayerRelease();
                }
                StreaksAdapter adapter = streaksAdapter;
                if (adapter != null) {
                    adapter.onEvent(new StreaksPlayerViewEvent("DISPOSE"));
                }
            }
        }
        PlayerService service = playerService;
        // Without a service, the controller and beacon are kept; only the rotate manager is
        // released.
        if (service != null) {
            service.releasePlayer();
            playBackController = null;
            if (beaconManager != null) {
                beaconManager.release();
            }
        }
        releaseRotateManager();
    }

    public boolean hasMultipleSubtitles() {
        // Reads subtitleEnability without a null check, so it must run before onDestroy.
        return subtitleEnability.getAvailableLanguages().length > 1;
    }

    public void updateSubtitle() {
        // Caption mode by priority: burned-in means none; forced wins next; CC when enabled (the
        // text CC in saving mode when it exists). A language index other than 0 ends in
        // switchToNoCaption. Offline uses image captions, saving mode text captions, and otherwise
        // image captions when Japanese exists.
        if (subtitleController != null && !layerHidden) {
            if (getContext() == null) {
                return;
            }
            releaseSubtitleRequirements();
            PlayerSettingsManager manager = PlayerSettingsManager.getInstance();
            MovieSubtitleLanguage language = manager.getSubtitleLanguage();
            boolean ccEnabled = manager.isClosedCaptionEnabled();
            int languageIndex = SelectableCaptionLanguageItem.toCaptionLanguage(language);
            HLYouboraPlugin plugin = Application.getInstance().getYouboraPlugin();
            if (plugin != null) {
                plugin.updateSubtitles(languageIndex, ccEnabled, subtitleEnability);
            }
            SubtitleEnability enability = subtitleEnability;
            if (enability.burned) {
                subtitleController.switchToNoCaption();
            } else if (enability.fc) {
                subtitleController.switchToForcedCaption();
            } else if (enability.cc && ccEnabled) {
                if (PreferenceUtil.isSavingModeEnabled(getContext())) {
                    if (subtitleEnability.ccText) {
                        subtitleController.showCcTextSubtitle();
                    } else {
                        subtitleController.switchToClosedCaption();
                    }
                } else {
                    subtitleController.switchToClosedCaption();
                }
            } else if (languageIndex != 0) {
                if (languageIndex != 1) {
                    subtitleController.switchToNoCaption();
                } else if (enability.en) {
                    subtitleController.switchToNoCaption();
                } else {
                    subtitleController.switchToNoCaption();
                }
            } else if (isOfflinePlay()) {
                if (subtitleEnability.ja) {
                    subtitleController.switchToImage();
                } else {
                    subtitleController.switchToNoCaption();
                }
            } else if (PreferenceUtil.isSavingModeEnabled(getContext())) {
                if (subtitleEnability.jaText) {
                    subtitleController.switchToText();
                } else {
                    subtitleController.switchToNoCaption();
                }
            } else if (subtitleEnability.ja) {
                subtitleController.switchToImage();
            } else {
                subtitleController.switchToNoCaption();
            }
        }
    }

    @Override
    public void onGeneralDialogDismiss(GeneralDialogFragment fragment) {
        Log.debug(TAG, "onGeneralDialogDismiss");
        if (isDetached()) {
            return;
        }
        if (fragment.requestCode == 3) {
            notifyPlaybackFailed();
            return;
        }
        super.onGeneralDialogDismiss(fragment);
    }

    @Override
    public void onGeneralDialogPositiveClick(GeneralDialogFragment fragment) {
        // Codes 4 and 5 dismiss and retry startPlayback, code 6 reports failure, and other codes
        // go to the base class.
        Log.debug(TAG, "onGeneralDialogPositiveClick");
        int requestCode = fragment.requestCode;
        if (requestCode != 4 && requestCode != 5) {
            if (requestCode != 6) {
                super.onGeneralDialogPositiveClick(fragment);
                return;
            }
            notifyPlaybackFailed();
            return;
        }
        fragment.dismiss();
        startPlayback();
    }

    /**
     * バックグラウンド再生中かどうか
     */
    @Override
    public boolean isPictureInPicture() {
        // Reports the activity's picture-in-picture mode; backgroundPlayStatus is reported by
        // isBackgroundPlaying.
        return getActivity() != null && getActivity().isInPictureInPictureMode();
    }

    public boolean isBackgroundPlaying() {
        // Any status other than -1 means background play.
        return backgroundPlayStatus != -1;
    }

    public boolean canShowQualitySetting() {
        // Saving mode or download play hides the quality setting.
        if (PreferenceUtil.isSavingModeEnabled(Application.getAppContext())) {
            return false;
        }
        return !isOfflinePlay();
    }

    public void togglePlayPause(int reason) {
        // Only PLAY and PAUSE toggle; other states ignore the request.
        if (isPlayState()) {
            pauseByRequirement(reason);
        } else if (isPauseState()) {
            releaseForRequirement(reason);
        }
    }

    @Override
    public void onOrientationChanged(RotateManager.Orientation orientation) {
        // Reverse portrait, and portrait while locked, are ignored. Landscape on a phone means
        // full-screen, on a tablet or large screen it keeps the current mode, and portrait means
        // windowed.
        if (getActivity() == null) {
            return;
        }
        if (orientation != RotateManager.Orientation.REV_PORTRAIT
                && (!fullScreenLock || orientation != RotateManager.Orientation.PORTRAIT)) {
            boolean isFullScreen = true;
            switch (orientation) {
                case LANDSCAPE:
                case REV_LANDSCAPE:
                    if (!Utils.isTablet() && !Utils.isLargeScreen(getContext())) {
                        break;
                    }
                    isFullScreen = fullScreen;
                    break;
                case PORTRAIT:
                    isFullScreen = false;
                    break;
                default:
                    return;
            }
            PlayerListener listener = getPlayerListener();
            if (listener == null) {
                return;
            }
            listener.onOrientationChanged(orientation, isFullScreen);
        }
    }

    @Override
    public void onNetworkAvailable() {
    }

    @Override
    public void onNetworkUnavailable() {
        // Online play fails and is marked unplayable; downloads go on.
        if (isAdded() && !isOfflinePlay()) {
            notifyPlaybackFailed();
            notifyOffline();
        }
    }

    public boolean isLive() {
        // False without a controller.
        STRPlayBackController controller = playBackController;
        return controller != null && controller.isLive();
    }

    @Override
    public void onGeneralDialogCanceled(GeneralDialogFragment fragment) {
        // Cancelling dialog 4 or 5 reports failure.
        Log.debug(TAG, "onGeneralDialogCanceled");
        int requestCode = fragment.requestCode;
        if (requestCode != 4 && requestCode != 5) {
            super.onGeneralDialogCanceled(fragment);
            return;
        }
        notifyPlaybackFailed();
    }

    @Override
    public boolean onChannelSelected(int position, LinearChannel channel) {
        // The parent handles the channel switch.
        PlayerListener listener = getPlayerListener();
        if (listener != null) {
            listener.onChannelChanged(channel);
        }
        return true;
    }

    public void screenModeChange(boolean isFullScreen) {
        // A fixed screen refuses to leave full-screen. When the mode changes and not reloading,
        // captions reset and come back after 3 s unless surfaceChanged handled them first.
        Log.debug(TAG, "screenModeChange isFullScreen:" + isFullScreen);
        if (isAdded() && binding != null) {
            if (fixedScreen && !isFullScreen) {
                return;
            }
            if (!reloading && isFullScreen != fullScreen && subtitleController != null) {
                resetSubtitle();
                screenModeChanging = false;
                // 3 s later the captions are picked again, unless surfaceChanged set the changing
                // flag first.
                new Handler().postDelayed(() -> updateSubtitleIfNotChanging(), 3000L);
            }
            resetLayoutParams(isFullScreen);
            if (useController) {
                binding.controllerView.setVisibility(View.VISIBLE);
            }
            PlayerControllerSettings currentSettings = binding.controllerView.getCurrentSettings();
            currentSettings.setFullScreen(isFullScreen).setWideLayout(isWideLayout()).setShowLive(isParentLive())
                    .setSubtitleText(getAudioTrackLabel());
            // The rewind button hides on a mode change.
            if (fullScreen != isFullScreen) {
                currentSettings.setShowRewindButton(false);
            }
            binding.controllerView.setControllerFlags(controllerFlags);
            binding.controllerView.setupLayout(currentSettings);
            // Seek bars, seek settings and positions refresh only when not reloading, since the
            // poster covers them then.
            if (!reloading) {
                updateSeekBarLayout(isFullScreen);
                updateSeekSettings();
                LifecycleEvent state = lifecycleState;
                if ((state == LifecycleEvent.PLAY || state == LifecycleEvent.PAUSE) && playBackController != null) {
                    updateDuration(getDuration());
                    onPositionChanged((int) playBackController.getCurrentMsPosition());
                }
            }
            updateSkipButtonMargin(isFullScreen);
            // Stored last, so the checks above compare against the old mode.
            fullScreen = isFullScreen;
        }
    }

    public void seekTo(long positionMs) {
        // Marks a seek as begun (SEEK_BEGIN) and clamps negatives, so -500 seeks to 0. SEEK_END
        // comes only from seekToPosition.
        if (playBackController == null) {
            return;
        }
        seekBegun = true;
        StreaksAdapter adapter = streaksAdapter;
        if (adapter != null) {
            adapter.onEvent(new StreaksPlayerViewEvent("SEEK_BEGIN"));
        }
        if (positionMs <= 0L) {
            positionMs = 0L;
        }
        Log.debug(TAG, "seek time:" + formatTime(positionMs));
        playBackController.seekTo(positionMs);
        MainSubtitleController controller = subtitleController;
        if (controller != null) {
            controller.resetPositions();
            subtitleController.onProgress(positionMs);
        }
        ProgressListener listener = progressListener;
        if (listener != null) {
            // Pushes the position through the progress listener at once.
            listener.onProgress(positionMs);
        }
    }

    public void setControllerFlags(int flags) {
        // Stored so screenModeChange can apply it again.
        if (binding == null) {
            return;
        }
        controllerFlags = flags;
        binding.controllerView.setControllerFlags(flags);
    }

    public void updateCurrentEvent(Event currentEvent) {
        // The event is kept on the metadata and the notification settings are rebuilt.
        EpisodeMeta meta = episodeMeta;
        if (meta == null) {
            return;
        }
        meta.currentEvent = currentEvent;
        updateServiceSettings();
    }

    public boolean isPaused() {
        return lifecycleState == LifecycleEvent.PAUSE;
    }

    public void setControllerDisabled(boolean disabled) {
        // Only the view's disabled flag changes.
        if (binding != null) {
            PlayerControllerView controllerView = binding.controllerView;
            controllerView.updateSettings(controllerView.getCurrentSettings().setDisabled(disabled));
        }
    }

    @Override
    public void onSessionChanged() {}

    public boolean isPlaybackActive() {
        // Buffering, playing, ready or paused count as active; ended, idle and error states do
        // not.
        LifecycleEvent state = lifecycleState;
        return state == LifecycleEvent.BUFFERING || state == LifecycleEvent.PLAY || state == LifecycleEvent.READY
                || state == LifecycleEvent.PAUSE;
    }

    public void updateRendition() {
        // Both a rendition and a service are needed.
        Rendition rendition = getRendition();
        PlayerService service = playerService;
        if (service != null && rendition != null) {
            PlayerServiceUtils.applyRendition(service, rendition);
        }
    }

    public void updateSubtitleButton() {
        // Reflects whether more than one subtitle language exists.
        if (binding == null) {
            return;
        }
        PlayerControllerSettings currentSettings = binding.controllerView.getCurrentSettings();
        currentSettings.setKeepScreenOn(hasMultipleSubtitles());
        binding.controllerView.updateSettings(currentSettings);
    }

    public boolean isFullScreenLock() {
        return fullScreenLock;
    }

    public void setLinearChannels(LinearChannel[] channels, int position) {
        if (binding == null) {
            return;
        }
        binding.controllerView.setChannelsAndIndex(channels, position);
    }

    public boolean isFullScreenMode() {
        return fullScreen;
    }

    public void setWatchPartyJoined(boolean joined) {
        // The field is kept even without binding, so a later setupController uses it.
        watchPartyJoined = joined;
        if (binding == null) {
            return;
        }
        PlayerControllerSettings currentSettings = binding.controllerView.getCurrentSettings();
        currentSettings.setShowSpeedControl(joined);
        binding.controllerView.updateSettings(currentSettings);
    }

    public void pauseByRequirement(int reason) {
        // Sets the bit, then pauses a playing player.
        setPauseRequirement(true, reason);
        Log.i(TAG, "[PLAY] wantPause requirement:" + reason + ", dump " + dumpPauseRequirements());
        pause();
    }

    public boolean isPlayingOrBuffering() {
        LifecycleEvent state = lifecycleState;
        return state == LifecycleEvent.BUFFERING || state == LifecycleEvent.PLAY;
    }

    public void releaseForRequirement(int reason) {
        // Clears the bit and tries to play; other bits can still block.
        setPauseRequirement(false, reason);
        Log.i(TAG, "[PLAY] wantPlay requirement:" + reason + ", dump " + dumpPauseRequirements());
        playIfPossible();
    }

    public RotateManager.Orientation getOrientation() {
        // LANDSCAPE without a manager.
        RotateManager manager = rotateManager;
        if (manager == null) {
            return RotateManager.Orientation.LANDSCAPE;
        }
        return manager.getOrientation();
    }

    public boolean isReloading() {
        return reloading;
    }

    public void updateLiveButton() {
        // Refreshes the live button from the parent's live state.
        if (binding == null) {
            return;
        }
        PlayerControllerSettings currentSettings = binding.controllerView.getCurrentSettings();
        currentSettings.setShowLive(isParentLive());
        binding.controllerView.updateSettings(currentSettings);
    }

    public void setDisableBackgroundPlay(boolean disable) {
        // Read by onStop.
        disableBackgroundPlay = disable;
    }

    public void setControllerItems(List items) {
        // Passes the items to the controller view.
        if (binding == null) {
            return;
        }
        binding.controllerView.setChannelListItems(items, false);
    }

    public void setNextEnabled(boolean enabled) {
        // The view and the service both get the new state.
        nextEnabled = enabled;
        if (binding != null) {
            PlayerControllerView controllerView = binding.controllerView;
            controllerView.updateSettings(controllerView.getCurrentSettings().setShowNextButton(enabled));
        }
        PlayerService service = playerService;
        if (service != null) {
            service.updateNextButton(enabled);
        }
    }

    public void setPlaybackSpeed(Float speed) {
        // Stored for the next controller and settings build; a running player hears of it only
        // through the service.
        float newSpeed = playbackSpeed = speed;
        PlayerService service = playerService;
        if (service != null) {
            service.updateSpeed(newSpeed);
        }
    }

    public void updatePlaybackRateLabel() {
        // Refreshes the rate label.
        if (binding == null) {
            return;
        }
        PlayerControllerSettings currentSettings = binding.controllerView.getCurrentSettings();
        currentSettings.setTitleText(getPlaybackRateLabel());
        binding.controllerView.updateSettings(currentSettings);
    }

    void setPlayerControllerViewEnable(boolean enable) {
        // Disabling sets the controller layout to INVISIBLE, keeping its space, and both
        // directions reset playbackStarted.
        if (binding == null) {
            return;
        }
        Log.debug(TAG, "setPlayerControllerViewEnable enable:" + enable);
        binding.controllerView.setVisibility(enable ? View.VISIBLE : View.GONE);
        binding.playerLayout.setEnabled(enable);
        binding.controllerLayout.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
        playbackStarted = false;
    }

    public void setFullScreenLock(boolean lock) {
        // Sets the field only.
        fullScreenLock = lock;
    }

    @Override
    public void onGeneralDialogNegativeClick(GeneralDialogFragment fragment) {
        // Negative on dialog 4 or 5 reports failure.
        Log.debug(TAG, "onGeneralDialogNegativeClick");
        int requestCode = fragment.requestCode;
        if (requestCode != 4 && requestCode != 5) {
            super.onGeneralDialogNegativeClick(fragment);
            return;
        }
        notifyPlaybackFailed();
    }

    @Override
    public boolean isFullScreen() {
        return fullScreen;
    }

    public void setShowNextInfo(boolean show) {
        // Next-episode info in the controller view.
        if (binding == null) {
            return;
        }
        PlayerControllerSettings currentSettings = binding.controllerView.getCurrentSettings();
        currentSettings.setShowNextInfo(show);
        binding.controllerView.updateSettings(currentSettings);
    }

    public int getBackgroundPlayStatus() {
        // -1, 1 or 2, as described at the field.
        return backgroundPlayStatus;
    }

    public void hideController() {
        // Hides the controls without waiting for the fade.
        if (binding == null) {
            return;
        }
        binding.controllerView.hideControlsNow();
    }

    public long getCurrentPosition() {
        // 0 without a controller.
        STRPlayBackController controller = playBackController;
        if (controller != null) {
            return controller.getCurrentMsPosition();
        }
        return 0L;
    }

    public void setTitle(String title, String subtitle) {
        // Overrides the title set by setupController.
        if (binding == null) {
            return;
        }
        binding.controllerView.setTitleAndSubtitle(title, subtitle);
    }

    public void setWatchPartyVisible(boolean visible) {
        // Only the view setting changes; watchPartyVisible keeps its value from the arguments.
        if (binding == null) {
            return;
        }
        PlayerControllerSettings currentSettings = binding.controllerView.getCurrentSettings();
        currentSettings.setShowRewindButton(visible);
        binding.controllerView.updateSettings(currentSettings);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 101 comes back from the notification permission request and releases the
        // OTHER bit set before it.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101) {
            updateServiceSettings();
            releaseForRequirement(32);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        // Only a real orientation change relayouts; other configuration changes are ignored.
        super.onConfigurationChanged(configuration);
        int orientation = configuration.orientation;
        if (orientation == lastOrientation) {
            return;
        }
        lastOrientation = orientation;
        screenModeChange(fullScreen);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The binding lives from here until onDestroyView nulls it; most helpers check it for
        // null.
        binding = (FragmentStreaksPlayerBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_streaks_player, container, false);
        Log.debug(TAG, "onCreateView");
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        // References are dropped after the view has been released.
        Log.debug(TAG, "onDestroy");
        super.onDestroy();
        clearReferences();
    }

    @Override
    public void onDestroyView() {
        // The parent hears first, then the player is released, subscriptions disposed, the service
        // unbound, the timer stopped and receivers unregistered.
        Log.debug(TAG, "onDestroyView mBgPlayStatus:" + backgroundPlayStatus);
        notifyParentPlayerRelease();
        playerReset();
        // dispose, not clear, so nothing started after this can still deliver.
        disposables.dispose();
        unbindService();
        stopTimer();
        unregisterReceivers();
        finishYoubora();
        streaksAdapter = null;
        MainSubtitleController controller = subtitleController;
        if (controller != null) {
            controller.release();
            subtitleController = null;
        }
        ProgressHelper helper = progressHelper;
        if (helper != null) {
            helper.removeListener(subtitleController);
            progressHelper.removeListener(progressListener);
            progressHelper.removeListener(beaconManager);
            progressHelper.shutdown();
            progressHelper = null;
        }
        if (binding != null) {
            binding.controllerView.release();
            binding.playerLayout.setOnClickListener(null);
            binding.lockButton.setImageDrawable(null);
            // Nulled after the calls above, which return early on a null binding.
            binding = null;
        }
        SkipButtonWrapper wrapper = skipButtonWrapper;
        if (wrapper != null) {
            wrapper.setClickListener(null);
        }
        backgroundPlayStatus = -1;
        instantiateParams = null;
        // The service stops once the fragment's view is gone.
        stopService();
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDvrLiveStateChangeEvent(DvrLiveStateChangeEvent event) {
        // At the live edge the saved playback rate goes back to 1.0.
        if (event.getLive()) {
            PreferenceUtil.setPlaybackRate(getContext(), 1.0F);
        }
        if (binding != null) {
            binding.thumbnailView.setSelected(event.getLive());
            binding.controllerView.setLiveTextThumb(event.getLive());
        }
    }

    @Override
    public void onPause() {
        // Nothing beyond the base class.
        super.onPause();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlaySettingChanged(PlaySettingChangeEvent event) {
        // Turning background play on without notification permission pauses non-linear content
        // with bit 32 and asks for permission (code 101). When the request reports true, settings
        // update and the bit is released at once.
        if (!isAdded()) {
            return;
        }
        if (event.backgroundPlay) {
            if (PlayerSettingsManager.getInstance().isBackgroundPlaybackEnabled()
                    && !Utils.hasNotificationPermission(getContext())) {
                Meta meta = episodeMeta;
                if (meta != null && !meta.isLinearChannel()) {
                    pauseByRequirement(32);
                }
                if (Utils.requestNotificationPermission(this, 101)) {
                    updateServiceSettings();
                    releaseForRequirement(32);
                }
            } else {
                updateServiceSettings();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayerLayerStateChanged(PlayerLayerStateChangeEvent event) {
        // expanded is reset first, so every state other than 3 leaves it false. State 3 expands, 4
        // is the small fixed player, and 8 hides the layer.
        if (binding == null) {
            return;
        }
        expanded = false;
        int state = event.state;
        if (state != 3) {
            if (state != 4) {
                if (state == 8 && !layerHidden) {
                    layerHidden = true;
                    releaseRotateManager();
                    fullScreenLock = false;
                }
            } else {
                layerHidden = false;
                // Small screens switch to the mini-player rendition for VOD; real-time media keeps
                // its quality.
                if (isSmallScreen() && !isRealTime()) {
                    updateRendition();
                }
                PlayerControllerView controllerView = binding.controllerView;
                controllerView.updateSettings(controllerView.getCurrentSettings().setMiniMode(true));
                binding.controllerView.hideControlsNow();
                resetLayoutParams(false);
                setPlayerControllerViewEnable(false);
            }
        } else {
            expanded = true;
            if (isSmallScreen() && !isRealTime()) {
                updateRendition();
            }
            setupRotateManager();
            layerHidden = false;
            PlayerControllerView controllerView = binding.controllerView;
            controllerView.updateSettings(controllerView.getCurrentSettings().setMiniMode(false));
            binding.controllerView.showControlsNow();
            resetLayoutParams(false);
            setPlayerControllerViewEnable(true);
        }
    }

    @Override
    public void onResume() {
        // Nothing beyond the base class.
        super.onResume();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSafetyModeChangedEvent(SafetyModeChangedEvent event) {
        // Refreshes the limit bar only while safety mode is on.
        if (!SafetyModeController.getInstance().isEnabled()) {
            return;
        }
        setupSafetyModeView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSafetyModeViewLimitCountDownEvent(SafetyModeViewLimitCountDownEvent event) {
        if (!SafetyModeController.getInstance().isEnabled()) {
            return;
        }
        setupSafetyModeView();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onSafetyModeViewLimitEvent(SafetyModeViewLimitEvent event) {
        if (!SafetyModeController.getInstance().isEnabled()) {
            return;
        }
        setupSafetyModeView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Restored in onViewCreated after the arguments are read, so the saved values win.
        super.onSaveInstanceState(outState);
        outState.putBoolean("full_screen", fullScreen);
        outState.putBoolean("full_screen_lock", fullScreenLock);
        outState.putBoolean("fixed_screen", fixedScreen);
    }

    @Override
    public void onStart() {
        // Binds or starts the service, then registers for events; sticky events such as the layer
        // state arrive during registration.
        super.onStart();
        Log.debug(TAG, "onStart mBgPlayStatus:" + backgroundPlayStatus);
        rebindService();
        EventBus.getDefault().register(this);
        PlayerListener listener = getPlayerListener();
        if (listener != null) {
            listener.onPlayStarted();
        }
        if (expanded) {
            setupRotateManager();
        }
        if (backgroundPlayStatus != -1) {
            exitBackgroundPlay();
        }
        // Subtitles still loading show the spinner after a restart.
        if (subtitleStatus == 0) {
            setLoadingRequirement(true, 2);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.debug(TAG, "onStop");
        // Continues in background only when playing or buffering, or paused without a blocking
        // bit, and only with background play allowed, an activity that is not changing
        // configuration, and background playback available. For example, a pause waiting only on
        // bit 8 continues, while a manual pause tears down.
        EventBus.getDefault().unregister(this);
        Activity activity = getActivity();
        Log.debug(TAG, new StringBuilder().append("[BG_PLAY] onStop 1-1:").append(isPlayingOrBuffering())
                .append(", 1-2-1:").append(isPaused()).append(" 1-2-2:").append(!hasBlockingPauseRequirement())
                .append(", 3:").append(!disableBackgroundPlay).append(", 4:")
                .append(activity != null && !activity.isChangingConfigurations()).toString());
        // 再生中(またはシステム要因の一時停止中)で、設定が有効な場合のみバックグラウンド再生を続ける
        if (!isPlayingOrBuffering() && (!isPaused() || hasBlockingPauseRequirement()) || disableBackgroundPlay
                || activity == null || activity.isChangingConfigurations()
                || !Utils.isBackgroundPlaybackAvailable(getContext())) {
            // Pending retries are dropped and the player released, and network calls are cleared
            // but not disposed, so a later start can reuse the container.
            mainHandler.removeCallbacksAndMessages(null);
            unbindService();
            playerReset();
            disposables.clear();
            return;
        }
        // The service was started, so it keeps running after unbinding.
        enterBackgroundPlay();
        unbindService();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The arguments must hold params with auth and metadata; a missing one throws.
        super.onViewCreated(view, savedInstanceState);
        Log.debug(TAG, "onViewCreated");
        boolean pausedByUser;
        boolean isStartBackground;
        if (getArguments() != null) {
            Bundle arguments = getArguments();
            InstantiateParams params = (InstantiateParams) arguments.getSerializable("instantiate_params");
            Objects.requireNonNull(params);
            instantiateParams = params;
            PlayAuth auth = params.playAuth;
            Objects.requireNonNull(auth);
            playAuth = auth;
            auth.parseValidityEndAt();
            EpisodeMeta meta = instantiateParams.episodeMeta;
            Objects.requireNonNull(meta);
            episodeMeta = meta;
            InstantiateParams current = instantiateParams;
            videoInfo = current.videoInfo;
            fullScreen = current.isFullScreen;
            fullScreenLock = current.isFullScreenLock;
            expanded = current.isExpanded;
            watchPartyVisible = current.isWatchPartyVisible;
            watchPartyJoined = current.isWatchPartyJoined;
            useController = current.isUseController;
            pausedByUser = current.pausedByUser;
            isStartBackground = current.isStartBackground;
            Log.debug(TAG, "\u521d\u671f\u5316\u30d1\u30e9\u30e1\u30fc\u30bf " + instantiateParams);
            InstantiateParams updated = instantiateParams;
            // The start-in-background and paused flags are cleared in the stored arguments, so a
            // recreated fragment does not repeat them.
            updated.isStartBackground = false;
            updated.pausedByUser = false;
            arguments.putSerializable("instantiate_params", updated);
        } else {
            isStartBackground = false;
            pausedByUser = false;
        }
        if (getContext() == null) {
            return;
        }
        if (savedInstanceState != null) {
            fullScreen = savedInstanceState.getBoolean("full_screen", false);
            fullScreenLock = savedInstanceState.getBoolean("full_screen_lock", false);
            fixedScreen = savedInstanceState.getBoolean("fixed_screen", false);
        }
        if (isPlaybackRateChangeEnabled()) {
            playbackSpeed = PreferenceUtil.getPlaybackRate(getContext());
        }
        // A fixed screen forces full-screen and the lock.
        if (fixedScreen) {
            fullScreen = true;
            fullScreenLock = true;
        }
        // A requested pause sets the BY_USER bit before any play attempt.
        setPauseRequirement(pausedByUser, 1);
        Log.debug(TAG, "[BG_PLAY] onViewCreated Player\u30b5\u30fc\u30d3\u30b9\u8d77\u52d5\u72b6\u614b "
                + PlayerService.isServiceRunning(getActivity()));
        HLCrashlyticsUtil.logKeyValue("LifecycleState",
                ProcessLifecycleOwner.get().getLifecycle().getCurrentState() + ", background=" + isStartBackground);
        // A background start skips the foreground check and binds now; a foreground start only
        // starts the service, and onStart binds it.
        if (isStartBackground) {
            startServiceAndBind(false, true);
        } else {
            startServiceAndBind(true, false);
        }
        thumbnailStatus = 0;
        loadThumbnails();
        // The resume point applies only when seeking is enabled and it is positive.
        if (playAuth.isSeekEnabled()) {
            int resumePoint = playAuth.getResumePoint();
            if (resumePoint > 0) {
                initialPositionSec = resumePoint;
            }
        }
        // A secure surface when required.
        if (Utils.isSecureSurfaceRequired()) {
            binding.surfaceView.setSecure(true);
        }
        binding.surfaceView.getHolder().addCallback(surfaceCallback);
        setupController(fullScreen);
        screenModeChange(fullScreen);
        // 16:9 until onVideoSizeChanged reports the real ratio.
        binding.playerLayout.setAspectRatio(1.7777778F);
        binding.topLayout.requestLayout();
        skipButtonWrapper = new SkipButtonWrapper(binding.skipToMainStoryButton.getRoot());
        skipButtonWrapper.setTag2(new SkipButtonTag(playAuth.getVideoSkips()));
        skipButtonWrapper.setClickListener(clickedView -> skipOpening(clickedView));
        updateSkipButtonMargin(fullScreen);
        // These views fade with the controls.
        List<View> fadeViews = new ArrayList<>();
        fadeViews.add(binding.controllerLayout);
        fadeViews.add(binding.seekBar);
        fadeViews.add(binding.thumbnailView);
        binding.controllerView.setFadeViews(fadeViews, fadeStateListener);
        DataManager.getInstance().setPlaybackSessionId(playAuth.playbackSessionId);
        updateSeekSettings();
        if (expanded) {
            setupRotateManager();
        }
        // Background status and the disable flag start clean for each new view.
        backgroundPlayStatus = -1;
        disableBackgroundPlay = false;
        registerNetworkObserver();
        registerHeadsetReceiver();
        startExpirationCheckTimer();
        setupSafetyModeView();
    }

    public int getEpisodeType() {
        // -1 without metadata.
        EpisodeMeta meta = episodeMeta;
        return meta != null ? meta.getLiveType() : -1;
    }

    @Override
    public void onItemClicked(Object item, EventTrackingParams params) {
        if (item instanceof Media) {
            PlayerListener listener = getPlayerListener();
            if (listener != null) {
                listener.onMediaSelected((Media) item, params);
            }
        }
    }

    public void onRenditionChanged() {
        // Same as updateRendition.
        updateRendition();
    }

    public void pauseIfNeeded() {
        // Pauses only when some bit blocks play.
        if (canPlay()) {
            return;
        }
        pause();
    }

    /**
     * 動画再生用フラグメント引数
     */
    public static class InstantiateParams implements Serializable {
        /**
         * Fields copied into the fragment in onViewCreated; isStartBackground and pausedByUser are
         * cleared after the first read.
         */
        public boolean isExpanded;
        public boolean isFullScreen;
        public boolean isFullScreenLock;
        public boolean isStartBackground;
        public boolean isWatchPartyJoined;
        public boolean isWatchPartyVisible;
        public boolean pausedByUser;
        @Nullable
        public VideoInfo videoInfo;
        /**
         * True unless the caller turns the controller off.
         */
        public boolean isUseController = true;
        @NonNull
        public PlayAuth playAuth;
        @NonNull
        public EpisodeMeta episodeMeta;

        /**
         * Auth and metadata are the required fields; the rest default to false, except
         * isUseController.
         */
        public InstantiateParams(PlayAuth playAuth, EpisodeMeta episodeMeta) {
            this.playAuth = playAuth;
            this.episodeMeta = episodeMeta;
        }

        @Override
        public String toString() {
            return "InstantiateParams{" +
                    "playAuth=" + playAuth +
                    ", episodeMeta=" + episodeMeta +
                    ", videoInfo=" + videoInfo +
                    ", isFullScreen=" + isFullScreen +
                    ", isFullScreenLock=" + isFullScreenLock +
                    ", isUseController=" + isUseController +
                    ", pausedByUser=" + pausedByUser +
                    ", isExpanded=" + isExpanded +
                    ", isStartBackground=" + isStartBackground +
                    ", isWatchPartyVisible=" + isWatchPartyVisible +
                    ", isWatchPartyJoined=" + isWatchPartyJoined +
                    "}";
        }
    }

    /**
     * Handles both helper progress ticks and seek bar events. Ticks update the UI and duration,
     * while drags move the preview tile or the remaining-time label.
     */
    class ProgressListener implements ProgressHelper.ProgressHelperListener, SeekBar.OnSeekBarChangeListener {
        /**
         * Tile index shown last; -1 forces the first bitmap to be loaded.
         */
        private int lastThumbIndex = -1;

        /**
         * 再生中・一時停止中以外とシークバー操作中はなにもしない
         *
         * @param progressMs 再生時間
         */
        private void handleProgress(long progressMs) {
            // A changed raw duration updates the duration and DVR state before the position.
            if (lifecycleState != LifecycleEvent.PLAY && lifecycleState != LifecycleEvent.PAUSE) {
                return;
            }
            if (seeking) {
                return;
            }
            if (playBackController != null && lastDuration != playBackController.getMsDuration()) {
                lastDuration = playBackController.getMsDuration();
                onDurationChanged(getDuration());
            }
            onPositionChanged((int) progressMs);
        }

        @Override
        public void onProgress(long progressMs) {
            // Ticks are moved to the UI thread; with no activity they are dropped.
            if (getActivity() == null) {
                return;
            }
            getActivity().runOnUiThread(() -> handleProgress(progressMs));
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Ignored outside PLAY and PAUSE, or without a view.
            if (getContext() != null && binding != null) {
                if (lifecycleState != LifecycleEvent.PLAY && lifecycleState != LifecycleEvent.PAUSE) {
                    return;
                }
                updateProgressUi(progress);
                if (!hasThumbnails()) {
                    // サムネイルがない場合はシーク位置の時間を表示する
                    if (seeking && dvrEnabled && seekBar.getWidth() > 0) {
                        // The label is centered on the thumb. Example: progress 30,000 of 60,000
                        // gives 50%, and on an 800 px bar with a 200 px container the start margin
                        // is 300 px plus the bar's left offset.
                        int offsetX;
                        if (binding.seekBar.getVisibility() == View.VISIBLE) {
                            seekBar = binding.seekBar;
                            offsetX = 0;
                        } else {
                            Rect rect = new Rect();
                            seekBar.getGlobalVisibleRect(rect);
                            offsetX = rect.left;
                        }
                        int measuredWidth = binding.adContainer.getMeasuredWidth();
                        float percent = (float) (progress * 100) / seekBar.getMax();
                        ConstraintLayout.LayoutParams seekBarLayoutParams =
                                (ConstraintLayout.LayoutParams) binding.seekBar.getLayoutParams();
                        double leftMargin = seekBar.getWidth() / 100.0 * percent - measuredWidth / 2.0;
                        ViewGroup.MarginLayoutParams layoutParams =
                                (ViewGroup.MarginLayoutParams) binding.adContainer.getLayoutParams();
                        layoutParams.setMarginStart((int) leftMargin + offsetX);
                        binding.adContainer.setLayoutParams(layoutParams);
                        binding.adContainer.setVisibility(View.VISIBLE);
                        // The remaining time gets a format string, and zero or less shows the raw
                        // text.
                        int leftTime = seekBar.getMax() - progress;
                        String text = DateUtil.formatDuration(leftTime);
                        if (leftTime > 0) {
                            binding.titleText.setText(getContext().getString(2131821483, text));
                        } else {
                            binding.titleText.setText(text);
                        }
                    }
                    onPositionChanged(progress);
                    return;
                }
                // lockButton's image holds the preview tile. With the info hidden and an image
                // present, only the position updates.
                if (binding.infoLayout.getVisibility() != View.VISIBLE && binding.lockButton.getDrawable() != null) {
                    onPositionChanged(seekBar.getProgress());
                    return;
                }
                int[] tileInfo = new int[3];
                if (!calculateSeekPreviewTile(progress, seekBar.getMax(), tileInfo)) {
                    onPositionChanged(seekBar.getProgress());
                    return;
                }
                // The preview slides between side margins: 72 dp unless the orientation value is
                // 1, then 20 dp. Example with 1 px per dp: 20 + (1080 − 200) × 0.5 = 460 px.
                float progressRate = (float) progress / seekBar.getMax();
                Context context = getContext();
                ViewGroup.MarginLayoutParams layoutParams =
                        (ViewGroup.MarginLayoutParams) binding.infoLayout.getLayoutParams();
                int sideMarginDp;
                if (Utils.getOrientation(context) != 1) {
                    sideMarginDp = 72;
                } else {
                    sideMarginDp = 20;
                }
                layoutParams.setMarginStart(layoutParams.leftMargin = (int) (Utils.dpToPx(context, sideMarginDp)
                        + (binding.playerLayout.getWidth() - Utils.dpToPx(context, sideMarginDp * 2 + 160))
                        * progressRate));
                binding.infoLayout.setLayoutParams(layoutParams);
                int tileIndex = tileInfo[0];
                // The image changes only when the tile changes. lastThumbIndex moves only when a
                // bitmap exists, so a tile still loading is tried again.
                if (lastThumbIndex != tileIndex) {
                    Bitmap bitmap = getThumbnailBitmap(tileIndex);
                    if (bitmap != null) {
                        lastThumbIndex = tileInfo[0];
                    }
                    binding.lockButton.setImageBitmap(bitmap);
                }
                // タイル画像中の表示位置を設定
                ViewGroup.MarginLayoutParams tileLayoutParams =
                        (ViewGroup.MarginLayoutParams) binding.lockButton.getLayoutParams();
                // Negative margins shift the tile image so the wanted cell shows; for example an x
                // offset of 160 gives a −160 dp left margin.
                tileLayoutParams.leftMargin = (int) Utils.dpToPx(context, -tileInfo[1]);
                tileLayoutParams.topMargin = (int) Utils.dpToPx(context, -tileInfo[2]);
                tileLayoutParams.setMarginStart(tileLayoutParams.leftMargin);
                binding.lockButton.setLayoutParams(tileLayoutParams);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            Log.debug(TAG, "onStartTrackingTouch");
            // Starts a drag-seek; ticks are ignored until the drag ends.
            onSeekStart();
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            Log.debug(TAG, "onSeekBarStopTrackingTouch");
            // The release commits the seek.
            seekToPosition(seekBar.getProgress());
        }
    }

    /**
     * Pauses playing VOD content when headphones are unplugged. The fragment is held weakly, so
     * the receiver does not keep it alive.
     */
    private static class HeadsetBroadcastReceiver extends BroadcastReceiver {
        WeakReference fragmentRef;

        public HeadsetBroadcastReceiver(StreaksPlayerFragment fragment) {
            if (fragment != null) {
                fragmentRef = new WeakReference<>(fragment);
            }
        }

        private void pauseOnHeadsetUnplug(StreaksPlayerFragment fragment) {
            // Uses the BY_USER bit; a background player that was playing moves to status 2.
            fragment.pauseByRequirement(1);
            if (fragment.getBackgroundPlayStatus() == 1) {
                fragment.backgroundPlayStatus = 2;
            }
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            Reference ref = fragmentRef;
            // Nothing happens once the fragment has been collected.
            if (ref != null && ref.get() != null) {
                StreaksPlayerFragment fragment = (StreaksPlayerFragment) fragmentRef.get();
                // Only active episode type 0 pauses; live types keep playing.
                if (!fragment.isPlaybackActive()) {
                    return;
                }
                if (fragment.getEpisodeType() != 0) {
                    return;
                }
                if ("android.media.AUDIO_BECOMING_NOISY".equals(intent.getAction())) {
                    pauseOnHeadsetUnplug(fragment);
                    return;
                }
                // A missing state reads as -1 and is ignored.
                int state = intent.getIntExtra("state", -1);
                Log.debug(TAG, "HeadsetReceiver state:" + state);
                // ヘッドフォンが抜かれた
                if (state == 0) {
                    pauseOnHeadsetUnplug(fragment);
                }
            }
        }
    }

    /**
     * Empty marker annotations naming the flag families; they carry no members or values.
     */
    @interface SHOW_LOADING_REQUIREMENTS {}

    @interface PLAY_REQUIREMENTS {}

    @interface BG_PLAY_STATUS {}

    @interface TRACK_PARSE_RESULT {}

    // episode: what the phone episode page (EpisodeFragment) sets on its embedded player.
    public void setPreviousEnabled(boolean enabled) {
        // The view and the service both get the new state.
        if (binding != null) {
            PlayerControllerView controllerView = binding.controllerView;
            controllerView.updateSettings(controllerView.getCurrentSettings().setShowPreviousButton(enabled));
        }
        PlayerService service = playerService;
        if (service != null) {
            service.updatePreviousButton(enabled);
        }
    }

    public void selectMultiAngle(int position) {
        // Only the view's selected angle changes.
        if (binding != null) {
            binding.controllerView.setMultiAngleIndex(position);
        }
    }

    /** A page that is closing keeps no background play going. */
    public void setIsFinishing(boolean isFinishing) {
        // Only sets the flag that onStop reads.
        setDisableBackgroundPlay(isFinishing);
    }
}
