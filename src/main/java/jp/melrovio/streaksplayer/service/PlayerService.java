/*
 * Runs a STREAKS player inside a bound or started service so playback can continue while the app
 * is in the background, with a media notification acting as the remote control. Clients start or
 * bind with an intent from newInstance, call setup to build the playback controller, then adjust
 * it through the update methods; settings and an optional notification tap intent travel in the
 * intent extras. A process-wide lifecycle observer flips isFG and either switches the controller
 * between foreground mode (surface attached, normal bitrate) and background mode (surface cleared,
 * capped or no video track) or pauses playback. Player and progress events reach registered
 * listeners through the service's own internal listeners, which also track the playback state
 * reported by getPlayStatus.
 */
package jp.melrovio.streaksplayer.service;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Binder;
import android.os.IBinder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleService;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.StreaksPlaybackException;

import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

import javax.annotation.Nonnull;

import jp.melrovio.streaksplayer.enums.LifecycleEvent;
import jp.melrovio.streaksplayer.imaad.STRAdLoadException;
import jp.melrovio.streaksplayer.model.STRAd;
import jp.melrovio.streaksplayer.model.STRFormat;
import jp.melrovio.streaksplayer.model.STRMeta;
import jp.melrovio.streaksplayer.model.STRSource;
import jp.melrovio.streaksplayer.model.STRTrackGroupArray;
import jp.melrovio.streaksplayer.monitor.MonitorLoader;
import jp.melrovio.streaksplayer.player.PlayerEventDispatcher;
import jp.melrovio.streaksplayer.player.STRControlDispatcher;
import jp.melrovio.streaksplayer.player.STRPlayBackController;
import jp.melrovio.streaksplayer.player.STRPlayerListener;
import jp.melrovio.streaksplayer.subtitle.ProgressHelper;
import jp.melrovio.streaksplayer.util.DownloadImageTask;

/**
 * The type Player service.
 */
public class PlayerService extends LifecycleService {
    /**
     * The constant TAG.
     */
    public static final String TAG = PlayerService.class.getSimpleName();
    /**
     * Extra key for the serialized PlayerServiceSettings, written by newInstance and read back by
     * handleIntent.
     */
    private static final String ARG_SETTINGS = "notification_settings";
    /**
     * Extra key for the optional PendingIntent the notification fires when tapped.
     */
    private static final String ARG_NOTIFICATION_INTENT = "notification_intent";
    /**
     * The constant BG_PLAYING.
     */
    public static final int BG_PLAYING = 2;
    /**
     * The constant FG_PLAYING.
     */
    public static final int FG_PLAYING = 1;
    /**
     * The constant NOT_PLAYING.
     */
    public static final int NOT_PLAYING = -1;

    /**
     * The constant PLAY_STATUS.
     */
    @interface PLAY_STATUS {
    }

    /**
     * Kept apart from the controller so listeners registered before setup, or still registered
     * after releasePlayer, are attached to the next controller that setup builds; copy-on-write
     * lets listeners be added or removed while events are being dispatched.
     */
    private CopyOnWriteArrayList<STRPlayerListener> playerListeners = new CopyOnWriteArrayList<>();
    /**
     * Receivers of progress ticks fanned out by progressHelperListener; add allows duplicates, so
     * a listener added twice is called twice per tick.
     */
    private CopyOnWriteArrayList<ProgressHelper.ProgressHelperListener> progressHelperListeners = new CopyOnWriteArrayList<>();

    /**
     * Kept across intents that lack the extra; it is only replaced when an intent carries it.
     */
    private PendingIntent notificationIntent;
    private ProgressHelper progressHelper;
    private BackgroundPlayNotificationManager notificationManager;
    /**
     * Cached large icon; null until the first download completes, and null again after
     * clearResource.
     */
    private Bitmap notificationLargeIcon;
    /**
     * Null until an intent with settings arrives or updateServiceSettings is called, and reset to
     * null on destroy; most methods return early while it is null.
     */
    private PlayerServiceSettings serviceSettings;
    /**
     * Built once by setup and nulled by releasePlayer; getPlayStatus and the mode switches check
     * for it first.
     */
    private STRPlayBackController playbackController;
    private STRControlDispatcher controlDispatcher;

