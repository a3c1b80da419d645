/*
 * Runs a STRPlayBackController inside a LifecycleService, with a media notification so playback
 * can continue while the app is in the background. newInstance builds the start or bind intent
 * carrying serializable settings and an optional PendingIntent; onStartCommand and onBind copy
 * them into serviceSettings. A client bound through PlayerServiceBinder then calls setup to create
 * the controller and notification manager. A process-wide lifecycle observer switches between
 * foreground mode (surface attached, user bitrate) and background mode (surface cleared, reduced
 * bitrate), showing the notification only while the app is stopped and background play is enabled.
 * serviceSettings is shared state that the update methods change and then mirror to the
 * notification manager and the controller.
 */
package jp.obnovio.android.service.backgroundplay;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleService;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.exoplayer2.StreakPlaybackException;

import java.util.List;
import java.util.Objects;

import javax.annotation.Nonnull;

import jp.obnovio.android.model.setting.Rendition;
import jp.melrovio.streaksplayer.player.STRPlayBackController;

public class PlayerService extends LifecycleService {

    public final static String TAG = PlayerService.class.getSimpleName();
    /**
     * Values returned by getPlayStatus. FG_PLAYING and BG_PLAYING both mean buffering or ready,
     * told apart by isFG.
     */
    public static final   int  NOT_PLAYING     = -1;
    public static final   int  FG_PLAYING      = 1;
    public static final   int  BG_PLAYING      = 2;
    
    /**
     * Marker annotation put on getPlayStatus's return type to tag it as one of the three status
     * constants.
     */
    @interface PLAY_STATUS {}
    private static final String ARG_SETTINGS = "notification_settings";
    private static final String ARG_NOTIFICATION_INTENT = "notification_intent";

    /**
     * Replaced on every handled intent and by updateServiceSettings, and nulled in onDestroy.
     * updateNextButton, updatePreviousButton and updateSpeed dereference it without a check, so
     * settings must have arrived before they are called.
     */
    private PlayerServiceSettings serviceSettings;
    private PendingIntent notificationIntent;
    private BackgroundPlayNotificationManager notificationManager;
    private STRPlayBackController playbackController;
    /**
     * Bitmap cached after the first successful Glide load; releasePlayer clears it.
     */
    private Bitmap notificationLargeIcon;
    /**
     * True while the app process is at least STARTED. It is set by the lifecycle observer and by
     * createNotificationManager, and it is false until one of them runs.
     */
    private boolean isFG = false;
    private STRControlDispatcher controlDispatcher;
    /**
     * Last playbackState reported by the player listener, read by getPlayStatus.
     */
    private int playerStatus;

    /**
     * Throws NullPointerException for null settings before the context is checked, then returns
     * null for a null context. The notification extra is added only when an intent is given, so a
     * stale one is never overwritten with null.
     */
    public static Intent newInstance(Context context,
                                     @Nonnull PlayerServiceSettings serviceSettings,
                                     PendingIntent notificationIntent) {
        Objects.requireNonNull(serviceSettings);
        if (context == null) {
            return null;
        }
        Intent intent = new Intent(context, PlayerService.class);
        intent.putExtra(ARG_SETTINGS, serviceSettings);
        if (notificationIntent != null) {
            intent.putExtra(ARG_NOTIFICATION_INTENT, notificationIntent);
        }
        return intent;
    }

    /**
     * ProcessLifecycleOwner events describe the whole app. ON_START means some activity is
     * visible, so the notification is hidden and foreground mode is restored. ON_STOP shows the
     * notification only if background play is enabled, and then drops to background mode.
     */
    private LifecycleObserver mAppLifecycleObserver = new LifecycleObserver() {
        /** アプリ状態監視リスナ */
        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        private void onStart(LifecycleOwner owner) {
            Log.d(TAG, "[BG_PLAY] APPLifecycle onStart");
            isFG = true;
            if (notificationManager != null) {
                notificationManager.changeShowNotification(false);
            }
            setForegroundMode();
        }
        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        private void onStop(LifecycleOwner owner) {
            Log.d(TAG, "[BG_PLAY] APPLifecycle onStop");
            isFG = false;
            if (notificationManager != null &&
                    serviceSettings.isEnableBackgroundPlaying()) {
                notificationManager.changeShowNotification(true);
            }
            setBackgroundMode();
        }
    };

