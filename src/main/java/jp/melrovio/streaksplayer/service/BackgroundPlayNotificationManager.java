/*
 * Shows a media-style playback notification for an STRPlayBackController, mirrors its state into a
 * MediaSessionCompat, and turns notification button presses back into player commands. Player
 * events reach a listener that records state, refreshes the session's metadata and playback state,
 * and queues a rebuild on a Handler bound to the main looper. That handler merges repeated
 * requests and builds the notification from getActions, the description adapter and the current
 * setting fields. The first successful post registers a package-local broadcast receiver and sets
 * isNotificationStarted; cancelNotification clears the flag and unregisters the receiver. Button
 * broadcasts and session seek requests go through an STRControlDispatcher, by default
 * MyControlDispatcher.
 */
package jp.melrovio.streaksplayer.service;

import android.annotation.SuppressLint;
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

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.StreaksPlaybackException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;

import jp.melrovio.streaksplayer.R;
import jp.melrovio.streaksplayer.player.STRControlDispatcher;
import jp.melrovio.streaksplayer.player.STRPlayBackController;
import jp.melrovio.streaksplayer.player.STRPlayerListener;

public class BackgroundPlayNotificationManager {
    /**
     * Supplies the notification's texts, tap intent and large icon; createNotification reads every
     * method again on each rebuild, so the values may change between posts.
     */
    public interface NotificationDescriptionAdapter {

        @Nullable
        PendingIntent getContentIntent();

        String getContentTitle();

        @Nullable
        String getContentText();

        @Nullable
        String getSubText();

        /**
         * May return a bitmap at once, or return null and deliver one later through the given
         * callback, which triggers a second rebuild carrying that bitmap.
         */
        @Nullable
        Bitmap getLargeIcon(@Nonnull BitmapCallback bitmapCallback);
    }

    /**
     * Carries the identifier of the build that requested a large icon, so a bitmap that arrives
     * after a newer build has started is ignored by handleMessage.
     */
    public class BitmapCallback {
        private final int identifier;

        private BitmapCallback(int identifier) {
            this.identifier = identifier;
        }

        /**
         * Does nothing once the notification is cancelled; otherwise hands the bitmap to
         * uiHandler, so the rebuild runs on the main looper whichever thread delivers it.
         */
        public void onGetBitmap(final Bitmap bitmap) {
            if (isNotificationStarted) {
                postNotificationWithBitmap(bitmap, identifier);
            }
        }
    }

    /**
     * Lifecycle hooks: onNotificationStarted fires once per start, after the first notify and
     * receiver registration; onNotificationPosted fires on every post with the ongoing flag;
     * onNotificationCancelled fires from cancelNotification.
     */
    public interface NotificationCallback {
        void onNotificationStarted(int notificationId, Notification notification);

        void onNotificationPosted(int notificationId, Notification notification, boolean ongoing);

        void onNotificationCancelled(int notificationId);
    }

    private static final String TAG = BackgroundPlayNotificationManager.class.getSimpleName();

    /**
     * Broadcast actions attached to the notification buttons; each gets its own PendingIntent and
     * is added to intentFilter so NotificationReceiver can dispatch it.
     */
    private static final String ACTION_PLAY = "jp.melrovio.streaksplayer.background.play";
    private static final String ACTION_PAUSE = "jp.melrovio.streaksplayer.background.pause";
    private static final String ACTION_REWIND = "jp.melrovio.streaksplayer.background.rewind";
    private static final String ACTION_FAST_FORWARD = "jp.melrovio.streaksplayer.background.fast_forward";
    private static final String ACTION_SKIP_NEXT = "jp.melrovio.streaksplayer.background.skip_next";
    private static final String ACTION_SKIP_PREVIOUS = "jp.melrovio.streaksplayer.background.skip_previous";
    private static final String ACTION_STOP = "jp.melrovio.streaksplayer.background.stop";
    private static final String ACTION_DISMISS = "jp.melrovio.streaksplayer.background.dismiss";

