/*
 * Turns player lifecycle changes into tracking requests for one piece of content. The owner calls
 * onLifecycleEvent with events mapped by toPlayerLifecycleEvent. Each event is posted through
 * postEvent to a Handler on the player's looper, where sendEvent merges the common fields from
 * buildParams with event fields and sends them through Api.logTrack. Two timers run meanwhile: one
 * counts played seconds and sends a beacon every 30 of them, and the other posts progressChecker
 * each second to report "watching" and the 25/50/75 milestones. Play time is added up across
 * play/stop events in playStartTime and accumulatedPlayTime. Recent bandwidth samples are averaged
 * and saved when destroy is called.
 */
package jp.obnovio.android.manager;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.JsonElement;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.HttpURLConnection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import jp.obnovio.android.Application;
import jp.obnovio.android.api.Api;
import jp.obnovio.android.common.HuluUtils;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.common.PreferenceUtil;
import jp.obnovio.android.model.UserProfile;
import jp.obnovio.android.model.UserToken;
import jp.melrovio.streaksplayer.enums.LifecycleEvent;
import jp.melrovio.streaksplayer.model.STRFormat;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * テレビ用のビーコン処理を管理するクラス
 */
public class BeaconManager {
    private static final String logTag = "BeaconManager";
    private final Handler handler;
    private final Player player;

    // 正確な進捗測定のために１秒間隔で進捗をチェック
    private static final long beaconIntervalMillis = TimeUnit.SECONDS.toMillis(1);

    /**
     * Counts seconds for periodic beacons; created by startPlayTimer, cleared by cancelPlayTimer.
     */
    private Timer playTimeTimer;
    /**
     * Drives progressChecker once per second; created by startBeaconTimer, cleared by
     * cancelBeaconTimer.
     */
    private Timer beaconTimer;
    /**
     * Guards READY so "firstplay" goes out once per playback; END sets it back to false.
     */
    private boolean firstPlaySent;
    /**
     * Set by END and cleared by PLAY; sendEvent reads it so that a pause after the end does not
     * report a stop position.
     */
    private boolean ended;

    private final BandWidthHistory bandwidthHistory = new BandWidthHistory();
    /**
     * Its bitrate becomes the "bandwidth" parameter, which sendBeacon also feeds back into
     * bandwidthHistory.
     */
    private STRFormat bitrateFormat;

    /**
     * Incremented on the Timer thread and never reset in this class, so the 30-second cycle
     * carries on across pauses: paused at 20 and resumed, the next beacon comes after 10 more
     * seconds.
     */
    private int playSeconds;
    private final AudioManager audioManager = (AudioManager) Application.getAppContext().getSystemService(Context.AUDIO_SERVICE);

    /**
     * プレイヤーの再生時間を測定
     */
    private Date playStartTime;
    /**
     * プレイヤーこれまでの再生時間を測定
     */
    private long accumulatedPlayTime;
    
