/*
 * Keeps a media-style notification, and on Lollipop and later a MediaSessionCompat, in step with
 * an STRPlayBackController, and turns notification button taps into player commands. Player events
 * reach the listener from getExoEventListener, which stores state, refreshes session metadata and
 * playback state, and queues a message on a main-looper Handler. handleMessage then rebuilds the
 * notification through showNotification and createNotification. Button taps arrive as
 * package-scoped broadcasts caught by NotificationReceiver, which is registered on the first post
 * and unregistered by cancelNotification, and are routed through a replaceable
 * STRControlDispatcher. Nothing appears until a controller is set on the main thread and
 * changeShowNotification(true) is called.
 */
package jp.obnovio.android.service.backgroundplay;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.media.app.NotificationCompat.MediaStyle;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.StreakPlaybackException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;

import jp.obnovio.android.R;
import jp.melrovio.streaksplayer.player.STRPlayBackController;

public class BackgroundPlayNotificationManager {
    public static final String TAG = BackgroundPlayNotificationManager.class.getSimpleName();

    /**
     * Each action string is a key in playbackActions and is added to intentFilter, so the
     * receiver's switch must match on these same constants for a button to have any effect.
     */
    private static final String ACTION_PLAY = "jp.melrovio.streaksplayer.background.play";
    private static final String ACTION_PAUSE = "jp.melrovio.streaksplayer.background.pause";
    private static final String ACTION_STOP = "jp.melrovio.streaksplayer.background.stop";
    private static final String ACTION_REWIND = "jp.melrovio.streaksplayer.background.rewind";
    private static final String ACTION_FAST_FORWARD = "jp.melrovio.streaksplayer.background.fast_forward";
    private static final String ACTION_SKIP_PREVIOUS = "jp.melrovio.streaksplayer.background.skip_previous";
    private static final String ACTION_SKIP_NEXT = "jp.melrovio.streaksplayer.background.skip_next";

    /**
     * Not part of playbackActions but added to the filter separately; it is sent both by the
     * MediaStyle cancel button and by the delete intent, so swiping the notification away is
     * handled exactly like Stop.
     */
    private static final String ACTION_DISMISS = "jp.melrovio.streaksplayer.background.dismiss";

    /**
     * Message codes for uiHandler: MSG_POST_NOTIFICATION is coalesced to one queued copy,
     * MSG_POST_UPDATE_SESSION is replaced by the newest, and the bitmap and delete messages are
     * always queued.
     */
    private static final int MSG_POST_NOTIFICATION = 0;
    private static final int MSG_POST_NOTIFICATION_BITMAP = 1;
    private static final int MSG_POST_DELETE_NOTIFICATION = 2;
    private static final int MSG_POST_UPDATE_SESSION = 3;

    private static final int BASE_MEDIA_SESSION_FLAGS = MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS;

    private final Context context;
    private final String channelId;
    private final int notificationId;
    private final Handler uiHandler;
    /**
     * Built once in the constructor and looked up by name in createNotification, so the same
     * Action instances are reused and two lists built from the same names compare equal.
     */
    private final Map<String, NotificationCompat.Action> playbackActions;
    private final PendingIntent dismissPendingIntent;
    private final IntentFilter intentFilter;
    private final NotificationReceiver notificationReceiver;
    private final NotificationManagerCompat notificationManager;

    /**
     * Cached between posts and reused while the action list is unchanged; cleared in effect by
     * creating a new one when the list differs.
     */
    private NotificationCompat.Builder builder;
    private STRPlayBackController strPlayBackController;
    private NotificationCallback notificationCallback;
    private STRControlDispatcher controlDispatcher;
    private MediaSessionCompat mediaSession;
    private MediaSessionCallback mediaSessionCallback;
    private NotificationDescriptionAdapter descriptionAdapter;
    /**
     * Set by onPlayerError and cleared when the player reports buffering or ready; while non-null
     * the session reports STATE_ERROR whatever the player state.
     */
    private StreakPlaybackException exception;
    private int smallIconResourceId;
    /**
     * Incremented each time createNotification asks the adapter for a large icon; only a bitmap
     * whose callback carries the current value is applied.
     */
    private int bitmapIdentifier;
    /**
     * True from the first successful notify until cancelNotification; it also tracks whether
     * notificationReceiver is registered, which keeps register and unregister paired.
     */
    private boolean isNotificationStarted;
    /**
     * Actions added to the cached builder; null forces the next build to create a fresh builder.
     */
    private List<NotificationCompat.Action> lastActions;