    /**
     * Message codes handled by handleMessage on the main looper.
     */
    private static final int MSG_POST_NOTIFICATION = 0;
    private static final int MSG_POST_NOTIFICATION_BITMAP = 1;
    private static final int MSG_POST_DELETE_NOTIFICATION = 2;
    private static final int MSG_POST_UPDATE_SESSION = 3;

    /**
     * Lets the session receive media-button and transport-control commands, such as the seeks
     * handled by MediaSessionCallback.
     */
    private static final int BASE_MEDIA_SESSION_FLAGS = MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS |
            MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS;

    private final Context context;
    private final String channelId;
    private final int notificationId;
    @DrawableRes private int smallIconResourceId;
    private NotificationDescriptionAdapter descriptionAdapter;
    private final NotificationManagerCompat notificationManager;
    private NotificationCallback notificationCallback;

    /**
     * Bound to the main looper, so every rebuild, cancel and session update queued through it runs
     * on the main thread in posting order.
     */
    private final Handler uiHandler;
    private STRPlayBackController strPlayBackController;
    private STRControlDispatcher controlDispatcher;
    /**
     * Action objects created once in the constructor and reused, which lets createNotification
     * compare the new action list with lastActions.
     */
    private final Map<String, NotificationCompat.Action> playbackActions;
    private final PendingIntent dismissPendingIntent;
    private final NotificationReceiver notificationReceiver;
    private final IntentFilter intentFilter;

    private MediaSessionCompat mediaSession;
    private MediaSessionCallback mediaSessionCallback;
    private StreaksPlaybackException exception;
    /**
     * Builder kept between posts; replaced only when the action list changes, and set to null when
     * the player is idle or ended.
     */
    private NotificationCompat.Builder builder;
    /**
     * Actions added to the current builder, or null when no notification should be shown.
     */
    private List<NotificationCompat.Action> lastActions;
    private STRPlayerListener playerListener;

    /**
     * True from the first successful post until cancelNotification; gates invalidate, bitmap
     * delivery, the receiver and receiver registration.
     */
    private boolean isNotificationStarted;

    /**
     * Incremented for each large-icon request; only a bitmap tagged with the latest value is used.
     */
    private int bitmapIdentifier;
    // 戻る・早送り時のミリ秒 (10秒)
    private long rewindMs = 10000L;
    private long fastForwardMs = 10000L;
    // 背景色
    private int color = 0;
    // 再生速度
    private float speed = 1.0f;
    // シーク可能設定
    private boolean seekable = true;
    // 次の曲設定
    private boolean hasNext = false;
    // 前の曲設定
    private boolean hasPrevious = false;
    // 停止ボタンの設定
    private boolean stoppable = true;
    // クロノグラムを利用
    private boolean useChronometer = true;
    // 通知表示フラグ
    private boolean isShowNotification = false;
    // 再生状態管理 (1:IDLE 2:BUFFERING 3:READY 4:ENDED)
    private int playbackState = 1;
    /**
     * Last playWhenReady reported by the player, used for the session state and for the play
     * button when not seekable.
     */
    private boolean isPlay = false;

