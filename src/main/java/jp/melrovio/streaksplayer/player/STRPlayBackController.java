/*
 * Public facade over one STRPlayBackSession. Almost every method forwards to the session, and the
 * controller keeps only its listener list, the current PlayerParams and a flag that lets READY be
 * reported once per player. createPlayer restarts the session's player with new default
 * PlaybackParams and registers the internal ready listener and every added listener again.
 * Per-playback settings therefore belong after createPlayer and before prepare. Times come in
 * milliseconds or in truncated whole seconds, with -1 for an unknown duration.
 */
package jp.melrovio.streaksplayer.player;

import android.content.Context;
import android.os.Looper;
import android.view.SurfaceView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Player;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import jp.melrovio.streaksplayer.enums.LifecycleEvent;
import jp.melrovio.streaksplayer.model.STRMedia;
import jp.melrovio.streaksplayer.model.STRSource;
import jp.melrovio.streaksplayer.model.STRTrackGroup;
import jp.melrovio.streaksplayer.model.STRTrackGroupArray;
import jp.melrovio.streaksplayer.monitor.MonitorLoader;
import jp.melrovio.streaksplayer.util.STRUtil;

/**
 * 再生を制御するクラス。{@link #createPlayer(PlayerParams)} で {@link STRPlayBackSession} のプレイヤーを作り、
 * {@link #setSource(List)} と {@link #prepare()} で再生を始めます。イベントは {@link STRPlayerListener} に届きます。
 */
public class STRPlayBackController {

    /**
     * Builds a controller with monitoring; the public constructor builds one without it.
     */
    public static class Builder {
        private final Context context;
        private boolean useMonitor;
        private MonitorLoader.MonitorInfoAdapter monitorInfoAdapter;

        public Builder(@NonNull Context context) {
            this.context = context;
        }

        /**
         * Monitoring reports only for sources whose playback API answer carries metrics.
         */
        public Builder setUseMonitor(boolean useMonitor, @Nullable MonitorLoader.MonitorInfoAdapter adapter) {
            this.useMonitor = useMonitor;
            this.monitorInfoAdapter = adapter;
            return this;
        }

        /**
         * Each build makes a new controller and with it a new session.
         */
        public STRPlayBackController build() {
            return new STRPlayBackController(context, useMonitor, monitorInfoAdapter);
        }
    }

    /** The SDK's engine: it builds the players, plays the sources and reports to the listeners. */
    private final STRPlayBackSession session;
    /**
     * Iteration runs over a snapshot, so a listener added or removed during a callback doesn't
     * disturb the loop in readyListener.
     */
    private final CopyOnWriteArrayList<STRPlayerListener> listeners = new CopyOnWriteArrayList<>();
    private PlayerParams playerParams = new PlayerParams();
    /**
     * Set once READY has been seen for the current player; createPlayer clears it.
     */
    private boolean readySent;

    /**
     * The session reports READY when the first video frame is rendered. Content without a video
     * track renders none, so for it READY follows the first ready state.
     */
    private final STRPlayerListener readyListener = new STRPlayerListener() {
        @Override
        public void onReceiveLifecycleEvent(LifecycleEvent lifecycleEvent) {
            if (lifecycleEvent == LifecycleEvent.READY) {
                // A READY from the session itself also sets the flag, so the fallback below never
                // sends a second one.
                readySent = true;
            }
        }

        @Override
        public void onPlaybackStateChanged(int playbackState) {
            // Example: audio-only content that reaches STATE_READY while readySent is false and no
            // video group exists sends READY once. A later STATE_READY, or any content with video,
            // sends nothing here.
            if (playbackState != Player.STATE_READY || readySent || hasVideoTrack()) {
                return;
            }
            readySent = true;
            // Sends to the controller's own listeners directly, not through the session.
            for (STRPlayerListener listener : listeners) {
                listener.onReceiveLifecycleEvent(LifecycleEvent.READY);
            }
        }
    };

    public STRPlayBackController(@NonNull Context context) {
        this(context, false, null);
    }

    /**
     * The session runs on the calling thread's looper, or the main looper when it has none.
     */
    STRPlayBackController(@NonNull Context context, boolean useMonitor, @Nullable MonitorLoader.MonitorInfoAdapter monitorInfoAdapter) {
        // The application context is used when there is one, and the given context otherwise.
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        // The session gets the default user agent and a new random UUID string for each
        // controller.
        session = new STRPlayBackSession(appContext, looper, STRUtil.getDefaultUserAgent(appContext),
                UUID.randomUUID().toString(), useMonitor, monitorInfoAdapter);
    }

    public void createPlayer(@NonNull PlayerParams params) {
        // Stored so that setMaxVideoSize and setAllowNoTrack work on the params of the latest
        // player.
        playerParams = params;
        readySent = false;
        // Each call hands the session new default PlaybackParams, so settings made before
        // createPlayer should be made again after it.
        session.setPlaybackParams(new PlaybackParams());
        session.restart(params);
        // Registered after the restart, the internal ready listener first, then the user's
        // listeners in the order they were added.
        session.addPlayerListenerSafely(readyListener);
        for (STRPlayerListener listener : listeners) {
            session.addPlayerListenerSafely(listener);
        }
    }