    private long fastForwardMs = 10000L;
    private long rewindMs = 10000L;
    private int color = 0;
    private float speed = 1.0f;
    private boolean seekable = true;
    private boolean hasNext = false;
    private boolean hasPrevious = false;
    private boolean stoppable = true;
    private boolean useChronometer = true;
    /**
     * False by default, so showNotification does nothing until changeShowNotification(true).
     */
    private boolean isShowNotification = false;
    /**
     * Mirrors the last value from onPlayerStateChanged; starting at STATE_IDLE means
     * createNotification returns null until the player reports buffering or ready.
     */
    private int playbackState = Player.STATE_IDLE;
    /**
     * Holds playWhenReady, which can differ from strPlayBackController.isPlaying(); the session
     * state and the non-seekable Play button use this field.
     */
    private boolean isPlay = false;

    /**
     * Prepares actions, the broadcast filter, the session and the channel, but neither posts a
     * notification nor registers the receiver.
     */
    public BackgroundPlayNotificationManager(Context context, String channelId, @StringRes int channelNameResourceId, @StringRes int channelDescriptionResourceId,
                                             int notificationId, int smallIconResourceId, @Nonnull NotificationDescriptionAdapter descriptionAdapter, @Nonnull NotificationCallback notificationCallback) {
        this.context = context;
        this.channelId = channelId;
        this.notificationId = notificationId;
        this.smallIconResourceId = smallIconResourceId;
        this.descriptionAdapter = descriptionAdapter;
        notificationManager = NotificationManagerCompat.from(context);
        this.notificationCallback = notificationCallback;

        // The Handler runs on the main looper, so all notification and session work queued through
        // it happens on the main thread whichever thread triggered it.
        uiHandler = new Handler(Looper.getMainLooper(), msg -> handleMessage(msg));

        // Default dispatcher, replaceable through setControlDispatcher.
        controlDispatcher = new MyControlDispatcher();
        playbackActions = createPlaybackActions();
        dismissPendingIntent = createBroadcastIntent(context, ACTION_DISMISS);
        intentFilter = new IntentFilter();
        // The filter is built from the map keys so every button action is delivered to the
        // receiver.
        for (String action : playbackActions.keySet()) {
            intentFilter.addAction(action);
        }
        intentFilter.addAction(ACTION_DISMISS);
        notificationReceiver = new NotificationReceiver();
        // Below Lollipop mediaSession stays null; updateMediaSession and updateMediaMetadata then
        // return early and MediaStyle gets no session token.
        if (Build.VERSION_CODES.LOLLIPOP <= Build.VERSION.SDK_INT) {
            // 通知バーにてロックスクリーンでの再生操作に対応
            mediaSession = new MediaSessionCompat(context, "media_session");
            mediaSession.setFlags(BASE_MEDIA_SESSION_FLAGS);
            mediaSessionCallback = new MediaSessionCallback();
            mediaSession.setCallback(mediaSessionCallback);
        }
        createNotificationChannel(context, channelId, channelNameResourceId, channelDescriptionResourceId); //通知チャンネル
    }

