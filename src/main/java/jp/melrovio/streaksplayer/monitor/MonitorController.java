/*
 * Routes player, ad and bandwidth callbacks to one Monitor that attachPlayer creates lazily,
 * choosing its concrete kind from the player's class. Until that monitor exists, every forwarding
 * method does nothing. Event listeners registered in the meantime are buffered and handed over
 * when attachPlayer runs. onCurrentMediaSet compares the current and fallback video URLs to decide
 * whether a new source is reported and whether it counts as a switch. release drops the monitor,
 * the buffered listeners and the info adapter, after which forwarding stops.
 */
package jp.melrovio.streaksplayer.monitor;

import android.content.Context;
import android.view.View;

import com.google.android.exoplayer2.StreaksPlaybackException;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

import jp.melrovio.streaksplayer.enums.LifecycleEvent;
import jp.melrovio.streaksplayer.imaad.STRAdLoadException;
import jp.melrovio.streaksplayer.model.STRAd;
import jp.melrovio.streaksplayer.model.STRFormat;
import jp.melrovio.streaksplayer.model.STRMeta;
import jp.melrovio.streaksplayer.model.STRSource;
import jp.melrovio.streaksplayer.model.STRTrackGroupArray;
import jp.melrovio.streaksplayer.player.CompositeSSAIPlayer;
import jp.melrovio.streaksplayer.player.CompositeVideoPlayer;
import jp.melrovio.streaksplayer.player.PlayerWrapper;
import jp.melrovio.streaksplayer.player.STRPlayerListener;
import jp.melrovio.streaksplayer.player.SinglePlayer;
import jp.melrovio.streaksplayer.player.PlayerEventDispatcher;

