/*
 * Wraps an Android MediaPlayer as a TvPlayer for a single live source and reports its lifecycle to
 * a BeaconManager and to an optional listener. The constructor sets the first source's URL and
 * builds the beacon manager from the auth and meta data; prepare then prepares and starts playback
 * synchronously. Errors from MediaPlayer, from prepare or from the beacon session send ERROR and
 * then call release. release sends END, frees the MediaPlayer and drops the listener, so an
 * instance plays once.
 */
package jp.obnovio.android.manager.device_screen;

import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Looper;
import android.view.Surface;

import com.google.android.media.tv.companionlibrary.TvPlayer;

import java.io.IOException;
import java.util.ArrayList;

import jp.obnovio.android.common.Log;
import jp.obnovio.android.manager.BeaconManager;
import jp.obnovio.android.model.EpisodeMeta;
import jp.obnovio.android.model.PlayAuth;
import jp.obnovio.android.model.Value;
import jp.melrovio.streaksplayer.model.STRSource;

public class HuluTvPlayer implements TvPlayer {

    private static final String TAG = "HuluTvPlayer";
    private final MediaPlayer mediaPlayer;
    private final BeaconManager beaconManager;
    /**
     * Tracks only what play needs to decide whether to resume. It starts as IDLE and becomes PLAY
     * from onPrepared.
     */
    private State state = State.IDLE;
    private LifecycleEventListener lifecycleEventListener;

    private enum State {
        IDLE, PLAY, PAUSE
    }

    public enum LifecycleEvent {
        READY, PLAY, END, ERROR
    }

    public interface LifecycleEventListener {
        void onLifecycleEvent(LifecycleEvent event);
    }

    /**
     * Only the first source is used, for both its video URL and its CDN. An empty list throws
     * before any MediaPlayer is created.
     */
    public HuluTvPlayer(ArrayList<STRSource> sources, PlayAuth playAuth, EpisodeMeta meta) {
        if(sources.isEmpty()) {
            throw new IllegalArgumentException("Source is empty");
        }

        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(this::onPrepared);
        mediaPlayer.setOnErrorListener(this::onError);

        String VideoUrl = sources.get(0).getVideoUrl();
        try {
            // A failed setDataSource is only logged. The later prepare then fails and sends an
            // ERROR event.
            mediaPlayer.setDataSource(VideoUrl);
        } catch (IOException e) {
            Log.info(TAG, "set data source failed! : " + e.getMessage());
        }

        String cdn = sources.get(0).getCdn();
        // Beacon position and duration are read live from the MediaPlayer on the main looper. The
        // stream is always reported as live.
        BeaconManager.Player beaconPlayer = new BeaconManager.Player() {
            @Override
            public Looper getLooper() {
                return Looper.getMainLooper();
            }
            @Override
            public int getCurrentPosition() {
                return mediaPlayer.getCurrentPosition();
            }
            @Override
            public int getDuration() {
                return mediaPlayer.getDuration();
            }
            @Override
            public boolean isLive() {
                return true;
            }
        };

         BeaconManager.Builder beaconManagerBuilder = new BeaconManager.Builder(
                 beaconPlayer, meta.id_in_schema, meta.seriesId, meta.isLinearChannel(),
                playAuth.isSeekEnabled(), false, BeaconManager.ScreenMode.FULL_SCREEN);

         // A null programingType gives the beacon a null content type rather than failing.
         Value programingType = meta.programingType;
        beaconManager = beaconManagerBuilder.setContentType(programingType != null ?
                        meta.programingType.value : null)
                .setExtraParams(playAuth.logParams)
                .setResolution(playAuth.media.mediaValues.resolution)
                .setPlaySessionId(playAuth.playbackSessionId)
                .setCdn(cdn)
                .setPreview(true)
               .setSessionListener(this::onBeaconError)
                .build();
    }


    /**
     * READY is sent before PLAY, so listeners see the video become available before playback is
     * reported.
     */
    private void onPrepared(MediaPlayer mp) {
        setState(State.PLAY);
        notifyLifecycleEvent(LifecycleEvent.READY);
        notifyLifecycleEvent(LifecycleEvent.PLAY);
    }

