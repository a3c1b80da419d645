/*
 * Callback interface for playback, ad, track, metadata and API load events. Every method has an
 * empty default body, so an implementation overrides only what it needs. STRPlayBackController
 * registers these listeners with its session and also sends them READY itself for content without
 * video.
 */
package jp.melrovio.streaksplayer.player;

import com.google.android.exoplayer2.StreaksPlaybackException;

import jp.melrovio.streaksplayer.enums.LifecycleEvent;
import jp.melrovio.streaksplayer.imaad.STRAdLoadException;
import jp.melrovio.streaksplayer.model.STRAd;
import jp.melrovio.streaksplayer.model.STRFormat;
import jp.melrovio.streaksplayer.model.STRMeta;
import jp.melrovio.streaksplayer.model.STRSource;
import jp.melrovio.streaksplayer.model.STRTrackGroupArray;

/**
 * {@link STRPlayBackController} のイベントを受け取るリスナー。必要なメソッドだけを実装します。
 */
public interface STRPlayerListener {

    /**
     * READY may come from the session or from the controller's fallback for content without a
     * video track, but the controller sends it only once per player.
     */
    default void onReceiveLifecycleEvent(LifecycleEvent lifecycleEvent) {
    }

    default void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
    }

    /**
     * Receives Player.STATE_* values; the controller's ready listener watches for STATE_READY
     * here.
     */
    default void onPlaybackStateChanged(int playbackState) {
    }

    default void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
    }

    default void onLoadingChanged(boolean isLoading) {
    }

    default void onPositionDiscontinuity(int reason) {
    }

    default void onSeekProcessed() {
    }

    default void onRenderedFirstFrame() {
    }

    default void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
    }

    default void onSurfaceSizeChanged(int width, int height) {
    }

    default void onTracksChanged(STRTrackGroupArray trackGroups) {
    }

    default void onVideoInputFormatChanged(STRFormat format) {
    }

    default void onAudioInputFormatChanged(STRFormat format) {
    }

    default void onCurrentMediaSet(STRSource source) {
    }

    default void onFallBackExecuted(String failedUrl, String succeedUrl) {
    }

    /**
     * Errors from the content player arrive here, while errors from the ad player arrive through
     * onAdPlayerError.
     */
    default void onPlayerError(StreaksPlaybackException error) {
    }

    default void onReachToLiveEdge(long positionMs) {
    }

    default void onLoadSucceed(String url) {
    }

    default void onLoadFailed(String url, Throwable error) {
    }

    default void onDetectMetadata(STRMeta meta) {
    }

    /**
     * Ad events and ad load errors arrive through separate callbacks: onAdEvent and onAdError.
     */
    default void onAdEvent(STRAd ad) {
    }

    default void onAdError(STRAdLoadException error) {
    }

    default void onAdModeChanged(boolean isAdMode, int adGroupIndex, int adIndex) {
    }

    default void onAdPlayWhenReadyChanged(boolean playWhenReady, int reason) {
    }

    default void onAdPlaybackStateChanged(int playbackState) {
    }

    default void onAdPlayerError(StreaksPlaybackException error) {
    }

    default void onAdPlayerStateChanged(boolean playWhenReady, int playbackState) {
    }

    default void onAdPositionDiscontinuity(int reason) {
    }

    default void onCSAILoadingChanged(boolean isLoading, int adGroupIndex) {
    }

    default void notifyAdStatus(long[] adGroupTimesMs, boolean[] playedAdGroups, int adGroupCount) {
    }

    default void notifyLiveAdStatus(long[][] adTimesMs) {
    }
}