    /**
     * Runs on the handler thread, posted by beaconTimer each second; it only does work for
     * on-demand content.
     */
    private final Runnable progressChecker = new Runnable() {
        // Highest milestone already sent; it starts at 0 and is kept for the life of this manager,
        // so each milestone is sent at most once.
        private double lastMilestone;

        @Override
        public void run() {
            if (player == null) return;
            if (!isLiveContent() && !player.isLive()) {
                // Send "watching" event once the position reaches 5
                if (!watchingSent && playStartTime != null) {
                    // playStartTime is non-null only between a PLAY event and the next stop event,
                    // so "watching" waits for real playback. watchingSent is never cleared in this
                    // class.
                    if (player.getCurrentPosition() >= 5) {
                        postEvent(WATCHING, "");
                        watchingSent = true;
                        if (stateListener != null) {
                            stateListener.onPositionReported(getPlayerPosition());
                        }
                    }
                }

                // Check milestones at 0.25, 0.5 and 0.75
                // After sending 0.75, nothing more to do
                if (lastMilestone > 0.75f) return;

                double currentPosition = player.getCurrentPosition();
                double duration = player.getDuration();
                // Guard is needed because with duration 0 the ratio is NaN or Infinity, and
                // BigDecimal.valueOf rejects both with NumberFormatException.
                if (currentPosition == 0 || duration == 0) {
                    return;
                }

                // Round to two decimal places
                double progress = BigDecimal.valueOf(currentPosition / duration).setScale(2, RoundingMode.HALF_UP).doubleValue();

                // The checks are not chained with else, so one tick can send several milestones.
                // Position 80 of 100 gives 0.80, and 25, 50 and 75 are all posted in that order.
                // Exactly 0.25 does not count, because the test is strictly greater. Once 75 is
                // sent, no condition can be true again.
                if (progress > 0.25f && lastMilestone < 0.25f) {
                    lastMilestone = 0.25f;
                    postEvent(MILESTONE, "25");

                } if (progress > 0.5f && lastMilestone < 0.5f) {
                    lastMilestone = 0.5f;
                    postEvent(MILESTONE, "50");

                } if (progress > 0.75f && lastMilestone < 0.75f) {
                    lastMilestone = 0.75f;
                    postEvent(MILESTONE, "75");
                }
            }
        }
    };

    /**
     * Shared callback for beacons, track events and session close; it ignores every response and
     * failure.
     */
    private final Callback beaconCallback = new Callback<JsonElement>() {
        @Override public void onResponse(final Call<JsonElement> call, final Response<JsonElement> response) { }
        @Override public void onFailure(final Call<JsonElement> call, final Throwable t) { }
    };

    /**
     * The three-digit code is sent as the "screen_mode" parameter.
     */
    public enum ScreenMode {
        DEFAULT("001"),
        FULL_SCREEN("002"),
        PREVIEW("005"),;
        private final String value;
        ScreenMode(@NonNull String value) {
            this.value = value;
        }
        static String getValue(ScreenMode mode) {
            return mode.value;
        }
    }

    private final int metaId;

    private final boolean isPreview;
    private final String resolution;
    private final String contentType;
    private final String playSessionId;
    private final int seriesId;
    /**
     * Copied into every parameter map first, so any key set later in buildParams overrides a key
     * of the same name here.
     */
    private final HashMap extraParams;
    private final OnPlaySessionChangeListener sessionListener;
    private final PlayerStateChangeListener stateListener;
    private final boolean liveContent;
    private final ScreenMode screenMode;
    private final boolean captionsSupported;
    /**
     * When false, positions given to stateListener are -1 instead of the player position.
     */
    private final boolean canReportPosition;
    /**
     * Not final; setCdn can change it during playback, and each later request uses the new value.
     */
    private String cdn;

    /**
     * プレイヤーが何らかの理由でメモリ破棄される時に保存
     */
    private void saveLastBandwidth() {
        // An empty history would average to NaN (0.0 / 0), so nothing is stored. Samples 3000 and
        // 4000 store 3500; the cast truncates any fraction.
        if (bandwidthHistory.size() > 0) {
            Log.error(logTag, "setLastPlaybackBandwidthAverage: " + (int) bandwidthHistory.getAverage());
            PreferenceUtil.setLastPlaybackBandwidthAverage(Application.getAppContext(), (int) bandwidthHistory.getAverage());

        }
    }

    /**
     * 直近の帯域幅の履歴（最大5件）
     */
    private static class BandWidthHistory {
        /**
         * Newest sample is kept at index 0.
         */
        private final List<Double> samples = new LinkedList<>();

        double getAverage() {
            double sum = 0;
            for (double sample : samples) {
                sum += sample;
            }
            return sum / samples.size();
        }

        /**
         * Inserting at the head and then removing index 5 keeps only the five newest samples.
         */
        void add(int bandwidth) {
            samples.add(0, (double) bandwidth);
            if (samples.size() > 5) {
                samples.remove(5);
            }
        }

        int size() {
            return samples.size();
        }
    }