    /**
     * Returning false tells MediaPlayer the error was not handled here. The player is released
     * right after the ERROR event.
     */
    private boolean onError(MediaPlayer mp, int what, int extra) {
        notifyLifecycleEvent(LifecycleEvent.ERROR);
        release();
        return false;
    }

    private void onBeaconError() {
        notifyLifecycleEvent(LifecycleEvent.ERROR);
        release();
    }

    /**
     * The beacon manager is notified before the listener. Once release has cleared the listener,
     * later events go only to the beacon.
     */
    private void notifyLifecycleEvent(LifecycleEvent event) {
        beaconManager.onLifecycleEvent(toBeaconEvent(event));

        if(lifecycleEventListener != null) {
            lifecycleEventListener.onLifecycleEvent(event);
        }
    }

    private void setState(State state) {
        if(this.state != state) {
            Log.error(TAG, "setState : " + state);
            this.state = state;
        }
    }

    /**
     * Maps each event to the beacon event of the same name. IDLE is returned only for a constant
     * not listed here.
     */
    private static BeaconManager.PlayerLifecycleEvent toBeaconEvent(LifecycleEvent lifecycleEvent) {
        BeaconManager.PlayerLifecycleEvent event;
        switch (lifecycleEvent) {
            case READY:
                event = BeaconManager.PlayerLifecycleEvent.READY;
                break;
            case PLAY:
                event = BeaconManager.PlayerLifecycleEvent.PLAY;
                break;
            case END:
                event = BeaconManager.PlayerLifecycleEvent.END;
                break;
            case ERROR:
                event = BeaconManager.PlayerLifecycleEvent.ERROR;
                break;
            default:
                event = BeaconManager.PlayerLifecycleEvent.IDLE;
        }
        return event;
    }

    // TvPlayer

    @Override
    public void play() {
        // Records the state and resumes the MediaPlayer when it was paused.
        if(state == State.PAUSE) {
            mediaPlayer.start();
        }
        setState(State.PLAY);
        Log.error(TAG, "play");
    }

    /**
     * The state becomes PAUSE first, so a later play call knows to call start.
     */
    @Override
    public void pause() {
        Log.error(TAG, "pause");
        setState(State.PAUSE);
        mediaPlayer.pause();
    }

    /**
     * Seeking is a no-op because the beacon player reports the stream as live.
     */
    @Override
    public void seekTo(long timeMs) {
    }

    @Override
    public void setPlaybackParams(PlaybackParams params) {

    }

    @Override
    public void setSurface(Surface surface) {
        Log.error(TAG, "setSurface : " + surface);
        mediaPlayer.setSurface(surface);
    }

    @Override
    public void setVolume(float v) {
        Log.error(TAG, "setVolume : " + v);
        mediaPlayer.setVolume(v, v);
    }

    @Override
    public long getCurrentPosition() {
        return mediaPlayer.getCurrentPosition();
    }


    /**
     * Any exception from prepare or start sends ERROR and releases the player, so callers see
     * failures only through events.
     */
    public void prepare() {
        Log.error(TAG, "prepare");
        try {
            // Prepare blocks the calling thread until the stream is ready. Any failure is logged
            // and sends an ERROR event.
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception e) {
            Log.info(TAG, "prepare failed! : " + e.getMessage());
            notifyLifecycleEvent(LifecycleEvent.ERROR);
            release();
        }
    }

    /**
     * END is sent on every call, whatever the state. The listener is cleared last, so it still
     * receives that END event.
     */
    public void release() {
        Log.error(TAG, "release");
        if(state == State.PLAY || state == State.PAUSE) {
            setState(State.IDLE);
        }
        notifyLifecycleEvent(LifecycleEvent.END);
        mediaPlayer.release();
        lifecycleEventListener = null;
    }

    public void setLifecycleEventListener(LifecycleEventListener lifecycleEventListener) {
        this.lifecycleEventListener = lifecycleEventListener;
    }
}