    /**
     * Channels exist only from Android O; a description resource id of 0 skips the description.
     */
    private void createNotificationChannel(Context context, String channelId, int channelNameResourceId, int channelDescriptionResourceId) {
        if (Build.VERSION_CODES.O <= Build.VERSION.SDK_INT) {
            NotificationChannel channel = new NotificationChannel(channelId, context.getString(channelNameResourceId), NotificationManager.IMPORTANCE_LOW);
            if (channelDescriptionResourceId != 0) {
                channel.setDescription(context.getString(channelDescriptionResourceId));
            }
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * シーク操作が可能かどうかを設定します。
     * シークが不可能な場合は、当然ロックスクリーンからの扱いも不可能になります。
     *
     * @param seekable シーク可能な場合はtrue、不可能な場合はfalse
     */
    public void setSeekable(boolean seekable) {
        // Each setter below returns early on an unchanged value, so repeated calls cost nothing; a
        // real change is applied through invalidate, which reposts only while the notification is
        // shown.
        if (this.seekable == seekable) {
            return;
        }
        this.seekable = seekable;
        invalidate();
    }

    /**
     * ロックスクリーンにて「次へ」操作を表示するかどうかを設定します。
     *
     * @param hasNext trueの場合「次へ」が表示されます。
     */
    public void setHasNext(boolean hasNext) {
        if (this.hasNext == hasNext) {
            return;
        }
        this.hasNext = hasNext;
        invalidate();
    }

    /**
     * ロックスクリーンにて「前へ」操作を表示するかどうかを設定します。
     *
     * @param hasPrevious trueの場合「前へ」が表示されます。
     */
    public void setHasPrevious(boolean hasPrevious) {
        if (this.hasPrevious == hasPrevious) {
            return;
        }
        this.hasPrevious = hasPrevious;
        invalidate();
    }

    /**
     * ロックスクリーンにて「停止」操作を表示するかどうかを設定します。
     *
     * @param stoppable trueの場合、「停止」が表示されます。
     */
    public void setStoppable(boolean stoppable) {
        if (this.stoppable == stoppable) {
            return;
        }
        this.stoppable = stoppable;
        invalidate();
    }

    /**
     * ロックスクリーンにて「早送り」を行うmsを設定します。
     *
     * @param fastForwardMs [ms]
     */
    public void setFastForwardMs(long fastForwardMs) {
        if (this.fastForwardMs == fastForwardMs) {
            return;
        }
        this.fastForwardMs = fastForwardMs;
        invalidate();
    }

    /**
     * ロックスクリーンにて「巻き戻し」を行うmsを設定します。
     *
     * @param rewindMs [ms]
     */
    public void setRewindMs(long rewindMs) {
        if (this.rewindMs == rewindMs) {
            return;
        }
        this.rewindMs = rewindMs;
        invalidate();
    }

    /**
     * 通知の色を設定します。
     *
     * @param color 色
     */
    public void setColor(int color) {
        if (this.color == color) {
            return;
        }
        this.color = color;
        invalidate();
    }

    /**
     * ロックスクリーン再生時等の再生速度を設定します。
     *
     * @param speed 再生速度
     */
    public void setSpeed(float speed) {
        // Speed only affects the session's playback state, so it refreshes the session instead of
        // the notification; the float is compared with ==.
        if (this.speed == speed) {
            return;
        }
        this.speed = speed;
        postUpdateSession();
    }

    /**
     * ロックスクリーンの再生時間表示にchronometerを使用するかを設定します。
     *
     * @param useChronometer 表示にchronometerを使用する場合はtrue
     */
    public void setUseChronometer(boolean useChronometer) {
        if (this.useChronometer == useChronometer) {
            return;
        }
        this.useChronometer = useChronometer;
        invalidate();
    }

    /**
     * While no notification is shown the new value is only stored and takes effect the next time a
     * notification is built.
     */
    private void invalidate() {
        if (!isNotificationStarted) {
            return;
        }
        postNotification();
    }

    private void postNotification() {
        // Coalesces rebuilds: setHasNext(true) followed by setStoppable(false) in the same
        // main-loop pass queues one message, and that single rebuild reads both new values.
        if (uiHandler.hasMessages(MSG_POST_NOTIFICATION)) {
            return;
        }

        uiHandler.sendEmptyMessage(MSG_POST_NOTIFICATION);
    }

    private void postNotificationWithBitmap(Bitmap bitmap, int identifier) {
        // The identifier travels in arg1 and the bitmap in obj, so handleMessage can compare it
        // with bitmapIdentifier.
        uiHandler.obtainMessage(MSG_POST_NOTIFICATION_BITMAP, identifier, -1, bitmap).sendToTarget();
    }

    private void postDeleteNotification() {
        uiHandler.sendEmptyMessage(MSG_POST_DELETE_NOTIFICATION);
    }

    private void postUpdateSession() {
        // Drops any pending update before queuing a new one, so at most one session update waits
        // in the queue.
        if (uiHandler.hasMessages(MSG_POST_UPDATE_SESSION)) {
            uiHandler.removeMessages(MSG_POST_UPDATE_SESSION);
        }
        uiHandler.sendEmptyMessage(MSG_POST_UPDATE_SESSION);
    }

    /**
     * Returns true for the four known codes so the Handler treats them as consumed; any other code
     * returns false.
     */
    private boolean handleMessage(Message message) {
        switch (message.what) {
            case MSG_POST_NOTIFICATION: {
                if (strPlayBackController != null) {
                    showNotification(strPlayBackController, null);
                }
                return true;
            }
            case MSG_POST_NOTIFICATION_BITMAP: {
                // Drops the bitmap when the controller is gone, the notification was cancelled, or
                // a newer icon request exists. Example: a build requested icon 3, a later build
                // requested icon 4; when the bitmap for 3 arrives, arg1 3 differs from 4 and it is
                // ignored.
                if (strPlayBackController == null || !isNotificationStarted || bitmapIdentifier != message.arg1) {
                    return true;
                }
                Bitmap bitmap = (Bitmap) message.obj;
                showNotification(strPlayBackController, bitmap);
                return true;
            }
            case MSG_POST_DELETE_NOTIFICATION: {
                cancelNotification();
                return true;
            }
            case MSG_POST_UPDATE_SESSION: {
                updateMediaSession();
                return true;
            }
        }
        return false;
    }

    private void showNotification(STRPlayBackController strPlayBackController, Bitmap bitmap) {
        if (!isShowNotification) {
            return;
        }
        // Computed here to be reported to onNotificationPosted; createNotification applies the
        // same test to setOngoing.
        boolean ongoing = isOngoing(strPlayBackController);
        builder = createNotification(strPlayBackController, builder, bitmap);
        // A null builder means the player is idle or ended, so any visible notification is removed
        // instead.
        if (builder == null) {
            cancelNotification();
            return;
        }
        Notification notification = builder.build();
        notificationManager.notify(notificationId, notification);
        // Only the first post after a cancel registers the receiver and fires
        // onNotificationStarted; later posts fire only onNotificationPosted.
        if (!isNotificationStarted) {
            isNotificationStarted = true;
            context.registerReceiver(notificationReceiver, intentFilter);
            if (notificationCallback != null) {
                notificationCallback.onNotificationStarted(notificationId, notification);
            }
        }
        if (notificationCallback != null) {
            notificationCallback.onNotificationPosted(notificationId, notification, ongoing);
        }
    }

    private boolean isOngoing(STRPlayBackController strPlayBackController) {
        // Ongoing requires both a buffering or ready state and the controller reporting playback,
        // so a paused notification is not marked ongoing.
        return (playbackState == Player.STATE_BUFFERING || playbackState == Player.STATE_READY) && strPlayBackController.isPlaying();
    }

    private void cancelNotification() {
        // The guard makes repeated cancels harmless and keeps unregisterReceiver from running
        // without a matching registerReceiver, which Android rejects with an exception.
        if (!isNotificationStarted) {
            return;
        }
        isNotificationStarted = false;
        notificationManager.cancel(notificationId);
        context.unregisterReceiver(notificationReceiver);
        if (notificationCallback != null) {
            notificationCallback.onNotificationCancelled(notificationId);
        }
    }

    @Nullable
    private NotificationCompat.Builder createNotification(STRPlayBackController strPlayBackController, @Nullable NotificationCompat.Builder builder, Bitmap bitmap) {
        // Resetting lastActions makes the next successful build create a new builder.
        if (playbackState == Player.STATE_IDLE || playbackState == Player.STATE_ENDED) {
            lastActions = null;
            return null;
        }
        List<String> actionNames = getActions(strPlayBackController);
        List<NotificationCompat.Action> actions = new ArrayList<>(actionNames.size());
        for (int i = 0, size = actionNames.size(); i < size; i++) {
            NotificationCompat.Action action = playbackActions.get(actionNames.get(i));
            if (action != null) {
                actions.add(action);
            }
        }
        // List equality is element by element in order; going from playing to paused swaps PAUSE
        // for PLAY and forces a new builder, because actions are only added when a builder is
        // created.
        if (builder == null || !actions.equals(lastActions)) {
            // 再生できる操作が前回と異なる場合は、キャッシュを破棄させる
            builder = new NotificationCompat.Builder(context, channelId);
            lastActions = actions;
            for (int i = 0, size = actions.size(); i < size; i++) {
                builder.addAction(actions.get(i));
            }
        }

        /*
        ロックスクリーンからのメディア操作が可能な場合
        対応するactionを設定,butonのクリックに対してへの対応
         */
        MediaStyle mediaStyle = new MediaStyle();
        mediaStyle.setShowCancelButton(true);
        // The session token is attached only when seeking is enabled and a session exists;
        // otherwise the MediaStyle carries no token.
        if (seekable && mediaSession != null) {
            mediaStyle.setMediaSession(mediaSession.getSessionToken());
        }
        // Both the cancel button and swiping the notification send ACTION_DISMISS, which the
        // receiver treats as Stop.
        mediaStyle.setCancelButtonIntent(dismissPendingIntent);
        builder.setStyle(mediaStyle);
        builder.setDeleteIntent(dismissPendingIntent); //通知削除時はdismissPendingIntentとして処理

        builder.setSmallIcon(smallIconResourceId)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setColorized(true)
                .setColor(color)
                .setOngoing(isOngoing(strPlayBackController))
                .setAutoCancel(true);

        // The adapter is queried on every build, so new title or text appears on the next post.
        builder.setContentIntent(descriptionAdapter.getContentIntent())
                .setContentTitle(descriptionAdapter.getContentTitle())
                .setContentText(descriptionAdapter.getContentText())
                .setSubText(descriptionAdapter.getSubText());

        // With a bitmap from MSG_POST_NOTIFICATION_BITMAP the adapter is not asked; otherwise it
        // gets a callback with a new identifier, and whatever it returns is used now while a later
        // onGetBitmap can replace it.
        builder.setLargeIcon(bitmap != null ? bitmap : descriptionAdapter.getLargeIcon(new BitmapCallback(++bitmapIdentifier)));

        if (Build.VERSION_CODES.LOLLIPOP <= Build.VERSION.SDK_INT
                && useChronometer && strPlayBackController.isPlaying() && this.playbackState == Player.STATE_READY && seekable) {
            // 再生中の場合はwhenを設定してくろの再生時間表示を設定する
            builder.setWhen(System.currentTimeMillis() - strPlayBackController.getCurrentMsPosition())
                    .setShowWhen(true)
                    .setUsesChronometer(true);
        } else {
            // When paused, buffering, not seekable or with the chronometer disabled, no time is
            // shown at all.
            builder.setShowWhen(false).setUsesChronometer(false);
        }
        return builder;
    }

    /**
     * Order is previous, rewind, play or pause, fast-forward, next, stop. Example: seekable and
     * playing, no previous or next, stoppable yields [REWIND, PAUSE, FAST_FORWARD, STOP].
     */
    private List<String> getActions(STRPlayBackController strPlayBackController) {
        List<String> actionNames = new ArrayList<>();
        if (hasPrevious) {
            actionNames.add(ACTION_SKIP_PREVIOUS);
        }
        if (seekable) {
            actionNames.add(ACTION_REWIND);
            if (strPlayBackController.isPlaying()) {
                actionNames.add(ACTION_PAUSE);
            } else {
                actionNames.add(ACTION_PLAY);
            }
            actionNames.add(ACTION_FAST_FORWARD);
        } else if (playbackState == Player.STATE_READY && !isPlay) {
            actionNames.add(ACTION_PLAY);
        }
        if (hasNext) {
            actionNames.add(ACTION_SKIP_NEXT);
        }
        if (stoppable) {
            actionNames.add(ACTION_STOP);
        }
        return actionNames;
    }

    /**
     * Icons and titles come from resources; each action gets its own broadcast PendingIntent.
     */
    private Map<String, NotificationCompat.Action> createPlaybackActions() {
        Map<String, NotificationCompat.Action> playbackActions = new HashMap<>();
        playbackActions.put(ACTION_PLAY, new NotificationCompat.Action(R.drawable.notification_play, context.getString(R.string.notification_title_play), createBroadcastIntent(context, ACTION_PLAY)));
        playbackActions.put(ACTION_PAUSE, new NotificationCompat.Action(R.drawable.notification_pause, context.getString(R.string.notification_title_pause), createBroadcastIntent(context, ACTION_PAUSE)));
        playbackActions.put(ACTION_REWIND, new NotificationCompat.Action(R.drawable.notification_rewind, context.getString(R.string.notification_title_rewind), createBroadcastIntent(context, ACTION_REWIND)));
        playbackActions.put(ACTION_FAST_FORWARD, new NotificationCompat.Action(R.drawable.notification_fast_forward, context.getString(R.string.notification_title_fast_forward), createBroadcastIntent(context, ACTION_FAST_FORWARD)));
        playbackActions.put(ACTION_SKIP_NEXT, new NotificationCompat.Action(R.drawable.notification_next, context.getString(R.string.notification_title_skip_next), createBroadcastIntent(context, ACTION_SKIP_NEXT)));
        playbackActions.put(ACTION_SKIP_PREVIOUS, new NotificationCompat.Action(R.drawable.notification_previous, context.getString(R.string.notification_title_skip_previous), createBroadcastIntent(context, ACTION_SKIP_PREVIOUS)));
        playbackActions.put(ACTION_STOP, new NotificationCompat.Action(R.drawable.notification_stop, context.getString(R.string.notification_title_stop), createBroadcastIntent(context, ACTION_STOP)));
        return playbackActions;
    }

    private static PendingIntent createBroadcastIntent(Context context, String action) {
        // All use request code 0 but differ by intent action, so each action yields a distinct
        // PendingIntent; setPackage limits delivery to this app's package.
        return PendingIntent.getBroadcast(context, 0, new Intent(action).setPackage(context.getPackageName()), PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * PlayBackControllerを設定します。これが未設定の場合は、Notificationは表示されません。
     * メインスレッドにて設定してください。
     *
     * @param strPlayBackController 通知から操作するPlayBackController。nullの場合は通知を取り消します。
     */
    public void setPlaybackController(STRPlayBackController strPlayBackController) {
        // Rejects calls off the main thread with IllegalThreadStateException.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalThreadStateException("メインスレッドで実行すること");
        }
        // Setting the same non-null controller again is ignored so its listener is not added
        // twice; null always passes and cancels the notification.
        if (strPlayBackController != null && this.strPlayBackController == strPlayBackController) {
            return;
        }
        this.strPlayBackController = strPlayBackController;
        if (strPlayBackController == null) {
            cancelNotification();
        } else {
            // No listener is removed in this class; each one compares its captured owner with the
            // current controller and ignores events once replaced.
            strPlayBackController.addOnStreaksPlayerExoEventListener(getExoEventListener());
        }
    }

    /**
     * Notificationの表示非表示を切り替えます
     *
     * @param isShowNotification true:表示、false:非表示
     */
    public void changeShowNotification(boolean isShowNotification) {
        // Safe to call before a controller is set: both paths go through the Handler, and showing
        // only succeeds once a controller is set and the state is buffering or ready.
        this.isShowNotification = isShowNotification;
        if (!isShowNotification) {
            postDeleteNotification();
        } else {
            postNotification();
        }
    }

    /**
     * コントロールに関するイベントのDispatcherを設定する。
     *
     * @param controlDispatcher イベントをハンドリングするDispatcher
     */
    public void setControlDispatcher(@Nonnull STRControlDispatcher controlDispatcher) {
        // Used for all later button and session commands.
        this.controlDispatcher = controlDispatcher;
    }

    private STRPlayBackController.OnStreaksPlayerExoEventListener getExoEventListener() {
        return new STRPlayBackController.OnStreaksPlayerExoEventListener() {
            // Captured when the listener is created, so isStale becomes true as soon as another
            // controller or null is set.
            private final STRPlayBackController owner = strPlayBackController;

            private boolean isStale() {
                return owner != strPlayBackController;
            }

            @Override
            public void onLoadingChanged(boolean isLoading) {
                // Each event refreshes metadata and session state immediately, while the
                // notification rebuild is queued and coalesced on the main thread.
                if (isStale()) {
                    return;
                }
                updateMediaMetadata();
                updateMediaSession();
                postNotification();
            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, @Player.State int playbackState) {
                if (isStale()) {
                    return;
                }
                // Store the new state before refreshing, because metadata, session and
                // notification all read these fields. Buffering or ready again ends a recorded error.
                if (playbackState == Player.STATE_BUFFERING || playbackState == Player.STATE_READY) {
                    exception = null;
                }
                BackgroundPlayNotificationManager.this.playbackState = playbackState;
                isPlay = playWhenReady;
                updateMediaMetadata();
                updateMediaSession();
                postNotification();
            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {
                if (isStale()) {
                    return;
                }
                updateMediaMetadata();
                updateMediaSession();
                postNotification();
            }

            @Override
            public void onPlayerError(StreakPlaybackException exception) {
                if (isStale()) {
                    return;
                }
                // Stored before refreshing so the session update that follows reports STATE_ERROR.
                BackgroundPlayNotificationManager.this.exception = exception;
                updateMediaMetadata();
                updateMediaSession();
                postNotification();
            }

            @Override
            public void onPositionDiscontinuity(int reason) {
                if (isStale()) {
                    return;
                }
                updateMediaMetadata();
                updateMediaSession();
                postNotification();
            }

            @Override
            public void onSeekProcessed() {
                if (isStale()) {
                    return;
                }
                updateMediaMetadata();
                updateMediaSession();
                postNotification();
            }

        };
    }

    private void fastForward(STRPlayBackController strPlayBackController) {
        // Does nothing when seeking is disabled or the step is zero or negative.
        if (seekable && 0 < fastForwardMs) {
            seekToOffset(strPlayBackController, fastForwardMs);
        }
    }

    private void rewind(STRPlayBackController strPlayBackController) {
        if (seekable && 0 < rewindMs) {
            seekToOffset(strPlayBackController, -rewindMs);
        }
    }

    /**
     * Clamps the target between 0 and the duration. Example: at 5000 ms, rewinding 10000 gives
     * -5000, clamped to 0; at 95000 ms of 100000, fast-forwarding gives 105000, clamped to 100000.
     */
    private void seekToOffset(STRPlayBackController strPlayBackController, long offsetMs) {
        long positionMs = strPlayBackController.getCurrentMsPosition();
        positionMs += offsetMs;
        long durationMs = strPlayBackController.getMsDuration();
        /* ライブの場合は長さを取得できない（-1を返す）ため、上限を設けない */
        if (durationMs != -1L) {
            positionMs = Math.min(positionMs, durationMs);
        }
        positionMs = Math.max(positionMs, 0);
        seekTo(strPlayBackController, positionMs);
    }

    private void seekTo(STRPlayBackController strPlayBackController, long positionMs) {
        // Every seek goes through the dispatcher so a custom dispatcher can intercept it.
        controlDispatcher.dispatchSeekTo(strPlayBackController, positionMs);
    }

    private void updateMediaSession() {
        if (mediaSession == null) {
            return;
        }

        PlaybackStateCompat.Builder builder = new PlaybackStateCompat.Builder();

        // With no controller the session reports STATE_NONE at position 0 with speed 0.
        if (strPlayBackController == null) {
            builder.setActions(PlaybackStateCompat.ACTION_SEEK_TO)
                    .setState(PlaybackStateCompat.STATE_NONE, 0L, 0.0f, SystemClock.elapsedRealtime());
            mediaSession.setPlaybackState(builder.build());
            return;
        }
        long currentMs = strPlayBackController.getCurrentMsPosition();
        // Speed is nonzero only in READY; in every other state the session is told the position is
        // not advancing.
        float speed = (playbackState == Player.STATE_READY) ? this.speed : 0.0f;
        int sessionPlaybackState = exception != null ? PlaybackStateCompat.STATE_ERROR : getMediaSessionPlaybackState(playbackState, isPlay);
        Log.v(TAG, "updateMediaSession sessionPlaybackState:" + sessionPlaybackState + ", speed:" + speed);
        // Only ACTION_SEEK_TO is advertised, matching the single callback MediaSessionCallback
        // handles.
        builder.setActions(PlaybackStateCompat.ACTION_SEEK_TO)
                .setState(sessionPlaybackState, currentMs, speed, SystemClock.elapsedRealtime());
        mediaSession.setPlaybackState(builder.build());
    }

    private void updateMediaMetadata() {
        if (mediaSession == null || strPlayBackController == null) {
            return;
        }
        MediaMetadataCompat.Builder builder = new MediaMetadataCompat.Builder();
        // Duration is the only metadata set; it is passed straight from the controller.
        builder.putLong(MediaMetadataCompat.METADATA_KEY_DURATION, strPlayBackController.getMsDuration());
        mediaSession.setMetadata(builder.build());
    }

    /**
     * READY splits into playing or paused on playWhenReady; IDLE and any unknown value map to
     * STATE_NONE.
     */
    private static int getMediaSessionPlaybackState(@Player.State int exoPlaybackState, boolean isPlay) {
        switch (exoPlaybackState) {
            case Player.STATE_BUFFERING:
                return PlaybackStateCompat.STATE_BUFFERING;
            case Player.STATE_READY:
                return isPlay ? PlaybackStateCompat.STATE_PLAYING : PlaybackStateCompat.STATE_PAUSED;

            case Player.STATE_ENDED:
                return PlaybackStateCompat.STATE_STOPPED;
            default:
                return PlaybackStateCompat.STATE_NONE;
        }
    }

    /**
     * Play, pause and seek act on the controller and return true; skip and stop return false and
     * do nothing, so those buttons affect the player only with a replacement dispatcher.
     */
    private static class MyControlDispatcher implements STRControlDispatcher {
        @Override
        public boolean dispatchPlay(STRPlayBackController strPlayBackController) {
            strPlayBackController.play();
            return true;
        }

        @Override
        public boolean dispatchPause(STRPlayBackController strPlayBackController) {
            strPlayBackController.pause();
            return true;
        }

        @Override
        public boolean dispatchSeekTo(STRPlayBackController strPlayBackController, long positionMs) {
            strPlayBackController.seekTo(positionMs);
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

        @Override
        public boolean dispatchStop() {
            return false;
        }
    }

    private class NotificationReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            STRPlayBackController strPlayBackController = BackgroundPlayNotificationManager.this.strPlayBackController;
            // Broadcasts are ignored when there is no controller or no notification is shown.
            if (strPlayBackController == null || !isNotificationStarted) {
                return;
            }

            int exoPlayerPlaybackState = BackgroundPlayNotificationManager.this.playbackState;
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            Log.d(TAG, "onReceive action:" + action);

            switch (action) {
                case ACTION_PLAY:
                    // When playback has ended, a seek to -1 is dispatched before play.
                    if (exoPlayerPlaybackState == Player.STATE_ENDED) {
                        seekTo(strPlayBackController, -1L);
                    }
                    controlDispatcher.dispatchPlay(strPlayBackController);
                    break;
                case ACTION_PAUSE:
                    controlDispatcher.dispatchPause(strPlayBackController);
                    break;
                case ACTION_REWIND:
                    rewind(strPlayBackController);
                    break;
                case ACTION_FAST_FORWARD:
                    fastForward(strPlayBackController);
                    break;
                case ACTION_SKIP_NEXT:
                    controlDispatcher.dispatchSkipNext();
                    break;
                case ACTION_SKIP_PREVIOUS:
                    controlDispatcher.dispatchSkipPrevious();
                    break;
                case ACTION_STOP:
                // The notification is cancelled first, which unregisters this receiver, and then
                // stop is dispatched.
                case ACTION_DISMISS:
                    cancelNotification();
                    controlDispatcher.dispatchStop();
                    break;
            }
        }
    }

    /**
     * Handles only seeks from the session, such as a lock-screen scrubber; commands are dropped
     * when no controller is set.
     */
    private class MediaSessionCallback extends MediaSessionCompat.Callback {

        @Override
        public void onSeekTo(long positionMs) {
            if (strPlayBackController == null) {
                return;
            }
            controlDispatcher.dispatchSeekTo(strPlayBackController, positionMs);
        }
    }

    /**
     * Created by createNotification with the current bitmapIdentifier; the adapter calls
     * onGetBitmap when an icon is ready.
     */
    public class BitmapCallback {

        private final int identifier;

        private BitmapCallback(int identifier) {
            this.identifier = identifier;
        }

        public void onGetBitmap(Bitmap bitmap) {
            // Ignored while no notification is shown; otherwise queued to the main thread, where
            // handleMessage checks the identifier again.
            if (isNotificationStarted) {
                postNotificationWithBitmap(bitmap, identifier);
            }
        }
    }

    /**
     * onNotificationStarted fires once per show cycle, onNotificationPosted on every post with the
     * ongoing flag, onNotificationCancelled on cancel; instanceId is the notificationId from the
     * constructor.
     */
    public interface NotificationCallback {
        void onNotificationStarted(int instanceId, Notification notification);

        void onNotificationPosted(int instanceId, Notification notification, boolean ongoing);

        void onNotificationCancelled(int instanceId);
    }

    /**
     * Queried on every notification build; getLargeIcon may answer immediately or later through
     * the callback.
     */
    public interface NotificationDescriptionAdapter {
        String getContentTitle();

        String getContentText();


        String getSubText();


        PendingIntent getContentIntent();


        Bitmap getLargeIcon(@Nonnull BitmapCallback callback);
    }
}