    /**
     * ビーコン更新処理の際に送る
     */
    private void sendBeacon() {
        // Position "s" is left out for live streams and when it is 0.
        HashMap params = buildParams();
        if (player != null && !player.isLive()) {
            int s = player.getCurrentPosition();
            if (s != 0) {
                params.put("s", String.valueOf(s));
            }
        }
        params.put("playback_rate", String.valueOf(getPlaybackRate()));
        Log.error(logTag, "sendBeacon : " + params);

        Api.logBeacon(params, beaconCallback, Application.getAppContext());

        // Reads back the "bandwidth" value just sent, so the history holds what the server
        // received.
        recordBandwidth(params);
    }

    /**
     * パラメータから帯域幅を取得する
     */
    private static int parseBandwidth(Map params) {
        // Returns -1 when the key is missing, the value is null, or the value is not a whole
        // number. recordBandwidth drops anything that is not positive.
        if (params.containsKey("bandwidth")) {
            try {
                String bandwidthStr = (String) params.get("bandwidth");
                if (bandwidthStr == null) return -1; else
                    return Integer.parseInt(bandwidthStr);
            } catch (NumberFormatException ignored) { }
        }
        return -1;
    }

    /**
     * 現在の再生の位置を受け取る
     */
    private int getPlayerPosition() {
        return canReportPosition ? player.getCurrentPosition() : -1;
    }

    /**
     * 平均ビットレート算出のために帯域幅を記録
     */
    private void recordBandwidth(Map params) {
        int bandwidth = parseBandwidth(params);
        if (bandwidth > 0) {
            bandwidthHistory.add(bandwidth);
        }
    }

    /**
     * 共通の送信パラメータを構築する
     */
    private HashMap buildParams() {
        HashMap params = new HashMap();
        // Extra params go in first, so every fixed field below wins on a key clash.
        if (extraParams != null && !extraParams.isEmpty()) {
            params.putAll(extraParams);
        }
        if (!TextUtils.isEmpty(playSessionId)) {
            params.put("psid", playSessionId);
        }
        params.put("pv", "1.0.0");
        params.put("pn", isPreview ? "firetv-preview_streaks_player" : "android_tv_streaks_player");
        if (!TextUtils.isEmpty(resolution)) {
            params.put("resolution", resolution);
        }
        String connectionType = HuluUtils.getWifiNetworkType(Application.getAppContext());
        if (!TextUtils.isEmpty(connectionType)) {
            params.put("nt", connectionType);
        }
        if (bitrateFormat != null) {
            params.put("bandwidth", String.valueOf(bitrateFormat.bitrate));
        }
        params.put("screen_mode", ScreenMode.getValue(screenMode));

        // プロフィールの識別子
        UserProfile profile = DataManager.getInstance().getCurrentUserProfile();
        if (profile != null) {
            params.put("puid", profile.uuid_in_schema);
        }
        UserToken token = UserToken.load(Application.getAppContext());

        // UserProfileの「main」にあるユーザー（プライマリーユーザー）の識別される値は
        if (token.getMainProfile() != null) {
            params.put("uid", token.getMainProfile().uuid_in_schema);
        }

        // meta id of the content
        params.put("meta_id", String.valueOf(metaId));

        // series id of the content
        params.put("series_id", String.valueOf(seriesId));

        params.put("dlc", HuluUtils.getFireTvDeviceName());

        params.put("dhc", HuluUtils.getSetTopDeviceName());

        // アプリバージョン
        params.put("apv", HuluUtils.getVersionName(Application.getAppContext()));

        // OSバージョン
        params.put("osv", Build.VERSION.RELEASE);

        // 製造元
        params.put("dman", Build.BRAND);

        // 機種名
        params.put("dmod", Build.MODEL);

        // ライブもしくはオンデマンド
        if (isLiveContent()) {
            // ct is 2 for live and 1 for on-demand, chosen by the builder flag, not by
            // player.isLive().
            params.put("ct", String.valueOf(2));
        } else {
            params.put("ct", String.valueOf(1));
        }

        // 選択された字幕言語（off なら none）
        String captionLanguage = PreferenceUtil.getCaptionLanguage(Application.getAppContext());
        // The stored value "off" is sent as "none"; any other value is sent unchanged.
        if (TextUtils.equals(captionLanguage, "off")) {
            params.put("cl", "none");
        } else {
            params.put("cl", captionLanguage);
        }

        // プレーヤー設定の「字幕を表示」のONOFF状態
        boolean isClosedCaptionEnabled = PreferenceUtil.isClosedCaptionEnabled(Application.getAppContext());
        // A device that does not support captions always reports "false", whatever the preference
        // says.
        params.put("cc", captionsSupported ? String.valueOf(isClosedCaptionEnabled) : "false");

        // Despite the variable name, ts is whole seconds since the epoch, because the milliseconds
        // are divided by 1000.
        long timestampMillis = System.currentTimeMillis() / 1000;
        params.put("ts", String.valueOf(timestampMillis));

        // When no CDN was given, a fixed default name is sent.
        if (TextUtils.isEmpty(cdn)) {
            params.put("cdn", "akamai");
        } else {
            params.put("cdn", cdn);
        }

        return params;
    }

