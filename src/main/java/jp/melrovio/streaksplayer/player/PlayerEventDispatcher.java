/*
 * Holds one static callback per player event, each taking an STRPlayerListener plus that event's
 * values. Every method body is empty, so a call returns at once with no effect on the listener or
 * the arguments. The class is abstract and declares no constructor or fields, so there is no
 * shared state and no required call order. Callers can use these methods as default no-op handlers
 * for any event.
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
 * プレイヤーリスナーの各コールバックの既定実装 (何もしない)
 */
public abstract class PlayerEventDispatcher {

    /**
     * The listener is never dereferenced, so a null listener is accepted without failing.
     */
    public static void onPlayerAttached(STRPlayerListener listener) {
    }

    public static void onSurfaceChanged(STRPlayerListener listener, int width, int height) {
    }

    public static void onTrackGroupsChanged(STRPlayerListener listener, STRTrackGroupArray trackGroups) {
    }

    public static void onVideoFormatChanged(STRPlayerListener listener, STRFormat format) {
    }

    public static void onVideoSizeChanged(STRPlayerListener listener, int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
    }

    /**
     * The two arrays and the count pass through untouched, and their lengths are not checked
     * against each other.
     */
    public static void onTrackSelectionsChanged(STRPlayerListener listener, long[] lastPos, boolean[] isExo, int rGroupCount) {
    }

    public static void onBufferedRangesChanged(STRPlayerListener listener, long[][] ranges) {
    }

    public static void onAdLoadError(STRPlayerListener listener, STRAdLoadException error) {
    }

    public static void onAdStarted(STRPlayerListener listener, STRAd ad) {
    }

    /**
     * No state is recorded here, so later callbacks cannot see earlier playWhenReady or
     * playbackState values through this class.
     */
    public static void onPlayerStateChanged(STRPlayerListener listener, boolean playWhenReady, int playbackState, int rDiscontinuityReason) {
    }

    public static void onPlayWhenReadyChanged(STRPlayerListener listener, boolean playWhenReady, int reason) {
    }

    public static void onRepeatModeChanged(STRPlayerListener listener, int repeatMode) {
    }

    /**
     * The playback exception is neither thrown nor logged, so a failure reported here does not
     * propagate any further.
     */
    public static void onPlayerFailed(STRPlayerListener listener, StreaksPlaybackException e) {
    }

    public static void onPlaybackSuppressed(STRPlayerListener listener, boolean suppressed, int eventTime) {
    }

    public static void onPositionDiscontinuity(STRPlayerListener listener, int reason) {
    }

    public static void onAudioFormatChanged(STRPlayerListener listener, STRFormat format) {
    }

    public static void onLiveStateChanged(STRPlayerListener listener, boolean skippableMinutes, int maxShorteningSeconds) {
    }

    public static void onSourceChanged(STRPlayerListener listener, STRSource source) {
    }

    public static void onMetadataChanged(STRPlayerListener listener, STRMeta meta) {
    }

    public static void onDebugInfo(STRPlayerListener listener, String debug, String trace) {
    }

    /**
     * The throwable is neither rethrown nor recorded, so an error passed here ends at this call.
     */
    public static void onErrorLogged(STRPlayerListener listener, String strLog, Throwable throwable) {
    }

    public static void onMessageLogged(STRPlayerListener listener, String strLog) {
    }

    public static void onLoadingChanged(STRPlayerListener listener, boolean loading) {
    }

    public static void onPlaybackStateFlagsChanged(STRPlayerListener listener, boolean loading, int playbackState) {
    }

    public static void onPlaybackStateChanged(STRPlayerListener listener, int playbackState) {
    }

    /**
     * The exception is handled the same way as in onPlayerFailed: nothing is kept or rethrown.
     */
    public static void onPlayerErrorChanged(STRPlayerListener listener, StreaksPlaybackException e) {
    }

    public static void onShuffleStateChanged(STRPlayerListener listener, boolean isSeeking, int cappedTargetPositionMs) {
    }

    public static void onSeekCompleted(STRPlayerListener listener, int cappedTargetPositionMs) {
    }

    public static void onSeekIncrementChanged(STRPlayerListener listener, long contentPositionOrAdGroupPositionUs) {
    }

    /**
     * Each LifecycleEvent value, including null, leads to the same empty result.
     */
    public static void onLifecycleEvent(STRPlayerListener listener, LifecycleEvent event) {
    }

    /**
     * Nothing is freed or detached here, so releasing resources has to happen in the caller.
     */
    public static void onPlayerReleased(STRPlayerListener listener) {
    }

    // sdkview: STRPlayerView forwards the ad player's state here
    public static void onAdPlayerStateChanged(STRPlayerListener listener, boolean playWhenReady, int playbackState) {
    }
}
