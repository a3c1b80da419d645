/*
 * Turns player lifecycle events and per-second progress into tracking beacons, count-up beacons,
 * bookmark and history requests, and play-session checks. Player callbacks such as
 * onPlaybackEvent, onProgress, onTrackEvent and onFormatChanged are queued on one worker
 * HandlerThread, so state like playing, ended, firstPlayed, currentPosition and milestoneProgress
 * changes in the order events arrive. Bookmark, history, session check and close, listener
 * notification and offline tracking are posted again to the main looper. Each beacon copies a
 * shared parameter map, which is built once and then refreshed on each call, and adds its own keys
 * to the copy. release() stops the worker thread after the messages already queued, such as the
 * last dispose, have run.
 */
package jp.obnovio.android.utils;

import jp.obnovio.android.common.Log;
import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

import jp.obnovio.android.Application;
import jp.obnovio.android.DataManager;
import jp.obnovio.android.common.HuluUtils;
import jp.obnovio.android.api.Api;
import jp.obnovio.android.download.entity.VideoInfo;
import jp.obnovio.android.enums.MovieSubtitleLanguage;
import jp.obnovio.android.manager.OfflineTrackManager;
import jp.obnovio.android.manager.PlayerSettingsManager;
import jp.obnovio.android.model.EpisodeMeta;
import jp.obnovio.android.model.UserProfile;
import jp.obnovio.android.model.UserToken;
import jp.melrovio.streaksplayer.enums.LifecycleEvent;
import jp.melrovio.streaksplayer.model.STRFormat;
import jp.melrovio.streaksplayer.player.STRPlayBackController;
import jp.melrovio.streaksplayer.subtitle.ProgressHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * ビーコンの送信を統括して扱う
 */
@Instrumented
public class BeaconManager implements ProgressHelper.ProgressHelperListener {

    /**
     * Tag passed to every log call in this class.
     */
    public static final String logTag = BeaconManager.class.getSimpleName();

    /**
     * Milestone percentages. updatePosition compares them as fractions of duration, for example 25
     * becomes 0.25.
     */
    private static final int milestone25 = 25;
    private static final int milestone50 = 50;
    private static final int milestone75 = 75;
    private static final String statusPlay = "play";
    private static final String statusPause = "pause";
    private static final String statusEnded = "ended";

    private static final String statusDismiss = "dismiss";
    /**
     * This event name is sent for all three milestones. The "percentage" parameter ("25", "50" or
     * "75") tells them apart.
     */
    private static final String statusMilestone25 = "milestone";
    private static final String statusError = "error";
    /**
     * Content-type codes for "ct". buildParams picks offline first, then linear, then VOD.
     */
    private static final String CT_LIVE = "2";
    private static final String CT_VOD = "1";
    private static final String CT_OFFLINE = "3";
    /**
     * Value sent as "cdn" while setCdn has not supplied a non-empty name.
     */
    private static final String tsAkamai = "akamai";


    /**
     * Copy of the caller's map, converted to String keys and values. It is read under lock because
     * postHistory and buildParams may copy it from different threads.
     */
    private final HashMap baseParams; // 送信するbeaconのベース
    /**
     * When false, history and bookmark requests send -1 instead of the real position.
     */
    private final boolean sendPosition; // 再生位置を送信するか
    /**
     * Gates "cc". When false, "cc" is always "false", whatever the user's caption setting is.
     */
    private final boolean closedCaption;
    /**
     * Read once in the constructor, so changing the setting later does not affect this instance.
     */
    private final boolean historyEnabled;
    private final STRPlayBackController playbackController;
    private final OnPlaySessionChangeListener sessionChangeListener;
    private final OnBeaconCheckPlayer beaconCheckPlayer;
    private final String resolution;
    private final AudioManager audioManager;
    /**
     * Sent as "ecp" only when it is non-zero.
     */
    private final int ecp;
    private final boolean linearChannel;
    private final EpisodeMeta episodeMeta;
    /**
     * Holds session-check subscriptions so the owner can dispose them. May be null, in which case
     * they are not tracked.
     */
    private final CompositeDisposable disposables;
    /**
     * Set together with duration by updateDuration. When true, "duration" is left out of tracks.
     */
    private boolean live;
    /**
     * Zero means not yet known. updateDuration keeps retrying until it gets a non-zero value, and
     * updatePosition skips watching and milestone events while it is zero.
     */
    private int duration = 0;
    private int currentPosition;
    /**
     * Cleared on END, so the next PLAY sends "firstplay" again instead of "play".
     */
    private boolean firstPlayed; // first_playするかどうかの判定
    private boolean playing = false; // 再生中かの判定
    /**
     * Set by PAUSE so that the following PLAY checks the play session once.
     */
    private boolean sessionCheckNeeded = false; // セッション確認を行うかの判定
    private HandlerThread workerThread;
    private Handler workerHandler;
    private Handler mainHandler;
    /**
     * Guards reads of baseParams.
     */
    private final Object lock = new Object();
    /**
     * Set by END. While true, PAUSE sends no pause track, and sendTrack posts no history or
     * bookmark on pause.
     */
    private boolean ended;
    /**
     * Highest milestone fraction already reported (0, 0.25, 0.5 or 0.75). It only rises, so each
     * milestone fires at most once per instance.
     */
    private double milestoneProgress;
    /**
     * addBookmark does nothing until this is set to a non-empty value.
     */
    private String bookmarkId;
    private String sessionId;
    private String cdn;
    private PlayerSettingsManager mPlayerSettings;
    private STRFormat currentFormat;
    /**
     * Built on the first buildParams call and returned by every later call. Later calls overwrite
     * only the changing keys, so callers must copy it before adding per-request keys.
     */
    private HashMap cachedParams;