    private float getPlaybackRate() {
        try {
            String playbackSpeedStr = PreferenceUtil.getPlaybackSpeed(Application.getAppContext());
            // An unparseable speed setting is sent as playback_rate 0.
            return Float.parseFloat(playbackSpeedStr);
        } catch (NumberFormatException ignored) {
            // Unsupported playback speed
            return 0;
        }
    }

    /**
     * 再生セッションを確認
     */
    private void checkPlaySession() {
        if (TextUtils.isEmpty(playSessionId)) return;

        // This local callback hides the shared field; only the session check reacts to the
        // response.
        Callback<JsonElement> beaconCallback = new Callback<JsonElement>() {
            @Override
            public void onResponse(final Call<JsonElement> call, final Response<JsonElement> response) {
                int code = response.code();
                // 401 and 403 always invalidate the session. 400 does so only when HuluUtils
                // recognizes it as an auth error. Other codes and network failures are ignored.
                switch (code) {
                    // unauthorized
                    case HttpURLConnection.HTTP_UNAUTHORIZED:
                        // forbidden
                    case HttpURLConnection.HTTP_FORBIDDEN:
                        if (sessionListener != null) {
                            sessionListener.onPlaySessionInvalid();
                        }
                        break;

                    case HttpURLConnection.HTTP_BAD_REQUEST:
                        if (HuluUtils.isAuthErrorResponse(response) && sessionListener != null) {
                            sessionListener.onPlaySessionInvalid();
                        }
                        break;
                }
            }

            @Override
            public void onFailure(final Call<JsonElement> call, final Throwable t) {
            }
        };
        Api.requestPlaySessionCheck(playSessionId, beaconCallback, Application.getAppContext());
    }

    private void closePlaySession() {
        // Without a session ID there is nothing to close, so no request is made.
        if (TextUtils.isEmpty(playSessionId)) return;
        Api.requestPlaySessionClose(playSessionId, beaconCallback, Application.getAppContext());
    }

    /**
     * 各ビーコンとイベントのトリガー
     */
    public static final String WATCHING = "watching";
    private static final String PAUSE = "pause";
    private static final String SUSPEND = "suspend";
    private static final String DISMISS = "dismiss";
    private static final String DISPOSE = "dispose";
    private static final String PLAY = "play";
    public static final String MILESTONE = "milestone";
    private static final String ERROR = "error";
    private static final String ENDED = "ended";


    private boolean watchingSent;

    private void sendEventWithPercentage(String event, String pro) {
        sendEvent(event, pro, "");
    }

