package jp.melrovio.streaksplayer.player;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.view.SurfaceView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.StreaksPlaybackException;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.decoder.DecoderReuseEvaluation;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.util.MimeTypes;
import com.google.android.exoplayer2.video.VideoSize;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import jp.melrovio.streaksplayer.enums.DeliveryMethod;
import jp.melrovio.streaksplayer.enums.DrmType;
import jp.melrovio.streaksplayer.enums.LifecycleEvent;
import jp.melrovio.streaksplayer.model.KeySystems;
import jp.melrovio.streaksplayer.model.STRFormat;
import jp.melrovio.streaksplayer.model.STRMedia;
import jp.melrovio.streaksplayer.model.STRSource;
import jp.melrovio.streaksplayer.monitor.MonitorLoader;
import jp.melrovio.streaksplayer.util.STRUtil;

/**
 * 再生を制御するクラス。{@link #createPlayer(PlayerParams)} で ExoPlayer を作り、
 * {@link #setSource(List)} と {@link #prepare()} で再生を始めます。イベントは {@link STRPlayerListener} に届きます。
 */
public class STRPlayBackController {

    public static class Builder {
        private final Context context;
        private boolean useMonitor;
        private MonitorLoader.MonitorInfoAdapter monitorInfoAdapter;

        public Builder(@NonNull Context context) {
            this.context = context;
        }

        /**
         * The playback monitoring server is not part of this build, so the setting is only kept.
         */
        public Builder setUseMonitor(boolean useMonitor, @Nullable MonitorLoader.MonitorInfoAdapter adapter) {
            this.useMonitor = useMonitor;
            this.monitorInfoAdapter = adapter;
            return this;
        }

        public STRPlayBackController build() {
            return new STRPlayBackController(context);
        }
    }

    private final Context context;
    private final CopyOnWriteArrayList<STRPlayerListener> listeners = new CopyOnWriteArrayList<>();
    private final List<STRSource> sources = new ArrayList<>();
    private final PlayerListener playerListener = new PlayerListener();
    /** Builds the HTTP stack that the current playback params choose. */
    private final PlayerDataSourceProvider dataSourceProvider;
    private PlayerParams playerParams = new PlayerParams();
    private PlaybackParams playbackParams = new PlaybackParams();
    private ExoPlayer player;
    /** The SDK's player under this controller: it plays, seeks and reports through the ExoPlayer above. */
    private PlayerWrapper wrapper;
    private DefaultTrackSelector trackSelector;
    private STRSource currentSource;
    private boolean released;
    private boolean readySent;

    public STRPlayBackController(@NonNull Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.dataSourceProvider = new PlayerDataSourceProvider(STRUtil.getDefaultUserAgent(this.context), this.context,
                () -> playbackParams);
    }