    // 返り値を使わないCallback
    private final Callback emptyCallback = new Callback<JsonElement>() {
        @Override
        public void onResponse(Call call, Response response) {
        }

        @Override
        public void onFailure(Call call, Throwable t) {
        }
    };

    // 返り値を使わないObserver
    private final Observer emptyObserver = new Observer<JsonElement>() {
        @Override
        public void onSubscribe(final Disposable d) {
        }

        @Override
        public void onNext(final JsonElement value) {
        }

        @Override
        public void onError(final Throwable e) {
        }

        @Override
        public void onComplete() {
        }
    };

    private final Callback silentCallback = new Callback<JsonElement>() {
        @Override
        public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {

        }

        @Override
        public void onFailure(Call<JsonElement> call, Throwable t) {

        }
    };

    /**
     * Either outcome stops offline tracking and uploads its logs, so a failed request does not
     * block the upload.
     */
    private final Callback offlineSyncCallback = new Callback<JsonElement>() {
        @Override
        public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
            disableOfflineTracksAndSend();
        }

        @Override
        public void onFailure(Call<JsonElement> call, Throwable t) {
            disableOfflineTracksAndSend();
        }
    };
    /**
     * Set on the worker thread by startOfflinePlayback. It makes "ct" the offline code (only if
     * set before the first buildParams) and skips session checks.
     */
    private boolean offline = false;

    // 再生情報
    private long playStartTime;
    /**
     * Total whole seconds played. Each stop-type event adds the time since the last "play".
     */
    private long playedSeconds;
    /**
     * Last progress second seen by onProgress. Updated on the caller's thread to drop repeated
     * ticks within the same second.
     */
    private long lastProgressSecond = 0;
    /**
     * Counts distinct wall-clock seconds while playing. At 30 it sends a count-up beacon and
     * resets.
     */
    private int beaconCounter = 0;
    /**
     * Makes "watching" fire at most once for this instance.
     */
    private boolean watchingSent = false;
    private long lastCountSecond = 0; // 最後にbeaconCounterを数えた時刻(秒)

    /**
     * episodeMeta must be non-null, because isLinearChannel is called on it here and
     * programingType is read in sendTrack. Threads are started first, so workerHandler and
     * mainHandler are never null after construction.
     */
    public BeaconManager(final EpisodeMeta episodeMeta,
                         final HashMap baseParams,
                         final String sessionId,
                         final String _resolution,
                         final boolean _closedCaption,
                         final int _ecp,
                         final boolean _sendPosition,
                         final STRPlayBackController playbackController,
                         final OnPlaySessionChangeListener sessionChangeListener,
                         final OnBeaconCheckPlayer beaconCheckPlayer,
                         final CompositeDisposable disposables) {

        // Starts the worker thread that runs until release() is called.
        initThreads();
        audioManager = (AudioManager) Application.getContext().getSystemService(Context.AUDIO_SERVICE);

        historyEnabled = HuluUtils.isViewingHistoryEnabled();

        this.episodeMeta = episodeMeta;
        linearChannel = episodeMeta.isLinearChannel();

        // The JSON round trip gives a new map, separate from the caller's, whose values
        // deserialize as Strings.
        this.baseParams = convertToHashMap(baseParams);

        this.resolution = _resolution;
        closedCaption = _closedCaption;
        ecp = _ecp;

        sendPosition = _sendPosition;
        this.playbackController = playbackController;
        this.sessionChangeListener = sessionChangeListener;
        this.beaconCheckPlayer = beaconCheckPlayer;

        this.sessionId = sessionId;
        this.disposables = disposables;

    }

    /**
     * Runs addBookmark on the main thread. p is -1 when positions are not sent.
     */
    private void postBookmark(final int p) {
        if (null == mainHandler) {
            return;
        }
        mainHandler.post(() -> addBookmark(p));
    }

    /**
     * Copies baseParams on the calling thread, so the history request uses the parameters as they
     * were when it was posted.
     */
    private void postHistory(final int p_h, final boolean end) {
        if (null == mainHandler) {
            return;
        }
        HashMap nr;
        // Same lock as buildParams, because both copy baseParams.
        synchronized (lock) {
            nr = convertToHashMap(baseParams);
        }
        mainHandler.post(() -> addHistory(p_h, end, nr));
    }

    /**
     * Makes sure the listener always runs on the main thread. It calls directly when already there
     * and posts otherwise.
     */
    private void notifySessionChange() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // MainThreadだったらそのまま実行
            if (null == sessionChangeListener) {
                return;
            }
            sessionChangeListener.onSessionChanged();
        } else {
            if (null == mainHandler) {
                return;
            }

            // HandlerがあればMainThreadで処理してもらう。nullなら処理を中断する。
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (null == sessionChangeListener) {
                        return;
                    }
                    sessionChangeListener.onSessionChanged();
                }
            });
        }
    }

    // Gsonを経由してHashMap<String, String>に変換する
    private HashMap convertToHashMap(final Map map) {
        // Serializes the map to JSON and reads it back as HashMap<String, String>, using a new
        // Gson each time through the instrumented wrapper.
        Gson gson = new Gson();
        return (HashMap) GsonInstrumentation.fromJson(gson, GsonInstrumentation.toJson(gson, map),
                new TypeToken<HashMap<String, String>>() {
                }.getType());
    }

    // 再生中に秒毎の再生位置を受け取る
    private void updatePosition(final long s) {
        // int の最大値を超えているときなにもしない
        if (Integer.MAX_VALUE < s) {
            // Positions beyond int range are dropped before the cast, so the narrowing below never
            // wraps.
            return;
        }

        // Runs on the worker thread once per new progress second. The position is stored even
        // while paused, so the next PLAY or PAUSE track reports where the playhead is.
        final int position = (int) s;
        this.currentPosition = position;
        if (!playing) {
            return;
        }

        // Counts each wall-clock second once. Several progress seconds inside one real second, for
        // example while seeking, add only one to beaconCounter.
        final long nowSec = System.currentTimeMillis() / 1000;
        if (nowSec == this.lastCountSecond) {
            return;
        }

        this.lastCountSecond = nowSec;

        // 30回数えるごとにCOUNTUPビーコンを送信する
        this.beaconCounter++;
        // Example: after 30 distinct wall seconds of playback the counter reaches 30, one count-up
        // beacon is sent with the current position as "s", and the count starts again from 0.
        if (beaconCounter >= 30) {
            this.beaconCounter = 0;
            // Copies the shared map so that "s" does not leak into cachedParams.
            HashMap nrParams = new HashMap(buildParams());
            nrParams.put("s", String.valueOf(s));
            Log.debug(logTag, "[BEACON] beacon送信 countup " + s);
            Api.logBeacon(nrParams)
                    .doOnError(BeaconManager::onLogBeaconError)
                    .subscribe(emptyObserver);
        }

        // durationが0のときはイベント送信しない
        if (0 == this.duration) {
            // The count-up above is still sent when duration is unknown. Only watching and
            // milestone events need a duration.
            return;
        }

        // 5秒以上見たら最初に視聴済みにする。
        if (!this.watchingSent && s >= 5) {
            sendTrack("watching", "", currentPosition);
            if (historyEnabled && !linearChannel) {
                postHistory(this.sendPosition ? position : -1, false);
                postBookmark(this.sendPosition ? position : -1);
            }
            this.watchingSent = true;
        }

        // Linear channels get count-up and watching but no milestones.
        if (linearChannel) {
            // 以下はvod再生に限定する
            return;
        }

        // Example: with duration 1200 and s = 301, progress is about 0.251, which is above 0.25
        // while milestoneProgress is 0, so milestone 25 is sent. At s = 300 exactly, the strict
        // comparison does not fire. A jump straight to s = 1000 fires 25, 50 and 75 in this one
        // call, because each check raises milestoneProgress before the next.
        double progress = (double) s / this.duration;
        if (progress > (double) milestone25 / 100 && milestoneProgress < (double) milestone25 / 100) {
            this.milestoneProgress = (double) milestone25 / 100;
            sendTrack(statusMilestone25, String.valueOf(milestone25), this.currentPosition);
        }

        if (progress > (double) milestone50 / 100 && milestoneProgress < (double) milestone50 / 100) {
            this.milestoneProgress = (double) milestone50 / 100;
            sendTrack(statusMilestone25, String.valueOf(milestone50), this.currentPosition);
        }

        if (progress > (double) milestone75 / 100 && milestoneProgress < (double) milestone75 / 100) {
            this.milestoneProgress = (double) milestone75 / 100;
            sendTrack(statusMilestone25, String.valueOf(milestone75), this.currentPosition);
        }
    }

    // param設定
    private synchronized HashMap buildParams() {
        // synchronized so that worker-thread callers share one map safely. The first call builds
        // the full map. Later calls update only network, carrier, bandwidth, screen mode,
        // subtitle, caption, timestamp, CDN and playback rate in place. Keys such as psid, ct, uid
        // and meta_id keep their first-build values.
        if (null != cachedParams) {
            String networkType = Utils.getNetworkTypeName(Application.getContext());
            // An empty network type leaves the earlier cached value in place instead of removing
            // it.
            if (!TextUtils.isEmpty(networkType)) {
                cachedParams.put("nt", networkType);
            }
            String networkCarrier = Utils.getCarrierName(Application.getContext());
            if (!TextUtils.isEmpty(networkCarrier)) {
                cachedParams.put("nc", networkCarrier);
            }
            if(null != currentFormat) {
                cachedParams.put("bandwidth",String.valueOf(currentFormat.bitrate));
            }

            // 画面の種類 001:通常画面、002:全画面、003:ピクチャインピクチャ
            String screen_mode = "001";
            // Picture-in-picture is checked before full screen, so it wins when both report true.
            if (null != beaconCheckPlayer) {
                if (beaconCheckPlayer.isPictureInPicture()) {
                    screen_mode = "003";
                } else if (beaconCheckPlayer.isFullScreen()) {
                    screen_mode = "002";
                }
            }
            cachedParams.put("screen_mode", screen_mode);

            if (null == mPlayerSettings) {
                mPlayerSettings = PlayerSettingsManager.getInstance();
            }
            MovieSubtitleLanguage cl = mPlayerSettings.getSubtitleLanguage();
            cachedParams.put("cl", cl.getValue());

            boolean isClosedCaption = mPlayerSettings.isClosedCaptionEnabled();
            // Example: with closedCaption false and captions enabled in settings, "cc" is still
            // "false".
            cachedParams.put("cc", closedCaption ? String.valueOf(isClosedCaption) : String.valueOf(false));
            cachedParams.put("ts", String.valueOf(System.currentTimeMillis() / 1000));

            if (TextUtils.isEmpty(cdn)) {
                cachedParams.put("cdn", tsAkamai);
            } else {
                cachedParams.put("cdn", cdn);
            }

            float playbackRate = PreferenceUtil.getPlaybackRate(Application.getContext());
            cachedParams.put("playback_rate", String.valueOf(playbackRate));
            return cachedParams;
        }
        // First call: builds the full map from base parameters, session, device, user and content
        // data.
        final HashMap params = new HashMap();
        synchronized (lock) {
            if (null != this.baseParams && !this.baseParams.isEmpty()) {
                params.putAll(this.baseParams);
            }
        }
        // The session id is captured here. Because later calls reuse the cache, a session id set
        // afterwards does not change "psid".
        params.put("psid", sessionId);
        params.put("pv", "1.0.0");
        params.put("pn", "streaks_player_android");

        if (!TextUtils.isEmpty(resolution)) {
            params.put("resolution", resolution);
        }

        String networkType = Utils.getNetworkTypeName(Application.getContext());
        if (!TextUtils.isEmpty(networkType)) {
            params.put("nt", networkType);
        }
        String networkCarrier = Utils.getCarrierName(Application.getContext());
        if (!TextUtils.isEmpty(networkCarrier)) {
            params.put("nc", networkCarrier);
        }

        if(null != currentFormat) {
            params.put("bandwidth",String.valueOf(currentFormat.bitrate));
        }

        // 画面の種類 001:通常画面、002:全画面、003:ピクチャインピクチャ
        String screen_mode = "001";
        if (null != beaconCheckPlayer) {
            if (beaconCheckPlayer.isPictureInPicture()) {
                screen_mode = "003";
            } else if (beaconCheckPlayer.isFullScreen()) {
                screen_mode = "002";
            }
        }
        params.put("screen_mode", screen_mode);

        final DataManager dataManager = DataManager.getInstance();
        // A null DataManager is tolerated, and "puid" is added only when non-empty.
        String puid = null;
        if (null != dataManager) {
            puid = dataManager.getUuidInSchema();
        }

        if (!TextUtils.isEmpty(puid)) {
            params.put("puid", puid);
        }
        final UserProfile profile = UserToken.getInstance(Application.getContext()).mainProfile;
        if (null != profile) {
            params.put("uid", profile.uuid_in_schema);
        }
        if (null != this.episodeMeta) {
            params.put("meta_id", String.valueOf(episodeMeta.id_in_schema));
            params.put("series_id", String.valueOf(episodeMeta.seriesId));
        }
        params.put("dlc", Utils.getDeviceLanguageCode(Application.getContext()));
        if (Utils.isTablet()) {
            // Tablet
            params.put("dhc", "tablet");
        } else {
            // Phone
            params.put("dhc", "phone");
        }

        params.put("apv", Utils.getVersionName(Application.getContext()));
        params.put("osv", Build.VERSION.RELEASE);
        params.put("dman", Build.MANUFACTURER);
        params.put("dmod", Build.MODEL);

        // offline takes precedence over linear. Because the map is cached, this reflects the state
        // at the first build.
        if (this.offline) {
            params.put("ct", CT_OFFLINE);
        } else if (linearChannel) {
            params.put("ct", CT_LIVE);
        } else {
            params.put("ct", CT_VOD);
        }

        if (null == mPlayerSettings) {
            mPlayerSettings = PlayerSettingsManager.getInstance();
        }
        MovieSubtitleLanguage cl = mPlayerSettings.getSubtitleLanguage();
        params.put("cl", cl.getValue());

        boolean isClosedCaption = mPlayerSettings.isClosedCaptionEnabled();
        params.put("cc", closedCaption ? String.valueOf(isClosedCaption) : String.valueOf(false));

        params.put("ts", String.valueOf(System.currentTimeMillis() / 1000));

        if (TextUtils.isEmpty(cdn)) {
            params.put("cdn", tsAkamai);
        } else {
            params.put("cdn", cdn);
        }

        float playbackRate = PreferenceUtil.getPlaybackRate(Application.getContext());
        params.put("playback_rate", String.valueOf(playbackRate));

        cachedParams = params;
        return cachedParams;
    }

    /**
     * ユーザーIDを取得する。
     *
     * @return ユーザーID
     */
    private int getUserId() {
        // Any exception, including a missing DataManager, gives -1 as the user id.
        try {
            return DataManager.getInstance().getUserId();
        } catch (final Exception e) {
        }
        return -1;
    }

    // ブックマーク追加
    private void addBookmark(final int p) {
        // Requires content metadata and a bookmark id, and skips linear channels. Runs on the main
        // thread through postBookmark.
        if (null == episodeMeta || TextUtils.isEmpty(bookmarkId)) {
            return;
        }
        if (this.linearChannel) {
            return;
        }

        Log.debug(logTag, "[BEACON] addBookMark");
        final JsonObject params = new JsonObject();
        params.addProperty("user_id", getUserId());
        params.addProperty("bookmark_meta_id", episodeMeta.getModelId());
        // Combines the bookmark id and series id with a colon, for example "abc" and 12 give
        // "abc:12".
        params.addProperty("meta_id", bookmarkId + ":" + episodeMeta.seriesId);
        params.addProperty("position", p);
        // Errors are logged by doOnError and then absorbed by the failure consumer, so a failed
        // bookmark does not raise an unhandled error.
        Api.addBookmark(params)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(BeaconManager::onAddBookmarkError)
                .doOnComplete(BeaconManager::onAddBookmarkComplete)
                .doOnNext(BeaconManager::onAddBookmarkNext)
                .subscribe(BeaconManager::onAddBookmarkSuccess, BeaconManager::onAddBookmarkFailure);
    }

    private static void onAddBookmarkError(Throwable throwable) {
        Log.error(logTag, "addBookmark-onError e" + throwable);
    }

    private static void onAddBookmarkComplete() {
        Log.debug(logTag, "addBookmark-onComplete");
    }

    private static void onAddBookmarkNext(JsonElement jsonElement) {
        Log.debug(logTag, "addBookmark-onNext");
    }

    private static void onAddBookmarkSuccess(JsonElement jsonElement) {
        //nothing to do
    }

    private static void onAddBookmarkFailure(Throwable throwable) {
        //nothing to do
    }

    // 履歴追加
    private void addHistory(final int p, final boolean end,
                            final HashMap nr) {
        // Skips live streams, linear channels and missing controller or metadata. nr is the
        // baseParams snapshot taken in postHistory.
        if (null == this.playbackController || this.playbackController.isLive()) {
            return;
        }

        if (null == episodeMeta) {
            return;
        }

        if (this.linearChannel) {
            return;
        }

        Log.debug(logTag, "[BEACON] addHistory");

        Utils.addHistory(this.episodeMeta, p, end, nr, emptyObserver);
    }

    private static void onLogBeaconError(Throwable throwable) {
        Log.error(logTag, "logBeacon-onError e:" + throwable);
    }

    private static void onLogTrackError(final String event, final Throwable e) {
        Log.error(logTag, "logTrack-onError e:" + e + ", event:" + event);
    }

    private static void onDisposeNext(JsonElement jsonElement) {
        //nothing to do
    }

    /**
     * A failed dispose track still stops offline tracking and uploads logs, the same as a
     * successful completion.
     */
    private void onDisposeError(Throwable e) {
        disableOfflineTracksAndSend();
    }

    private static void onSendTrackError(final String event, final Throwable e) {
        Log.error(logTag, "logTrack-onError e:" + e + ", event:" + event);
    }

    // 再生セッションの確認を行い、401/403等のエラー時にセッション変更を通知する
    private void requestPlaySessionCheck() {
        // Skipped in offline playback. The request runs on the main thread, and sessionId is read
        // when the posted task runs, not when it is posted.
        if (this.offline) {
            return;
        }

        if (null == mainHandler) {
            return;
        }

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(sessionId)) {
                    return;
                }

                // Kept in disposables when present, so the owner can cancel an outstanding check.
                final Disposable d = Api.checkPlaySession(sessionId)
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnComplete(this::onSessionCheckComplete)
                        .doOnError(this::onSessionCheckError)
                        .doOnNext(this::onSessionCheckNext)
                        .subscribe(this::onSessionCheckValue,
                                this::handleSessionCheckError);
                if (null != disposables) {
                    disposables.add(d);
                }
            }

            private void handleSessionCheckError(Throwable e) {
                // Only HTTP errors are considered. 400 notifies only when Utils.isPlaySessionError
                // confirms a session error, 401 and 403 always notify, and other codes and errors
                // are ignored.
                if (e instanceof HttpException) {
                    HttpException httpException = (HttpException) e;
                    int code = httpException.code();
                    switch (code) {
                        case 400:
                            if (Utils.isPlaySessionError(e)) {
                                notifySessionChange();
                            }
                            return;
                        case 401:
                        case 403:
                            notifySessionChange();
                            return;
                        default:
                            return;
                    }
                }
            }

            private void onSessionCheckComplete() {
                Log.debug(logTag, "requestPlaySessionCheck-onComplete");
            }

            private void onSessionCheckError(Throwable throwable) {
                Log.error(logTag, "requestPlaySessionCheck-onError e:" + throwable);
            }

            private void onSessionCheckNext(JsonElement jsonElement) {
                Log.debug(logTag, "requestPlaySessionCheck-onNext");
            }

            private void onSessionCheckValue(JsonElement jsonElement) {
                //nothing to do
            }
        });
    }

    // 再生セッションを閉じる。dispose送信時に呼ばれる。
    private void requestPlaySessionClose() {
        // Posted to the main thread. Unlike the session check, this subscription is not added to
        // disposables.
        if (null == mainHandler) {
            return;
        }

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(sessionId)) {
                    return;
                }

                Api.closePlaySession(sessionId, false)
                        .doOnError(this::onSessionCloseError)
                        .doOnComplete(this::onSessionCloseComplete)
                        .doOnNext(this::onSessionCloseNext)
                        .subscribe(this::onSessionCloseValue, this::onSessionCloseIgnored);
            }

            private void onSessionCloseError(Throwable throwable) {
                Log.error(logTag, "requestPlaySessionClose-onError e:" + throwable);
            }

            private void onSessionCloseComplete() {
                Log.debug(logTag, "requestPlaySessionClose-onComplete");
            }

            private void onSessionCloseNext(JsonElement jsonElement) {
                Log.debug(logTag, "requestPlaySessionClose-onNext");
            }

            private void onSessionCloseValue(JsonElement jsonElement) {
                //nothing to do
            }

            // Absorbs the error after doOnError has logged it.
            private void onSessionCloseIgnored(Throwable throwable) {
            }
        });
    }

    // トラッキングイベントを送信する
    private synchronized void sendTrack(final String event, final String percentage, final int position) {
        // Adds "s", "event" and optional keys to a copy of the shared parameters and sends the
        // request. synchronized keeps playStartTime and playedSeconds consistent between callers.
        Log.debug(logTag, "[BEACON] sendTrack event:" + event + ", percentage:" + percentage + ", currentPosition:" + position);

        HashMap nrParams = new HashMap(buildParams());
        nrParams.put("s", String.valueOf(position));
        nrParams.put("event", event);

        if (statusPause.equals(event)
                || statusEnded.equals(event)
                || "suspend".equals(event)
                || statusDismiss.equals(event)
                || "dispose".equals(event)) {
            // Example: "play" at 1,000,000 ms and "pause" at 1,065,500 ms add 65 s (integer
            // division), so "pt" is "65". playStartTime is zero before the first play, and then
            // nothing is added.
            if (0 != this.playStartTime) {
                long currentTime = System.currentTimeMillis();
                long timeDiff = currentTime - this.playStartTime;
                this.playedSeconds += timeDiff / 1000;
                // "pt" is left out while the total is still 0 s.
                if (this.playedSeconds > 0) {
                    nrParams.put("pt", String.valueOf(this.playedSeconds));
                }
            }
        } else if (statusPlay.equals(event)) {
            this.playStartTime = System.currentTimeMillis();
        }

        // "ended" clears the totals, so the next play session counts from zero.
        if (statusEnded.equals(event)) {
            this.playStartTime = 0;
            this.playedSeconds = 0;
        } else if (statusPause.equals(event) && !this.ended && 0 != position) {
            if (historyEnabled && !this.linearChannel) {
                postHistory(this.sendPosition ? position : -1, false);
                postBookmark(this.sendPosition ? position : -1);
            }
        }

        if (null != this.audioManager) {
            nrParams.put("volume", String.valueOf(this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)));
        }

        nrParams.put("autoplay", "true");

        if (!this.live && this.duration >= 0) {
            nrParams.put("duration", String.valueOf(this.duration));
        }

        // Maps the content's programming type to a numeric "pg_t" code. Unknown types map to ""
        // and leave "pg_t" out.
        if (null != this.episodeMeta.programingType) {
            final String type = this.episodeMeta.programingType.value;

            if (!TextUtils.isEmpty(type)) {
                // 番組種別をpg_tの値に変換する
                final String typeValue;
                switch (type) {
                    case "full_episode":
                        typeValue = "1";
                        break;
                    case "making":
                        typeValue = "2";
                        break;
                    case "trailer":
                        typeValue = "3";
                        break;
                    case "web_original":
                        typeValue = "4";
                        break;
                    case "interview":
                        typeValue = "5";
                        break;
                    case "clip":
                        typeValue = "6";
                        break;
                    case "special":
                        typeValue = "7";
                        break;
                    case "short_film":
                        typeValue = "8";
                        break;
                    case "advertisement":
                        typeValue = "9";
                        break;
                    case "highlight":
                        typeValue = "10";
                        break;
                    case "music_video":
                        typeValue = "11";
                        break;
                    default:
                        typeValue = "";
                }

                if (!TextUtils.isEmpty(typeValue)) {
                    nrParams.put("pg_t", typeValue);
                }
            }
        }

        if (ecp != 0) {
            nrParams.put("ecp", String.valueOf(ecp));
        }

        if (!TextUtils.isEmpty(percentage)) {
            nrParams.put("percentage", percentage);
        }

        Log.debug(logTag, nrParams.toString());

        // "dispose" first queues the session close, then sends the track. Completion or error of
        // that track triggers the offline log upload.
        if ("dispose".equals(event)) {
            requestPlaySessionClose();
            Api.logTrack(nrParams)
                    .doOnError(e -> onLogTrackError(event, e))
                    .subscribe(BeaconManager::onDisposeNext, this::onDisposeError,
                            this::disableOfflineTracksAndSend);
        } else {
            Api.logTrack(nrParams)
                    .doOnError(e -> onSendTrackError(event, e))
                    .subscribe(emptyObserver);
        }
    }

    /**
     * Reads duration and live state once it becomes known. It is called on the caller's thread
     * before each event is queued, and a negative duration is stored as 0, so the next event tries
     * again.
     */
    private void updateDuration() {
        if (null == this.playbackController) {
            return;
        }
        if (0 != this.duration) {
            return;
        }
        this.live = this.playbackController.isLive();
        int d = this.playbackController.getDuration();
        this.duration = (d < 0) ? 0 : d;
    }

    /**
     * Runs on the main thread. It stops offline tracking and uploads its logs, and does nothing
     * without a manager or metadata.
     */
    private void disableOfflineTracksAndSend() {
        Log.trace("setOfflineTrackDisabledAndSend");
        if (mainHandler == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (offlineTrackManager == null || episodeMeta == null) {
                    return;
                }
                offlineTrackManager.startTracking(false, null, null, episodeMeta.isStore());
                offlineTrackManager.uploadLogs();
            }
        });

    }

    /**
     * The worker thread must be started before getLooper() returns a usable looper for
     * workerHandler.
     */
    private void initThreads() {
        workerThread = new HandlerThread("BeaconManager");
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper());
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Ends the worker thread once the beacons already posted, such as the last dispose, have run.
     */
    public void release() {
        // quitSafely lets messages already due run before stopping. Events posted after this are
        // not run, because the handlers stay set but their looper has quit.
        workerThread.quitSafely();
    }

    /**
     * Duration is refreshed on the caller's thread, then the state change and tracks run in order
     * on the worker thread.
     */
    public void onPlaybackEvent(final LifecycleEvent event) {
        Log.debug(logTag, "[BEACON] status:" + event);

        updateDuration();

        if (null == workerHandler) {
            return;
        }

        workerHandler.post(new Runnable() {
            @Override
            public void run() {
                switch (event) {
                    case PLAY:
                        // The first PLAY sends "firstplay". Later PLAYs send "play" only after a
                        // pause or error, so repeated PLAY events do not send duplicates.
                        if (!firstPlayed) {
                            firstPlayed = true;
                            sendTrack("firstplay", "", currentPosition);
                        } else if (!playing) {
                            sendTrack(statusPlay, "", currentPosition);
                        }
                        ended = false;
                        // A session check follows only a PLAY that comes after a PAUSE.
                        if (sessionCheckNeeded) {
                            requestPlaySessionCheck();
                        }
                        sessionCheckNeeded = false;
                        playing = true;
                        break;
                    case PAUSE:
                        sessionCheckNeeded = true;
                        // 終了後でなければpauseを送信する
                        if (!ended) {
                            sendTrack(statusPause, "", currentPosition);
                        }
                        playing = false;
                        break;
                    case END:
                        // State is reset before sending, so a later PLAY starts a fresh session
                        // with "firstplay".
                        ended = true;
                        firstPlayed = false;
                        playing = false;
                        sessionCheckNeeded = false;
                        sendTrack(statusEnded, "", currentPosition);
                        // "ended" and "dispose" run back to back on the worker thread, so
                        // "dispose" follows "ended" and also closes the play session.
                        sendTrack("dispose", "", currentPosition);
                        break;
                    case ERROR:
                    case SOURCE_ERROR:
                    case DRM_ERROR:
                    case DRM_UNSUPPORTED_ERROR:
                        // Stops count-up beacons until the next PLAY.
                        playing = false;
                        sendTrack(statusError, "", currentPosition);
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Stored on the worker thread, so tracks queued after this report the new bitrate as
     * "bandwidth".
     */
    public void onFormatChanged(final STRFormat format) {
        if (null == workerHandler) {
            return;
        }

        workerHandler.post(new Runnable() {
            @Override
            public void run() {
                currentFormat = format;
            }
        });
    }

    /**
     * Sends an outside event in order with the playback events, using the position current when
     * the task runs.
     */
    public void onTrackEvent(final String event, final String percentage) {
        if (null == workerHandler) {
            return;
        }
        workerHandler.post(new Runnable() {
            @Override
            public void run() {
                sendTrack(event, percentage, currentPosition);
            }
        });
    }

    /**
     * Set on the calling thread and picked up as "cdn" by the next buildParams call.
     */
    public void setCdn(final String _cdn) {
        Log.info(logTag, "setCdn:" + _cdn);
        cdn = _cdn;
    }

    private OfflineTrackManager offlineTrackManager;

    /**
     * Read on the main thread by the offline start and upload tasks, which do nothing while this
     * is null.
     */
    public void setOfflineTrackManager(final OfflineTrackManager offlineTrackManager) {
        this.offlineTrackManager = offlineTrackManager;
    }

    /**
     * A null info does nothing. The offline flag and session id are set on the worker thread, so
     * beacons already queued keep the earlier values. Offline tracking starts on the main thread.
     */
    public void startOfflinePlayback(final VideoInfo info,
                                     final String streamName,
                                     final String sessionId) {
        if (null == info) {
            return;
        }
        if (workerHandler != null) {
            workerHandler.post(new Runnable() {
                @Override
                public void run() {
                    offline = true;
                    BeaconManager.this.sessionId = sessionId;
                }
            });
        }

        if (mainHandler != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (offlineTrackManager == null || episodeMeta == null) {
                        return;
                    }
                    offlineTrackManager.startTracking(true, info, streamName, episodeMeta.isStore());
                }
            });
        }
    }

    /**
     * Enables addBookmark once this is a non-empty id.
     */
    public void setBookmarkId(String bookmarkId) {
        this.bookmarkId = bookmarkId;
    }

    /**
     * Converts to whole seconds and queues only new seconds. Example: 12,340 ms and 12,990 ms both
     * give 12, so the second call is dropped. Any value under 1,000 ms matches the initial 0 and
     * is also dropped.
     */
    @Override
    public void onProgress(final long milliSec) {
        final long s = milliSec / 1000;
        if (s == this.lastProgressSecond) {
            return;
        }
        this.lastProgressSecond = s;

        if (null == workerHandler) {
            return;
        }

        workerHandler.post(new Runnable() {
            @Override
            public void run() {
                updatePosition(s);
            }
        });
    }

    /**
     * Always called on the main thread, through notifySessionChange, when a session check reports
     * an invalid session.
     */
    public interface OnPlaySessionChangeListener {
        void onSessionChanged();
    }

    /**
     * Read by buildParams for "screen_mode". isPictureInPicture is asked first.
     */
    public interface OnBeaconCheckPlayer {
        boolean isPictureInPicture();

        boolean isFullScreen();
    }

    // phoneplayer: the series' schema type, set by the embedded player (StreaksPlayerFragment).
    private String schemaType;

    public void setSchemaType(String schemaType) {
        this.schemaType = schemaType;
    }
}