    /**
     * イベントのパラメータを構築して送信する
     */
    private synchronized void sendEvent(String event, String percentage, String error_code_additional_info) {
        HashMap params = buildParams();
        if (player != null && !player.isLive()) {
            int s = player.getCurrentPosition();
            if (s != 0) {
                params.put("s", String.valueOf(s));
            }
        }
        params.put("event", event);

        // Stop-type events close the current play interval. Elapsed milliseconds are divided by
        // 1000 and truncated, so 12.9 s adds 12. playStartTime is then cleared, so a second stop
        // event does not count the same interval again.
        if (PAUSE.equals(event) || ENDED.equals(event)
                || SUSPEND.equals(event) || DISMISS.equals(event)
                || DISPOSE.equals(event)) {
            // Log played duration
            try {
                if (playStartTime != null) {
                    long now = new Date().getTime();
                    long duration = now - playStartTime.getTime();
                    accumulatedPlayTime += duration / 1000;
                    playStartTime = null;
                }
                if (accumulatedPlayTime > 0) {
                    params.put("pt", String.valueOf(accumulatedPlayTime));
                }
            } catch (Exception e) { }
        } else if (PLAY.equals(event)) {
            // カウントアップ
            playStartTime = new Date();
        }

        // END posts ENDED and then DISPOSE. ENDED carries the full pt and then zeroes it, so the
        // DISPOSE that follows carries no pt.
        if (ENDED.equals(event)) {
            // Reset
            playStartTime = null;
            accumulatedPlayTime = 0;
            cancelBeaconTimer();
            cancelPlayTimer();

        // Skip server side stopping position for non-watched contents.
        } else if (PAUSE.equals(event) && !ended) {
            // The stop position goes to the listener only after "watching" was sent and the
            // position is not zero.
            if (isWatching() && player != null && player.getCurrentPosition() != 0) {
                // Send server side playing position when stopped.
                if (stateListener != null) {
                    stateListener.onPauseAt(getPlayerPosition());
                }
            }
        }

        // 音量
        if (audioManager != null) {
            // Current index of the music stream on the device's own scale, not a percentage.
            params.put("volume", String.valueOf(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)));
        }

        // 自動再生
        params.put("autoplay", "true");

        if (player != null && !player.isLive()) {
            // 再生時間
            params.put("duration", String.valueOf(player.getDuration()));
        }

        // コンテンツ種別
        if (!TextUtils.isEmpty(contentType)) {
            String pgType = "";
            // Content types outside this table leave pg_t out.
            switch (contentType) {
                case "full_episode": pgType = "1"; break;
                case "making": pgType = "2"; break;
                case "trailer": pgType = "3"; break;
                case "interview": pgType = "5"; break;
                case "clip": pgType = "6"; break;
                case "special": pgType = "7"; break;
                case "short_film": pgType = "8"; break;
                case "advertisement": pgType = "9"; break;
                case "highlight": pgType = "10"; break;
                case "music_video": pgType = "11"; break;
                case "web_original": pgType = "4"; break;
                default:
                    break;
            }
            if (!TextUtils.isEmpty(pgType)) {
                params.put("pg_t", pgType);
            }
        }

        // ecp and percentage are added only when non-empty; milestones pass their percentage here.
        if (!TextUtils.isEmpty(error_code_additional_info)) {
            params.put("ecp", error_code_additional_info);
        }

        if (!TextUtils.isEmpty(percentage)) {
            params.put("percentage", percentage);
        }

        Log.debug("send_params", params.toString());