    /**
     * Builds the player on the calling thread's looper, or the main looper when it has none.
     */
    public void createPlayer(@NonNull PlayerParams params) {
        if (wrapper != null) {
            wrapper.release();
        }
        playerParams = params;
        playbackParams = new PlaybackParams();
        released = false;

        DefaultLoadControl.Builder loadControl = new DefaultLoadControl.Builder();
        if (params.minBufferMs > 0 && params.maxBufferMs >= params.minBufferMs) {
            int forPlayback = params.bufferForPlaybackMs > 0 ? params.bufferForPlaybackMs
                    : Math.min(DefaultLoadControl.DEFAULT_BUFFER_FOR_PLAYBACK_MS, params.minBufferMs);
            int afterRebuffer = params.bufferForPlaybackAfterRebufferMs > 0 ? params.bufferForPlaybackAfterRebufferMs
                    : Math.min(DefaultLoadControl.DEFAULT_BUFFER_FOR_PLAYBACK_AFTER_REBUFFER_MS, params.minBufferMs);
            loadControl.setBufferDurationsMs(params.minBufferMs, params.maxBufferMs, forPlayback, afterRebuffer);
        }

        trackSelector = new DefaultTrackSelector(context);
        applyTrackParameters();

        // A low first estimate makes the first selection the lowest track.
        DefaultBandwidthMeter.Builder bandwidthMeter = new DefaultBandwidthMeter.Builder(context);
        if (params.selectInitTrackLower) {
            bandwidthMeter.setInitialBitrateEstimate(100L);
        }
        Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        player = new ExoPlayer.Builder(context)
                .setTrackSelector(trackSelector)
                .setBandwidthMeter(bandwidthMeter.build())
                .setLoadControl(loadControl.build())
                .setLooper(looper)
                .build();
        player.setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(C.USAGE_MEDIA)
                .setContentType(C.AUDIO_CONTENT_TYPE_MOVIE)
                .build(), params.handleAudioFocus);
        player.setPlaybackParameters(new PlaybackParameters(params.rate, params.pitch));
        wrapper = new SinglePlayer(player, trackSelector,
                params.surfaceView != null ? params.surfaceView : params.textureView, params.surface);
        player.addListener(playerListener);
        player.addAnalyticsListener(playerListener);
    }

    private void applyTrackParameters() {
        if (trackSelector == null) {
            return;
        }
        PlayerParams params = playerParams;
        DefaultTrackSelector.Parameters.Builder builder = trackSelector.buildUponParameters()
                .setTunnelingEnabled(params.tunnelModeEnabled)
                .setForceLowestBitrate(params.forceLowestBitrate)
                .setForceHighestSupportedBitrate(params.forceHighestSupportedBitrate)
                .setExceedRendererCapabilitiesIfNecessary(!params.allowNoTrack)
                .setPreferredAudioLanguage(params.preferredAudioLanguage)
                .setPreferredTextLanguage(params.preferredTextLanguage);
        if (params.maxVideoWidth > 0 && params.maxVideoHeight > 0) {
            builder.setMaxVideoSize(params.maxVideoWidth, params.maxVideoHeight);
        }
        if (params.minVideoWidth > 0 || params.minVideoHeight > 0) {
            builder.setMinVideoSize(params.minVideoWidth, params.minVideoHeight);
        }
        if (params.maxBitrate > 0) {
            builder.setMaxVideoBitrate(params.maxBitrate);
        }
        if (params.minVideoBitrate > 0) {
            builder.setMinVideoBitrate(params.minVideoBitrate);
        }
        if (params.viewportWidth > 0 && params.viewportHeight > 0) {
            builder.setViewportSize(params.viewportWidth, params.viewportHeight, !params.viewportKeepAspect);
        }
        if (params.maxAudioChannelCount > 0) {
            builder.setMaxAudioChannelCount(params.maxAudioChannelCount);
        }
        if (params.maxAudioBitrate > 0) {
            builder.setMaxAudioBitrate(params.maxAudioBitrate);
        }
        trackSelector.setParameters(builder);
    }

    public PlaybackParams getCurrentPlaybackParams() {
        return playbackParams;
    }

    public void addPlayerListener(STRPlayerListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removePlayerListener(STRPlayerListener listener) {
        listeners.remove(listener);
    }

    /**
     * The list order is priority: playback starts with the first source that has no error.
     */
    public void setSource(List<STRSource> newSources) {
        sources.clear();
        if (newSources != null) {
            sources.addAll(newSources);
        }
        currentSource = null;
    }

    public void setMedia(STRMedia media) {
        setSource(media.getSources());
    }

    public void prepare() {
        if (player == null) {
            return;
        }
        STRSource source = nextSource();
        if (source == null) {
            dispatchLifecycle(LifecycleEvent.FAIL);
            return;
        }
        startSource(source, playbackParams.startPositionMs);
    }

    @Nullable
    private STRSource nextSource() {
        for (STRSource source : sources) {
            if (source != null && !source.isPlaybackErrorOccurs()) {
                return source;
            }
        }
        return null;
    }

    private void startSource(STRSource source, long positionMs) {
        currentSource = source;
        readySent = false;
        MediaSource mediaSource = new DefaultMediaSourceFactory(dataSourceProvider.buildDefaultDataSourceFactory(false, null))
                .createMediaSource(toMediaItem(source));
        wrapper.setMediaSource(mediaSource, positionMs > 0 ? positionMs : C.TIME_UNSET);
        wrapper.setPlayWhenReady(playbackParams.autoPlay);
        wrapper.prepare();
        for (STRPlayerListener listener : listeners) {
            listener.onCurrentMediaSet(source);
        }
    }

    private static MediaItem toMediaItem(STRSource source) {
        MediaItem.Builder builder = new MediaItem.Builder().setUri(Uri.parse(source.getVideoUrl()));
        DeliveryMethod deliveryMethod = source.getDeliveryMethod();
        if (deliveryMethod == DeliveryMethod.HLS) {
            builder.setMimeType(MimeTypes.APPLICATION_M3U8);
        } else if (deliveryMethod == DeliveryMethod.MPEG_DASH) {
            builder.setMimeType(MimeTypes.APPLICATION_MPD);
        } else if (deliveryMethod == DeliveryMethod.SMOOTH_STREAMING) {
            builder.setMimeType(MimeTypes.APPLICATION_SS);
        } else if (deliveryMethod == DeliveryMethod.MP4) {
            builder.setMimeType(MimeTypes.VIDEO_MP4);
        }
        for (KeySystems keySystems : source.getKeySystem()) {
            if (keySystems.getDrmType() == null || keySystems.getLicenseUrl() == null) {
                continue;
            }
            builder.setDrmConfiguration(new MediaItem.DrmConfiguration.Builder(
                    keySystems.getDrmType() == DrmType.PLAY_READY ? C.PLAYREADY_UUID : C.WIDEVINE_UUID)
                    .setLicenseUri(keySystems.getLicenseUrl())
                    .build());
            break;
        }
        return builder.build();
    }

    public void play() {
        if (wrapper != null) {
            wrapper.setPlayWhenReady(true);
        }
    }

    public void pause() {
        if (wrapper != null) {
            wrapper.setPlayWhenReady(false);
        }
    }

    public void seekTo(long positionMs) {
        if (wrapper != null) {
            wrapper.seekTo(positionMs);
        }
    }

    public void release() {
        if (wrapper != null) {
            player.removeListener(playerListener);
            player.removeAnalyticsListener(playerListener);
            wrapper.release();
            wrapper = null;
            player = null;
        }
        if (!released) {
            released = true;
            dispatchLifecycle(LifecycleEvent.TERMINATE);
        }
    }

    public boolean isReleased() {
        return released;
    }

    public boolean isPlaying() {
        return wrapper != null && wrapper.isPlaying();
    }

    public boolean isLive() {
        return wrapper != null && wrapper.isLive();
    }

    /**
     * Position in milliseconds, or -1 without a player.
     */
    public long getCurrentMsPosition() {
        return wrapper != null ? wrapper.getCurrentPosition() : -1;
    }

    /**
     * Duration in milliseconds, or -1 while it is unknown.
     */
    public long getMsDuration() {
        if (wrapper == null || wrapper.getDuration() == C.TIME_UNSET) {
            return -1;
        }
        return wrapper.getDuration();
    }

    /**
     * Position in whole seconds, or -1 without a player.
     */
    public int getCurrentPosition() {
        long positionMs = getCurrentMsPosition();
        return positionMs < 0 ? -1 : (int) (positionMs / 1000);
    }

    /**
     * Duration in whole seconds, or -1 while it is unknown.
     */
    public int getDuration() {
        long durationMs = getMsDuration();
        return durationMs < 0 ? -1 : (int) (durationMs / 1000);
    }

    @Nullable
    public STRSource getCurrentSource() {
        return currentSource;
    }

    public List<STRSource> getFailedSources() {
        List<STRSource> failed = new ArrayList<>();
        for (STRSource source : sources) {
            if (source != null && source.isPlaybackErrorOccurs()) {
                failed.add(source);
            }
        }
        return failed;
    }

    public Looper getMyLooper() {
        return player != null ? player.getApplicationLooper() : Looper.getMainLooper();
    }

    public void setVolume(float volume) {
        if (wrapper != null) {
            wrapper.setVolume(volume);
        }
    }

    public void setRate(float rate) {
        playerParams.rate = rate;
        if (wrapper != null) {
            wrapper.setRate(rate);
        }
    }

    public void setMaxVideoSize(int maxWidth, int maxHeight) {
        playerParams.maxVideoWidth = maxWidth;
        playerParams.maxVideoHeight = maxHeight;
        applyTrackParameters();
    }

    public void setMaxBitrate(int maxBitrate) {
        playerParams.maxBitrate = maxBitrate;
        applyTrackParameters();
    }

    public void setAllowNoTrack(boolean allowNoTrack) {
        playerParams.allowNoTrack = allowNoTrack;
        applyTrackParameters();
    }

    public void setSurfaceView(SurfaceView surfaceView) {
        playerParams.surfaceView = surfaceView;
        if (wrapper != null) {
            wrapper.updatePlayerView(surfaceView, playerParams.surface);
        }
    }

    /**
     * Attaches the surface view given in the player params again, after surfaceViewClear.
     */
    public void setSurfaceView() {
        setSurfaceView(playerParams.surfaceView);
    }

    public void surfaceViewClear() {
        if (wrapper != null) {
            wrapper.setSurfaceViewClear();
        }
    }

    private void dispatchLifecycle(LifecycleEvent event) {
        for (STRPlayerListener listener : listeners) {
            listener.onReceiveLifecycleEvent(event);
        }
    }

    /**
     * Maps a player error to the lifecycle event that tells its kind.
     */
    static LifecycleEvent toLifecycleEvent(PlaybackException error) {
        int code = error.errorCode;
        if (code == PlaybackException.ERROR_CODE_DRM_SCHEME_UNSUPPORTED) {
            return LifecycleEvent.DRM_UNSUPPORTED_ERROR;
        } else if (code == PlaybackException.ERROR_CODE_DRM_LICENSE_ACQUISITION_FAILED
                || code == PlaybackException.ERROR_CODE_DRM_LICENSE_EXPIRED) {
            return LifecycleEvent.LICENSE_ERROR;
        } else if (code >= PlaybackException.ERROR_CODE_DRM_UNSPECIFIED && code < 7000) {
            return LifecycleEvent.DRM_ERROR;
        } else if (code == PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW) {
            return LifecycleEvent.LIVE_BEHIND_ERROR;
        } else if (error instanceof ExoPlaybackException
                && ((ExoPlaybackException) error).type == ExoPlaybackException.TYPE_RENDERER) {
            return LifecycleEvent.RENDERER_ERROR;
        } else if (code >= PlaybackException.ERROR_CODE_IO_UNSPECIFIED
                && code < PlaybackException.ERROR_CODE_AUDIO_TRACK_INIT_FAILED) {
            return LifecycleEvent.SOURCE_ERROR;
        }
        return LifecycleEvent.ERROR;
    }

    private final class PlayerListener implements Player.Listener, AnalyticsListener {

        @Override
        public void onPlaybackStateChanged(int playbackState) {
            boolean playWhenReady = player != null && player.getPlayWhenReady();
            for (STRPlayerListener listener : listeners) {
                listener.onPlaybackStateChanged(playbackState);
                listener.onPlayerStateChanged(playWhenReady, playbackState);
            }
            if (playbackState == Player.STATE_BUFFERING) {
                dispatchLifecycle(LifecycleEvent.BUFFERING);
            } else if (playbackState == Player.STATE_READY && !readySent) {
                readySent = true;
                dispatchLifecycle(LifecycleEvent.READY);
            } else if (playbackState == Player.STATE_ENDED) {
                dispatchLifecycle(LifecycleEvent.END);
            }
        }

        @Override
        public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
            int playbackState = player != null ? player.getPlaybackState() : Player.STATE_IDLE;
            for (STRPlayerListener listener : listeners) {
                listener.onPlayWhenReadyChanged(playWhenReady, reason);
                listener.onPlayerStateChanged(playWhenReady, playbackState);
            }
        }

        @Override
        public void onIsPlayingChanged(boolean isPlaying) {
            if (isPlaying) {
                dispatchLifecycle(LifecycleEvent.PLAY);
            } else if (player != null && !player.getPlayWhenReady()
                    && player.getPlaybackState() == Player.STATE_READY) {
                dispatchLifecycle(LifecycleEvent.PAUSE);
            }
        }

        @Override
        public void onIsLoadingChanged(boolean isLoading) {
            for (STRPlayerListener listener : listeners) {
                listener.onLoadingChanged(isLoading);
            }
        }

        @Override
        public void onPositionDiscontinuity(@NonNull Player.PositionInfo oldPosition,
                                            @NonNull Player.PositionInfo newPosition, int reason) {
            for (STRPlayerListener listener : listeners) {
                listener.onPositionDiscontinuity(reason);
                if (reason == Player.DISCONTINUITY_REASON_SEEK) {
                    listener.onSeekProcessed();
                }
            }
        }

        @Override
        public void onRenderedFirstFrame() {
            for (STRPlayerListener listener : listeners) {
                listener.onRenderedFirstFrame();
            }
        }

        @Override
        public void onVideoSizeChanged(@NonNull VideoSize videoSize) {
            for (STRPlayerListener listener : listeners) {
                listener.onVideoSizeChanged(videoSize.width, videoSize.height,
                        videoSize.unappliedRotationDegrees, videoSize.pixelWidthHeightRatio);
            }
        }

        @Override
        public void onSurfaceSizeChanged(int width, int height) {
            for (STRPlayerListener listener : listeners) {
                listener.onSurfaceSizeChanged(width, height);
            }
        }

        @Override
        public void onTracksChanged(@NonNull Tracks tracks) {
            for (STRPlayerListener listener : listeners) {
                listener.onTracksChanged(STRUtil.convertTracks(tracks));
            }
        }

        @Override
        public void onVideoInputFormatChanged(@NonNull EventTime eventTime, @NonNull Format format,
                                              @Nullable DecoderReuseEvaluation evaluation) {
            STRFormat strFormat = new STRFormat(format);
            for (STRPlayerListener listener : listeners) {
                listener.onVideoInputFormatChanged(strFormat);
            }
        }

        @Override
        public void onAudioInputFormatChanged(@NonNull EventTime eventTime, @NonNull Format format,
                                              @Nullable DecoderReuseEvaluation evaluation) {
            STRFormat strFormat = new STRFormat(format);
            for (STRPlayerListener listener : listeners) {
                listener.onAudioInputFormatChanged(strFormat);
            }
        }

        /**
         * A source error marks the current source as failed and moves on to the next source, if
         * any. Other errors stop playback.
         */
        @Override
        public void onPlayerError(@NonNull PlaybackException error) {
            StreaksPlaybackException exception = StreaksPlaybackException.from(error);
            for (STRPlayerListener listener : listeners) {
                listener.onPlayerError(exception);
            }
            LifecycleEvent event = toLifecycleEvent(error);
            STRSource failed = currentSource;
            if (failed != null) {
                failed.setPlaybackErrorOccurs(true);
            }
            STRSource next = nextSource();
            if (event == LifecycleEvent.SOURCE_ERROR && failed != null && next != null && player != null) {
                for (STRPlayerListener listener : listeners) {
                    listener.onFallBackExecuted(failed.getVideoUrl(), next.getVideoUrl());
                }
                startSource(next, player.getCurrentPosition());
                return;
            }
            dispatchLifecycle(event);
        }
    }

    // sdkview: what the SDK's STRPlayerView and STRControllerView read of the player
    public boolean isPlayingAd() {
        return wrapper != null && wrapper.isPlayingAd();
    }

    public float getRate() {
        return wrapper != null ? wrapper.getRate() : playerParams.rate;
    }

    public long getVideoBufferedPosition() {
        return player != null ? player.getBufferedPosition() : 0;
    }

    public jp.melrovio.streaksplayer.model.STRSwitchableTrackGroup[] getSwitchableTracks() {
        return player != null ? new jp.melrovio.streaksplayer.trackselection.SwitchableTrackManager(player, trackSelector)
                .getTrackGroups() : null;
    }
}
