/*
 * Tracks one playback session for a player and reports its lifecycle as named events such as
 * "init", "start", "join", "view", "ping", "pause", "resume", "seekEnd", ad events, "error" and
 * "stop". Each event is sent through a new MonitorRequest and also passed to every registered
 * listener as a copy of its parameter map. Player callbacks and process foreground/background
 * changes write fields into one shared MonitorParamBuilder, and each report method later builds
 * its event from that builder. Timers only raise a session-expire flag. Most report methods check
 * that flag first; if it is set, they end the old session and start a new one instead of sending
 * their own event. Subclasses supply player-specific state through the abstract hooks.
 */
package jp.melrovio.streaksplayer.monitor;

import android.content.Context;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.StreaksPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Timeline;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

import jp.melrovio.streaksplayer.enums.DeliveryMethod;
import jp.melrovio.streaksplayer.enums.DrmType;
import jp.melrovio.streaksplayer.enums.LifecycleEvent;
import jp.melrovio.streaksplayer.model.STRAd;
import jp.melrovio.streaksplayer.model.STRSource;
import jp.melrovio.streaksplayer.player.PlayerWrapper;
import jp.melrovio.streaksplayer.player.STRPlayerListener;
import jp.melrovio.streaksplayer.util.STRUtil;

/**
 * Monitoring abstraction
 */
public abstract class Monitor<T extends PlayerWrapper> implements STRPlayerListener {
    private static final String TAG = "Monitor";

    /**
     * Passed to every MonitorRequest that createReporter builds.
     */
    private final String appKey;

    /**
     * May be null; volume receiver registration and currentVolume both check for null before using
     * it.
     */
    private final Context context;

    /**
     * monitoring info
     */
    private MonitorLoader.MonitorInfoAdapter metricsAdapter;

    /**
     * Copy-on-write, so the report loops iterate over a snapshot and listeners can be added or
     * removed during dispatch without a ConcurrentModificationException. It is a raw list, and
     * each element is cast to MonitorEventListener when it is read.
     */
    private final CopyOnWriteArrayList listeners;

    /** State of monitoring */
    protected final MonitoringStatus sessionState;
    /**
     * Shared accumulator: fields written by callbacks stay until resetSession or onSourceChanged
     * calls reset(), so every event built in between can include them.
     */
    protected final MonitorParamBuilder paramBuilder;

    /**
     * Created lazily by getSessionId and set to null in resetSession, so the first event after a
     * reset gets a new id.
     */
    private String sessionId;

    /**
     * Set only by onSeekRequested after start. It gates onSeeking and onSeekComplete, so seeks
     * that were never requested, or that happen before start, produce no seek fields and no
     * seekEnd.
     */
    private boolean seekPending = false;

    /**
     * keep view time
     */
    protected final ElapsedTimer viewTimer = new ElapsedTimer();

    /**
     * keep play time
     */
    protected final ElapsedTimer playTimer = new ElapsedTimer();

    /**
     * keep time from start to join
     */
    protected final ElapsedTimer joinTimer = new ElapsedTimer();

    /**
     * keep buffering duration
     */
    protected final ElapsedTimer bufferTimer = new ElapsedTimer();

    /**
     * keep pause duration
     */
    protected final ElapsedTimer pauseTimer = new ElapsedTimer();

    /**
     * keep seek duration
     */
    protected final ElapsedTimer seekTimer = new ElapsedTimer();

    /**
     * Bytes summed by onBytesLoaded. putPingFields sends the total when it is positive and then
     * zeroes it, so each value covers the bytes loaded since the last time it was sent.
     */
    private long throughputBytes = 0L;

    /**
     * Fetched from the system on the first currentVolume call and then reused.
     */
    private AudioManager audioManager;

    /**
     * Non-null once registerVolumeReceiver has created it, which also stops a second registration.
     * unregisterVolumeReceiver sets it back to null only after unregistering succeeds.
     */
    private VolumeReceiver volumeReceiver;

    /**
     * Created once in the constructor so that subclasses can reuse it in Timeline queries instead
     * of allocating a new one.
     */
    protected final Timeline.Window windowHolder;

    protected final Timeline.Period periodHolder;

    /**
     * Null while no periodic ping is running. schedulePing creates it and stopPingTask stops it
     * and sets it to null. putPingFields writes nothing while it is null.
     */
    protected PingScheduler pingTask;

    /**
     * Armed after a successful "init" send. When it fires, its task only sets the session-expire
     * flag.
     */
    protected Timer sessionTimeoutTimer;

    /**
     * Re-armed after each successful send of most events, so it fires only after a quiet period
     * with no successful send.
     */
    protected Timer sessionExpiryTimer;

    /**
     * createReporter returns null while this is null or carries no metrics, and that turns off
     * every report method.
     */
    private STRSource currentSource;

    protected Timeline exoPlayer;

    /**
     * True between onAdBreakBegan and onAdBreakEnded.
     */
    protected boolean inAdBreak = false;