    /**
     * Reads text from whatever serviceSettings is current at call time, so updated settings show
     * on the notification's next refresh.
     */
    private BackgroundPlayNotificationManager.NotificationDescriptionAdapter descriptionAdapter = new BackgroundPlayNotificationManager.NotificationDescriptionAdapter() {

        @Override
        public String getContentTitle() {
            return serviceSettings != null ? serviceSettings.getContentTitle() : "";
        }

        @Override
        public PendingIntent getContentIntent() {
            return notificationIntent;
        }

        @Override
        public String getContentText() {
            return serviceSettings != null ? serviceSettings.getContentText() : null;
        }

        @Override
        public String getSubText() {
            return serviceSettings != null ? serviceSettings.getSubText() : null;
        }

        // Returns the cached icon when there is one. Otherwise it starts an asynchronous Glide
        // load and returns null; the bitmap reaches the notification later through
        // callback.onGetBitmap and is cached. With no icon URI, no icon is ever produced.
        @Override
        public Bitmap getLargeIcon(final BackgroundPlayNotificationManager.BitmapCallback callback) {
            if (notificationLargeIcon != null) {
                return notificationLargeIcon;
            }
            if (serviceSettings != null && serviceSettings.getLargeIconUriStr() != null) {
                Glide.with(getApplicationContext())
                        .asBitmap()
                        .load(serviceSettings.getLargeIconUriStr())
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                if (resource != null) {
                                    notificationLargeIcon = resource;
                                    callback.onGetBitmap(resource);
                                }
                            }
                        });
            }
            return null;
        }
    };

    /**
     * Ties the service's foreground state to the notification: startForeground when it is first
     * shown, stopForeground(true), which also removes it, when it is cancelled.
     */
    private BackgroundPlayNotificationManager.NotificationCallback notificationCallback = new BackgroundPlayNotificationManager.NotificationCallback() {
        @Override
        public void onNotificationPosted(int notificationId, Notification notification, boolean ongoing) {

        }

        @Override
        public void onNotificationCancelled(int notificationId) {
            Log.d(TAG, "onNotificationCancelled");
            Log.d(TAG, "stopForeground");
            stopForeground(true);
        }

        @Override
        public void onNotificationStarted(int notificationId, Notification notification) {
            Log.d(TAG, "onNotificationStarted");
            Log.d(TAG, "startForeground");
            startForeground(notificationId, notification);
        }
    };

    /**
     * Only state changes are recorded; the other player events are ignored by this service.
     */
    private STRPlayBackController.OnStreaksPlayerExoEventListener exoEventListener = new STRPlayBackController.OnStreaksPlayerExoEventListener() {

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            playerStatus = playbackState;
        }

        @Override
        public void onPlayerError(StreakPlaybackException e) {

        }

        @Override
        public void onPositionDiscontinuity(int reason) {

        }

        @Override
        public void onLoadingChanged(boolean isLoading) {

        }

        @Override
        public void onSeekProcessed() {

        }

        @Override
        public void onRepeatModeChanged(int repeatMode) {

        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "[BG_PLAY] onCreate");
        // Registered here and removed in onDestroy, because ProcessLifecycleOwner lives for the
        // whole process and would otherwise keep this service referenced.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(mAppLifecycleObserver);
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "[BG_PLAY] onDestroy");
        ProcessLifecycleOwner.get().getLifecycle().removeObserver(mAppLifecycleObserver);
        // Done before super.onDestroy so the notification is hidden and the controller released
        // while the service still exists.
        releasePlayer();
        serviceSettings = null;
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "[BG_PLAY] onStartCommand");
        handleIntent(intent);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.d(TAG, "[BG_PLAY] onBind");
        // Calling super lets LifecycleService dispatch its own lifecycle events for the bind.
        super.onBind(intent);
        handleIntent(intent);
        // Each bind returns a new binder, but every binder points at this same service.
        return new PlayerServiceBinder();
    }

    /**
     * Settings are overwritten with whatever the intent carries, which is null if the extra is
     * absent. The notification PendingIntent is replaced only when present, so an earlier one
     * persists.
     */
    private void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        this.serviceSettings = (PlayerServiceSettings) intent.getSerializableExtra(ARG_SETTINGS);
        if (intent.hasExtra(ARG_NOTIFICATION_INTENT)) {
            this.notificationIntent = intent.getParcelableExtra(ARG_NOTIFICATION_INTENT);
        }
    }

    /**
     * Idempotent. Once a controller exists, later calls return it and ignore the dispatcher
     * argument. The controller and dispatcher are created before createNotificationManager so the
     * manager receives both, then updateSettings pushes the stored bitrate, speed and video size.
     * Calling it again after releasePlayer builds a fresh controller.
     */
    public STRPlayBackController setup(STRControlDispatcher dispatcher) {
        if (this.playbackController != null) {
            Log.v(TAG, "[BG_PLAY] setup セットアップ済みなので何もしない");
            return this.playbackController;
        }
        Log.d(TAG, "[BG_PLAY] setup");
        this.playbackController = new STRPlayBackController(getApplicationContext());
        this.playbackController.addOnStreaksPlayerExoEventListener(exoEventListener);
        this.controlDispatcher = dispatcher == null ? new ControlDispatcher() : dispatcher;
        createNotificationManager();
        updateSettings();
        return this.playbackController;
    }

    /**
     * Hides the notification before dropping the manager, which through notificationCallback also
     * leaves foreground state, then releases the controller.
     */
    public void releasePlayer() {
        Log.d(TAG, "[BG_PLAY] releasePlayer");
        if (notificationManager != null) {
            notificationManager.changeShowNotification(false);
            notificationManager = null;
        }
        if (this.playbackController != null) {
            this.playbackController.release();
            this.playbackController = null;
        }
        this.notificationLargeIcon = null;
    }

    /**
     * Passing null removes the notification. Otherwise the existing manager is reused and
     * reconfigured, and the new settings are applied to the controller if one exists.
     */
    public void updateServiceSettings(PlayerServiceSettings serviceSettings) {
        this.serviceSettings = serviceSettings;
        createNotificationManager();
        updateSettings();
    }

    public void updateNextButton(boolean isEnable){
        serviceSettings.setHasNext(isEnable);
        if(notificationManager != null){
            notificationManager.setHasNext(isEnable);
        }
    }

    public void updatePreviousButton(boolean isEnable){
        serviceSettings.setHasPrevious(isEnable);
        if(notificationManager != null){
            notificationManager.setHasPrevious(isEnable);
        }
    }

    /**
     * The speed is stored in the settings and pushed to the notification and the player, each only
     * if present.
     */
    public void updateSpeed(float speed) {
        serviceSettings.setSpeed(speed);
        if (notificationManager != null) {
            notificationManager.setSpeed(speed);
        }
        if (playbackController != null) {
            playbackController.setSpeed(speed);
        }
    }

    public void updateBitrate(int bitrate) {
        Log.d(TAG, "[BG_PLAY] updateBitrate bitrate:" + bitrate);
        setBitrate(bitrate);
    }

    /**
     * Applies both the rendition's bitrate cap and its size cap; a null rendition changes nothing.
     */
    public void updateRendition(Rendition rendition) {
        if (rendition == null) {
            return;
        }
        Log.d(TAG, "[BG_PLAY] updateRendition rendition:" +  String.valueOf(rendition));
        setBitrate(rendition.maxBitrate);
        setMaxVideoSize(rendition.maxWidth, rendition.maxHeight);
    }

    /**
     * No-op if there is no settings object or controller, or if the bitrate equals the stored one.
     * A non-positive value is still stored but not sent to the controller, so a later
     * updateSettings applies it unconditionally, and setForegroundMode applies it unless it is -1.
     */
    private void setBitrate(int bitrate) {
        if (serviceSettings == null || playbackController == null) {
            return;
        }
        if (serviceSettings.getBitrate() == bitrate) {
            return;
        }
        serviceSettings.setBitrate(bitrate);
        if (bitrate > 0) {
            playbackController.setMaxBitrate(bitrate);
        }
    }

    /**
     * && binds tighter than ||, so this returns if either dimension is non-positive, or if the
     * stored array has exactly two entries equal to the new size. For example, with 1280x720
     * stored, another 1280x720 is skipped, while 1920x1080 is stored and applied.
     */
    private void setMaxVideoSize(int width, int height) {
        if (serviceSettings == null || playbackController == null) {
            return;
        }
        int[] ints = serviceSettings.getMaxVideoSize();
        if (width <= 0 || height <= 0 || ints != null && ints.length == 2
                && ints[0] == width
                && ints[1] == height) {
            return;
        }
        serviceSettings.setMaxVideoSize(new int[] {width, height});
        playbackController.setMaxVideoSize(width, height);
    }

    /**
     * Pushes every stored value to a fresh controller. The video size is applied only when the
     * stored array has exactly two entries.
     */
    private void updateSettings() {
        if (serviceSettings == null || playbackController == null) {
            return;
        }
        Log.d(TAG, "[BG_PLAY] updateSettings bitrate:" + serviceSettings.getBitrate());
        playbackController.setMaxBitrate(serviceSettings.getBitrate());
        Log.d(TAG, "[BG_PLAY]                speed:" + serviceSettings.getSpeed());
        playbackController.setSpeed(serviceSettings.getSpeed());
        int[] ints = serviceSettings.getMaxVideoSize();
        if (ints != null && ints.length == 2) {
            Log.d(TAG, "[BG_PLAY]                maxVideoSize:[" + ints[0] + ":" + ints[1] + "]");
            playbackController.setMaxVideoSize(ints[0], ints[1]);
        }
    }

    /**
     * The manager is built only once. Channel, notification id and small icon come from the first
     * settings, and later settings change only the flags set below. Notification visibility
     * follows the process state at this moment: shown only when background play is enabled and the
     * app is below STARTED, which also initializes isFG. The controller is set last and is null
     * when this runs from updateServiceSettings before setup.
     */
    private void createNotificationManager() {
        if (serviceSettings == null) {
            if (notificationManager != null) {
                notificationManager.changeShowNotification(false);
            }
            notificationManager = null;
            return;
        }
        if (notificationManager == null) {
            notificationManager = new BackgroundPlayNotificationManager(
                    getApplicationContext(),
                    serviceSettings.getChannelId(),
                    serviceSettings.getChannelName(),
                    serviceSettings.getChannelDescription(),
                    serviceSettings.getNotificationId(),
                    serviceSettings.getSmallIconRes(),
                    descriptionAdapter,
                    notificationCallback);
        }
        notificationManager.setSeekable(serviceSettings.isSeekable());
        notificationManager.setHasNext(serviceSettings.hasNext());
        notificationManager.setHasPrevious(serviceSettings.hasPrevious());
        notificationManager.setStoppable(serviceSettings.isStoppable());
        notificationManager.setSeekable(serviceSettings.isSeekable());
        notificationManager.setFastForwardMs(serviceSettings.getIncrementMs());
        notificationManager.setRewindMs(serviceSettings.getIncrementMs());
        notificationManager.setColor(serviceSettings.getColor());
        notificationManager.setUseChronometer(serviceSettings.isUseChronometer());
        notificationManager.setControlDispatcher(this.controlDispatcher);
        if (serviceSettings.isEnableBackgroundPlaying()) {
            if (ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                this.isFG = true;
                notificationManager.changeShowNotification(false);
            } else {
                this.isFG = false;
                notificationManager.changeShowNotification(true);
            }
        } else {
            notificationManager.changeShowNotification(false);
        }
        notificationManager.setPlaybackController(playbackController);
    }

    /**
     * In the background no view shows video, so the surface is cleared. For separated media,
     * forced track selection is turned off and the bitrate cap is set to 1, the smallest positive
     * cap. For other media, forced selection stays on and the background bitrate is applied unless
     * it is -1, which leaves the current cap.
     */
    private void setBackgroundMode() {
        if (playbackController == null) {
            return;
        }

        boolean isSeparated = false;
        int bitrate = -1;
        if (serviceSettings != null) {
            isSeparated = serviceSettings.isSeparatedMedia();
            bitrate = serviceSettings.getBgBitrateIfNotSeparatedMedia();
        }

        Log.d(TAG, "[BG_PLAY] setBackgroundMode " + (isSeparated ? "分離メディア" : "非分離メディア bitrate:" + bitrate));
        if (isSeparated) {
            // 分離メディアの場合
            // 強制トラック選択無効
            playbackController.setForceSelectTrack(false);
            playbackController.setMaxBitrate(1);
        } else {
            // 非分離メディアの場合
            // 強制トラック選択有効
            playbackController.setForceSelectTrack(true);
            if (bitrate != -1) {
                playbackController.setMaxBitrate(bitrate);
            }
        }
        playbackController.surfaceViewClear();
    }

    /**
     * Undoes background mode: forced selection on, surface reattached, and the user's stored
     * bitrate restored unless it is -1 or no settings exist.
     */
    private void setForegroundMode() {
        if (playbackController == null) {
            return;
        }
        int bitrate = serviceSettings == null ? -1 : serviceSettings.getBitrate();
        Log.d(TAG, "[BG_PLAY] setForegroundMode bitrate:" + bitrate);
        playbackController.setForceSelectTrack(true);
        playbackController.setSurfaceView();
        if (bitrate != -1) {
            playbackController.setMaxBitrate(bitrate);
        }
    }

    /**
     * Checks for no controller first, so a stale playerStatus after release never counts as
     * playing. For example, playerStatus 3 with isFG false gives BG_PLAYING, and playerStatus 4
     * gives NOT_PLAYING.
     */
    public @PLAY_STATUS int getPlayStatus() {
        if (playbackController == null) {
            return NOT_PLAYING;
        }
        // 2: buffering, 3: ready
        return playerStatus == 2 || playerStatus == 3 ?
                isFG ? FG_PLAYING : BG_PLAYING : NOT_PLAYING;
    }

    /**
     * True before any lifecycle information arrives, because isFG starts as false.
     */
    public boolean isBackGround() {
        return !isFG;
    }

    /**
     * Used by setup when no dispatcher is supplied. Play, pause and seek go straight to the
     * controller and report true, while stop, next and previous report false without doing
     * anything.
     */
    private static class ControlDispatcher implements STRControlDispatcher {
        @Override
        public boolean dispatchPlay(STRPlayBackController controller) {
            controller.play();
            return true;
        }

        @Override
        public boolean dispatchPause(STRPlayBackController controller) {
            controller.pause();
            return true;
        }

        @Override
        public boolean dispatchStop() {
            return false;
        }

        @Override
        public boolean dispatchSeekTo(STRPlayBackController controller, long positionMs) {
            controller.seekTo(positionMs);
            return true;
        }

        @Override
        public boolean dispatchSkipNext() {
            return false;
        }

        @Override
        public boolean dispatchSkipPrevious() {
            return false;
        }
    }

    /**
     * Hands bound clients a direct reference to this service so they can call setup and the update
     * methods.
     */
    public class PlayerServiceBinder extends Binder {

        private PlayerService service = PlayerService.this;

        public PlayerService getService() {
            return service;
        }
    }

    /**
     * Looks for this class's name among the services ActivityManager reports as running. A null
     * activity or a missing ActivityManager counts as not running.
     */
    public static boolean isServiceRunning(Activity activity) {
        final String className = PlayerService.class.getName();
        if (activity == null) {
            return false;
        }
        final ActivityManager manager =
                (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
        for (ActivityManager.RunningServiceInfo service : services) {
            if (service != null && service.service != null) {
                if (className.equals(service.service.getClassName())) {
                    return true;
                }
            }
        }
        return false;
    }
}
