/*
 * Wraps one user's watch-party SDK session in one room and sends its events to a single
 * WatchPartyListener. The constructor builds the SDK client and registers a handler for each
 * server event name. Each handler drops the event when no listener is set, and most also drop it
 * when the manager is silent; the rest parse the event on the main looper into message, system,
 * command or room objects before calling the listener. Outgoing calls (start, join, pause, leave,
 * chat, commands, system events, user reload) go through the SDK's async methods and report back
 * to the caller's callback, with errors rebuilt into messages that carry numeric codes. A
 * successful start or join arms a repeating five-second join-timeout timer that pause cancels;
 * leave calls reset, which drops the SDK client. Master status, read from the user's custom data,
 * decides who sends commands and who reacts to them.
 */
package jp.obnovio.android.watchparty;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import jp.obnovio.android.BuildConfig;
import jp.obnovio.android.DataManager;
import jp.obnovio.android.R;
import jp.obnovio.android.api.watch_party.WatchPartyApi;
import jp.obnovio.android.api.watch_party.WatchPartyUserResponse;
import jp.obnovio.android.model.APIError;
import jp.obnovio.android.model.Config;
import jp.obnovio.android.common.Log;
import jp.callevex.watchparty.sdk.WatchParty;
import jp.callevex.watchparty.sdk.WatchPartySdkOption;
import jp.callevex.watchparty.sdk.domain.message.JoinMessageResponse;
import jp.callevex.watchparty.sdk.domain.message.MessageResponse;
import jp.callevex.watchparty.sdk.domain.room.Room;
import jp.callevex.watchparty.sdk.entity.User;
import jp.callevex.watchparty.sdk.entity.UserResponse;
import jp.callevex.watchparty.sdk.interfaces.WatchPartyCallback;

public class WatchPartyManager {
    private static final String LOG_TAG = WatchPartyManager.class.getSimpleName();
    /**
     * Fallback of three hours, used by getRoomTimeLimitMs when the config has no watch-party
     * section.
     */
    private static final long DEFAULT_ROOM_TIME_LIMIT_MS = TimeUnit.HOURS.toMillis(3);
    /**
     * Bound to the main looper; SDK callback threads and timer threads post through it so that
     * listener and most caller callbacks run on the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private WatchParty watchParty;
    /**
     * The running countdown, replaced by startCountDown and cleared by cancelCountDown or reset.
     */
    private CountDownTimer countDownTimer;
    /**
     * Formats command playback positions as HH:mm:ss in GMT, so an offset of 3723000 ms renders as
     * 01:02:03 whatever the device time zone is.
     */
    private SimpleDateFormat timeFormat;
    /**
     * Sole receiver of server events; events that arrive while it is null are dropped, not queued.
     */
    private WatchPartyListener listener;
    /**
     * Compared by identity inside the timer task, so a task whose timer was cancelled or replaced
     * neither fires nor reschedules.
     */
    private Timer timeoutTimer;
    private final Context context;
    /**
     * Created on first use and reused by every sendChatMessage call, which overwrites its keys
     * instead of building a fresh map.
     */
    private HashMap messageParams;
    private final String userId;
    private final String roomKey;
    /**
     * When true, incoming announcements, system, command, user and room events are ignored, and
     * commands, system posts, countdowns and local notices are skipped; chat still posts, but
     * without a playback time.
     */
    private final boolean silent;

    /**
     * Every method here is invoked on the main thread, because each event, countdown tick and
     * timeout is posted through mainHandler first.
     */
    public interface WatchPartyListener {
        void onError(Exception e);

        void onCountDownTick(long timeMillis);

        void onCountDownFinished();

        void onMessage(final WatchPartyMessage message, boolean updated);

        void onMessageUpdated(final WatchPartyMessage message);

        void onJoin(final WatchPartyMessage message);

        void onJoinTimeout();

        void onLeave(final WatchPartyMessage message);

        void onPlaybackSync(int index, long position, boolean isPause);

        void onCommand(String event, long currentTimeMillis);

        void onUserRemoved(String userId);

        void onRoomUpdated(long startTime, long endTime, int receivedCount);

        void onSessionEnded();
    }

    public interface WatchPartyLeaveListener {
        void onLeft();
    }

    /**
     * Reported by join when userId or roomKey is empty, so callers can tell missing credentials
     * apart from SDK failures.
     */
    public static class WatchPartyAuthenticationException extends Exception {
    }