    /**
     * Mirrors whether the app process is at least STARTED; written by the lifecycle observer and
     * by createNotificationManager.
     */
    private boolean isFG = false;
    /**
     * Last Player state constant seen by playerListener; it is not reset on release, so
     * getPlayStatus checks the controller before reading it.
     */
    private int playerStatus;

    /**
     * The type Player service binder.
     */
    public class PlayerServiceBinder extends Binder {

        /**
         * Captures the outer instance so a bound client can call the service's public methods
         * directly, which works only within the same process.
         */
        private PlayerService service = PlayerService.this;

        /**
         * Gets service.
         *
         * @return the service
         */
        public PlayerService getService() {
            return service;
        }
    }

    /**
     * Observes ProcessLifecycleOwner, so ON_START and ON_STOP fire when the app as a whole enters
     * or leaves the foreground, not per activity.
     */
    private LifecycleObserver mAppLifecycleObserver = new LifecycleObserver() {

        /**
         * アプリのライフサイクル（background/foreground）変化を監視.
         *
         * @param owner the owner
         */
        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        private void onStart(LifecycleOwner owner) {
            // isFG is updated before the settings check so getPlayStatus stays accurate even when
            // no settings exist yet.
            isFG = true;
            if (serviceSettings == null) {
                return;
            }

            // Returning to the foreground only hides the notification and restores video; playback
            // paused by onStop is not resumed here.
            if (serviceSettings.isEnableBackgroundPlaying()) {
                if (notificationManager != null) {
                    notificationManager.changeShowNotification(false);
                }
                setForegroundMode();
            }
        }

        /**
         * On app background.
         *
         * @param owner the owner
         */
        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        private void onStop(LifecycleOwner owner) {
            isFG = false;
            if (serviceSettings == null) {
                return;
            }

            // With background playing enabled, the notification becomes the only control surface,
            // so it is shown before video is dropped; without it, playback is paused instead.
            if (serviceSettings.isEnableBackgroundPlaying()) {
                if (notificationManager != null) {
                    notificationManager.changeShowNotification(true);
                }
                setBackgroundMode();
            } else {
                if (playbackController != null) {
                    playbackController.pause();
                }
            }
        }
    };

    /**
     * Supplies notification content on demand, reading serviceSettings at call time so changes
     * from updateServiceSettings show up without rebuilding the adapter.
     */
    private BackgroundPlayNotificationManager.NotificationDescriptionAdapter descriptionAdapter = new BackgroundPlayNotificationManager.NotificationDescriptionAdapter() {
        @Nullable
        @Override
        public PendingIntent getContentIntent() {
            return notificationIntent;
        }

        @Nullable
        @Override
        public String getContentText() {
            if (serviceSettings != null) {
                return serviceSettings.getContentText();
            }
            return null;
        }

        @Nullable
        @Override
        public String getSubText() {
            if (serviceSettings != null) {
                return serviceSettings.getSubText();
            }
            return null;
        }

        @Override
        public String getContentTitle() {
            if (serviceSettings != null) {
                return serviceSettings.getContentTitle();
            }
            // The title falls back to an empty string rather than null, unlike the content text
            // and subtext.
            return "";
        }

        @Nullable
        @Override
        public Bitmap getLargeIcon(BackgroundPlayNotificationManager.BitmapCallback callback) {
            // A cached bitmap is returned synchronously; otherwise null is returned now and the
            // bitmap arrives later through the callback.
            if (notificationLargeIcon != null) {
                return notificationLargeIcon;
            }

            if (serviceSettings != null && serviceSettings.getLargeIconUriStr() != null) {
                // Each call made before the first download succeeds starts another download on a
                // new single-thread executor.
                new DownloadImageTask(Executors.newSingleThreadExecutor())
                        .execute(serviceSettings.getLargeIconUriStr(), new DownloadImageTask.Callback() {
                            @Override
                            public void onComplete(Bitmap bitmap) {
                                // Failed or empty downloads leave the cache null and never call
                                // back, so the notification keeps no large icon.
                                if (bitmap != null) {
                                    serviceSettings.getLargeIconUriStr();
                                    notificationLargeIcon = bitmap;
                                    callback.onGetBitmap(bitmap);
                                }
                            }

                            @Override
                            public void onError(Exception e) {
                            }
                        });
            }
            return null;
        }
    };