    /**
     * Builds the handler, action map, intent filter, media session and channel up front, but
     * registers no receiver and posts nothing; a notification appears only after a controller is
     * set and an event or changeShowNotification(true) queues a post.
     */
    public BackgroundPlayNotificationManager(Context context, String channelId, @StringRes int channelNameResourceId, @StringRes int channelDescriptionResourceId, int notificationId, @DrawableRes int smallIconResourceId, @Nonnull NotificationDescriptionAdapter descriptionAdapter, @Nonnull NotificationCallback notificationCallback) {
        this.context = context;
        this.channelId = channelId;
        this.notificationId = notificationId;
        this.smallIconResourceId = smallIconResourceId;
        this.descriptionAdapter = descriptionAdapter;
        this.notificationManager = NotificationManagerCompat.from(context);
        this.notificationCallback = notificationCallback;
        
        // Routes messages to handleMessage on the main thread.
        uiHandler = new Handler(Looper.getMainLooper(), message -> BackgroundPlayNotificationManager.this.handleMessage(message));

        controlDispatcher = new MyControlDispatcher();
        playbackActions = createPlaybackActions();

        dismissPendingIntent = createBroadcastIntent(context, ACTION_DISMISS);
        intentFilter = new IntentFilter();
        for (String action : playbackActions.keySet()) {
            intentFilter.addAction(action);
        }
        intentFilter.addAction(ACTION_DISMISS);
        notificationReceiver = new NotificationReceiver();

        // The session is created and its callback set before any notification, so its token is
        // ready when createNotification adds it to the media style.
        mediaSession = new MediaSessionCompat(context,"media_session");
        mediaSession.setFlags(BASE_MEDIA_SESSION_FLAGS);
        mediaSessionCallback = new MediaSessionCallback();
        mediaSession.setCallback(mediaSessionCallback);

        createNotificationChannel(context, channelId, channelNameResourceId, channelDescriptionResourceId);
    }

    /**
     * The flag is stored before the message is sent, so a post already queued when showing is
     * turned off returns early in showNotification instead of reappearing.
     */
    public void changeShowNotification(boolean isShowNotification ) {
        this.isShowNotification = isShowNotification;
        if (isShowNotification) {
            postNotification();
        } else {
            postDeleteNotification();
        }
    }

    /**
     * Each setter that changes the notification follows the same rule: an unchanged value returns
     * at once, otherwise invalidate reposts only if the notification is already showing.
     */
    public void setColor(int color) {
        if (this.color == color) {
            return;
        }
        this.color = color;
        invalidate();
    }

    /**
     * Takes effect on the next button press or seek; nothing is rebuilt.
     */
    public void setControlDispatcher(@Nonnull STRControlDispatcher controlDispatcher) {
        this.controlDispatcher = controlDispatcher;
    }

    public void setFastForwardMs(long fastForwardMs) {
        if (this.fastForwardMs == fastForwardMs) {
            return;
        }
        this.fastForwardMs = fastForwardMs;
        invalidate();
    }

    public void setHasNext(boolean hasNext) {
        if (this.hasNext == hasNext) {
            return;
        }
        this.hasNext = hasNext;
        invalidate();
    }

    public void setHasPrevious(boolean hasPrevious) {
        if (this.hasPrevious == hasPrevious) {
            return;
        }
        this.hasPrevious = hasPrevious;
        invalidate();
    }

