package jp.melrovio.streaksplayer.player;

import java.util.concurrent.Executor;

import jp.melrovio.streaksplayer.model.DashSkipOption;

/**
 * 再生ごとの設定。{@link STRPlayBackController#getCurrentPlaybackParams()} で取得し、prepare の前に設定します。
 */
public class PlaybackParams {
    public static final int NETWORK_LIBRARY_DEFAULT = 0;
    public static final int NETWORK_LIBRARY_CRONET = 1;

    int networkLibrary = NETWORK_LIBRARY_DEFAULT;
    Executor cronetExecutor;
    boolean cronetPreferGMSCore;
    int connectTimeoutMillis;
    int readTimeoutMillis;
    boolean replaceUrlIfLoadFailed;
    boolean videoFrameSync;
    boolean forceLicenseUrl;
    DashSkipOption dashSkipOption;
    long startPositionMs;
    boolean autoPlay = true;

    /**
     * Cronet (1) is not bundled here, so the player's HTTP stack serves every value.
     */
    public PlaybackParams networkLibrary(int networkLibrary) {
        this.networkLibrary = networkLibrary;
        return this;
    }

    public PlaybackParams cronetExecutor(Executor executor) {
        this.cronetExecutor = executor;
        return this;
    }

    public PlaybackParams cronetPreferGMSCore(boolean prefer) {
        this.cronetPreferGMSCore = prefer;
        return this;
    }

    public PlaybackParams connectTimeoutMillis(int millis) {
        this.connectTimeoutMillis = millis;
        return this;
    }

    public PlaybackParams readTimeoutMillis(int millis) {
        this.readTimeoutMillis = millis;
        return this;
    }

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