    /**
     * Ties the service's foreground state to the lifecycle of the notification.
     */
    private BackgroundPlayNotificationManager.NotificationCallback notificationCallback = new BackgroundPlayNotificationManager.NotificationCallback() {
        @Override
        public void onNotificationCancelled(int notificationId) {
            // Removes the notification along with the foreground status when the notification is
            // cancelled.
            stopForeground(true);
        }

        /**
         * 通知バーの登録
         * @param notificationId
         * @param notification
         * @param ongoing
         */
        @Override
        public void onNotificationPosted(int notificationId, Notification notification, boolean ongoing) {
            //NOP
        }

        @Override
        public void onNotificationStarted(int notificationId, Notification notification) {
            // Promoting the service to the foreground with the posted notification is what lets
            // playback continue after the app leaves the screen.
            startForeground(notificationId, notification);
        }
    };

    private void clearResource() {
        // Dropping the cached icon makes the next getLargeIcon call download again, which picks up
        // a changed icon URI.
        notificationLargeIcon = null;
    }

    /**
     * Keeps the notification manager in step with serviceSettings and the current controller;
     * called from setup and updateServiceSettings.
     */
    private void createNotificationManager() {
        // Without settings, the notification is hidden and the manager dropped, so the next call
        // that has settings creates a fresh one.
        if (serviceSettings == null) {
            if (notificationManager != null) {
                notificationManager.changeShowNotification(false);
            }
            notificationManager = null;
            return;
        }

        // Channel, notification id and small icon come only from the settings present at creation;
        // later settings update only the properties set below.
        if (notificationManager == null) {
            notificationManager = new BackgroundPlayNotificationManager(
                    getApplicationContext(), serviceSettings.getChannelId(), serviceSettings.getChannelName(),
                    serviceSettings.getChannelDescription(), serviceSettings.getNotificationId(),
                    serviceSettings.getSmallIconRes(), descriptionAdapter, notificationCallback);
        }

        notificationManager.setSeekable(serviceSettings.isSeekable());
        notificationManager.setHasNext(serviceSettings.hasNext());
        notificationManager.setHasPrevious(serviceSettings.hasPrevious());

        notificationManager.setStoppable(serviceSettings.isStoppable());
        notificationManager.setSeekable(serviceSettings.isSeekable());
        // The same increment is used for both the fast-forward and the rewind step.
        notificationManager.setFastForwardMs(serviceSettings.getIncrementMs());
        notificationManager.setRewindMs(serviceSettings.getIncrementMs());
        notificationManager.setColor(serviceSettings.getColor());
        notificationManager.setUseChronometer(serviceSettings.isUseChronometer());
        notificationManager.setControlDispatcher(controlDispatcher);
        // Brings notification visibility and isFG in line with the process state at this moment,
        // since the observer only reacts to later transitions.
        if (serviceSettings.isEnableBackgroundPlaying()) {
            // Example: if setup is called while the app is already in the background, the state is
            // below STARTED, so isFG becomes false and the notification is shown.
            if (!ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                isFG = false;
                notificationManager.changeShowNotification(true);
            } else {
                isFG = true;
                notificationManager.changeShowNotification(false);
            }
        } else {
            notificationManager.changeShowNotification(false);
        }
        notificationManager.setPlaybackController(playbackController);
    }

    /**
     * Settings are replaced on every intent; an intent without the settings extra yields null from
     * getSerializableExtra and clears them.
     */
    private void handleIntent(@Nullable Intent intent) {
        if (intent == null) {
            return;
        }

        serviceSettings = (PlayerServiceSettings) intent.getSerializableExtra(ARG_SETTINGS);
        if (intent.hasExtra(ARG_NOTIFICATION_INTENT)) {
            notificationIntent = (PendingIntent) intent.getParcelableExtra(ARG_NOTIFICATION_INTENT);
        }
    }

    /**
     * 再生中のサービスが存在するかの判定.
     *
     * @param activity
     * @return True:存在する False:存在しない
     */
    public static boolean isServiceRunning(Activity activity) {
        // Matching uses the fully qualified class name reported for each running service.
        String serviceName = PlayerService.class.getName();

        if (activity == null)
            return false;

        ActivityManager manager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null)
            return false;