    /**
     * Reads the config held by DataManager and falls back to 30 when that config has no
     * watch-party section.
     */
    public static int getRoomAccessLimit() {
        Config configInfo = DataManager.peekInstance().getConfig();
        Config.WatchParty watchParty = configInfo.watchParty;
        return watchParty != null ? watchParty.roomAccessLimit : 30;
    }

    /**
     * Same lookup as getRoomAccessLimit, with a fallback of 8.
     */
    public static int getRoomAttendLimit() {
        Config configInfo = DataManager.peekInstance().getConfig();
        Config.WatchParty watchParty = configInfo.watchParty;
        return watchParty != null ? watchParty.roomAttendLimit : 8;
    }

    /**
     * Returns the configured limit in milliseconds, or DEFAULT_ROOM_TIME_LIMIT_MS when the config
     * has no watch-party section.
     */
    public static long getRoomTimeLimitMs() {
        Config configInfo = DataManager.peekInstance().getConfig();
        Config.WatchParty watchParty = configInfo.watchParty;
        return watchParty != null ? watchParty.roomTimeLimitMs : DEFAULT_ROOM_TIME_LIMIT_MS;
    }

    /**
     * The handler lambdas capture the constructor parameters userId, silent and context, which
     * hold the same values as the final fields, so every handler works with the values fixed at
     * construction.
     */
    public WatchPartyManager(final Context context, final String baseUrl, final String token
            , final String roomKey, final String userId, final boolean silent) {
        // Created before the handlers are registered, because each on call attaches to this
        // client; the second argument is a fixed string.
        watchParty = new WatchParty(baseUrl, "hulu", token, createSdkOption());
        this.context = context;
        this.roomKey = roomKey;
        this.userId = userId;
        this.silent = silent;
        timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.JAPAN);
        timeFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        watchParty.on("error", map -> handleError(map));
        watchParty.on("message", map ->
                dispatchMessage(userId, map));
        watchParty.on("messageUpdated", map -> dispatchMessageUpdated(map));
        watchParty.on("joinAnnouncement", map -> dispatchJoinAnnouncement(silent, context, map));
        watchParty.on("leaveAnnouncement", map -> dispatchLeaveAnnouncement(silent, context, map));
        watchParty.on("system", map -> dispatchSystem(silent, map));
        watchParty.on("command", map -> dispatchCommand(silent, map));
        watchParty.on("userUpdated", map -> dispatchUserUpdated(silent, context, map));
        watchParty.on("roomUpdated", map -> dispatchRoomUpdated(silent, map));
    }

    /**
     * Production is detected by comparing the application id with a fixed id. A non-null server
     * root wins in any build; otherwise production passes a null option and other builds use the
     * second host. Both non-null options mark "message" and "messageUpdated" as updatable events.
     */
    private WatchPartySdkOption createSdkOption() {
        String environmentName = BuildConfig.APPLICATION_ID;
        final boolean isProduction = TextUtils.equals(environmentName, "jp.obnovio.android");
        String endPoint = isProduction ? "api.watchparty.callevex.jp" : "api.stg.watchparty.callevex.jp";
        List<String> messageUpdatableEvents = Arrays.asList("message", "messageUpdated");
        // A set server root (the api_endpoint setting) is handed to the SDK as its endpoint.
        String root = jp.obnovio.android.api.Api.getServerRoot();
        if (root != null) {
            return new WatchPartySdkOption(root + "watchparty", messageUpdatableEvents);
        }
        return isProduction ? null : new WatchPartySdkOption(endPoint, messageUpdatableEvents);
    }

    /**
     * Without a context the string resource cannot be loaded, so an empty text is passed to
     * APIError together with the code.
     */
    private String buildErrorMessage(int errorCode, int msgId) {
        if (context == null) {
            return APIError.createErrorMessage(null, "", errorCode);
        }
        return APIError.createErrorMessage(context, context.getString(msgId), errorCode);
    }

    private String buildDefaultExceptionMessage(Exception exception, int watchPartyErrorCode) {
        return buildExceptionMessage(exception, watchPartyErrorCode
                , R.string.err_message_default);
    }

    /**
     * With a context the exception's own text is discarded and the msgId resource is used; only
     * without one does the exception message (or "" when it is null) reach the result. Both paths
     * attach watchPartyErrorCode.
     */
    private String buildExceptionMessage(Exception exception, int watchPartyErrorCode, int msgId) {
        if (context == null) {
            String exceptionMessage = exception.getMessage();
            if (exceptionMessage == null) {
                exceptionMessage = "";
            }
            return APIError.createErrorMessage(null, exceptionMessage, watchPartyErrorCode);
        }
        return buildErrorMessage(watchPartyErrorCode, msgId);
    }

    private void notifyError(Map map) {
        // The cast holds because handleError only posts this after checking that the "error" entry
        // is an Exception.
        listener.onError((Exception) map.get("error"));
    }

    private void handleError(Map map) {
        Log.debug(LOG_TAG, "WatchParty#onError :" + map);
        if (listener == null || !(map.get("error") instanceof Exception)) {
            return;
        }
        // Posted so the listener receives errors on the main thread, like every other event.
        mainHandler.post(() -> notifyError(map));
    }

    /**
     * Routes a system event by role. A master ignores events naming itself and reports another
     * user's resumed event through onUserRemoved. A non-master acts only on events naming its own
     * id: initPlayer becomes onPlaybackSync with seconds, millis and paused flag, and kicked
     * becomes onSessionEnded. The event is dropped if it cannot be parsed or the SDK has no user.
     */
    private void processSystem(Map map) {
        WatchPartySystem system = WatchPartySystem.fromMap(map);
        User user = getUser();
        if (system == null || user == null) {
            return;
        }
        if (isMaster()) {
            if (TextUtils.equals(user.getId(), system.getUserId())) {
                return;
            }
            if (system.isResumed()) {
                listener.onUserRemoved(system.getUserId());
            }
            return;
        }
        if (!TextUtils.equals(user.getId(), system.getUserId())) {
            return;
        }
        if (system.isInitPlayer()) {
            final int currentTimeSeconds = system.getCurrentTimeSeconds();
            final long lastUpdatedAtMS = system.getCurrentTimeMillis();
            final boolean isPause = system.isPaused();
            listener.onPlaybackSync(currentTimeSeconds, lastUpdatedAtMS, isPause);
            return;
        }
        if (system.isKicked()) {
            listener.onSessionEnded();
        }
    }

    /**
     * Logging happens only after the listener and silent checks, so dropped system events leave no
     * trace.
     */
    private void dispatchSystem(boolean silent, final Map map) {
        if (listener == null || silent) {
            return;
        }
        Log.debug(LOG_TAG, "WatchParty#onSystem :" + map);
        mainHandler.post(() -> processSystem(map));
    }

    /**
     * Adds a local chat line for the command; for example, a play event at 3723000 ms gets the
     * play text filled with 01:02:03. Only non-masters also get onCommand, because the master is
     * the one who sends commands.
     */
    private void processCommand(Map map) {
        final WatchPartyCommand command = WatchPartyCommand.fromMap(map);
        if (command == null) {
            return;
        }
        final WatchPartyMessage message = command.toWatchPartyMessage();
        message.message = buildCommandMessage(command);
        notifyMessage(message);
        if (!isMaster()) {
            listener.onCommand(command.event, command.getCurrentTimeMillis());
        }
    }

    private void dispatchCommand(boolean silent, Map map) {
        if (listener == null || silent) {
            return;
        }
        Log.debug(LOG_TAG, "WatchParty#onCommand :" + map);
        mainHandler.post(() -> processCommand(map));
    }

    /**
     * Shows a userUpdated event as a local chat line with the resume text. The event is dropped
     * without a context; buildMessage returns null for a missing user, and notifyMessage ignores
     * null.
     */
    private void processUserUpdate(Map map, Context context) {
        final WatchPartyUserResponse msg = WatchPartyUserResponse.fromMap(map);
        if (msg == null || context == null) {
            return;
        }
        final WatchPartyMessage message
                = buildMessage(msg.user, context.getString(R.string.watchparty_message_command_resume));
        notifyMessage(message);
    }

    private void dispatchUserUpdated(boolean silent, Context context, Map map) {
        if (listener == null || silent) {
            return;
        }
        Log.debug(LOG_TAG, "WatchParty#onUserUpdated :" + map);
        mainHandler.post(() -> processUserUpdate(map, context));
    }

    /**
     * Passes start time, end time and user count straight from the parsed room to onRoomUpdated;
     * an unparseable event is dropped.
     */
    private void processRoomUpdate(Map map) {
        final WatchPartyRoom msg = WatchPartyRoom.fromMap(map);
        if (msg == null) {
            return;
        }
        listener.onRoomUpdated(msg.getStartAt(), msg.getEndAt(), msg.getUserCount());
    }

    private void dispatchRoomUpdated(boolean silent, Map map) {
        if (listener == null || silent) {
            return;
        }
        Log.debug(LOG_TAG, "WatchParty#onRoomUpdated :" + map);
        mainHandler.post(() -> processRoomUpdate(map));
    }

    /**
     * Builds a local-only message: sentAt comes from the device clock, no sender id is set, and
     * notifyMessage later blanks the message id.
     */
    private WatchPartyMessage buildMessage(WatchPartyUserResponse.User user, String messageBody) {
        if (user == null) {
            return null;
        }
        final WatchPartyMessage msg = new WatchPartyMessage();
        final WatchPartySender sender = new WatchPartySender();

        msg.sentAt = System.currentTimeMillis();
        msg.message = messageBody;
        sender.name = user.name;
        sender.customData = user.customData;
        msg.sender = sender;
        return msg;
    }

    /**
     * Returns "" when there is no context, command or customData, or for any event other than
     * play, pause and seek; otherwise fills the matching string resource with the formatted
     * command time.
     */
    private String buildCommandMessage(WatchPartyCommand command) {
        if (context == null || command == null || command.customData == null) {
            return "";
        }
        // Only processCommand calls this, and it runs on the main thread, so the shared
        // SimpleDateFormat is never used from two threads through this path.
        final String time = timeFormat.format(command.getCurrentTimeMillis());
        if (TextUtils.equals("play", command.event)) {
            return context.getString(R.string.watchparty_message_command_play, time);
        }
        if (TextUtils.equals("pause", command.event)) {
            return context.getString(R.string.watchparty_message_command_pause, time);
        }
        if (TextUtils.equals("seek", command.event)) {
            return context.getString(R.string.watchparty_message_command_seek, time);
        }
        return "";
    }

    /**
     * updated is true only when the sender id equals this manager's userId; a message with no
     * sender counts as not updated.
     */
    private void processMessage(Map map, String userId) {
        final WatchPartyMessage message = WatchPartyMessage.fromMap(map);
        if (message == null) {
            return;
        }
        final WatchPartySender sender = message.sender;
        final boolean updated = sender != null && TextUtils.equals(userId, sender.id);
        listener.onMessage(message, updated);
    }

    /**
     * Unlike most other handlers this ignores silent, so chat still reaches a silent manager's
     * listener.
     */
    private void dispatchMessage(String userId, Map map) {
        Log.debug(LOG_TAG, "WatchParty#onMessage :" + map);
        if (listener == null) {
            return;
        }
        mainHandler.post(() -> processMessage(map, userId));
    }

    /**
     * Parsed with WatchPartyUpdateMessage rather than WatchPartyMessage; an unparseable update is
     * dropped.
     */
    private void processMessageUpdate(Map map) {
        final WatchPartyMessage msg = WatchPartyUpdateMessage.fromMap(map);
        if (msg == null) {
            return;
        }
        listener.onMessageUpdated(msg);
    }

    private void dispatchMessageUpdated(Map map) {
        Log.debug(LOG_TAG, "WatchParty#onMessageUpdated :" + map);
        if (listener == null) {
            return;
        }
        mainHandler.post(() -> processMessageUpdate(map));
    }

    /**
     * Joins by non-masters add a local chat line naming the sender, while a master's join is not
     * announced. onJoin fires for every parsed message either way, including when context is null.
     */
    private void processJoinAnnouncement(Map map, Context context) {
        final WatchPartyMessage message = WatchPartyMessage.fromMap(map);
        if (message == null) {
            return;
        }
        if (context != null && !message.isSenderMaster()) {
            message.message = context.getString(R.string.watchparty_message_command_join, message.sender.name);
            notifyMessage(message);
        }
        listener.onJoin(message);
    }

    private void dispatchJoinAnnouncement(boolean silent, Context context, Map map) {
        if (listener == null || silent) {
            return;
        }
        Log.debug(LOG_TAG, "WatchParty#onJoinAnnouncement :" + map);
        mainHandler.post(() -> processJoinAnnouncement(map, context));
    }

    /**
     * Mirrors processJoinAnnouncement: non-master leaves add a local chat line, and onLeave fires
     * for every parsed message.
     */
    private void processLeaveAnnouncement(Map map, Context context) {
        final WatchPartyMessage message = WatchPartyMessage.fromMap(map);
        if (message == null) {
            return;
        }
        if (context != null && !message.isSenderMaster()) {
            message.message = context.getString(R.string.watchparty_message_command_leave, message.sender.name);
            notifyMessage(message);
        }
        listener.onLeave(message);
    }

    private void dispatchLeaveAnnouncement(boolean silent, Context context, Map map) {
        if (listener == null || silent) {
            return;
        }
        Log.debug(LOG_TAG, "WatchParty#onLeaveAnnouncement :" + map);
        mainHandler.post(() -> processLeaveAnnouncement(map, context));
    }

    /**
     * Setting null stops delivery of new events, and the join-timeout chain ends at its next
     * firing.
     */
    public void setListener(final WatchPartyListener listener) {
        this.listener = listener;
    }

    // Fires after 5 seconds on the main thread and reschedules itself while a listener is set
    private synchronized void startTimeoutTimer() {
        // Cancelling first keeps at most one timer alive; the local timer reference is captured so
        // that a superseded task can see it is stale.
        cancelTimeoutTimer();
        final Timer timer = new Timer();
        timeoutTimer = timer;
        timeoutTimer.schedule(new TimerTask() {
            private void onTimeout() {
                final WatchPartyListener current;
                synchronized (WatchPartyManager.this) {
                    current = listener;
                    // A stale task (its timer was replaced or cancelled) or a missing listener
                    // ends the chain here without calling onJoinTimeout.
                    if (timeoutTimer != timer || current == null) {
                        return;
                    }
                    // Rescheduled under the lock before the callback, so the next five-second wait
                    // is already running when the listener is called; the lock is reentrant, so
                    // this nested synchronized call does not block.
                    startTimeoutTimer();
                }
                // Called outside the lock, so listener code does not run while holding the
                // manager's monitor.
                current.onJoinTimeout();
            }

            @Override
            public void run() {
                // TimerTask.run executes on the Timer's own thread; posting moves the check and
                // the callback onto the main thread.
                mainHandler.post(() -> onTimeout());
            }
        }, TimeUnit.SECONDS.toMillis(5));
    }

    private void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * cancel stops the Timer thread and purge clears its queue; a task already posted to
     * mainHandler is filtered out by the identity check in onTimeout.
     */
    private synchronized void cancelTimeoutTimer() {
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
            timeoutTimer.purge();
            timeoutTimer = null;
        }
    }

    /**
     * Drops the SDK client and stops both timers but keeps the listener; afterwards the operations
     * that check watchParty report a bare Exception. leave calls this on both success and error.
     */
    public void reset() {
        watchParty = null;
        cancelTimeoutTimer();
        cancelCountDown();
    }

    /**
     * Does nothing when silent, and replaces any running countdown. Each one-second tick is posted
     * to the main thread, where the remaining time is computed from endTimeMs and the wall clock
     * rather than from the timer's own millis argument.
     */
    public void startCountDown(final long endTimeMs) {
        if (silent) {
            return;
        }

        cancelCountDown();
        countDownTimer = new CountDownTimer(endTimeMs, TimeUnit.SECONDS.toMillis(1)) {
            private void notifyTick(final long endTime) {
                if (listener != null) {
                    // Floored at 0 so a late tick never reports a negative time; reaching 0 calls
                    // onFinish from here.
                    final long RemainTimeMs = Math.max(endTime - System.currentTimeMillis(), 0);
                    listener.onCountDownTick(RemainTimeMs);
                    if (RemainTimeMs <= 0) {
                        countDownTimer.onFinish();
                    }
                }
            }

            private void notifyFinished() {
                if (listener != null) {
                    listener.onCountDownFinished();
                }
            }

            @Override
            public void onFinish() {
                Log.debug(LOG_TAG, "CountDownTimer#onFinish");
                // Clears the field before the finished notice is posted.
                cancelCountDown();
                mainHandler.post(() -> notifyFinished());
            }

            @Override
            public void onTick(final long millis) {
                mainHandler.post(() -> notifyTick(endTimeMs));
            }
        }.start();
    }

    /**
     * Without an SDK client a bare Exception goes to the callback; null or empty text returns
     * without calling the callback. Non-silent managers attach customData.currentTime. Results are
     * posted to the main thread, and a success whose returned message is flagged NG becomes an
     * NG-word exception with code 30008.
     */
    public void sendChatMessage(final String message
            , final long currentTimeMillis, final WatchPartyCallback callback) {
        if (watchParty == null) {
            if (callback != null) {
                callback.onError(new Exception());
            }
            return;
        }
        if (TextUtils.isEmpty(message)) {
            return;
        }

        if (messageParams == null) {
            messageParams = new HashMap();
        }
        messageParams.put("message", message);
        if (!silent) {
            final HashMap<String, Object> customData = new HashMap<>();
            customData.put("currentTime", currentTimeMillis);
            messageParams.put("customData", customData);
        }

        watchParty.postMessageAsync("message", messageParams, new WatchPartyCallback<MessageResponse>() {
            private void handleChatSuccess(WatchPartyCallback callback, MessageResponse result) {
                if (callback == null) {
                    return;
                }
                // The response is parsed back into a message only to read the NG flag; if parsing
                // fails, the result is passed on as a success.
                final WatchPartyMessage msg = WatchPartyMessage.fromMap(result.getMessage().getData());
                if (msg != null && msg.isNGMessage) {
                    final String errorMessage
                            = buildErrorMessage(30008, R.string.err_watchparty_ng_word);
                    callback.onError(new WatchPartyApi.WatchPartyNGWordException(errorMessage));
                } else {
                    callback.onSuccess(result);
                }
            }

            private void handleChatError(WatchPartyCallback callback, Exception error) {
                if (callback == null) {
                    return;
                }
                // With a context the SDK error text is replaced by the general watch-party string;
                // code 30006 is attached either way.
                final String exceptionMessage = buildExceptionMessage(error
                        , 30006
                        , R.string.err_watchparty_general);
                callback.onError(new Exception(exceptionMessage));
            }

            @Override
            public void onSuccess(MessageResponse result) {
                Log.debug(LOG_TAG, "WatchParty#postMessage onSuccess :" + result);
                mainHandler.post(() -> handleChatSuccess(callback, result));
            }

            @Override
            public void onError(Exception error) {
                Log.d(LOG_TAG, "WatchParty#postMessage onError :" + error);
                mainHandler.post(() -> handleChatError(callback, error));
            }
        });
    }

    /**
     * Shows a locally built message through onMessage with updated false, after overwriting its id
     * with "". It runs on the caller's thread and does nothing when silent or when message or
     * listener is null.
     */
    public void notifyMessage(final WatchPartyMessage message) {
        if (silent) {
            return;
        }
        if (message != null && listener != null) {
            message.id = "";
            listener.onMessage(message, false);
        }
    }

    /**
     * Only a non-silent master sends commands; for anyone else this returns without calling the
     * callback. The payload is the event plus customData.currentTime, and errors carry code 30006.
     */
    public void sendCommand(final String event, final long currentTimeMillis, final WatchPartyCallback callback) {
        if (silent || !isMaster()) {
            return;
        }
        if (watchParty == null) {
            if (callback != null) {
                callback.onError(new Exception());
            }
            return;
        }
        final HashMap<String, Object> params = new HashMap<>();
        params.put("event", event);
        final HashMap<String, Object> customData = new HashMap<>();
        customData.put("currentTime", currentTimeMillis);
        params.put("customData", customData);

        watchParty.postMessageAsync("command", params, new WatchPartyCallback<MessageResponse>() {
            private void handleCommandSuccess(WatchPartyCallback callback, MessageResponse result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            private void handleCommandError(WatchPartyCallback callback, Exception error) {
                if (callback == null) {
                    return;
                }
                final String exceptionMessage = buildExceptionMessage(error
                        , 30006, R.string.err_watchparty_general);
                callback.onError(new Exception(exceptionMessage));
            }

            @Override
            public void onSuccess(MessageResponse result) {
                Log.debug(LOG_TAG, "WatchParty#postMessage onSuccess :" + result);
                mainHandler.post(() -> handleCommandSuccess(callback, result));
            }

            @Override
            public void onError(Exception error) {
                Log.d(LOG_TAG, "WatchParty#postMessage onError :" + error);
                mainHandler.post(() -> handleCommandError(callback, error));
            }
        });
    }

    /**
     * Posts a "system" event with the caller's params; when silent it returns without calling the
     * callback. Results are posted to the main thread, and errors carry code 30006.
     */
    public void postSystemMessage(HashMap params, final WatchPartyCallback callback) {
        if (silent) {
            return;
        }
        if (watchParty == null) {
            if (callback != null) {
                callback.onError(new Exception());
            }
            return;
        }
        watchParty.postMessageAsync("system", params, new WatchPartyCallback<MessageResponse>() {
            private void handleSystemSuccess(WatchPartyCallback callback, MessageResponse result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            private void handleSystemError(WatchPartyCallback callback, Exception error) {
                if (callback == null) {
                    return;
                }
                final String exceptionMessage = buildExceptionMessage(error
                        , 30006, R.string.err_watchparty_general);
                callback.onError(new Exception(exceptionMessage));
            }

            @Override
            public void onSuccess(MessageResponse result) {
                Log.debug(LOG_TAG, "WatchParty#postMessage onSuccess :" + result);
                mainHandler.post(() -> handleSystemSuccess(callback, result));
            }

            @Override
            public void onError(Exception error) {
                Log.d(LOG_TAG, "WatchParty#postMessage onError :" + error);
                mainHandler.post(() -> handleSystemError(callback, error));
            }
        });
    }

    /**
     * Results reach the callback on the main thread; errors use the default message with code
     * 30002.
     */
    public void start(final WatchPartyCallback callback) {
        if (watchParty == null) {
            if (callback != null) {
                callback.onError(new Exception());
            }
            return;
        }
        watchParty.startAsync(new WatchPartyCallback<Object>() {
            private void handleStartError(WatchPartyCallback callback, Exception error) {
                if (callback != null) {
                    final String exceptionMessage = buildDefaultExceptionMessage(error
                            , 30002);
                    callback.onError(new Exception(exceptionMessage));
                }
            }

            private void handleStartSuccess(WatchPartyCallback callback, Object result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onError(Exception error) {
                Log.d(LOG_TAG, "WatchParty#start onError:" + error);
                mainHandler.post(() -> handleStartError(callback, error));
            }

            @Override
            public void onSuccess(Object result) {
                Log.debug(LOG_TAG, "WatchParty#start onSuccess");
                // Armed on the SDK callback thread before success is posted, so the first timeout
                // counts from the SDK's reply.
                startTimeoutTimer();
                mainHandler.post(() -> handleStartSuccess(callback, result));
            }
        });
    }

    /**
     * Empty userId or roomKey fails with WatchPartyAuthenticationException before any SDK call.
     * Success arms the join timeout like start does; errors use the default message with code
     * 30003.
     */
    public void join(final WatchPartyCallback callback) {
        if (watchParty == null) {
            callback.onError(new Exception());
            return;
        }
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(roomKey)) {
            callback.onError(new WatchPartyAuthenticationException());
            return;
        }
        watchParty.joinAsync(userId, roomKey, new WatchPartyCallback<JoinMessageResponse>() {
            private void handleJoinSuccess(WatchPartyCallback callback, JoinMessageResponse data) {
                callback.onSuccess(data);
            }

            private void handleJoinError(Exception error, WatchPartyCallback callback) {
                final String exceptionMessage = buildDefaultExceptionMessage(error
                        , 30003);
                callback.onError(new Exception(exceptionMessage));
            }

            @Override
            public void onSuccess(JoinMessageResponse user) {
                Log.debug(LOG_TAG, "WatchParty#join onSuccess :" + user);
                startTimeoutTimer();
                mainHandler.post(() -> handleJoinSuccess(callback, user));
            }

            @Override
            public void onError(final Exception error) {
                Log.d(LOG_TAG, "WatchParty#join onError:" + error);
                mainHandler.post(() -> handleJoinError(error, callback));
            }
        });
    }

    /**
     * Success cancels the join-timeout chain. Both outcomes reach the callback directly on the
     * SDK's callback thread instead of being posted, and errors carry code 30005.
     */
    public void pause(final WatchPartyCallback callback) {
        if (watchParty == null) {
            if (callback != null) {
                callback.onError(new Exception());
            }
            return;
        }
        watchParty.pauseAsync(new WatchPartyCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                Log.debug(LOG_TAG, "WatchParty#pause onSuccess :" + result);
                cancelTimeoutTimer();
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onError(Exception error) {
                Log.d(LOG_TAG, "WatchParty#pause onError :" + error);
                if (callback != null) {
                    final String exceptionMessage = buildDefaultExceptionMessage(error
                            , 30005);
                    callback.onError(new Exception(exceptionMessage));
                }
            }
        });
    }

    /**
     * In both outcomes reset runs on the main thread before the callback, so the manager cannot be
     * used afterwards whether or not the server accepted the leave; errors carry code 30004.
     */
    public void leave(final WatchPartyCallback callback) {
        if (watchParty == null) {
            if (callback != null) {
                callback.onError(new Exception());
            }
            return;
        }
        watchParty.leaveAsync(new WatchPartyCallback<MessageResponse>() {
            private void handleLeaveSuccess(WatchPartyCallback callback, MessageResponse result) {
                reset();
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            private void handleLeaveError(WatchPartyCallback callback, Exception error) {
                reset();
                if (callback != null) {
                    final String exceptionMessage = buildDefaultExceptionMessage(error
                            , 30004);
                    callback.onError(new Exception(exceptionMessage));
                }
            }

            @Override
            public void onSuccess(MessageResponse result) {
                Log.debug(LOG_TAG, "WatchParty#leave onSuccess :" + result);
                mainHandler.post(() -> handleLeaveSuccess(callback, result));
            }

            @Override
            public void onError(Exception error) {
                Log.d(LOG_TAG, "WatchParty#leave onError :" + error);
                mainHandler.post(() -> handleLeaveError(callback, error));
            }
        });
    }

    /**
     * Sends a "kicked" system event naming the target; that user's non-master manager turns it
     * into onSessionEnded in processSystem.
     */
    public void kick(final String userId, final WatchPartyCallback callback) {
        final HashMap<String, Object> params = new HashMap<>();
        params.put("event", "kicked");
        final HashMap<String, Object> customData = new HashMap<>();
        customData.put("userId", userId);
        params.put("customData", customData);
        postSystemMessage(params, callback);
    }

    /**
     * Sends "resumed" with this manager's own userId; a master that receives it from another user
     * calls onUserRemoved.
     */
    public void sendResumed(final WatchPartyCallback callback) {
        final HashMap<String, Object> params = new HashMap<>();
        params.put("event", "resumed");
        final HashMap<String, Object> customData = new HashMap<>();
        customData.put("userId", userId);
        params.put("customData", customData);
        postSystemMessage(params, callback);
    }

    /**
     * Sends "initPlayer" to one user with the playback time and paused flag; that user's
     * non-master manager turns it into onPlaybackSync.
     */
    public void sendInitPlayer(final String userId, final long currentTime
            , final boolean isPause, final WatchPartyCallback callback) {
        final HashMap<String, Object> params = new HashMap<>();
        params.put("event", "initPlayer");
        final HashMap<String, Object> customData = new HashMap<>();
        customData.put("userId", userId);
        customData.put("currentTime", currentTime);
        customData.put("paused", isPause);
        params.put("customData", customData);
        postSystemMessage(params, callback);
    }

    /**
     * Results are posted to the main thread; errors use the default message with code 30009.
     */
    public void reloadUser(final WatchPartyCallback callback) {
        if (watchParty == null) {
            callback.onError(new Exception());
            return;
        }
        watchParty.reloadUserAsync(new WatchPartyCallback<UserResponse>() {
            private void handleReloadSuccess(WatchPartyCallback callback, UserResponse result) {
                callback.onSuccess(result);
            }

            private void handleReloadError(Exception error, WatchPartyCallback callback) {
                final String exceptionMessage = buildDefaultExceptionMessage(error
                        , 30009);
                callback.onError(new Exception(exceptionMessage));
            }

            @Override
            public void onSuccess(UserResponse user) {
                Log.debug(LOG_TAG, "WatchParty#reloadUser onSuccess :" + user);
                mainHandler.post(() -> handleReloadSuccess(callback, user));
            }

            @Override
            public void onError(final Exception error) {
                Log.d(LOG_TAG, "WatchParty#reloadUser onError :" + error);
                mainHandler.post(() -> handleReloadError(error, callback));
            }
        });
    }

    /**
     * Master means customData "master" equals 1. The value is cast to double, so it must be a
     * Double such as 1.0; any other type, a missing key, a null user or a dropped SDK client
     * throws inside the try and yields false.
     */
    public boolean isMaster() {
        try {
            return ((double) getUser().getCustomData().get("master")) == 1;
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * Returns null once reset has dropped the SDK client.
     */
    public Room getRoom() {
        return watchParty != null ? watchParty.getRoom() : null;
    }

    public User getUser() {
        return watchParty != null ? watchParty.getUser() : null;
    }

}
