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

/**
 * Creates one monitor matching the player type and forwards player, ad and lifecycle events to it.
 * Every forward does nothing while no monitor exists.
 */
@SuppressWarnings("unused")
public class MonitorController<T extends PlayerWrapper>
        implements MonitorLoader, STRPlayerListener, AdTrackingListener, MonitorStateListener, com.google.android.exoplayer2.upstream.BandwidthMeter.EventListener {

    private final Context context;
    private Monitor monitor;
    private MonitorInfoAdapter infoAdapter;
    /**
     * Listeners added before a monitor exists. addIfAbsent keeps each once. They are handed to the
     * monitor on attachPlayer and stay in this list.
     */
    private final CopyOnWriteArrayList eventListeners = new CopyOnWriteArrayList<MonitorEventListener>();
    private final String clientId;
    private String currentVideoUrl;
    private String fallBackUrl;

    @Override
    public void notifyAdBreak(final String breakId, final String vastTagUrl, final String errorMessage) {
        if (monitor != null) monitor.onAdErrorReported(breakId, vastTagUrl, errorMessage);
    }

    @Override
    public void notifyAdStart(STRAd ad) {
        if (monitor != null) monitor.onAdStarted(ad);
    }

    @Override
    public void callSetRate(float p0, long p1) {
        MonitorStateListener.super.callSetRate(p0, p1);
    }

    @Override
    public void notifyAdError(String breakId, String errorCode, String errorMessage) {
        if (monitor != null) monitor.onAdBreakEnded(breakId, errorCode, errorMessage);
    }

    @Override
    public void onBandwidthSample(int p0, long p1, long p2) {
        if (monitor != null) monitor.onBytesLoaded(p0, p1, p2);
    }

    @Override
    public void notifyAdClick(String breakId, String vastTagUrl, String clientId) {
        if (monitor != null) monitor.onAdBreakBegan(breakId, vastTagUrl, clientId);
    }

    @Override
    public void notifyAdEnd(STRAd ad) {
        if (monitor != null) monitor.onAdStarted(ad);
    }

    /**
     * Monitorの参照するPlayerViewを設定します。<br>
     * もしPlayerViewが利用できない場合などは参照を追加できます。<br>
     * 既にPlayerViewが設定されている場合、このAPIによる変更は適用されません。
     */
    public void attachPlayerView(View playerView) {
        if (playerView == null) return;
        // Only a DefaultInfoAdapter takes a view, and the first view set stays.
        if (infoAdapter instanceof DefaultInfoAdapter) {
            if(((DefaultInfoAdapter) infoAdapter).hasPlayerView()) return;
            ((DefaultInfoAdapter) infoAdapter).setPlayerView(playerView);
        }
    }

    @Override
    public void notifyAdStatus(long[] p0, boolean[] p1, int p2) {
        STRPlayerListener.super.notifyAdStatus(p0, p1, p2);
    }

    @Override
    public void notifyLiveAdStatus(long[][] p0) {
        STRPlayerListener.super.notifyLiveAdStatus(p0);
    }

    /**
     * The monitor type is chosen on the first attach only; later calls reuse it whatever the
     * player. A player of none of the three types creates no monitor, and pending listeners keep
     * waiting. Every call passes all pending listeners to the monitor again.
     */
    @SuppressWarnings("unchecked")
    public void attachPlayer(PlayerWrapper player) {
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
    public void onAdPlayWhenReadyChanged(boolean p0, int p1) {
        STRPlayerListener.super.onAdPlayWhenReadyChanged(p0, p1);
    }

    @Override
    public void onAdPlaybackStateChanged(int p0) {
        STRPlayerListener.super.onAdPlaybackStateChanged(p0);
    }

    @Override
    public void onAdPlayerError(StreaksPlaybackException p0) {
        STRPlayerListener.super.onAdPlayerError(p0);
    }

    @Override
    public void onAdPlayerStateChanged(boolean p0, int p1) {
        STRPlayerListener.super.onAdPlayerStateChanged(p0, p1);
    }

    @Override
    public void onAdPositionDiscontinuity(int p0) {
        STRPlayerListener.super.onAdPositionDiscontinuity(p0);
    }

    @Override
    public void onAudioInputFormatChanged(STRFormat p0) {
        STRPlayerListener.super.onAudioInputFormatChanged(p0);
    }

    @Override
    public void onCSAILoadingChanged(boolean p0, int p1) {
        STRPlayerListener.super.onCSAILoadingChanged(p0, p1);
    }

    @Override
    public void onDetectMetadata(STRMeta p0) {
        STRPlayerListener.super.onDetectMetadata(p0);
    }

    @Override
    public void onLoadFailed(String p0, Throwable p1) {
        STRPlayerListener.super.onLoadFailed(p0, p1);
    }

    @Override
    public void onLoadSucceed(String p0) {
        STRPlayerListener.super.onLoadSucceed(p0);
    }

    @Override
    public void onLoadingChanged(boolean p0) {
        STRPlayerListener.super.onLoadingChanged(p0);
    }

    @Override
    public void onPlayWhenReadyChanged(boolean p0, int p1) {
        STRPlayerListener.super.onPlayWhenReadyChanged(p0, p1);
    }

    @Override
    public void onPlaybackStateChanged(int p0) {
        STRPlayerListener.super.onPlaybackStateChanged(p0);
    }

    @Override
    public void onPlayerStateChanged(boolean p0, int p1) {
        STRPlayerListener.super.onPlayerStateChanged(p0, p1);
    }

    @Override
    public void onPositionDiscontinuity(int p0) {
        STRPlayerListener.super.onPositionDiscontinuity(p0);
    }

    @Override
    public void onReachToLiveEdge(long p0) {
        STRPlayerListener.super.onReachToLiveEdge(p0);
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
    public void onSurfaceSizeChanged(int p0, int p1) {
        STRPlayerListener.super.onSurfaceSizeChanged(p0, p1);
    }

    @Override
    public void onTracksChanged(STRTrackGroupArray p0) {
        STRPlayerListener.super.onTracksChanged(p0);
    }

    @Override
    public void onVideoInputFormatChanged(STRFormat p0) {
        STRPlayerListener.super.onVideoInputFormatChanged(p0);
    }

    @Override
    public void onVideoSizeChanged(int p0, int p1, int p2, float p3) {
        STRPlayerListener.super.onVideoSizeChanged(p0, p1, p2, p3);
    }

    public void startMonitoring() {
        if (monitor != null) monitor.attach();
    }

    public void stopMonitoring() {
        if (monitor != null) monitor.detach();
    }


    public MonitorController(Context context, MonitorInfoAdapter infoAdapter, String clientId) {
        this.context = context;
        this.infoAdapter = infoAdapter;
        this.clientId = clientId;
    }

    @Override
    public void addEventListener(MonitorEventListener listener) {
        // Once a monitor exists, listeners go straight to it and are not recorded here, so a later
        // attachPlayer does not re-add them.
        if (monitor != null) {
            monitor.addListener(listener);
        } else {
            eventListeners.addIfAbsent(listener);
        }
    }

    @Override
    public void callPause(long realTime) {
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
        // Example: a first source "a" is reported with forwardingMode false, "a" again is ignored,
        // and "b" is reported with true. A URL equal to the current one is still reported if it is
        // the recorded fallback URL. The fallback is cleared after any report.
        if (source == null || monitor == null) return;
        boolean forwardingMode;
        String videoUrl = source.getVideoUrl();
        if (currentVideoUrl == null) {
            forwardingMode = false;
        } else if ((fallBackUrl == null || !fallBackUrl.equals(videoUrl))
                && currentVideoUrl.equals(videoUrl)) {
            return;
        } else {
            forwardingMode = true;
        }
        monitor.onSourceChanged(source, forwardingMode);
        // If the new URL is null, the next source is treated as the first one.
        currentVideoUrl = source.getVideoUrl();
        fallBackUrl = null;
        monitor.putPlaybackFields();
    }

    @Override
    public void onFallBackExecuted(String id, String fallBackUrl) {
        // Lets the next onCurrentMediaSet report a switch to this URL even when it matches the
        // current URL.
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

    /**
     * Drops the monitor and the pending listeners; forwards do nothing afterwards.
     */
    public void release() {
        if (monitor != null) {
            monitor.release();
            monitor = null;
        }
        eventListeners.clear();
        infoAdapter = null;
    }

    @Override
    public void removeEventListener(MonitorEventListener listener) {
        if (monitor != null) {
            monitor.removeListener(listener);
        }
        eventListeners.remove(listener);
    }

}