        // Integer.MAX_VALUE asks for every running service that the system will report to this
        // caller.
        for (ActivityManager.RunningServiceInfo serviceInfo : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceInfo != null) {
                ComponentName componentInfo = serviceInfo.service;
                if (componentInfo != null) {
                    String runningServiceName = serviceInfo.service.getClassName();
                    if (serviceName.equals(runningServiceName)) {
                        // サービスが稼働している
                        return true;
                    }
                }
            }
        }
        // サービスが稼働していない
        return false;
    }

    /**
     * Create service intent.
     *
     * @param context             the context
     * @param settings            the settings
     * @param notificationIntent  the notification intent
     * @return the intent
     */
    public static Intent newInstance(Context context, @Nonnull PlayerServiceSettings settings, @Nullable PendingIntent notificationIntent) {
        // A null settings argument throws before the context is checked; a null context yields a
        // null intent instead of an exception.
        Objects.requireNonNull(settings);
        if (context == null) {
            return null;
        }
        Intent intent = new Intent(context, PlayerService.class);
        intent.putExtra(ARG_SETTINGS, settings);
        if (notificationIntent != null) {
            intent.putExtra(ARG_NOTIFICATION_INTENT, notificationIntent);
        }
        return intent;
    }

    /**
     * Reduces video work while the app is not visible, using the settings to choose between
     * removing the video track and capping its bitrate.
     */
    private void setBackgroundMode() {
        if (playbackController == null) {
            return;
        }
        // Defaults apply when settings are null: media is treated as not separated, and no cap is
        // set.
        boolean isSeparatedMedia = false;
        int bgBitrateIfNotSeparatedMedia = -1;
        if (serviceSettings != null) {
            isSeparatedMedia = serviceSettings.isSeparatedMedia();
            bgBitrateIfNotSeparatedMedia = serviceSettings.getBgBitrateIfNotSeparatedMedia();
        }
        if (!isSeparatedMedia) {
            new StringBuilder().append("非分離メディア bitrate:").append(bgBitrateIfNotSeparatedMedia);
        }
        // Separated media can play audio alone, so allowing no track and capping the bitrate at 1
        // lets the selector pick no video at all.
        if (isSeparatedMedia) {
            //trackを割り当てない
            playbackController.setAllowNoTrack(true);
            //0か1にすることで割り当てないようにする
            playbackController.setMaxBitrate(1);
        } else {
            // Muxed media cannot lose its video track, so only a lower bitrate cap applies; a
            // value of -1 keeps the current cap.
            playbackController.setAllowNoTrack(false);
            if (bgBitrateIfNotSeparatedMedia != -1) {
                playbackController.setMaxBitrate(bgBitrateIfNotSeparatedMedia);
            }
        }
        // VideoSurfaceをnull
        playbackController.surfaceViewClear();
    }

    /**
     * Records the bitrate in settings so it is reapplied on return to the foreground and by
     * updateSettings; an unchanged value returns without touching the controller.
     */
    private void setBitrate(int bitrate) {
        if (serviceSettings == null || playbackController == null) {
            return;
        }
        if (serviceSettings.getBitrate() == bitrate) {
            return;
        }
        serviceSettings.setBitrate(bitrate);

        // Zero or negative values are stored but not pushed here; setForegroundMode and
        // updateSettings later pass any value other than -1 to the controller.
        if (bitrate > 0) {
            playbackController.setMaxBitrate(bitrate);
        }
    }

    /**
     * Reverses setBackgroundMode: video tracks are required again, the surface is reattached, and
     * the foreground bitrate from settings is restored.
     */
    private void setForegroundMode() {
        if (playbackController == null) {
            return;
        }
        int bitrate = serviceSettings == null ? -1 : serviceSettings.getBitrate();
        playbackController.setAllowNoTrack(false);
        playbackController.setSurfaceView();
        if (bitrate != -1) {
            playbackController.setMaxBitrate(bitrate);
        }
    }

    private void setMaxVideoSize(int width, int height) {
        if (serviceSettings == null || playbackController == null) {
            return;
        }
        int[] currentMaxVideoSize = serviceSettings.getMaxVideoSize();
        // Non-positive dimensions are ignored entirely and do not clear a stored size.
        if (width <= 0 || height <= 0) {
            return;
        }

        // Example: with {1280, 720} stored, a call with 1280 and 720 returns here; a call with
        // 1920 and 1080 stores and applies the new size.
        if (currentMaxVideoSize != null &&
                currentMaxVideoSize.length == 2 &&
                currentMaxVideoSize[0] == width &&
                currentMaxVideoSize[1] == height) {
            return;
        }

        serviceSettings.setMaxVideoSize(new int[]{width, height});
        playbackController.setMaxVideoSize(width, height);
    }

    /**
     * Pushes bitrate, speed and maximum video size from settings to the controller; runs after
     * setup and after every settings change.
     */
    private void updateSettings() {
        if (serviceSettings == null || playbackController == null) {
            return;
        }
        int bitrate = serviceSettings.getBitrate();
        // A value of -1 means no bitrate cap, so the call is skipped.
        if (bitrate != -1) {
            playbackController.setMaxBitrate(serviceSettings.getBitrate());
        }

        float speed = serviceSettings.getSpeed();
        playbackController.setRate(serviceSettings.getSpeed());

        int[] maxVideoSize = serviceSettings.getMaxVideoSize();
        // A size is applied only if it is a two-element array with both sides positive, which
        // matches what setMaxVideoSize stores.
        if (maxVideoSize != null && maxVideoSize.length == 2 &&
                maxVideoSize[0] > 0 && maxVideoSize[1] > 0) {
            playbackController.setMaxVideoSize(maxVideoSize[0], maxVideoSize[1]);
        }
    }

    /**
     * プレイヤーリスナの登録<br/>
     *
     * @param playerListener プレイヤーリスナ
     */
    public void addPlayerListener(STRPlayerListener playerListener) {
        if (playerListener == null) {
            return;
        }
        // addIfAbsent keeps a listener from entering the list twice; the listener is also attached
        // to the live controller if one exists.
        playerListeners.addIfAbsent(playerListener);
        if (this.playbackController != null) {
            playbackController.addPlayerListener(playerListener);
        }
    }

    /**
     * リスナの登録.
     *
     * @param progressHelperListener the progress helper listener
     */
    public void addProgressListener(ProgressHelper.ProgressHelperListener progressHelperListener) {
        if (progressHelperListener == null) {
            return;
        }
        this.progressHelperListeners.add(progressHelperListener);
    }

    /**
     * 再生中の状態を取得する<br/>
     * {@link STRPlayerListener#onPlaybackStateChanged(int i)}から起動しないので注意*<br/>
     *
     * @return {@link PLAY_STATUS}
     */
    @PLAY_STATUS
    public int getPlayStatus() {
        // Example: with a controller present, a last state of 3 (ready) and the app in the
        // background, the result is BG_PLAYING; a state of 4 (ended) gives NOT_PLAYING.
        if (this.playbackController == null) {
            return NOT_PLAYING;
        }
        // 2: buffering, 3: ready
        if (playerStatus != 2 && playerStatus != 3) {
            // Only buffering and ready count as playing; idle and ended do not, whatever the
            // playWhenReady flag is.
            return NOT_PLAYING;
        }

        return isFG ? FG_PLAYING : BG_PLAYING;
    }

    /**
     * コントローラーの取得
     *
     * @return STRPlayBackController
     */
    public STRPlayBackController getPlaybackController() {
        return this.playbackController;
    }

    /**
     * バックグランドで再生中の判定<br/>
     *
     * @return true:バックグラウンド実行中 false:フォアグラウンドで実行中
     */
    public boolean isBackGround() {
        return !isFG;
    }

    /**
     * On bind.
     *
     * @param intent the intent
     * @return the i binder
     */
    @Nullable
    @Override
    public IBinder onBind(@NonNull Intent intent) {
        // The LifecycleService super call dispatches that class's lifecycle events and must be
        // kept.
        super.onBind(intent);
        // Binding also applies the intent extras, so a bind intent from newInstance supplies
        // settings without a start command.
        handleIntent(intent);
        // Each bind gets a new binder, and every one points at this same service.
        return new PlayerServiceBinder();
    }

    @Override
    public void onCreate() {
        // The observer is registered here and removed in onDestroy, so foreground and background
        // changes are tracked for the whole life of the service.
        super.onCreate();
        // APPのバックグランド/フォアグランドを監視する
        ProcessLifecycleOwner.get().getLifecycle().addObserver(mAppLifecycleObserver);
    }

    /**
     * The observer is removed first so that no lifecycle callback touches the controller while it
     * is being released.
     */
    @Override
    public void onDestroy() {
        // APPのバックグランド/フォアグランドの監視をやめる
        ProcessLifecycleOwner.get().getLifecycle().removeObserver(mAppLifecycleObserver);
        releasePlayer();
        serviceSettings = null;
        super.onDestroy();
    }

    @Override
    public int onStartCommand(@Nullable Intent intent, int flags, int startId) {
        // Each start command replaces the settings with those in the intent.
        handleIntent(intent);
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * プレイヤーリソースの削除.
     */
    public void releasePlayer() {
        // Teardown order: hide the notification, release the controller, detach the progress
        // listener, then reset the dispatcher and the cached icon; registered player listeners are
        // kept for the next setup.
        if (notificationManager != null) {
            notificationManager.changeShowNotification(false);
            notificationManager = null;
        }
        if (playbackController != null) {
            playbackController.release();
            playbackController = null;
        }
        if (this.progressHelper != null) {
            progressHelper.removeListener(progressHelperListener);
        }
        // Resets to the default dispatcher, dropping any dispatcher that was passed to setup.
        controlDispatcher = new ControlDispatcher();
        clearResource();
    }

    public void removePlayerListener(STRPlayerListener playerListener) {
        if (playerListener == null) {
            return;
        }
        // Removed from both the stored list and the live controller, so a later setup does not
        // reattach it.
        this.playerListeners.remove(playerListener);
        if (this.playbackController != null) {
            playbackController.removePlayerListener(playerListener);
        }
    }

    public void removeProgressListener(ProgressHelper.ProgressHelperListener progressHelperListener) {
        if (progressHelperListener == null) {
            return;
        }
        this.progressHelperListeners.remove(progressHelperListener);
    }

    /**
     * サービスのセットアップ.
     *
     * @param controlDispatcher the control dispatcher
     * @param monitorAdapter    the monitor adapter
     * @return the str play back controller
     */
    public STRPlayBackController setup(@Nullable STRControlDispatcher controlDispatcher, @Nullable MonitorLoader.MonitorInfoAdapter monitorAdapter) {
        // Returns the existing controller while one exists, ignoring the new arguments.
        if (playbackController != null) {
            return playbackController;
        }

        // Monitoring is always enabled, and the optional adapter is passed through.
        playbackController = new STRPlayBackController.Builder(getApplicationContext())
                .setUseMonitor(true, monitorAdapter)
                .build();

        progressHelper = new ProgressHelper.Builder(playbackController).build();
        // Progress ticks go to the single internal listener, which fans them out to
        // progressHelperListeners.
        progressHelper.addListener(progressHelperListener);

        // The internal listener tracks the playback state for getPlayStatus and starts progress
        // updates; stored client listeners are attached after it.
        playbackController.addPlayerListener(playerListener);
        for (STRPlayerListener listener : playerListeners) {
            playbackController.addPlayerListener(listener);
        }

        // Without a client dispatcher, the default one forwards play, pause and seek, and declines
        // skip and stop.
        this.controlDispatcher = controlDispatcher == null ? new ControlDispatcher() : controlDispatcher;
        // Must run after the controller and dispatcher are set, because it hands both to the
        // notification manager.
        createNotificationManager();
        updateSettings();
        return playbackController;
    }

    /**
     * Receives controller events; most are forwarded to PlayerEventDispatcher with this listener
     * as the source, while load results and player errors are ignored here.
     */
    private final STRPlayerListener playerListener = new STRPlayerListener() {
        // Ensures progress updates are started only once per playback; it is reset when the player
        // returns to idle, so the next ready state starts them again.
        boolean firstPlay = false;
        @Override
        public void notifyAdStatus(long[] adStartTimesUs, boolean[] playedAds, int adCount) {
            PlayerEventDispatcher.onTrackSelectionsChanged(this,adStartTimesUs,playedAds,adCount);
        }

        @Override
        public void notifyLiveAdStatus(long[][] adGroupTimesUs) {
            PlayerEventDispatcher.onBufferedRangesChanged(this,adGroupTimesUs);
        }

        @Override
        public void onLoadSucceed(@NonNull String url) {
        }

        @Override
        public void onLoadFailed(@NonNull String url,@NonNull Throwable throwable) {
        }

        @Override
        public void onAdError(STRAdLoadException adError) {
            PlayerEventDispatcher.onAdLoadError(this,adError);
        }

        @Override
        public void onAdEvent(STRAd ad) {
            PlayerEventDispatcher.onAdStarted(this,ad);
        }

        @Override
        public void onAdModeChanged(boolean isAdaptive, int toAdGroupIndex, int fromAdGroupIndex) {
            PlayerEventDispatcher.onPlayerStateChanged(this,isAdaptive, toAdGroupIndex, fromAdGroupIndex);
        }

        @Override
        public void onAdPlayWhenReadyChanged(boolean playWhenReady, int playbackState) {
            PlayerEventDispatcher.onPlayWhenReadyChanged(this,playWhenReady, playbackState);
        }

        @Override
        public void onAdPlaybackStateChanged(int state) {
            PlayerEventDispatcher.onRepeatModeChanged(this,state);
        }

        @Override
        public void onAdPlayerError(StreaksPlaybackException error) {
            PlayerEventDispatcher.onPlayerFailed(this,error);
        }

        @Override
        public void onAdPlayerStateChanged(boolean playWhenReady, int playbackState) {
            PlayerEventDispatcher.onPlaybackSuppressed(this,playWhenReady, playbackState);
        }

        @Override
        public void onAdPositionDiscontinuity(int reason) {
            PlayerEventDispatcher.onPositionDiscontinuity(this,reason);
        }

        @Override
        public void onAudioInputFormatChanged(STRFormat format) {
            PlayerEventDispatcher.onAudioFormatChanged(this,format);
        }

        @Override
        public void onCSAILoadingChanged(boolean isLoading, int adGroupIndex) {
            PlayerEventDispatcher.onLiveStateChanged(this,isLoading, adGroupIndex);
        }

        @Override
        public void onCurrentMediaSet(STRSource currentMedia) {
            PlayerEventDispatcher.onSourceChanged(this,currentMedia);
        }

        /**
         * Metadata has been detected.
         *
         * @param strMeta the metadata
         */
        @Override
        public void onDetectMetadata(STRMeta strMeta) {
            PlayerEventDispatcher.onMetadataChanged(this,strMeta);
        }

        @Override
        public void onFallBackExecuted(String tag, String message) {
            PlayerEventDispatcher.onDebugInfo(this,tag, message);
        }

        @Override
        public void onLoadingChanged(boolean isLoading) {
            PlayerEventDispatcher.onLoadingChanged(this,isLoading);
        }

        @Override
        public void onPlayWhenReadyChanged(boolean playWhenReady, int playbackState) {
            PlayerEventDispatcher.onPlaybackStateFlagsChanged(this,playWhenReady,playbackState);
        }

        @Override
        public void onPlaybackStateChanged(int playbackState) {
            // Stored for getPlayStatus before any other handling.
            playerStatus = playbackState;

            // 3: ready, 1: idle
            if (playbackState == Player.STATE_READY) {
                // Example: the sequence idle, buffering, ready starts progress once; a later
                // buffering then ready does not start it again until an idle state comes in
                // between.
                if (!firstPlay) {
                    firstPlay = true;
                    if (PlayerService.this.progressHelper != null) {
                        PlayerService.this.progressHelper.start();
                    }
                }
            } else if (playbackState == Player.STATE_IDLE) {
                firstPlay = false;
            }
        }

        @Override
        public void onPlayerError(StreaksPlaybackException error) {
            //NOP
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int state) {
            PlayerEventDispatcher.onShuffleStateChanged(this,playWhenReady,state);
        }

        /**
         * Dispatched discontinuity.
         */
        @Override
        public void onPositionDiscontinuity(int reason) {
            PlayerEventDispatcher.onSeekCompleted(this,reason);
        }

        @Override
        public void onReachToLiveEdge(long incrementSec) {
            PlayerEventDispatcher.onSeekIncrementChanged(this,incrementSec);
        }

        @Override
        public void onReceiveLifecycleEvent(LifecycleEvent event) {
            PlayerEventDispatcher.onLifecycleEvent(this,event);
        }

        @Override
        public void onRenderedFirstFrame() {
            PlayerEventDispatcher.onPlayerReleased(this);
        }

        @Override
        public void onSeekProcessed() {
            PlayerEventDispatcher.onPlayerAttached(this);
        }

        @Override
        public void onSurfaceSizeChanged(int width, int height) {
            PlayerEventDispatcher.onSurfaceChanged(this,width, height);
        }

        @Override
        public void onTracksChanged(STRTrackGroupArray trackGroups) {
            PlayerEventDispatcher.onTrackGroupsChanged(this,trackGroups);
        }

        @Override
        public void onVideoInputFormatChanged(STRFormat format) {
            PlayerEventDispatcher.onVideoFormatChanged(this,format);
        }

        @Override
        public void onVideoSizeChanged(int width, int height, int rotation, float pixelWidthHeightRatio) {
            PlayerEventDispatcher.onVideoSizeChanged(this,width, height, rotation, pixelWidthHeightRatio);
        }
    };

    /**
     * Fans each progress value out to every registered progress listener, skipping nulls.
     */
    private final ProgressHelper.ProgressHelperListener progressHelperListener = progress -> {
        for (ProgressHelper.ProgressHelperListener listener : progressHelperListeners) {
            if (listener == null) {
                continue;
            }
            listener.onProgress(progress);
        }
    };

    /**
     * ビットレート変更.
     *
     * @param bitRate the bit rate
     */
    public void updateBitrate(int bitRate) {
        setBitrate(bitRate);
    }

    /**
     * 最大画面サイズ変更.
     *
     * @param width  the width
     * @param height the height
     */
    public void updateMaxVideoSize(int width, int height) {
        setMaxVideoSize(width, height);
    }

    /**
     * Skip Nextボタンの更新.
     * ※ 必ず{@link #setup(STRControlDispatcher, MonitorLoader.MonitorInfoAdapter)}の後に実行する
     * @param hasNext
     */
    public void updateNextButton(boolean hasNext) {
        // serviceSettings is dereferenced without a check, so settings must already be set; the
        // value is stored so that a rebuilt notification manager gets it back from settings.
        serviceSettings.setHasNext(hasNext);
        if (notificationManager != null) {
            notificationManager.setHasNext(hasNext);
        }
    }

    /**
     * Skip Previousボタンの更新.
     * ※ 必ず{@link #setup(STRControlDispatcher, MonitorLoader.MonitorInfoAdapter)}の後に実行する
     * @param hasPrevious
     */
    public void updatePreviousButton(boolean hasPrevious) {
        // The same precondition as updateNextButton applies: settings must already be set.
        serviceSettings.setHasPrevious(hasPrevious);
        if (notificationManager != null) {
            notificationManager.setHasPrevious(hasPrevious);
        }
    }

    /**
     * サービスの設定情報の変更.
     * <br/>
     * <pre>
     * {@link #setup(STRControlDispatcher, MonitorLoader.MonitorInfoAdapter)}を実行後、別の動画を再生する時に事前に実行すること
     * </pre>
     *
     * @param serviceSettings the service settings
     * @see PlayerServiceSettings
     */
    public void updateServiceSettings(@NonNull PlayerServiceSettings serviceSettings) {
        // Assigned first because createNotificationManager and updateSettings both read the field.
        this.serviceSettings = serviceSettings;
        createNotificationManager();
        // Clearing the cached icon after the manager update means the next icon request fetches
        // from the new settings' URI.
        clearResource();
        updateSettings();
    }

    /**
     * 再生速度変更.
     *
     * @param speed the speed
     */
    public void updateSpeed(float speed) {
        // Stored in settings so updateSettings can reapply the speed; settings must already be
        // set.
        this.serviceSettings.setSpeed(speed);
        if (notificationManager != null) {
            notificationManager.setSpeed(speed);
        }
        if (playbackController != null) {
            playbackController.setRate(speed);
        }
    }

    /**
     * Default dispatcher: play, pause and seek act on the controller and report handled, while
     * skip next, skip previous and stop report not handled.
     */
    private static class ControlDispatcher implements STRControlDispatcher {
        @Override
        public boolean dispatchPause(STRPlayBackController controller) {
            controller.pause();
            return true;
        }

        @Override
        public boolean dispatchPlay(STRPlayBackController controller) {
            controller.play();
            return true;
        }

        /**
         * Dispatch skipping to the next item
         * @return true if the skip to the next item was dispatched or the item is enabled.
         */
        @Override
        public boolean dispatchSkipNext() {
            // Returning false reports the skip as not handled.
            return false;
        }

        /**
         * Dispatch skipping to the previous item
         * @return true if the skip to the previous item was dispatched or the item is enabled.
         */
        @Override
        public boolean dispatchSkipPrevious() {
            return false;
        }

        @Override
        public boolean dispatchSeekTo(STRPlayBackController controller, long positionMs) {
            controller.seekTo(positionMs);
            return true;
        }

        /**
         * Dispatch stopping its playback.
         */
        @Override
        public boolean dispatchStop() {
            return false;
        }
    }
}
