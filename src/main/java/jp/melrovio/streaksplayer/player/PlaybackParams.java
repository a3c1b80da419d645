/*
 * Per-playback settings held as package-visible fields with chainable setters, each of which
 * stores one value and returns this. The network fields choose the HTTP stack and the Cronet
 * options, and the timeouts start from DefaultHttpDataSource's defaults. The remaining fields tune
 * the start position, autoplay, live-edge and live-window handling, HLS preparation and DRM
 * sessions.
 */
package jp.melrovio.streaksplayer.player;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;

import java.util.concurrent.Executor;

import jp.melrovio.streaksplayer.model.DashSkipOption;
import okhttp3.OkHttpClient;

/**
 * 再生ごとの設定。{@link STRPlayBackController#getCurrentPlaybackParams()} で取得し、prepare の前に設定します。
 */
public class PlaybackParams {
    /**
     * Codes for networkLibrary; the OkHttp code, 2, has no constant here.
     */
    public static final int NETWORK_LIBRARY_DEFAULT = 0;
    public static final int NETWORK_LIBRARY_CRONET = 1;

    /** 0: the default HTTP stack, 1: Cronet, 2: OkHttp (see {@link PlayerDataSourceProvider}). */
    int httpDataSourceType = NETWORK_LIBRARY_DEFAULT;
    Executor executorService;
    boolean preferGMSCoreCronetEngine;
    /**
     * Both timeouts start at DefaultHttpDataSource's defaults, so the setters are needed only to
     * change them.
     */
    int connectTimeoutMs = DefaultHttpDataSource.DEFAULT_CONNECT_TIMEOUT_MILLIS;
    int readTimeoutMs = DefaultHttpDataSource.DEFAULT_READ_TIMEOUT_MILLIS;
    boolean followRedirects;
    OkHttpClient okHttpClient;
    boolean replaceUrlIfLoadFailed;
    boolean videoFrameSync;
    boolean forceLicenseUrl;
    DashSkipOption dashSkipOption;
    long startPositionMs;
    /**
     * Playback starts by itself unless autoPlay(false) is set.
     */
    boolean autoPlay = true;
    /** ライブエッジとみなす距離 (ms)。C.TIME_UNSET はプレーヤーの既定値 */
    long liveEdgeThresholdMs = C.TIME_UNSET;
    /** ライブウィンドウから外れたときに再準備するか */
    boolean recoverFromBehindLiveWindow = true;
    /** HLS: チャンクなしの準備を許すか */
    boolean allowChunklessPreparation = true;
    /** DRM: 複数セッションを使うか */
    boolean multiSession;

    /**
     * Cronet (1) is used where a Cronet engine is installed; without one the default HTTP stack serves.
     */
    public PlaybackParams networkLibrary(int networkLibrary) {
        // The code is stored as given, with no check against the known values 0, 1 and 2.
        this.httpDataSourceType = networkLibrary;
        return this;
    }

    public PlaybackParams cronetExecutor(Executor executor) {
        this.executorService = executor;
        return this;
    }

    public PlaybackParams cronetPreferGMSCore(boolean prefer) {
        this.preferGMSCoreCronetEngine = prefer;
        return this;
    }

    /**
     * Milliseconds, as with readTimeoutMillis below.
     */
    public PlaybackParams connectTimeoutMillis(int millis) {
        this.connectTimeoutMs = millis;
        return this;
    }

    public PlaybackParams readTimeoutMillis(int millis) {
        this.readTimeoutMs = millis;
        return this;
    }

    /**
     * Despite the "is" prefix, this and the next two methods are setters that return this, like
     * the others.
     */
    public PlaybackParams isReplaceUrlIfLoadFailed(boolean replace) {
        this.replaceUrlIfLoadFailed = replace;
        return this;
    }

    public PlaybackParams isVideoFrameSync(boolean sync) {
        this.videoFrameSync = sync;
        return this;
    }

    public PlaybackParams isForceLicenseUrl(boolean force) {
        this.forceLicenseUrl = force;
        return this;
    }

    public PlaybackParams dashSkipOption(DashSkipOption option) {
        this.dashSkipOption = option;
        return this;
    }

    public PlaybackParams startPositionMs(long positionMs) {
        this.startPositionMs = positionMs;
        return this;
    }

    public PlaybackParams autoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        return this;
    }
}