    /**
     * Added to the process lifecycle in the constructor and removed in release. When the app moves
     * to the foreground or background it updates the "background" field and re-schedules pinging.
     */
    private final LifecycleObserver lifecycleObserver = new LifecycleObserver() {
        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        private void onStart(LifecycleOwner owner) {
            // The "visibilitychange" timestamp is written only when setParamChanged returns true,
            // so a repeated ON_START with no stop in between adds no new timestamp.
            if (paramBuilder.setParamChanged("background", Boolean.FALSE)) {
                paramBuilder.setParam("visibilitychange", System.currentTimeMillis());
            }

            // schedulePing returns without doing anything unless monitoring is enabled, init has
            // been sent and the adapter's ping time is positive.
            schedulePing();
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        private void onStop(LifecycleOwner owner) {
            if (paramBuilder.setParamChanged("background", Boolean.TRUE)) {
                paramBuilder.setParam("visibilitychange", System.currentTimeMillis());
            }

            schedulePing();
        }
    };

    /**
     * Each instance adds its observer to the process lifecycle at construction, and only release()
     * removes it again.
     */
    public Monitor(Context context, MonitorLoader.MonitorInfoAdapter metricsAdapter, String appKey) {
        this.context = context;
        this.metricsAdapter = metricsAdapter;
        listeners = new CopyOnWriteArrayList();
        sessionState = new MonitoringStatus();
        paramBuilder = new MonitorParamBuilder();
        this.appKey = appKey;
        // Lifecycle observers must be added on the main thread, so the constructor is expected to
        // run there.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(lifecycleObserver);
        windowHolder = new Timeline.Window();
        periodHolder = new Timeline.Period();
    }

    /**
     * Binds a concrete player of type T to this monitor.
     */
    abstract void attachPlayer(T player);

    abstract boolean isLive();

    /**
     * tryFlushPending uses this to decide whether to start a new session right away after an
     * expiry.
     */
    abstract boolean isReady();

    /**
     * When a new session starts after an expiry, the view timer starts only if this returns false.
     */
    abstract boolean isPaused();

    /**
     * Called by release after resetSession has sent the final stop.
     */
    abstract void clearState();

    /**
     * Called at the end of every putPingFields, so playback fields are refreshed on each ping,
     * pause, resume and stop.
     */
    abstract void putPlaybackFields();

    /**
     * Called in putPingFields before the vt and pt fields are written.
     */
    abstract void putViewFields();

    /**
     * Called from reportJoin, reportFirstPlay, onFormatChanged and attach.
     */
    abstract void putJoinFields();

    /**
     * Called by onAdBreakEnded after the adBreakStop event has been built and sent.
     */
    abstract void resetBreakState();


    /**
     * Returns false when no expiry is pending, and the caller then goes on with its event. When an
     * expiry is pending it ends the old session: it sends stop, clears the session state, id and
     * builder, stops pinging and resets all six timers. If the player is ready it then starts a
     * new session by sending init, start and view. It returns true, and the caller then drops the
     * event that found the expiry.
     */
    private boolean tryFlushPending() {
        if (!sessionState.isSessionExpire()) {
            return false;
        }

        // resetSession runs before stopPingTask because reportStop fills its fields through
        // putPingFields, and that writes nothing once pingTask is null.
        resetSession();
        stopPingTask();

        resetTimer(viewTimer);
        resetTimer(playTimer);
        resetTimer(joinTimer);
        resetTimer(bufferTimer);
        resetTimer(pauseTimer);
        resetTimer(seekTimer);

        // The order matters: reportStart sends nothing until init has been sent, and reportView
        // then sends join, because the join flag is no longer set.
        if (isReady()) {
            reportInit();
            reportStart();
            startTimer(playTimer);
            if (!isPaused()) {
                startTimer(viewTimer);
            }
            reportView();
        }

        return true;
    }

    /**
     * Exceptions from unregisterReceiver are swallowed. The field is cleared only when
     * unregistering succeeds.
     */
    private void unregisterVolumeReceiver() {
        if (context != null && volumeReceiver != null) {
            try {
                context.unregisterReceiver(volumeReceiver);
                volumeReceiver = null;
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Returns an empty, immutable map for null input. The HashMap copy is shallow, so nested Map
     * values are replaced with recursive copies while other values are shared. For example, {a=1,
     * m={b=2}} gives a new outer map and a new inner map that hold the same value objects.
     */
    private Map copyMap(Map source) {
        if (source == null) {
            return Collections.emptyMap();
        }

        Map target = new HashMap(source);
        Iterator it = source.keySet().iterator();
        while (it.hasNext()) {
            Object key = it.next();
            Object value = source.get(key);
            if (value instanceof Map) {
                Map subMap = (Map) value;
                target.put(key, copyMap(subMap));
            }
        }
        return target;
    }

    /**
     * The stream argument is ignored. A "volumechange" timestamp is written only when the stored
     * volume actually changes.
     */
    private void onVolumeChanged(int stream, int streamValue) {
        if (paramBuilder.setParamChanged("volume", streamValue)) {
            paramBuilder.setParam("volumechange", System.currentTimeMillis());
        }
    }


    /**
     * ExoPlayer uses -1 (Format.NO_VALUE) for unknown numbers, so unknown sample rates and channel
     * counts are skipped, as are empty codecs. "renditionswitch" is written every time, even if no
     * other field was set.
     */
    private void reportAudioFormat(Format format) {
        if (!TextUtils.isEmpty(format.codecs)) {
            paramBuilder.setParam("audioCodec", format.codecs);
        }

        int samplingRate = format.sampleRate;
        if (samplingRate != -1) {
            paramBuilder.setParam("audioSamplingRate", samplingRate);
        }
        int channels = format.channelCount;
        if (channels != -1) {
            paramBuilder.setParam("channels", channels);
        }

        paramBuilder.setParam("renditionswitch", System.currentTimeMillis());
    }

    /**
     * "resolution" is set only when both sizes are known: width 1920 and height 1080 give
     * "1920x1080".
     */
    private void reportVideoFormat(Format format) {
        int width = format.width;
        int height = format.height;
        if ((width != -1) && (height != -1)) {
            paramBuilder.setParam("resolution", width + "x" + height);
        }
        int bitrate = format.bitrate;
        if (bitrate != -1) {
            paramBuilder.setParam("bitrate", bitrate);
        }
        if (!TextUtils.isEmpty(format.codecs)) {
            paramBuilder.setParam("videoCodec", format.codecs);
        }

        paramBuilder.setParam("renditionswitch", System.currentTimeMillis());
    }

    /**
     * Guard order, shared by most report methods: no reporter (no source metrics or no adapter) or
     * monitoring disabled means nothing is sent. A pending expiry means a new session is started
     * and this event is dropped. If the builder throws TurnBackTimeException, the session is
     * marked expired and restarted at once.
     */
    private void reportAdBreakEnd() {
        MonitorRequest reporter = createReporter();
        if (reporter == null) {
            return;
        }
        if (!sessionState.enable) {
            return;
        }

        if (tryFlushPending()) {
            return;
        }

        Map params;
        try {
            params = paramBuilder.buildBreakParams();
        } catch (MonitorParamBuilder.TurnBackTimeException e) {
            sessionState.setSessionExpire(true);
            tryFlushPending();
            return;
        }

        // A successful send re-arms the expiry timer, so the session stays alive while events keep
        // succeeding.
        reporter.send("adBreakStop", params, new MonitorRequest.MonitorCallback() {
            @Override
            public void onSuccess() {
                scheduleSessionExpiry();
            }
        });

        // Null entries are skipped. Each listener gets its own copy, so a change one listener
        // makes does not reach the map that others receive.
        Iterator iterator = listeners.iterator();
        for (; iterator.hasNext(); ) {
            MonitorLoader.MonitorEventListener next = (MonitorLoader.MonitorEventListener) iterator.next();
            if (next == null) {
            } else {
                next.onAdBreakEnd(copyMap(params));
            }
        }
    }


    /**
     * Built from the same break fields as adBreakStop. onAdBreakBegan writes those fields just
     * before calling this.
     */
    private void reportAdBreakStart() {
        MonitorRequest reporter = createReporter();
        if (reporter == null) {
            return;
        }
        if (!sessionState.enable) {
            return;
        }

        if (tryFlushPending()) {
            return;
        }

        Map params;
        try {
            params = paramBuilder.buildBreakParams();
        } catch (MonitorParamBuilder.TurnBackTimeException e) {
            sessionState.setSessionExpire(true);
            tryFlushPending();
            return;
        }

        reporter.send("adBreakStart", params, new MonitorRequest.MonitorCallback() {
            @Override
            public void onSuccess() {
                scheduleSessionExpiry();
            }
        });

        Iterator iterator = listeners.iterator();
        for (; iterator.hasNext(); ) {
            MonitorLoader.MonitorEventListener next = (MonitorLoader.MonitorEventListener) iterator.next();
            if (next == null) {
            } else {
                next.onAdBreakStart(copyMap(params));
            }
        }
    }

    /**
     * Clears the ad flag in adStatus before building the ad params. The flag stays cleared even if
     * building then throws.
     */
    private void reportAdStop() {
        MonitorRequest reporter = createReporter();
        if (reporter == null) {
            return;
        }
        if (!sessionState.enable) {
            return;
        }

        if (tryFlushPending()) {
            return;
        }

        // Clearing this flag lets a later reportView for an ad pass its adStatus check again.
        sessionState.adStatus.setAd(false);

        Map params;
        try {
            params = paramBuilder.buildAdParams();
        } catch (MonitorParamBuilder.TurnBackTimeException e) {
            sessionState.setSessionExpire(true);
            tryFlushPending();
            return;
        }

        reporter.send("adStop", params, new MonitorRequest.MonitorCallback() {
            @Override
            public void onSuccess() {
                scheduleSessionExpiry();
            }
        });

        Iterator iterator = listeners.iterator();
        for (; iterator.hasNext(); ) {
            MonitorLoader.MonitorEventListener next = (MonitorLoader.MonitorEventListener) iterator.next();
            if (next == null) {
            } else {
                next.onAdEnd(copyMap(params));
            }
        }
    }

    /**
     * Returns early if a receiver already exists or there is no context. Any exception during
     * registration is swallowed.
     */
    private void registerVolumeReceiver() {
        if (volumeReceiver != null || context == null) {
            return;
        }
        try {
            // Volume broadcasts are forwarded to onVolumeChanged.
            volumeReceiver = new VolumeReceiver((stream, streamValue) -> onVolumeChanged(stream, streamValue));

            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.media.VOLUME_CHANGED_ACTION");

            context.registerReceiver(volumeReceiver, intentFilter);
        } catch (Exception ignored) {
        }
    }

    /**
     * Like reportAdStop, it clears the ad flag before building its params, and here they are the
     * ad error params.
     */
    private void reportAdError() {
        MonitorRequest reporter = createReporter();
        if (reporter == null) {
            return;
        }
        if (!sessionState.enable) {
            return;
        }

        if (tryFlushPending()) {
            return;
        }

        // The flag is cleared even if no params can be built afterwards.
        sessionState.adStatus.setAd(false);

        Map params;
        try {
            params = paramBuilder.buildAdErrorParams();
        } catch (MonitorParamBuilder.TurnBackTimeException e) {
            sessionState.setSessionExpire(true);
            tryFlushPending();
            return;
        }

        reporter.send("adError", params, new MonitorRequest.MonitorCallback() {
            @Override
            public void onSuccess() {
                scheduleSessionExpiry();
            }
        });

        Iterator iterator = listeners.iterator();
        for (; iterator.hasNext(); ) {
            MonitorLoader.MonitorEventListener next = (MonitorLoader.MonitorEventListener) iterator.next();
            if (next == null) {
            } else {
                next.onAdError(copyMap(params));
            }
        }
    }

    /**
     * Leaves the adStatus ad flag alone; reportView sets that flag when it sends adView.
     */
    protected void reportAdStart() {
        MonitorRequest reporter = createReporter();
        if (reporter == null) {
            return;
        }
        if (!sessionState.enable) {
            return;
        }

        if (tryFlushPending()) {
            return;
        }

        Map params;
        try {
            params = paramBuilder.buildAdParams();
        } catch (MonitorParamBuilder.TurnBackTimeException e) {
            sessionState.setSessionExpire(true);
            tryFlushPending();
            return;
        }

        reporter.send("adStart", params, new MonitorRequest.MonitorCallback() {
            @Override
            public void onSuccess() {
                scheduleSessionExpiry();
            }
        });

        Iterator iterator = listeners.iterator();
        for (; iterator.hasNext(); ) {
            MonitorLoader.MonitorEventListener next = (MonitorLoader.MonitorEventListener) iterator.next();
            if (next == null) {
            } else {
                next.onAdStart(copyMap(params));
            }
        }
    }

    /**
     * Marks the session as failed, which makes reportBufferEnd skip its work until reportResume
     * clears the flag. It also stops pinging and writes the error time and session id before
     * building the error params.
     */
    private void reportError() {
        MonitorRequest reporter = createReporter();
        if (reporter == null) {
            return;
        }
        if (!sessionState.enable) {
            return;
        }

        if (tryFlushPending()) {
            return;
        }

        sessionState.setFail(true);

        // No pings are sent after an error until something calls schedulePing again.
        stopPingTask();

        putErrorFields();

        Map params;
        try {
            params = paramBuilder.buildErrorParams();
        } catch (MonitorParamBuilder.TurnBackTimeException e) {
            sessionState.setSessionExpire(true);
            tryFlushPending();
            return;
        }

        reporter.send("error", params, new MonitorRequest.MonitorCallback() {
            @Override
            public void onSuccess() {
                scheduleSessionExpiry();
            }
        });

        Iterator iterator = listeners.iterator();
        for (; iterator.hasNext(); ) {
            MonitorLoader.MonitorEventListener next = (MonitorLoader.MonitorEventListener) iterator.next();
            if (next == null) {
            } else {
                next.onError(copyMap(params));
            }
        }
    }

    /**
     * Sends bufferEnd only while the buffering flag is set, the session has not failed, and either
     * a content view or an ad view is active.
     */
    protected void reportBufferEnd() {
        MonitorRequest reporter = createReporter();
        if (reporter == null) {
            return;
        }
        MonitoringStatus status = sessionState;
        if (!status.enable) {
            return;
        }

        if (!status.isBuffer() || status.isFail() || ((!status.isView() && !status.adStatus.isAd()))) {
            return;
        }

        if (tryFlushPending()) {
            return;
        }

        // Writes and resets the buffer duration before the flag is cleared and the params are
        // built, so this event carries that duration.
        reportBufferDuration();

        sessionState.setBuffer(false);

        Map params;
        try {
            params = paramBuilder.buildBufferParams();
        } catch (MonitorParamBuilder.TurnBackTimeException e) {
            sessionState.setSessionExpire(true);
            tryFlushPending();
            return;
        }

        reporter.send("bufferEnd", params, new MonitorRequest.MonitorCallback() {
            @Override
            public void onSuccess() {
                scheduleSessionExpiry();
            }
        });

        Iterator iterator = listeners.iterator();
        for (; iterator.hasNext(); ) {
            MonitorLoader.MonitorEventListener next = (MonitorLoader.MonitorEventListener) iterator.next();
            if (next == null) {
            } else {
                next.onBufferEnd(copyMap(params));
            }
        }
    }

    /**
     * Reads the elapsed buffer time, then resets the timer so the next buffering period starts at
     * zero.
     */
    private void reportBufferDuration() {
        long duration = this.bufferTimer.elapsedMillis();
        paramBuilder.setParam("bufferDuration", duration);
        resetTimer(bufferTimer);
    }

    /**
     * Runs once per session, guarded by the init flag. The flag is set before building, so if
     * building throws, init is not retried and the session is not marked expired. A successful
     * send arms the max-age timeout rather than the expiry timer. It does not check for a pending
     * expiry.
     */
    private void reportInit() {
        MonitorRequest reporter = createReporter();
        if (reporter == null) {
            return;
        }

        if (sessionState.isInit() || !sessionState.enable) {
            return;
        }
        sessionState.setInit(true);

        putInitFields();

        Map params;
        try {
            params = paramBuilder.buildCommonParams();
        } catch (MonitorParamBuilder.TurnBackTimeException e) {
            return;
        }

        reporter.send("init", params, new MonitorRequest.MonitorCallback() {
            @Override
            public void onSuccess() {
                scheduleSessionTimeout();
            }
        });

        Iterator iterator = listeners.iterator();
        for (; iterator.hasNext(); ) {
            MonitorLoader.MonitorEventListener next = (MonitorLoader.MonitorEventListener) iterator.next();
            if (next == null) {
            } else {
                next.onInit(copyMap(params));
            }
        }
    }

    /**
     * Runs once per session. joinTimer was started in reportStart, so joinDuration covers the time
     * from start to the first view. The send has no callback, so join does not re-arm the expiry
     * timer.
     */
    private void reportJoin() {
        MonitorRequest reporter = createReporter();
        if (reporter == null) {
            return;
        }
        if (sessionState.isJoin() || !sessionState.enable) {
            return;
        }

        sessionState.setJoin(true);

        // stopTimer only takes a snapshot; the elapsed time is read on the next line.
        stopTimer(joinTimer);

        long joinTime = joinTimer.elapsedMillis();
        paramBuilder.setParam("joinDuration", joinTime);

        putJoinFields();

        Map params;
        try {
            params = paramBuilder.buildJoinParams();
        } catch (MonitorParamBuilder.TurnBackTimeException e) {
            return;
        }

        reporter.send("join", params, null);

        Iterator iterator = listeners.iterator();
        for (; iterator.hasNext(); ) {
            MonitorLoader.MonitorEventListener next = (MonitorLoader.MonitorEventListener) iterator.next();
            if (next == null) {
            } else {
                next.onJoin(copyMap(params));
            }
        }
    }

    /**
     * Writes the session id and an error timestamp for buildErrorParams.
     */
    private void putErrorFields() {
        paramBuilder.setParam("session", getSessionId());

        paramBuilder.setParam("error", System.currentTimeMillis());
    }

    /**
     * Does nothing if there is no adapter. It is called from both reportInit and reportStart, so
     * the start event carries device, content and source fields as they stand at start time,
     * including a newer "loadstart".
     */
    private void putInitFields() {
        if (metricsAdapter == null) {
            return;
        }
        paramBuilder.setParam("session", getSessionId());
        paramBuilder.setParam("os", metricsAdapter.getOS());
        paramBuilder.setParam("catalog", metricsAdapter.getCatalog());
        paramBuilder.setParam("osVersion", metricsAdapter.getOsVersion());
        paramBuilder.setParam("deviceType", metricsAdapter.getDeviceType());
        paramBuilder.setParam("deviceCode", metricsAdapter.getDeviceCode());
        paramBuilder.setParam("deviceVendor", metricsAdapter.getDeviceVendor());
        paramBuilder.setParam("deviceBrand", metricsAdapter.getDeviceBrand());
        paramBuilder.setParam("deviceModel", metricsAdapter.getDeviceModel());
        paramBuilder.setParam("deviceUUID", metricsAdapter.getDeviceUUID());
        paramBuilder.setParam("ua", metricsAdapter.getUserAgent());
        paramBuilder.setParam("vpn", metricsAdapter.isVPN());
        paramBuilder.setParam("tor", metricsAdapter.isTOR());
        paramBuilder.setParam("hosting", metricsAdapter.isHosting());
        paramBuilder.setParam("publicProxy", metricsAdapter.isPublicProxy());
        paramBuilder.setParam("country", metricsAdapter.getCountry());
        paramBuilder.setParam("page", metricsAdapter.getPage());
        paramBuilder.setParam("referer", metricsAdapter.getReferer());
        paramBuilder.setParam("userId", metricsAdapter.getUserId());
        paramBuilder.setParam("userType", metricsAdapter.getUserType());
        paramBuilder.setParam("pingTime", metricsAdapter.getPingTime());
        paramBuilder.setParam("title", metricsAdapter.getTitle());
        paramBuilder.setParam("contentId", metricsAdapter.getContentId());
        paramBuilder.setParam("contentType", metricsAdapter.getContentType());
        paramBuilder.setParam("tags", metricsAdapter.getTags());
        paramBuilder.setParam("appName", metricsAdapter.getAppName());
        paramBuilder.setParam("appVersion", metricsAdapter.getAppVersion());
        paramBuilder.setParam("playerName", metricsAdapter.getPlayerName());
        paramBuilder.setParam("playerVersion", metricsAdapter.getPlayerVersion());
        paramBuilder.setParam("obfuscateIp", metricsAdapter.isObfuscateIp());
        paramBuilder.setParam("loadstart", System.currentTimeMillis());

        STRSource STRSource = currentSource;
        if (STRSource != null) {
            String EPG = STRSource.getEpg();
            if (!TextUtils.isEmpty(EPG)) {
                paramBuilder.setParam("epgId", currentSource.getEpg());
            }
        }

        paramBuilder.setParam("project", metricsAdapter.getProject());
        paramBuilder.setParam("mediaId", metricsAdapter.getMediaId());
        paramBuilder.setParam("mediaRefId", metricsAdapter.getMediaRefId());
        paramBuilder.setParam("mediaType", metricsAdapter.getMediaType());

        paramBuilder.setParam("session", getSessionId());

        if (currentSource != null) {
            String sourceId = currentSource.getSourceId();
            if (!TextUtils.isEmpty(sourceId)) {
                paramBuilder.setParam("sourceId", sourceId);
            }

            String videoUrl = currentSource.getVideoUrl();
            if (!TextUtils.isEmpty(videoUrl)) {
                paramBuilder.setParam("resource", videoUrl);
            }

            String EPG = currentSource.getEpg();
            if (!TextUtils.isEmpty(EPG)) {
                paramBuilder.setParam("epgId", EPG);
            }

            String playbackPolicy = currentSource.getPlaybackPolicy();
            if (!TextUtils.isEmpty(playbackPolicy)) {
                paramBuilder.setParam("playbackPolicy", playbackPolicy);
            }

            // Only the four delivery methods listed here are mapped. Any other value, or null,
            // leaves "streamingType" as it was.
            DeliveryMethod deliveryMethod = currentSource.getDeliveryMethod();
            String streamingType = null;
            if (deliveryMethod != null) {
                switch (deliveryMethod) {
                    case HLS:
                        streamingType = "hls";
                        break;
                    case MPEG_DASH:
                        streamingType = "dash";
                        break;
                    case SMOOTH_STREAMING:
                        streamingType = "mss";
                        break;
                    case MP4:
                        streamingType = "mp4";
                        break;
                }
            }
            if (streamingType != null) {
                paramBuilder.setParam("streamingType", streamingType);
            }

            String cdn = currentSource.getCdn();
            if (!TextUtils.isEmpty(cdn)) {
                paramBuilder.setParam("cdn", cdn);
            }

            // Only WIDE_VINE and PLAY_READY are mapped; any other type leaves the string empty,
            // and no "drmType" is written.
            DrmType drmType = currentSource.getDrmType();
            if (drmType != null) {
                String drm = "";
                switch (drmType) {
                    case WIDE_VINE:
                        drm = "widevine";
                        break;
                    case PLAY_READY:
                        drm = "playready";
                        break;
                }
                if (!TextUtils.isEmpty(drm)) {
                    paramBuilder.setParam("drmType", drm);
                }
            }

            // These two fields use setParamChanged, unlike the fields around them, and the result
            // is ignored.
            paramBuilder.setParamChanged("channel", currentSource.getChannel());
            paramBuilder.setParamChanged("program", currentSource.getProgram());
        } else {
            paramBuilder.setParam("streamingType", null);
            paramBuilder.setParam("cdn", null);
            paramBuilder.setParam("drmType", null);
            paramBuilder.setParam("sourceId", null);
            paramBuilder.setParam("resource", null);
            paramBuilder.setParam("epgId", null);
            paramBuilder.setParam("playbackPolicy", null);
            paramBuilder.setParamChanged("channel", null);
            paramBuilder.setParamChanged("program", null);
        }

        // The adapter's twenty custom parameters are copied one by one.
        paramBuilder.setParam("param1", metricsAdapter.getParam1());
        paramBuilder.setParam("param2", metricsAdapter.getParam2());
        paramBuilder.setParam("param3", metricsAdapter.getParam3());
        paramBuilder.setParam("param4", metricsAdapter.getParam4());
        paramBuilder.setParam("param5", metricsAdapter.getParam5());
        paramBuilder.setParam("param6", metricsAdapter.getParam6());
        paramBuilder.setParam("param7", metricsAdapter.getParam7());
        paramBuilder.setParam("param8", metricsAdapter.getParam8());
        paramBuilder.setParam("param9", metricsAdapter.getParam9());
        paramBuilder.setParam("param10", metricsAdapter.getParam10());

        paramBuilder.setParam("param11", metricsAdapter.getParam11());
        paramBuilder.setParam("param12", metricsAdapter.getParam12());
        paramBuilder.setParam("param13", metricsAdapter.getParam13());
        paramBuilder.setParam("param14", metricsAdapter.getParam14());
        paramBuilder.setParam("param15", metricsAdapter.getParam15());
        paramBuilder.setParam("param16", metricsAdapter.getParam16());
        paramBuilder.setParam("param17", metricsAdapter.getParam17());
        paramBuilder.setParam("param18", metricsAdapter.getParam18());
        paramBuilder.setParam("param19", metricsAdapter.getParam19());
        paramBuilder.setParam("param20", metricsAdapter.getParam20());
    }

    /**
     * Called by the PingScheduler that schedulePing creates. It refreshes the ping fields, then
     * builds the params according to whether the session is buffering or in an ad.
     */
    private void reportPing() {
        MonitorRequest reporter = createReporter();
        if (reporter == null) {
            return;
        }
        if (!sessionState.enable) {
            return;
        }

        if (tryFlushPending()) {
            return;
        }

        onPingTick();

        Map params;
        try {
            params = paramBuilder.build(sessionState.isBuffer(), sessionState.isAd());
        } catch (MonitorParamBuilder.TurnBackTimeException e) {
            sessionState.setSessionExpire(true);
            tryFlushPending();
            return;
        }

        reporter.send("ping", params, new MonitorRequest.MonitorCallback() {
            @Override
            public void onSuccess() {
                scheduleSessionExpiry();
            }
        });

        Iterator iterator = listeners.iterator();
        for (; iterator.hasNext(); ) {
            MonitorLoader.MonitorEventListener next = (MonitorLoader.MonitorEventListener) iterator.next();
            if (next == null) {
            } else {
                next.onPing(copyMap(params));
            }
        }
    }

    /**
     * The only step taken on a ping tick is refreshing the ping fields.
     */
    private void onPingTick() {
        putPingFields();
    }

    /**
     * Writes nothing unless a ping task and an adapter exist, so pause, resume and stop carry
     * these fields only while pinging is active.
     */
    private void putPingFields() {
        if (pingTask == null) {
            return;
        }
        if (metricsAdapter == null) {
            return;
        }
        paramBuilder.setParam("session", getSessionId());

        // diffTime is the time since the last ping, clamped at zero. For example, a last ping at
        // 10000 and a current time of 40250 give 30250. If no ping has happened yet (a value of 0
        // or less), diffTime is 0.
        long deviation = 0;
        long pinged = pingTask.lastPingMillis();
        if (0 < pinged) {
            long current = pingTask.currentMillis();
            deviation = current - pinged;

            deviation = (deviation < 0) ? 0 : deviation;
        }
        paramBuilder.setParam("diffTime", deviation);

        paramBuilder.setParam("pingTime", metricsAdapter.getPingTime());
        putViewFields();
        paramBuilder.setParam("vt", viewTimer.elapsedMillis());
        paramBuilder.setParam("pt", playTimer.elapsedMillis());
        paramBuilder.setParam("live", isLive());
        paramBuilder.setParam("fullscreen", metricsAdapter.isFullScreen());
        paramBuilder.setParam("playerSize", metricsAdapter.getPlayerSize());
        // Buffer time is included only while content is buffering, not during an ad. The timer is
        // not reset here, so later pings report a growing value.
        if (sessionState.isBuffer() && !sessionState.isAd()) {
            paramBuilder.setParam("bufferDuration", bufferTimer.elapsedMillis());
        }
        paramBuilder.setParam("pip", metricsAdapter.isPip());
        putPlaybackFields();
        // Throughput is sent and then zeroed, so each ping reports only the bytes loaded since the
        // last throughput was sent.
        if (0 < throughputBytes) {
            paramBuilder.setParam("throughput", throughputBytes);
            throughputBytes = 0;
        }
    }

    /**
     * Sends start only after init and only once per session. It starts the join timer so that
     * reportJoin can measure the time to the first view. The send has no callback, so start does
     * not re-arm the expiry timer.
     */
    private void reportStart() {
        MonitorRequest reporter = createReporter();
        if (reporter == null) {
            return;
        }
        if (!sessionState.isInit() || sessionState.isStart() || !sessionState.enable) {
            return;
        }
        sessionState.setStart(true);

        startTimer(joinTimer);

        putInitFields();

        Map params;
        try {
            params = paramBuilder.buildAllParams();
        } catch (MonitorParamBuilder.TurnBackTimeException e) {
            return;
        }

        reporter.send("start", params, null);

        Iterator iterator = listeners.iterator();
        for (; iterator.hasNext(); ) {
            MonitorLoader.MonitorEventListener next = (MonitorLoader.MonitorEventListener) iterator.next();
            if (next == null) {
            } else {
                next.onStart(copyMap(params));
            }
        }
    }

    /**
     * Does not check the enable flag or a pending expiry. It is called from resetSession, so a
     * stop goes out during release, source changes and expiry restarts even while monitoring is
     * detached.
     */
    private void reportStop() {
        MonitorRequest reporter = createReporter();
        if (reporter == null) {
            return;
        }

        // Fills the ping fields first, so the stop carries the final vt, pt and playback values.
        pingOnStop();

        Map params = paramBuilder.buildPlaybackParams();

        reporter.send("stop", params, null);

        Iterator iterator = listeners.iterator();
        for (; iterator.hasNext(); ) {
            MonitorLoader.MonitorEventListener next = (MonitorLoader.MonitorEventListener) iterator.next();
            if (next == null) {
            } else {
                next.onStop(copyMap(params));
            }
        }
    }

    /**
     * Sends once until a resume clears the pause flag. It starts the pause timer and refreshes the
     * ping fields so that the pause event carries the current view and play times.
     */
    protected void reportPause() {
        MonitorRequest reporter = createReporter();
        if (reporter == null) {
            return;
        }
        if (sessionState.isPause() || !sessionState.enable) {
            return;
        }

        if (tryFlushPending()) {
            return;
        }

        sessionState.setPause(true);
        sessionState.setResume(false);

        startTimer(pauseTimer);

        onPingTick();

        Map params;
        try {
            params = paramBuilder.buildPauseParams();
        } catch (MonitorParamBuilder.TurnBackTimeException e) {
            sessionState.setSessionExpire(true);
            tryFlushPending();
            return;
        }

        reporter.send("pause", params, new MonitorRequest.MonitorCallback() {
            @Override
            public void onSuccess() {
                scheduleSessionExpiry();
            }
        });

        Iterator iterator = listeners.iterator();
        for (; iterator.hasNext(); ) {
            MonitorLoader.MonitorEventListener next = (MonitorLoader.MonitorEventListener) iterator.next();
            if (next == null) {
            } else {
                next.onPause(copyMap(params));
            }
        }
    }

    /**
     * Clears the failed flag before any checks, so it is cleared even if no resume is sent. A
     * resume is sent only after a pause that has not already been resumed.
     */
    protected void reportResume() {
        MonitorRequest reporter = createReporter();
        if (reporter == null) {
            return;
        }
        sessionState.setFail(false);
        if (!sessionState.isPause() || sessionState.isResume() || !sessionState.enable) {
            return;
        }

        if (tryFlushPending()) {
            return;
        }

        sessionState.setResume(true);
        sessionState.setPause(false);

        stopTimer(pauseTimer);

        // Refreshes the ping fields, writes pauseDuration and resets the pause timer before the
        // playhead params are built.
        finishPause();

        Map params;
        try {
            params = paramBuilder.buildPlayheadParams();
        } catch (MonitorParamBuilder.TurnBackTimeException e) {
            sessionState.setSessionExpire(true);
            tryFlushPending();
            return;
        }

        reporter.send("resume", params, new MonitorRequest.MonitorCallback() {
            @Override
            public void onSuccess() {
                scheduleSessionExpiry();
            }
        });

        Iterator iterator = listeners.iterator();
        for (; iterator.hasNext(); ) {
            MonitorLoader.MonitorEventListener next = (MonitorLoader.MonitorEventListener) iterator.next();
            if (next == null) {
            } else {
                next.onResume(copyMap(params));
            }
        }
    }

    /**
     * Called from onSeekComplete. finishSeek writes the seek duration and resets the seek timer
     * before the params are built.
     */
    protected void reportSeekEnd() {
        MonitorRequest reporter = createReporter();
        if (reporter == null) {
            return;
        }
        if (!sessionState.enable) {
            return;
        }

        if (tryFlushPending()) {
            return;
        }

        finishSeek();

        Map params;
        try {
            params = paramBuilder.buildSeekParams();
        } catch (MonitorParamBuilder.TurnBackTimeException e) {
            sessionState.setSessionExpire(true);
            tryFlushPending();
            return;
        }

        reporter.send("seekEnd", params, new MonitorRequest.MonitorCallback() {
            @Override
            public void onSuccess() {
                scheduleSessionExpiry();
            }
        });

        Iterator iterator = listeners.iterator();
        for (; iterator.hasNext(); ) {
            MonitorLoader.MonitorEventListener next = (MonitorLoader.MonitorEventListener) iterator.next();
            if (next == null) {
            } else {
                next.onSeekEnd(copyMap(params));
            }
        }
    }

    /**
     * Makes sure init, start and join have been sent before the first view, then sends adView or
     * view once for each flag. For example, the first content play sends init, start (which starts
     * joinTimer) and join (which records joinDuration), sets the view flag, clears buffering,
     * schedules pings, stamps firstplay and sends "view".
     */
    protected void reportView() {
        MonitorRequest reporter = createReporter();
        if (reporter == null) {
            return;
        }
        if ((sessionState.isView() && sessionState.adStatus.isAd()) || !sessionState.enable) {
            return;
        }

        if (tryFlushPending()) {
            return;
        }

        if (!sessionState.isInit()) {
            reportInit();
            reportStart();
        }
        if (!sessionState.isJoin()) {
            reportJoin();
        }

        // sessionState.isAd() chooses between ad and content. The ad path uses the adStatus flag,
        // and the content path uses the view flag, so repeated calls return here without sending
        // anything.
        if (sessionState.isAd()) {
            if (sessionState.adStatus.isAd()) {
                return;
            }
            sessionState.adStatus.setAd(true);
        } else {
            if (sessionState.isView()) {
                return;
            }
            sessionState.setView(true);
        }

        // Buffering state is dropped without sending bufferEnd once a view starts.
        clearBuffering();

        schedulePing();

        reportFirstPlay();

        String type;
        Map params;
        try {
            if (sessionState.isAd()) {
                type = "adView";
                params = paramBuilder.buildAdBreakParams();
            } else {
                type = "view";
                params = paramBuilder.buildDurationParams();
            }
        } catch (MonitorParamBuilder.TurnBackTimeException e) {
            sessionState.setSessionExpire(true);
            tryFlushPending();
            return;
        }

        reporter.send(type, params, new MonitorRequest.MonitorCallback() {
            @Override
            public void onSuccess() {
                scheduleSessionExpiry();
            }
        });

        // isAd is checked again for each listener, at dispatch time.
        Iterator iterator = listeners.iterator();
        for (; iterator.hasNext(); ) {
            MonitorLoader.MonitorEventListener next = (MonitorLoader.MonitorEventListener) iterator.next();
            if (next == null) {
            } else {
                if (sessionState.isAd()) {
                    next.onAdView(copyMap(params));
                } else {
                    next.onView(copyMap(params));
                }
            }
        }
    }

    /**
     * Writes "firstplay" only for content, then the session id and the subclass join fields.
     */
    private void reportFirstPlay() {
        if (!sessionState.isAd()) {
            paramBuilder.setParam("firstplay", System.currentTimeMillis());
        }

        paramBuilder.setParam("session", getSessionId());

        putJoinFields();
    }

    /**
     * Safe to call repeatedly; it does nothing when no task exists.
     */
    protected void stopPingTask() {
        if (pingTask == null) {
            return;
        }
        pingTask.stop();
        pingTask = null;
    }

    /**
     * Returns null, which turns reporting off, until a source with metrics and an adapter are both
     * present. A new request object is built for every event.
     */
    private MonitorRequest createReporter() {
        if (currentSource == null || (currentSource.getMetrics() == null)) {
            return null;
        }
        if (metricsAdapter == null) {
            return null;
        }
        MonitorRequest reporter = new MonitorRequest(metricsAdapter.getHost(), appKey, context);
        reporter.setEnabled(metricsAdapter.isDebug());
        return reporter;
    }

    /**
     * Built lazily from the adapter session and the current time in milliseconds, for example "S"
     * and 12345 give "S_12345". Returns null if no id exists yet and there is no adapter.
     */
    private String getSessionId() {
        if ((sessionId == null) && (metricsAdapter != null)) {
            sessionId = metricsAdapter.getSession() + "_" + System.currentTimeMillis();
        }
        return sessionId;
    }

    /**
     * Stamps "abort" when the session never became ready. The stop is sent after the state reset
     * but before the id and builder are cleared, so it still carries the old session id and all
     * accumulated fields.
     */
    private void resetSession() {
        if (!sessionState.isReady()) {
            paramBuilder.setParam("abort", System.currentTimeMillis());
        }

        sessionState.reset();

        reportStop();

        sessionId = null;

        throughputBytes = 0L;

        paramBuilder.reset();
    }

    /**
     * invoke by measured time
     *
     * @param timer ElapsedTimer ref
     * @return the duration of the timer in millisecond or -1 if timer is null.
     */
    protected long elapsedOf(ElapsedTimer timer) {
        // Returns the timer's stop() value, or -1 when the timer is null.
        if (timer == null) {
            return -1L;
        }
        return timer.stop();
    }

    protected void resetTimer(ElapsedTimer elapsedTimer) {
        if (elapsedTimer == null) {
            return;
        }
        elapsedTimer.reset();
    }

    protected void startTimer(ElapsedTimer elapsedTimer) {
        if (elapsedTimer == null) {
            return;
        }
        elapsedTimer.start();
    }

    /**
     * Only a snapshot is taken; -1 is returned for a null timer.
     */
    protected long stopTimer(ElapsedTimer elapsedTimer) {
        if (elapsedTimer == null) {
            return -1L;
        }
        return elapsedTimer.snapshot();
    }

    /**
     * Negative byte counts are ignored, and the data type and duration are not used. The sum is
     * sent with the next ping.
     */
    public void onBytesLoaded(int dataType, long bytes, long durationMs) {
        if (bytes < 0L) {
            return;
        }
        throughputBytes += bytes;
    }

    /**
     * Invoked when the format changes
     *
     * @param type track type (1: audio, 2: video)
     * @param format new format
     */
    protected void onFormatChanged(int type, Format format) {
        // Audio and video formats update their own fields. Any other track type only refreshes the
        // subclass join fields.
        if (format == null) {
            return;
        }
        if (type == C.TRACK_TYPE_AUDIO) {
            reportAudioFormat(format);
        } else if (type == C.TRACK_TYPE_VIDEO) {
            reportVideoFormat(format);
        }
        putJoinFields();
    }

    /**
     * Acts only after a requested seek: it clears the pending flag, stamps "seeked", takes a
     * snapshot of the seek timer and sends seekEnd.
     */
    protected void onSeekComplete() {
        if (!seekPending) {
            return;
        }
        seekPending = false;
        paramBuilder.setParam("seeked", System.currentTimeMillis());
        stopTimer(seekTimer);
        reportSeekEnd();
    }

    /**
     * Invoked when an ongoing seek operation begins.
     */
    protected void onSeeking() {
        // The pending flag is not cleared here, so each onSeeking call before completion stamps
        // "seeking" again and calls startTimer again.
        if (!seekPending) {
            return;
        }
        paramBuilder.setParam("seeking", System.currentTimeMillis());
        startTimer(seekTimer);
    }

    /**
     * The first call creates a scheduler with the adapter's ping interval. Later calls restart it,
     * so lifecycle and playback-rate changes restart the ping timing.
     */
    protected void schedulePing() {
        if (!sessionState.enable || !sessionState.isInit() || (metricsAdapter == null) ||
                (metricsAdapter.getPingTime() <= 0)) {
            return;
        }
        if (pingTask == null) {
            pingTask = new PingScheduler(metricsAdapter.getPingTime(), () -> reportPing());
            pingTask.start();
        } else {
            pingTask.restart();
        }
    }

    protected void scheduleSessionTimeout() {
        if (!sessionState.enable) {
            return;
        }
        if (metricsAdapter == null) {
            return;
        }
        // Converted from seconds to milliseconds, for example 1800 gives 1800000 ms. The previous
        // timer is cancelled first and a new Timer thread is created.
        int maxAge = metricsAdapter.getSessionMaxAge(); // seconds
        if (maxAge <= 0) {
            return;
        }
        cancelTimer(sessionTimeoutTimer);
        // The task only raises the flag. The actual reset happens on the next report, through
        // tryFlushPending.
        TimerTask task = new TimerTask() {
            public void run() {
                sessionState.setSessionExpire(true);
            }
        };
        Timer timer = new Timer();
        synchronized (this) {
            timer.schedule(task, maxAge * 1000);
            sessionTimeoutTimer = timer;
        }
    }

    protected void scheduleSessionExpiry() {
        if (!sessionState.enable) {
            return;
        }
        if (metricsAdapter == null) {
            return;
        }
        // Already in milliseconds, so unlike the max age it is passed to schedule unchanged.
        long maxAge = metricsAdapter.getSessionExpired(); // millis
        if (maxAge <= 0) {
            return;
        }
        cancelTimer(sessionExpiryTimer);
        TimerTask task = new TimerTask() {
            public void run() {
                sessionState.setSessionExpire(true);
            }
        };
        Timer timer = new Timer();
        synchronized (this) {
            timer.schedule(task, maxAge);
            sessionExpiryTimer = timer;
        }
    }

    /**
     * A cancelled Timer cannot be reused, which is why both scheduling methods create a new one
     * each time.
     */
    protected void cancelTimer(Timer timer) {
        if (timer == null) {
            return;
        }
        synchronized (this) {
            timer.cancel();
        }
    }

    /**
     * The order matters: resetSession sends the final stop while the adapter is still set.
     * Afterwards the adapter is dropped, so createReporter returns null and onSourceChanged
     * returns early from then on.
     */
    public void release() {
        ProcessLifecycleOwner.get().getLifecycle().removeObserver(lifecycleObserver);

        unregisterVolumeReceiver();

        resetSession();

        clearState();

        stopTimer(viewTimer);
        stopTimer(playTimer);
        stopTimer(joinTimer);
        stopTimer(bufferTimer);
        stopTimer(pauseTimer);
        stopTimer(seekTimer);

        stopPingTask();

        cancelTimer(sessionExpiryTimer);
        cancelTimer(sessionTimeoutTimer);

        listeners.clear();

        sessionState.enable = false;
        metricsAdapter = null;
    }

    /**
     * Enable monitoring.
     */
    public void attach() {
        // Repeated calls do nothing. Pinging resumes only if the session has already sent start.
        if (sessionState.enable) {
            return;
        }
        sessionState.enable = true;
        registerVolumeReceiver();

        putJoinFields();
        if (sessionState.isStart()) {
            schedulePing();
        }
    }

    /**
     * Disable monitoring.
     */
    public void detach() {
        // Only pinging and the volume receiver stop. Session state and any armed session timers
        // are kept.
        if (!sessionState.enable) {
            return;
        }
        sessionState.enable = false;
        unregisterVolumeReceiver();

        stopPingTask();
    }

    /**
     * Invoke when a new source has been set.
     */
    public void onSourceChanged(STRSource source, boolean retry) {
        // Needs an adapter and a non-null source. Both session timers are cancelled first. A
        // source without metrics stops pinging and returns early.
        if (metricsAdapter == null) {
            return;
        }
        cancelTimer(sessionExpiryTimer);
        cancelTimer(sessionTimeoutTimer);

        if (source.getMetrics() == null) {
            stopPingTask();
            return;
        }

        registerVolumeReceiver();

        // An initialised session is ended, which sends stop, before this source's session starts.
        if (sessionState.isInit()) {
            resetSession();
        }
        stopPingTask();

        currentSource = source;
        // The adapter switches session and takes values from the source before the builder is
        // reset and init is reported.
        metricsAdapter.changeSession();
        metricsAdapter.setParamBySource(source);

        paramBuilder.reset();

        // "srcchange" is stamped only for a retried source, and it is written after the reset so
        // that it survives into init.
        if (retry) {
            paramBuilder.setParam("srcchange", System.currentTimeMillis());
        }

        reportInit();
    }

    private void finishPause() {
        putPingFields();
        long duration = pauseTimer.elapsedMillis();
        paramBuilder.setParam("pauseDuration", duration);
        resetTimer(pauseTimer);
    }

    private void finishSeek() {
        long duration = seekTimer.elapsedMillis();
        paramBuilder.setParam("seekDuration", duration);
        resetTimer(seekTimer);
    }

    private void pingOnStop() {
        putPingFields();
    }

    /**
     * Returns -1 when there is no context. Otherwise it returns the raw music-stream volume index
     * from AudioManager.
     */
    protected int currentVolume() {
        if (context == null) {
            return -1;
        }
        if (audioManager == null) {
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        }
        return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * CONTENT_COMPLETE stamps "ended", sets the end flag and stops the view timer. ALL_COMPLETE
     * stops the play timer, and any other event is ignored. The returned duration is discarded.
     */
    @Override
    public void onReceiveLifecycleEvent(LifecycleEvent event) {
        ElapsedTimer elapsedTimer = null;
        if (event == LifecycleEvent.CONTENT_COMPLETE) {
            paramBuilder.setParam("ended", System.currentTimeMillis());
            sessionState.setEnd(true);

            elapsedTimer = viewTimer;
        } else if (event == LifecycleEvent.ALL_COMPLETE) {
            elapsedTimer = playTimer;
        } else {
            return;
        }
        elapsedOf(elapsedTimer);
    }

    /**
     * Subscribe Monitoring event
     * @param listener listener to subscribe
     */
    public void addListener(MonitorLoader.MonitorEventListener listener) {
        // A listener that is already registered is not added again, so it gets one copy per event.
        listeners.addIfAbsent(listener);
    }

    /**
     * Unsubscribe Monitoring event
     * @param listener listener to unsubscribe
     */
    public void removeListener(MonitorLoader.MonitorEventListener listener) {
        listeners.remove(listener);
    }

    /**
     * "stalled" is stamped only for errors that STRUtil classes as retryable.
     */
    protected void onStalled(StreaksPlaybackException e) {
        if (STRUtil.isRetryableError(e)) {
            paramBuilder.setParam("stalled", System.currentTimeMillis());
        }
    }

    /**
     * The speed is compared through setParamChanged, so pinging is rescheduled only when the rate
     * changes, for example from 1.0 to 1.5.
     */
    protected void onPlaybackRateChanged(PlaybackParameters playbackParameters) {
        if (paramBuilder.setParamChanged("playrate", playbackParameters.speed)) {
            paramBuilder.setParam("ratechange", System.currentTimeMillis());
            schedulePing();
        }
    }

    /**
     * Drops buffering state without sending bufferEnd.
     */
    protected void clearBuffering() {
        if (!sessionState.isBuffer()) {
            return;
        }
        sessionState.setBuffer(false);
        resetTimer(bufferTimer);
    }

    /**
     * "msg" is written only when the exception has a cause; otherwise it keeps its old value.
     */
    @Override
    public void onPlayerError(StreaksPlaybackException e) {
        Throwable cause = e.getCause();
        if (cause != null) {
            paramBuilder.setParam("msg", cause.getMessage());
        }
        reportError();
    }

    /**
     * Playhead positions are recorded only after start has been sent.
     */
    public void onPlaying(long position) {
        if (!sessionState.isStart()) {
            return;
        }
        paramBuilder.setParam("play", position);
    }

    public void onPaused(long position) {
        if (!sessionState.isStart()) {
            return;
        }
        paramBuilder.setParam("pause", position);
    }

    /**
     * Only seeks requested after start are tracked.
     */
    public void onSeekRequested(long previousPositionMillis, long targetPositionMillis) {
        if (!sessionState.isStart()) {
            return;
        }
        seekPending = true;
    }

    @Override
    public void onAdModeChanged(boolean enabled, int reason, int result) {
    }

    /**
     * reportStart itself sends nothing until init has been sent.
     */
    public void onPlaybackStarted() {
        reportStart();
    }

    /**
     * The flag and break fields are set before the report, so adBreakStart is built with them.
     */
    public void onAdBreakBegan(String adBreakId, String timeOffset, String breakType) {
        inAdBreak = true;

        paramBuilder.setParam("breakId", adBreakId);
        paramBuilder.setParam("breakTimeOffset", timeOffset);
        paramBuilder.setParam("breakType", breakType);

        reportAdBreakStart();
    }

    /**
     * resetBreakState runs after the report, so adBreakStop is built before the subclass clears
     * its break state.
     */
    public void onAdBreakEnded(String adBreakId, String timeOffset, String breakType) {
        inAdBreak = false;

        paramBuilder.setParam("breakId", adBreakId);
        paramBuilder.setParam("breakTimeOffset", timeOffset);
        paramBuilder.setParam("breakType", breakType);

        reportAdBreakEnd();

        resetBreakState();
    }

    /**
     * With a null ad, the ad fields keep their previous values before adStart is reported.
     */
    public void onAdStarted(STRAd strAd) {
        if (strAd != null) {
            paramBuilder.setParam("adId", strAd.getAdId());
            paramBuilder.setParam("adTitle", strAd.getTitle());
            paramBuilder.setParam("adSystem", strAd.getAdSystem());
            paramBuilder.setParam("adDescription", strAd.getDescription());
            paramBuilder.setParam("adContentType", strAd.getContentType());
            paramBuilder.setParam("adCreativeId", strAd.getCreativeId());
        }
        reportAdStart();
    }

    public void onAdEnded(STRAd strAd) {
        if (strAd != null) {
            paramBuilder.setParam("adId", strAd.getAdId());
            paramBuilder.setParam("adTitle", strAd.getTitle());
            paramBuilder.setParam("adSystem", strAd.getAdSystem());
            paramBuilder.setParam("adDescription", strAd.getDescription());
            paramBuilder.setParam("adContentType", strAd.getContentType());
            paramBuilder.setParam("adCreativeId", strAd.getCreativeId());
        }
        reportAdStop();
    }

    /**
     * Writes the message, break id and ad id before reportAdError builds the error params.
     */
    public void onAdErrorReported(String friendlyMsg, String breakId, String adId) {
        paramBuilder.setParam("msg", friendlyMsg);
        paramBuilder.setParam("breakId", breakId);
        paramBuilder.setParam("adId", adId);
        reportAdError();
    }
}