    /**
     * Must run on the main thread, where the handler and listener callbacks also operate; any
     * other thread gets an IllegalThreadStateException.
     */
    public void setPlaybackController(@Nullable STRPlayBackController strPlayBackController) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalThreadStateException("\u30e1\u30a4\u30f3\u30b9\u30ec\u30c3\u30c9\u3067\u5b9f\u884c\u3059\u308b\u3053\u3068");
        }

        if (this.strPlayBackController != null) {
            this.strPlayBackController.removePlayerListener(playerListener);
        }
        this.strPlayBackController = strPlayBackController;
        // Passing null removes the notification. Each non-null call adds a fresh listener to the
        // given controller, after the previous one was removed.
        if (strPlayBackController == null) {
            playerListener = null;
            // Cancels synchronously rather than through uiHandler.
            cancelNotification();
        } else {
            playerListener = getPlayerListener();
            strPlayBackController.addPlayerListener(playerListener);
        }
    }

    public void setRewindMs(long rewindMs) {
        if (this.rewindMs == rewindMs) {
            return;
        }
        this.rewindMs = rewindMs;
        invalidate();
    }

    public void setSeekable(boolean seekable) {
        if (this.seekable == seekable) {
            return;
        }
        this.seekable = seekable;
        invalidate();
    }

    /**
     * Speed appears only in the session's playback state, so the session is refreshed and the
     * notification is left alone.
     */
    public void setSpeed(float speed) {
        if (this.speed == speed) {
            return;
        }
        this.speed = speed;
        postUpdateSession();
    }

    public void setStoppable(boolean stoppable) {
        if (this.stoppable == stoppable) {
            return;
        }
        this.stoppable = stoppable;
        invalidate();
    }

    public void setUseChronometer(boolean useChronometer) {
        if (this.useChronometer == useChronometer) {
            return;
        }
        this.useChronometer = useChronometer;
        invalidate();
    }

    /**
     * Each callback refreshes metadata and session state at once and queues a notification
     * rebuild, so the session is current even while a post is still pending.
     */
    private STRPlayerListener getPlayerListener() {
        return new STRPlayerListener() {

            @Override
            public void onLoadingChanged(boolean isLoading) {
                updateMediaMetadata();
                updateMediaSession();
                postNotification();
            }

            @Override
            public void onPlayerError(StreaksPlaybackException error) {
                // Kept until the player reports buffering or ready, making the session report an
                // error state meanwhile.
                exception = error;
                updateMediaMetadata();
                updateMediaSession();
                postNotification();
            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                // State and playWhenReady are stored before the refresh, so getActions, isOngoing
                // and the session all see the new values.
                if (playbackState == Player.STATE_BUFFERING || playbackState == Player.STATE_READY) { exception = null; }
                BackgroundPlayNotificationManager.this.playbackState = playbackState;
                isPlay = playWhenReady;
                updateMediaMetadata();
                updateMediaSession();
                postNotification();
            }

            @Override
            public void onPositionDiscontinuity(int reason) {
                updateMediaMetadata();
                updateMediaSession();
                postNotification();
            }

            @Override
            public void onSeekProcessed() {
                updateMediaMetadata();
                updateMediaSession();
                postNotification();
            }
        };
    }

    /**
     * Runs on the main looper; returns true for the four known codes and false for anything else.
     */
    private boolean handleMessage(Message message) {
        switch (message.what) {
            case MSG_POST_NOTIFICATION:
                if (strPlayBackController != null) {
                    showNotification(strPlayBackController, null);
                }
                return true;

            case MSG_POST_NOTIFICATION_BITMAP:
                // A bitmap is dropped if the controller is gone, the notification was cancelled,
                // or a newer icon request has started; e.g. builds requesting ids 1 and then 2
                // make a late bitmap tagged 1 be ignored.
                if (strPlayBackController == null
                        || !isNotificationStarted
                        || bitmapIdentifier != message.arg1) {
                    return true;
                }
                showNotification(strPlayBackController, (Bitmap) message.obj);
                return true;

            case MSG_POST_DELETE_NOTIFICATION:
                cancelNotification();
                return true;

            case MSG_POST_UPDATE_SESSION:
                updateMediaSession();
                return true;
        }

        return false;
    }

    private void invalidate() {
        if (!isNotificationStarted) {
            return;
        }
        postNotification();
    }

    /**
     * Ongoing means buffering or ready while the controller reports playing; the value is only
     * passed to onNotificationPosted.
     */
    private boolean isOngoing(STRPlayBackController strPlayBackController) {
        return (playbackState == Player.STATE_BUFFERING || playbackState == Player.STATE_READY)
                && strPlayBackController.isPlaying();
    }

    private void postNotificationWithBitmap(Bitmap bitmap, int identifier) {
        uiHandler.obtainMessage(MSG_POST_NOTIFICATION_BITMAP, identifier, -1, bitmap).sendToTarget();
    }

    /**
     * Merges bursts of player events: while one post is queued, further requests are dropped, and
     * the queued one reads the latest state when it runs.
     */
    private void postNotification() {
        if (uiHandler.hasMessages(MSG_POST_NOTIFICATION)) {
            return;
        }
        uiHandler.sendEmptyMessage(MSG_POST_NOTIFICATION);
    }

    /**
     * Unlike postNotification, replaces a pending update with a new one, so the update runs after
     * the latest change.
     */
    private void postUpdateSession() {
        if (uiHandler.hasMessages(MSG_POST_UPDATE_SESSION)) {
            uiHandler.removeMessages(MSG_POST_UPDATE_SESSION);
        }
        uiHandler.sendEmptyMessage(MSG_POST_UPDATE_SESSION);
    }

    private void postDeleteNotification() {
        uiHandler.sendEmptyMessage(MSG_POST_DELETE_NOTIFICATION);
    }

    /**
     * Builds the button order: previous, then rewind, play or pause, fast forward when seekable,
     * then next, then stop. E.g. hasPrevious, seekable, playing, no next and stoppable give skip
     * previous, rewind, pause, fast forward, stop.
     */
    private List<String> getActions(STRPlayBackController strPlayBackController) {
        List<String> stringActions = new ArrayList<>();
        if (hasPrevious) {
            stringActions.add(ACTION_SKIP_PREVIOUS);
        }

        if (seekable) {
            stringActions.add(ACTION_REWIND);
            if (strPlayBackController.isPlaying()) {
                stringActions.add(ACTION_PAUSE);
            } else {
                stringActions.add(ACTION_PLAY);
            }
            stringActions.add(ACTION_FAST_FORWARD);
        } else {
            // Without seeking, only a play button is offered, and only when the player is ready
            // but not set to play.
            if (playbackState == Player.STATE_READY && !isPlay) {
                stringActions.add(ACTION_PLAY);
            }
        }

        if (hasNext) {
            stringActions.add(ACTION_SKIP_NEXT);
        }

        if (stoppable) {
            stringActions.add(ACTION_STOP);
        }
        return stringActions;
    }

    private NotificationCompat.Builder createNotification(STRPlayBackController strPlayBackController, NotificationCompat.Builder builder, @Nullable Bitmap largeIcon) {
        // No notification for idle or ended; clearing lastActions forces a new builder when
        // playback resumes.
        if (playbackState == Player.STATE_IDLE || playbackState == Player.STATE_ENDED) {
            lastActions = null;
            return null;
        }

        // アクション設定
        List<String> stringActions = getActions(strPlayBackController);
        List<NotificationCompat.Action> actions = new ArrayList<>(stringActions.size());
        for (int i = 0, count = stringActions.size(); i < count; i++) {
            NotificationCompat.Action action = playbackActions.get(stringActions.get(i));
            if (action != null) {
                actions.add(action);
            }
        }

        // Actions cannot be removed from a builder, so a new one is made whenever the list
        // differs; the entries come from playbackActions, so the same buttons in the same order
        // compare equal and the builder is reused.
        if (builder == null || !actions.equals(lastActions)) {
            builder = new NotificationCompat.Builder(context, channelId);
            lastActions = actions;
            for (int i = 0, count = actions.size(); i < count; i++) {
                builder.addAction(actions.get(i));
            }
        }


        // 通知のスタイル
        androidx.media.app.NotificationCompat.MediaStyle mediaStyle = new androidx.media.app.NotificationCompat.MediaStyle();
        mediaStyle.setShowCancelButton(true);
        // The session token is attached only when seekable and no custom color is set.
        if (seekable && mediaSession!= null && color == 0) {
            mediaStyle.setMediaSession(mediaSession.getSessionToken());
        }
        mediaStyle.setCancelButtonIntent(dismissPendingIntent);
        builder.setStyle(mediaStyle);
        builder.setDeleteIntent(dismissPendingIntent);

        builder.setSmallIcon(smallIconResourceId).setPriority(NotificationCompat.PRIORITY_DEFAULT).setColorized(true).setColor(color).setOnlyAlertOnce(true).setAutoCancel(true);
        builder.setContentIntent(descriptionAdapter.getContentIntent())
                .setContentTitle(descriptionAdapter.getContentTitle())
                .setContentText(descriptionAdapter.getContentText())
                .setSubText(descriptionAdapter.getSubText());

        // ラージアイコン
        builder.setLargeIcon(largeIcon == null ? descriptionAdapter.getLargeIcon(new BitmapCallback(++bitmapIdentifier)) : largeIcon);


        // Chronometer
        if (useChronometer && strPlayBackController.isPlaying() && playbackState == Player.STATE_READY && seekable) {
            // Backdating the start time makes the chronometer show the playback position: at 30000
            // ms played, when is now minus 30 s, so it reads 0:30 and counts up.
            builder.setWhen(System.currentTimeMillis() - strPlayBackController.getCurrentMsPosition())
                    .setShowWhen(true)
                    .setUsesChronometer(true);
        } else {
            builder.setShowWhen(false)
                    .setUsesChronometer(false);
        }

        return builder;
    }

    /**
     * 通知チャンネルを作成します (API 26以上)。
     * @param context コンテキスト
     * @param channelId チャンネルID
     * @param channelNameResourceId チャンネル名
     * @param channelDescriptionResourceId チャンネルの説明
     */
    private void createNotificationChannel(Context context, String channelId, @StringRes int channelNameResourceId, @StringRes int channelDescriptionResourceId) {
        // Channels exist only from API 26; a zero description resource leaves the description
        // unset.
        if (Build.VERSION_CODES.O <= Build.VERSION.SDK_INT) {
            NotificationChannel notificationChannel = new NotificationChannel(channelId, context.getString(channelNameResourceId), NotificationManager.IMPORTANCE_LOW);
            if (channelDescriptionResourceId != 0) {
                notificationChannel.setDescription(context.getString(channelDescriptionResourceId));
            }
            this.notificationManager.createNotificationChannel(notificationChannel);
        }
    }

    /**
     * Creates one Action per button action; the dismiss intent is kept separately because it is
     * not a button.
     */
    private Map<String, NotificationCompat.Action> createPlaybackActions() {
        Map<String, NotificationCompat.Action> actions = new HashMap<>();

        actions.put(
                ACTION_PLAY,
                new NotificationCompat.Action(
                        R.drawable.ic_play,
                        context.getString(R.string.action_play),
                        createBroadcastIntent(context, ACTION_PLAY)));
        actions.put(
                ACTION_PAUSE,
                new NotificationCompat.Action(
                        R.drawable.ic_pause,
                        context.getString(R.string.action_pause),
                        createBroadcastIntent(context, ACTION_PAUSE)));
        actions.put(
                ACTION_REWIND,
                new NotificationCompat.Action(
                        R.drawable.ic_rewind,
                        context.getString(R.string.action_rewind),
                        createBroadcastIntent(context, ACTION_REWIND)));
        actions.put(
                ACTION_FAST_FORWARD,
                new NotificationCompat.Action(
                        R.drawable.ic_fast_forward,
                        context.getString(R.string.action_fast_forward),
                        createBroadcastIntent(context, ACTION_FAST_FORWARD)));
        actions.put(
                ACTION_SKIP_NEXT,
                new NotificationCompat.Action(
                        R.drawable.ic_skip_next,
                        context.getString(R.string.action_skip_next),
                        createBroadcastIntent(context, ACTION_SKIP_NEXT)));
        actions.put(
                ACTION_SKIP_PREVIOUS,
                new NotificationCompat.Action(
                        R.drawable.ic_skip_previous,
                        context.getString(R.string.action_skip_previous),
                        createBroadcastIntent(context, ACTION_SKIP_PREVIOUS)));
        actions.put(
                ACTION_STOP,
                new NotificationCompat.Action(
                        R.drawable.ic_stop_black_24dp,
                        context.getString(R.string.action_stop),
                        createBroadcastIntent(context, ACTION_STOP)));

        return actions;
    }

    /**
     * The intent is limited to this package, and from API 23 the PendingIntent is immutable. All
     * share request code 0, but differing actions keep them distinct.
     */
    private static PendingIntent createBroadcastIntent(Context context, String action) {
        Intent intent = new Intent(action).setPackage(context.getPackageName());
        int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT;
        return PendingIntent.getBroadcast(context, 0, intent, flags);
    }

    @SuppressLint("WrongConstant")
    private void showNotification(STRPlayBackController strPlayBackController, Bitmap largeIcon) {
        // Hidden by changeShowNotification(false): nothing is built or posted.
        if (!isShowNotification) {
            return;
        }

        // Computed before building so the flag reflects the same state the notification is built
        // from.
        boolean ongoing = isOngoing(strPlayBackController);

        builder = createNotification(strPlayBackController, builder, largeIcon);
        if (builder == null) {
            cancelNotification();
            return;
        }

        Notification notification = builder.build();
        notificationManager.notify(this.notificationId, notification);

        if (!isNotificationStarted) {
            isNotificationStarted = true;
            // Registered as not exported, so only broadcasts from this app reach it.
            ContextCompat.registerReceiver(context, notificationReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
            if (notificationCallback != null) {
                notificationCallback.onNotificationStarted(notificationId, notification);
            }
        }
        if (notificationCallback != null) {
            notificationCallback.onNotificationPosted(notificationId, notification, ongoing);
        }

    }

    /**
     * A no-op unless started, which keeps the unregister matched to the one registration.
     */
    private void cancelNotification() {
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


    /**
     *
     * MediaSessionに対してメディアメタデータを設定します。
     */
    private void updateMediaMetadata() {
        if (mediaSession == null || strPlayBackController == null) {
            return;
        }
        // Only the duration is published.
        MediaMetadataCompat.Builder metaBuilder = new MediaMetadataCompat.Builder();
        metaBuilder.putLong(MediaMetadataCompat.METADATA_KEY_DURATION, strPlayBackController.getMsDuration());
        mediaSession.setMetadata(metaBuilder.build());

    }

    /**
     *
     * MediaSessionに対して再生状態を設定します。
     */
    private void updateMediaSession() {
        if (mediaSession == null) {
            return;
        }
        // The same action mask is set whether or not a controller is present; without one, the
        // state is none at position 0 and speed 0.
        PlaybackStateCompat.Builder builder = new PlaybackStateCompat.Builder();
        if (strPlayBackController == null) {
            builder.setActions(256);
            builder.setState(PlaybackStateCompat.STATE_NONE, 0, 0, SystemClock.elapsedRealtime());
        } else {
            // Speed is reported only when ready, so at speed 1.5 a ready player reports 1.5 while
            // buffering reports 0.
            float playbackSpeed = playbackState == Player.STATE_READY ? speed : 0.0f;
            // A recorded error takes precedence over playbackState. exception is assigned in
            // onPlayerError and cleared once playback buffers or is ready again.
            int sessionPlaybackState = exception != null ? PlaybackStateCompat.STATE_ERROR : getMediaSessionPlaybackState(playbackState, isPlay);
            builder.setActions(256);
            builder.setState(sessionPlaybackState, strPlayBackController.getCurrentMsPosition(), playbackSpeed, SystemClock.elapsedRealtime());
        }
        mediaSession.setPlaybackState(builder.build());
    }

    /**
     *
     * 通知ボタンのコントロール
     */
    private class NotificationReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignores broadcasts when there is no controller or the notification has been
            // cancelled.
            STRPlayBackController strPlayBackController = BackgroundPlayNotificationManager.this.strPlayBackController;
            if (strPlayBackController == null || !isNotificationStarted) {
                return;
            }
            int playbackState = BackgroundPlayNotificationManager.this.playbackState;
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            switch (action) {
                // 中止と通知ボックスを閉じるに共通化
                case ACTION_DISMISS:
                case ACTION_STOP:
                    // Cancelling first unregisters this receiver and removes the notification
                    // before the stop is dispatched.
                    cancelNotification();
                    BackgroundPlayNotificationManager.this.controlDispatcher.dispatchStop();
                    break;
                case ACTION_PLAY:
                    // From the ended state a seek to -1 is dispatched through the dispatcher
                    // before play.
                    if (playbackState == Player.STATE_ENDED) {
                        seekTo(strPlayBackController, -1);
                    }
                    controlDispatcher.dispatchPlay(strPlayBackController);
                    break;
                case ACTION_PAUSE:
                    controlDispatcher.dispatchPause(strPlayBackController);
                    break;
                case ACTION_FAST_FORWARD:
                    fastForward(strPlayBackController);
                    break;
                case ACTION_REWIND:
                    rewind(strPlayBackController);
                    break;
                case ACTION_SKIP_NEXT:
                    controlDispatcher.dispatchSkipNext();
                    break;
                case ACTION_SKIP_PREVIOUS:
                    controlDispatcher.dispatchSkipPrevious();
                    break;
            }
        }
    }

    /**
     * Routes seek requests from the media session through the current control dispatcher.
     */
    private class MediaSessionCallback extends MediaSessionCompat.Callback {

        @Override
        public void onSeekTo(long pos) {
            if (strPlayBackController == null) {
                return;
            }
            controlDispatcher.dispatchSeekTo(strPlayBackController, pos);
        }

    }

    /**
     * Default dispatcher: play, pause and seek go straight to the controller and return true; skip
     * and stop do nothing and return false, so those buttons only take effect with a dispatcher
     * set through setControlDispatcher.
     */
    private static class MyControlDispatcher implements STRControlDispatcher {

        @Override
        public boolean dispatchPause(STRPlayBackController strPlayBackController) {
            strPlayBackController.pause();
            return true;
        }

        @Override
        public boolean dispatchPlay(STRPlayBackController strPlayBackController) {
            strPlayBackController.play();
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

    /**
     * Maps a player state to a session state: buffering to buffering, ready to playing or paused
     * by playWhenReady, ended to stopped, and idle or any unknown value to none.
     */
    private static int getMediaSessionPlaybackState(int exoPlaybackState, boolean playWhenReady) {
        switch (exoPlaybackState) {
            case Player.STATE_BUFFERING:
                return PlaybackStateCompat.STATE_BUFFERING;
            case Player.STATE_READY:
                return playWhenReady ? PlaybackStateCompat.STATE_PLAYING : PlaybackStateCompat.STATE_PAUSED;
            case Player.STATE_ENDED:
                return PlaybackStateCompat.STATE_STOPPED;
            default:
            case Player.STATE_IDLE:
                return PlaybackStateCompat.STATE_NONE;
        }
    }

    /**
     * Ignored when seeking is off or the step is zero or negative.
     */
    private void fastForward(STRPlayBackController strPlayBackController) {
        if (!seekable || fastForwardMs <= 0) {
            return;
        }
        seekToOffset(strPlayBackController, fastForwardMs);
    }

    private void rewind(STRPlayBackController strPlayBackController) {
        if (!seekable || rewindMs <= 0) {
            return;
        }
        seekToOffset(strPlayBackController, -rewindMs);
    }

    /**
     * Clamps the target into range: at 5000 ms a 10000 ms rewind gives -5000, raised to 0; at
     * 55000 ms of 60000 a 10000 ms fast forward gives 65000, lowered to 60000. A duration of -1
     * skips the upper clamp.
     */
    private void seekToOffset(STRPlayBackController strPlayBackController, long offsetMs) {
        long positionMs = strPlayBackController.getCurrentMsPosition() + offsetMs;
        long durationMs = strPlayBackController.getMsDuration();
        if (durationMs != -1) {
            positionMs = Math.min(positionMs, durationMs);
        }
        positionMs = Math.max(positionMs, 0);
        seekTo(strPlayBackController, positionMs);
    }

    /**
     * All seeks go through the dispatcher, so a replacement dispatcher sees them too.
     */
    private void seekTo(STRPlayBackController strPlayBackController, long positionMs) {
        controlDispatcher.dispatchSeekTo(strPlayBackController, positionMs);
    }

}