    private boolean hasVideoTrack() {
        STRTrackGroupArray groups = session.getCurrentTrackGroups();
        // Null track groups, as before any tracks are known, count as no video.
        if (groups == null) {
            return false;
        }
        for (STRTrackGroupArray.Group group : groups.trackGroups) {
            if (group.getType() == STRTrackGroup.TYPE_VIDEO) {
                return true;
            }
        }
        return false;
    }

    public PlaybackParams getCurrentPlaybackParams() {
        return session.currentPlaybackParams();
    }

    public void addPlayerListener(STRPlayerListener listener) {
        if (listener != null) {
            // addIfAbsent keeps duplicates out of the local list, so the READY fallback reaches
            // each listener only once.
            listeners.addIfAbsent(listener);
            session.addPlayerListenerSafely(listener);
        }
    }

    public void removePlayerListener(STRPlayerListener listener) {
        // A listener that was never added leaves the list unchanged.
        listeners.remove(listener);
        session.removePlayerListenerSafely(listener);
    }

    /**
     * The list order is priority: playback starts with the first source that has no error.
     */
    public void setSource(List<STRSource> newSources) {
        // The list is copied, so later changes to the caller's list don't reach the session; null
        // becomes an empty list.
        session.setSources(newSources != null ? new ArrayList<>(newSources) : new ArrayList<>());
    }

    public void setMedia(STRMedia media) {
        session.setMedia(media);
    }

    public void prepare() {
        session.prepareMedia();
    }

    public void play() {
        session.play();
    }

    public void pause() {
        session.pause();
    }

    public void seekTo(long positionMs) {
        session.seekTo(positionMs);
    }

    public void release() {
        session.release();
    }

    public boolean isReleased() {
        return session.isReleased();
    }

    public boolean isPlaying() {
        return session.isPlaying();
    }

    public boolean isLive() {
        return session.isLive();
    }

    /**
     * Position in milliseconds.
     */
    public long getCurrentMsPosition() {
        // Not converted, unlike getCurrentPosition, which truncates this value to seconds.
        return session.getCurrentPosition();
    }

    /**
     * Duration in milliseconds, or -1 while it is unknown.
     */
    public long getMsDuration() {
        long durationMs = session.getDuration();
        // C.TIME_UNSET is mapped to -1, so callers need no ExoPlayer constant.
        return durationMs == C.TIME_UNSET ? -1 : durationMs;
    }

    /**
     * Position in whole seconds.
     */
    public int getCurrentPosition() {
        // Integer division truncates toward zero: 1999 ms gives 1.
        return (int) (getCurrentMsPosition() / 1000);
    }

    /**
     * Duration in whole seconds, or -1 while it is unknown.
     */
    public int getDuration() {
        long durationMs = getMsDuration();
        // -1 passes through unchanged; 90500 ms gives 90.
        return durationMs < 0 ? -1 : (int) (durationMs / 1000);
    }

    @Nullable
    public STRSource getCurrentSource() {
        return session.getCurrentSource();
    }

    public List<STRSource> getFailedSources() {
        return session.getFailedSources();
    }

    public Looper getMyLooper() {
        return session.getPlaybackLooper();
    }

    public void setVolume(float volume) {
        session.setVolume(volume);
    }

    public void setRate(float rate) {
        session.setPlaybackRate(rate);
    }

    public void setMaxVideoSize(int maxWidth, int maxHeight) {
        // Takes viewportOrientationMaySwap from the params of the last createPlayer.
        session.setVideoSizeLimit(maxWidth, maxHeight, playerParams.viewportOrientationMaySwap);
    }

    public void setMaxBitrate(int maxBitrate) {
        session.setMaxVideoBitrate(maxBitrate);
    }

    public void setAllowNoTrack(boolean allowNoTrack) {
        // Changes only the stored PlayerParams object; nothing is forwarded to the session here.
        playerParams.allowNoTrack = allowNoTrack;
    }

    public void setSurfaceView(SurfaceView surfaceView) {
        session.updateSurfaceView(surfaceView);
    }

    /**
     * Attaches the surface view given in the player params again, after surfaceViewClear.
     */
    public void setSurfaceView() {
        session.setSurfaceView();
    }

    public void surfaceViewClear() {
        session.clearSurfaceView();
    }

    // sdkview: what the SDK's STRPlayerView and STRControllerView read of the player
    public boolean isPlayingAd() {
        return session.isPlayingAd();
    }

    public float getRate() {
        return session.getRate();
    }

    public long getVideoBufferedPosition() {
        return session.getVideoBufferedPosition();
    }

    public jp.melrovio.streaksplayer.model.STRSwitchableTrackGroup[] getSwitchableTracks() {
        return session.getSwitchableTrackGroups();
    }
}