        // Dispose also closes the play session before logging; error and ended only stop progress
        // checks.
        if (DISPOSE.equals(event)) {
            cancelBeaconTimer();
            closePlaySession();
            Api.logTrack(params, beaconCallback, Application.getAppContext());

        } else if (ERROR.equals(event) || ENDED.equals(event)) {
            // 再生終了の場合は進捗チェックは不要
            cancelBeaconTimer();
            Api.logTrack(params, beaconCallback, Application.getAppContext());

        } else {
            Api.logTrack(params, beaconCallback, Application.getAppContext());
        }
    }

    private void startPlayTimer() {
        /**
         * 秒数を調べ秒数計算のTimerを設置する
         */
        cancelPlayTimer();
        playTimeTimer = new Timer();
        playTimeTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer thread; sendBeacon is handed to the handler so requests and
                // player reads happen on the player's looper.
                playSeconds++;
                // 30秒ごとにビーコンを送信
                if (playSeconds % 30 == 0) {
                    handler.post(() -> sendBeacon());
                }

            }
        }, 1000, 1000);
    }

    private void startBeaconTimer() {
        cancelBeaconTimer();
        beaconTimer = new Timer();
        // The fixed rate keeps milestone checks near one per second even if a tick runs late.
        beaconTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                handler.post(progressChecker);
            }
        }, beaconIntervalMillis, beaconIntervalMillis);
    }

    public synchronized void postEvent(final String event, final String percentage) {
        // Posting keeps events in call order on the handler thread, so for END "ended" is always
        // sent before "dispose".
        handler.post(() -> sendEventWithPercentage(event, percentage));
    }

    public void setCdn(String cdn) {
        Log.error(logTag, "setCdn:" + cdn);
        this.cdn = cdn;
    }

    /**
     * ビーコン送信用のタイマーを停止
     */
    public void cancelPlayTimer() {
        if (playTimeTimer != null) {
            // A cancelled Timer cannot be scheduled again, so the field is cleared and
            // startPlayTimer makes a new one.
            playTimeTimer.cancel();
            playTimeTimer.purge();
            playTimeTimer = null;
        }
    }

    /**
     * 進捗チェック用のタイマーを停止
     */
    public void cancelBeaconTimer() {
        // Cleared for the same reason as the play timer, so startBeaconTimer can create a fresh
        // Timer.
        if (beaconTimer != null) {
            beaconTimer.cancel();
            beaconTimer.purge();
            beaconTimer = null;
        }
    }

    /**
     * プレイヤーの最終処理
     */
    public void destroy() {
        Log.error(logTag, "destroy");
        // Stops both timers before the last bandwidth average is saved; no further events are
        // sent.
        cancelBeaconTimer();
        cancelPlayTimer();

        // ビットレート保存
        saveLastBandwidth();
    }

    /**
     * Whether "firstplay" has been sent for the current playback; END clears it.
     */
    public boolean isStarted() {
        return firstPlaySent;
    }

    public boolean isWatching() {
        return watchingSent;
    }

    public void onLifecycleEvent(PlayerLifecycleEvent event) {
        switch (event) {
            case READY:
                // Later READY events in the same playback are ignored; the beacon timer starts
                // here so milestones can fire before PLAY.
                if (!firstPlaySent) {
                    firstPlaySent = true;
                    startBeaconTimer();
                    postEvent(FIRST_PLAY, "");
                }
                break;

            case PLAY:
                // Clearing ended lets a later PAUSE report a stop position again. Both timers are
                // restarted, and the session is checked on every resume.
                ended = false;
                postEvent(PLAY, "");
                startBeaconTimer();
                startPlayTimer();
                checkPlaySession();
                break;

            case PAUSE:
                // 再生終了の場合はイベント不要
                if (!ended) {
                    postEvent(PAUSE, "");
                    cancelBeaconTimer();
                    cancelPlayTimer();
                }
                break;

            case END:
                ended = true;
                // Resetting this lets a replay send "firstplay" on its next READY.
                firstPlaySent = false;
                postEvent(ENDED, "");
                postEvent(DISPOSE, "");
                cancelBeaconTimer();
                cancelPlayTimer();
                break;

            case ERROR:
                // Timers stop but firstPlaySent is kept, so a READY after an error sends no second
                // "firstplay".
                postEvent(ERROR, "");
                cancelBeaconTimer();
                cancelPlayTimer();
                break;
        }
    }


    private BeaconManager(Builder builder) {
        player = builder.player;
        // player must be non-null here; without its own looper, events run on the main thread.
        Looper looper = player.getLooper();
        handler = new Handler(looper == null ? Looper.getMainLooper() : looper);
        metaId = builder.metaId;
        seriesId = builder.seriesId;
        contentType = builder.contentType;
        liveContent = builder.liveContent;
        canReportPosition = builder.canReportPosition;
        captionsSupported = builder.captionsSupported;
        screenMode = builder.screenMode;
        isPreview = builder.isPreview;
        extraParams = builder.extraParams;
        resolution = builder.resolution;
        playSessionId = builder.playSessionId;
        cdn = builder.cdn;
        sessionListener = builder.sessionListener;
        stateListener = builder.stateListener;
    }

    private boolean isLiveContent() {
        return liveContent;
    }

    /**
     * IDLE has no case in onLifecycleEvent, so it is ignored.
     */
    public enum PlayerLifecycleEvent {IDLE, READY, PLAY, PAUSE, END, ERROR}

    public void setBitrateFormat(final STRFormat bitrateFormat) {
        this.bitrateFormat = bitrateFormat;
    }

    /**
     * Positions and durations are passed through in whatever unit the player returns; the
     * "watching" threshold of 5 uses the same unit.
     */
    public interface Player {
        int getCurrentPosition();

        int getDuration();

        boolean isLive();

        Looper getLooper();
    }

    public interface OnPlaySessionChangeListener {
        /**
         * 再生セッションが無効になった時
         */
        void onPlaySessionInvalid();
    }

    public interface PlayerStateChangeListener {
        void onPositionReported(final int currentPosition);

        void onPauseAt(final int currentPosition);

    }

    /**
     * Player, IDs, live and caption flags, and screen mode are required. Optional strings left
     * unset stay null, and buildParams skips them.
     */
    public static class Builder {
        private final Player player;
        private final int metaId;
        private final ScreenMode screenMode;
        private final boolean captionsSupported;
        private final boolean liveContent;
        private final boolean canReportPosition;
        private final int seriesId;
        private HashMap extraParams;
        private boolean isPreview;
        private String resolution;
        private String contentType;
        private String playSessionId;
        private OnPlaySessionChangeListener sessionListener;
        private String cdn;
        private PlayerStateChangeListener stateListener;

        public Builder(final Player player, final int metaId, final int seriesId, final boolean liveContent, final boolean canReportPosition,
                       final boolean captionsSupported, final ScreenMode screenMode) {
            this.player = player;
            this.metaId = metaId;
            this.seriesId = seriesId;
            this.liveContent = liveContent;
            this.canReportPosition = canReportPosition;
            this.captionsSupported = captionsSupported;
            this.screenMode = screenMode;
        }

        public BeaconManager build() {
            return new BeaconManager(this);
        }

        public Builder setExtraParams(final HashMap extraParams) {
            this.extraParams = extraParams;
            return this;
        }

        public Builder setPreview(final boolean isPreview) {
            this.isPreview = isPreview;
            return this;
        }

        public Builder setResolution(final String resolution) {
            this.resolution = resolution;
            return this;
        }

        public Builder setContentType(final String contentType) {
            this.contentType = contentType;
            return this;
        }

        public Builder setPlaySessionId(final String playSessionId) {
            this.playSessionId = playSessionId;
            return this;
        }

        public Builder setSessionListener(final OnPlaySessionChangeListener listener) {
            this.sessionListener = listener;
            return this;
        }

        public Builder setStateListener(final PlayerStateChangeListener listener) {
            this.stateListener = listener;
            return this;
        }

        public Builder setCdn(final String cdn) {
            this.cdn = cdn;
            return this;
        }
    }

    /**
     * All four error kinds become ERROR; every other event, including any not listed, becomes IDLE
     * and is ignored.
     */
    public static PlayerLifecycleEvent toPlayerLifecycleEvent(LifecycleEvent event) {
        switch (event) {
            case READY:                     return PlayerLifecycleEvent.READY;
            case PLAY:                      return PlayerLifecycleEvent.PLAY;
            case PAUSE:                     return PlayerLifecycleEvent.PAUSE;
            case END:                       return PlayerLifecycleEvent.END;
            case ERROR:                     // Fall through
            case SOURCE_ERROR:              // Fall through
            case DRM_ERROR:                 // Fall through
            case DRM_UNSUPPORTED_ERROR:     return PlayerLifecycleEvent.ERROR;
        }
        return PlayerLifecycleEvent.IDLE;
    }

    /**
     * Sent once per playback on the first READY.
     */
    private static final String FIRST_PLAY = "firstplay";
}