@SuppressWarnings("unused")
public class MonitorController<T extends PlayerWrapper>
        implements MonitorLoader, STRPlayerListener, AdTrackingListener, MonitorStateListener, com.google.android.exoplayer2.upstream.BandwidthMeter.EventListener {

    private final Context context;
    private Monitor monitor;
    private MonitorInfoAdapter infoAdapter;
    /**
     * Holds listeners registered before a monitor exists. The list is copy-on-write, so the loop
     * in attachPlayer walks a snapshot even if listeners are added or removed meanwhile. Listeners
     * added after the monitor exists are not kept here.
     */
    private final CopyOnWriteArrayList eventListeners = new CopyOnWriteArrayList<MonitorEventListener>();
    private final String clientId;
    /**
     * URL of the last source handed to the monitor. It stays null until the first source, which is
     * reported with forwardingMode false.
     */
    private String currentVideoUrl;
    /**
     * URL recorded by onFallBackExecuted. It lets a source with that URL through even when it
     * equals currentVideoUrl, and it is cleared once a source is reported.
     */
    private String fallBackUrl;

    @Override
    public void notifyAdBreak(final String breakId, final String vastTagUrl, final String errorMessage) {
        if (monitor != null) monitor.onAdErrorReported(breakId, vastTagUrl, errorMessage);
    }

    @Override
    public void notifyAdStart(STRAd ad) {
        if (monitor != null) monitor.onAdStarted(ad);
    }

    /**
     * Uses only the MonitorStateListener default. Unlike play, pause and seek, a rate change is
     * not passed to the monitor here.
     */
    @Override
    public void callSetRate(float rate, long realTime) {
        MonitorStateListener.super.callSetRate(rate, realTime);
    }

    @Override
    public void notifyAdError(String breakId, String errorCode, String errorMessage) {
        // Forwards the same three arguments to the monitor's onAdBreakEnded.
        if (monitor != null) monitor.onAdBreakEnded(breakId, errorCode, errorMessage);
    }

    /**
     * BandwidthMeter callback: each sample of elapsed time, bytes transferred and estimated
     * bitrate goes to the monitor's onBytesLoaded.
     */
    @Override
    public void onBandwidthSample(int elapsedMs, long bytesTransferred, long bitrateEstimate) {
        if (monitor != null) monitor.onBytesLoaded(elapsedMs, bytesTransferred, bitrateEstimate);
    }

    @Override
    public void notifyAdClick(String breakId, String vastTagUrl, String clientId) {
        // Forwards the break id, tag URL and client id to the monitor's onAdBreakBegan.
        if (monitor != null) monitor.onAdBreakBegan(breakId, vastTagUrl, clientId);
    }

    @Override
    public void notifyAdEnd(STRAd ad) {
        if (monitor != null) monitor.onAdEnded(ad);
    }

    /**
     * Monitorの参照するPlayerViewを設定します。<br>
     * もしPlayerViewが利用できない場合などは参照を追加できます。<br>
     * 既にPlayerViewが設定されている場合、このAPIによる変更は適用されません。
     */
    public void attachPlayerView(View playerView) {
        // A null view is ignored. Only a DefaultInfoAdapter receives the view, and adapters of any
        // other type are left untouched.
        if (playerView == null) return;
        if (infoAdapter instanceof DefaultInfoAdapter) {
            if(((DefaultInfoAdapter) infoAdapter).hasPlayerView()) return;
            ((DefaultInfoAdapter) infoAdapter).setPlayerView(playerView);
        }
    }

    /**
     * This override and the other overrides here that call STRPlayerListener.super, through
     * onVideoSizeChanged, add no handling beyond the interface default.
     */
    @Override
    public void notifyAdStatus(long[] adGroupTimesMs, boolean[] playedAdGroups, int adGroupCount) {
        STRPlayerListener.super.notifyAdStatus(adGroupTimesMs, playedAdGroups, adGroupCount);
    }

    @Override
    public void notifyLiveAdStatus(long[][] adTimesMs) {
        STRPlayerListener.super.notifyLiveAdStatus(adTimesMs);
    }

    @SuppressWarnings("unchecked")
    public void attachPlayer(PlayerWrapper player) {
        // The monitor is built only once; later calls reuse it and only attach the new player. The
        // checks run in order SinglePlayer, CompositeSSAIPlayer, CompositeVideoPlayer. A player of
        // none of these types leaves monitor null, so the controller stays inert.
        if (monitor == null) {
            if (player instanceof SinglePlayer) {
                monitor = new SinglePlayerMonitor(context, infoAdapter, clientId);
            } else if (player instanceof CompositeSSAIPlayer) {
                monitor = new AdMonitor(context, infoAdapter, clientId);
            } else if (player instanceof CompositeVideoPlayer) {
                monitor = new StreaksPlayerMonitor(context, infoAdapter, clientId);
            }
        }
        if (monitor != null) {
            monitor.attachPlayer(player);
            // Hands every buffered listener to the monitor. The buffer is not cleared, so each
            // further attachPlayer call passes the listeners again.
            Iterator<MonitorEventListener> it = eventListeners.iterator();
            while (it.hasNext()) {
                monitor.addListener(it.next());
            }
        }
    }

    @Override
    public void onAdError(STRAdLoadException error) {
        STRPlayerListener.super.onAdError(error);
    }

    @Override
    public void onAdEvent(STRAd ad) {
        STRPlayerListener.super.onAdEvent(ad);
    }

    @Override
    public void onAdPlayWhenReadyChanged(boolean playWhenReady, int reason) {
        STRPlayerListener.super.onAdPlayWhenReadyChanged(playWhenReady, reason);
    }

    @Override
    public void onAdPlaybackStateChanged(int playbackState) {
        STRPlayerListener.super.onAdPlaybackStateChanged(playbackState);
    }

    @Override
    public void onAdPlayerError(StreaksPlaybackException error) {
        STRPlayerListener.super.onAdPlayerError(error);
    }

    @Override
    public void onAdPlayerStateChanged(boolean playWhenReady, int playbackState) {
        STRPlayerListener.super.onAdPlayerStateChanged(playWhenReady, playbackState);
    }

    @Override
    public void onAdPositionDiscontinuity(int reason) {
        STRPlayerListener.super.onAdPositionDiscontinuity(reason);
    }

    @Override
    public void onAudioInputFormatChanged(STRFormat format) {
        STRPlayerListener.super.onAudioInputFormatChanged(format);
    }

    @Override
    public void onCSAILoadingChanged(boolean isLoading, int adGroupIndex) {
        STRPlayerListener.super.onCSAILoadingChanged(isLoading, adGroupIndex);
    }

    @Override
    public void onDetectMetadata(STRMeta meta) {
        STRPlayerListener.super.onDetectMetadata(meta);
    }

    @Override
    public void onLoadFailed(String url, Throwable error) {
        STRPlayerListener.super.onLoadFailed(url, error);
    }

    @Override
    public void onLoadSucceed(String url) {
        STRPlayerListener.super.onLoadSucceed(url);
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        STRPlayerListener.super.onLoadingChanged(isLoading);
    }

    @Override
    public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
        STRPlayerListener.super.onPlayWhenReadyChanged(playWhenReady, reason);
    }

    @Override
    public void onPlaybackStateChanged(int playbackState) {
        STRPlayerListener.super.onPlaybackStateChanged(playbackState);
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        STRPlayerListener.super.onPlayerStateChanged(playWhenReady, playbackState);
    }

    @Override
    public void onPositionDiscontinuity(int reason) {
        STRPlayerListener.super.onPositionDiscontinuity(reason);
    }

    @Override
    public void onReachToLiveEdge(long positionMs) {
        STRPlayerListener.super.onReachToLiveEdge(positionMs);
    }

    @Override
    public void onRenderedFirstFrame() {
        STRPlayerListener.super.onRenderedFirstFrame();
    }

    @Override
    public void onSeekProcessed() {
        STRPlayerListener.super.onSeekProcessed();
    }

    @Override
    public void onSurfaceSizeChanged(int width, int height) {
        STRPlayerListener.super.onSurfaceSizeChanged(width, height);
    }

    @Override
    public void onTracksChanged(STRTrackGroupArray trackGroups) {
        STRPlayerListener.super.onTracksChanged(trackGroups);
    }

    @Override
    public void onVideoInputFormatChanged(STRFormat format) {
        STRPlayerListener.super.onVideoInputFormatChanged(format);
    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        STRPlayerListener.super.onVideoSizeChanged(width, height, unappliedRotationDegrees, pixelWidthHeightRatio);
    }

    public void startMonitoring() {
        // Calls attach on the monitor, so this has effect only after attachPlayer; stopMonitoring
        // does the same with detach.
        if (monitor != null) monitor.attach();
    }

    public void stopMonitoring() {
        if (monitor != null) monitor.detach();
    }


    /**
     * Stores the collaborators only; no monitor exists until attachPlayer is called.
     */
    public MonitorController(Context context, MonitorInfoAdapter infoAdapter, String clientId) {
        this.context = context;
        this.infoAdapter = infoAdapter;
        this.clientId = clientId;
    }

    @Override
    public void addEventListener(MonitorEventListener listener) {
        // When a monitor is present, the listener goes straight to it and is not buffered.
        // Otherwise addIfAbsent keeps one entry per listener.
        if (monitor != null) {
            monitor.addListener(listener);
        } else {
            eventListeners.addIfAbsent(listener);
        }
    }

    @Override
    public void callPause(long realTime) {
        // Play, pause and seek requests pass the caller's realTime to the monitor and are dropped
        // while no monitor exists.
        if (monitor != null) {
            monitor.onPaused(realTime);
        }
    }

    @Override
    public void callPlay(long realTime) {
        if (monitor != null) {
            monitor.onPlaying(realTime);
        }
    }

    @Override
    public void callSeekTo(long dst, long realTime) {
        if (monitor != null) {
            monitor.onSeekRequested(dst, realTime);
        }
    }

    @Override
    public void onAdModeChanged(boolean enable, int currentWindowIndex, int currentMediaAdIndex) {
        if (monitor != null) {
            monitor.onAdModeChanged(enable, currentWindowIndex, currentMediaAdIndex);
        }
    }

    @Override
    public void onCurrentMediaSet(STRSource source) {
        // A source arriving before a monitor exists is discarded without updating currentVideoUrl,
        // so the first source after attachPlayer is treated as the first one.
        if (source == null || monitor == null) return;
        boolean forwardingMode;
        String videoUrl = source.getVideoUrl();
        // Example with current URL A: a new source A is skipped unless A is the pending fallback
        // URL. A source B, or A after onFallBackExecuted(id, A), is reported with forwardingMode
        // true. A null video URL never equals the current one, so it is also reported as a switch.
        if (currentVideoUrl == null) {
            forwardingMode = false;
        } else if ((fallBackUrl == null || !fallBackUrl.equals(videoUrl))
                && currentVideoUrl.equals(videoUrl)) {
            return;
        } else {
            forwardingMode = true;
        }
        monitor.onSourceChanged(source, forwardingMode);
        currentVideoUrl = source.getVideoUrl();
        // The fallback URL is consumed only here, so a fallback that is never followed by a
        // reported source stays pending.
        fallBackUrl = null;
        monitor.putPlaybackFields();
    }

    @Override
    public void onFallBackExecuted(String id, String fallBackUrl) {
        // The id is not used; only the URL is kept for the next onCurrentMediaSet.
        this.fallBackUrl = fallBackUrl;
    }

    @Override
    public void onPlayerError(StreaksPlaybackException error) {
        if (monitor != null) {
            monitor.onPlayerError(error);
        }
    }

    @Override
    public void onReceiveLifecycleEvent(LifecycleEvent event) {
        if (monitor != null) {
            monitor.onReceiveLifecycleEvent(event);
        }
    }

    public void release() {
        // After the monitor is released and dropped, every forwarding method does nothing until
        // attachPlayer builds another one.
        if (monitor != null) {
            monitor.release();
            monitor = null;
        }
        eventListeners.clear();
        infoAdapter = null;
    }

    @Override
    public void removeEventListener(MonitorEventListener listener) {
        // The listener is removed from both the live monitor and the buffer, because it may sit in
        // either.
        if (monitor != null) {
            monitor.removeListener(listener);
        }
        eventListeners.remove(listener);
    }

}
