package jp.melrovio.streaksplayer.monitor;

import android.content.Context;

import com.google.android.exoplayer2.StreaksFormat;
import com.google.android.exoplayer2.StreaksPlaybackException;
import com.google.android.exoplayer2.analytics.j;
import com.google.android.exoplayer2.e0;
import com.google.android.exoplayer2.f0;
import com.google.android.exoplayer2.m;
import com.google.android.exoplayer2.n;
import com.google.android.exoplayer2.s0;
import com.google.android.exoplayer2.source.l;
import com.google.android.exoplayer2.v;
import com.google.android.exoplayer2.w;

import java.io.IOException;
import java.util.List;

import jp.melrovio.streaksplayer.player.CompositeVideoPlayer;
import jp.melrovio.streaksplayer.player.PlayerUtil;

/**
 * Monitor for a CompositeVideoPlayer that holds a main video player and an ad player. It registers
 * one listener on each, and each listener reports only for its own side. The two sides share the
 * reporting methods, so the isPlayingAd gates decide which player's values reach the parameters at
 * any moment.
 */
public class StreaksPlayerMonitor extends Monitor<CompositeVideoPlayer> {

    /**
     * Listener for the content player. Callbacks that only forward to j add no reporting of their
     * own. The ones that report are the overrides after onAudioDecoderInitialized with four
     * arguments.
     */
    private final com.google.android.exoplayer2.analytics.b videoListener = new com.google.android.exoplayer2.analytics.b() {
        @Override
        public void onAudioAttributesChanged(com.google.android.exoplayer2.analytics.b.a eventTime,
                com.google.android.exoplayer2.audio.d audioAttributes) {
            j.a(this, eventTime, audioAttributes);
        }

        @Override
        public void onAudioCodecError(com.google.android.exoplayer2.analytics.b.a eventTime, Exception error) {
            j.b(this, eventTime, error);
        }

        @Override
        public void onAudioDecoderInitialized(com.google.android.exoplayer2.analytics.b.a eventTime, String decoderName,
                long initializationDurationMs) {
            j.c(this, eventTime, decoderName, initializationDurationMs);
        }

        @Override
        public void onAudioDecoderReleased(com.google.android.exoplayer2.analytics.b.a eventTime, String decoderName) {
            j.e(this, eventTime, decoderName);
        }

        @Override
        public void onAudioDisabled(com.google.android.exoplayer2.analytics.b.a eventTime,
                com.google.android.exoplayer2.decoder.e counters) {
            j.f(this, eventTime, counters);
        }

        @Override
        public void onAudioEnabled(com.google.android.exoplayer2.analytics.b.a eventTime,
                com.google.android.exoplayer2.decoder.e counters) {
            j.g(this, eventTime, counters);
        }

        @Override
        public void onAudioInputFormatChanged(com.google.android.exoplayer2.analytics.b.a eventTime, StreaksFormat format) {
            j.h(this, eventTime, format);
        }

        @Override
        public void onAudioPositionAdvancing(com.google.android.exoplayer2.analytics.b.a eventTime,
                long playoutStartSystemTimeMs) {
            j.j(this, eventTime, playoutStartSystemTimeMs);
        }

        @Override
        public void onAudioSinkError(com.google.android.exoplayer2.analytics.b.a eventTime, Exception error) {
            j.l(this, eventTime, error);
        }

        @Override
        public void onAudioUnderrun(com.google.android.exoplayer2.analytics.b.a eventTime, int bufferSize,
                long bufferSizeMs, long elapsedSinceLastFeedMs) {
            j.m(this, eventTime, bufferSize, bufferSizeMs, elapsedSinceLastFeedMs);
        }

        @Override
        public void onAvailableCommandsChanged(com.google.android.exoplayer2.analytics.b.a eventTime,
                f0.b availableCommands) {
            j.n(this, eventTime, availableCommands);
        }

        @Override
        public void onBandwidthEstimate(com.google.android.exoplayer2.analytics.b.a eventTime, int totalLoadTimeMs,
                long totalBytesLoaded, long bitrateEstimate) {
            j.o(this, eventTime, totalLoadTimeMs, totalBytesLoaded, bitrateEstimate);
        }

        @Override
        public void onCues(com.google.android.exoplayer2.analytics.b.a eventTime,
                com.google.android.exoplayer2.text.e cueGroup) {
            j.p(this, eventTime, cueGroup);
        }

        @Override
        public void onDecoderDisabled(com.google.android.exoplayer2.analytics.b.a eventTime, int trackType,
                com.google.android.exoplayer2.decoder.e counters) {
            j.r(this, eventTime, trackType, counters);
        }

        @Override
        public void onDecoderEnabled(com.google.android.exoplayer2.analytics.b.a eventTime, int trackType,
                com.google.android.exoplayer2.decoder.e counters) {
            j.s(this, eventTime, trackType, counters);
        }

        @Override
        public void onDecoderInitialized(com.google.android.exoplayer2.analytics.b.a eventTime, int trackType,
                String decoderName, long initializationDurationMs) {
            j.t(this, eventTime, trackType, decoderName, initializationDurationMs);
        }

        @Override
        public void onDecoderInputFormatChanged(com.google.android.exoplayer2.analytics.b.a eventTime, int trackType,
                StreaksFormat format) {
            j.u(this, eventTime, trackType, format);
        }

        @Override
        public void onDeviceInfoChanged(com.google.android.exoplayer2.analytics.b.a eventTime, m deviceInfo) {
            j.v(this, eventTime, deviceInfo);
        }

        @Override
        public void onDeviceVolumeChanged(com.google.android.exoplayer2.analytics.b.a eventTime, int volume,
                boolean muted) {
            j.w(this, eventTime, volume, muted);
        }

        @Override
        public void onDownstreamFormatChanged(com.google.android.exoplayer2.analytics.b.a eventTime,
                com.google.android.exoplayer2.source.o mediaLoadData) {
            j.x(this, eventTime, mediaLoadData);
        }

        @Override
        public void onDrmKeysLoaded(com.google.android.exoplayer2.analytics.b.a eventTime) {
            j.y(this, eventTime);
        }

        @Override
        public void onDrmKeysRemoved(com.google.android.exoplayer2.analytics.b.a eventTime) {
            j.z(this, eventTime);
        }

        @Override
        public void onDrmKeysRestored(com.google.android.exoplayer2.analytics.b.a eventTime) {
            j.A(this, eventTime);
        }

        @Override
        public void onDrmSessionAcquired(com.google.android.exoplayer2.analytics.b.a eventTime) {
            j.B(this, eventTime);
        }

        @Override
        public void onDrmSessionManagerError(com.google.android.exoplayer2.analytics.b.a eventTime, Exception error) {
            j.D(this, eventTime, error);
        }

        @Override
        public void onDrmSessionReleased(com.google.android.exoplayer2.analytics.b.a eventTime) {
            j.E(this, eventTime);
        }

        @Override
        public void onDroppedVideoFrames(com.google.android.exoplayer2.analytics.b.a eventTime, int droppedFrames,
                long elapsedMs) {
            j.F(this, eventTime, droppedFrames, elapsedMs);
        }

        @Override
        public void onEvents(f0 eventPlayer, com.google.android.exoplayer2.analytics.b.b_2 events) {
            j.G(this, eventPlayer, events);
        }

        @Override
        public void onIsLoadingChanged(com.google.android.exoplayer2.analytics.b.a eventTime, boolean isLoading) {
            j.H(this, eventTime, isLoading);
        }

        @Override
        public void onIsPlayingChanged(com.google.android.exoplayer2.analytics.b.a eventTime, boolean isPlaying) {
            j.I(this, eventTime, isPlaying);
        }

        @Override
        public void onLoadCanceled(com.google.android.exoplayer2.analytics.b.a eventTime, l loadEventInfo,
                com.google.android.exoplayer2.source.o mediaLoadData) {
            j.J(this, eventTime, loadEventInfo, mediaLoadData);
        }

        @Override
        public void onLoadCompleted(com.google.android.exoplayer2.analytics.b.a eventTime, l loadEventInfo,
                com.google.android.exoplayer2.source.o mediaLoadData) {
            j.K(this, eventTime, loadEventInfo, mediaLoadData);
        }

        @Override
        public void onLoadError(com.google.android.exoplayer2.analytics.b.a eventTime, l loadEventInfo,
                com.google.android.exoplayer2.source.o mediaLoadData, IOException error, boolean wasCanceled) {
            j.L(this, eventTime, loadEventInfo, mediaLoadData, error, wasCanceled);
        }

        @Override
        public void onLoadStarted(com.google.android.exoplayer2.analytics.b.a eventTime, l loadEventInfo,
                com.google.android.exoplayer2.source.o mediaLoadData) {
            j.M(this, eventTime, loadEventInfo, mediaLoadData);
        }

        @Override
        public void onLoadingChanged(com.google.android.exoplayer2.analytics.b.a eventTime, boolean isLoading) {
            j.N(this, eventTime, isLoading);
        }

        @Override
        public void onMediaItemTransition(com.google.android.exoplayer2.analytics.b.a eventTime, v mediaItem,
                int reason) {
            j.P(this, eventTime, mediaItem, reason);
        }

        @Override
        public void onMediaMetadataChanged(com.google.android.exoplayer2.analytics.b.a eventTime, w mediaMetadata) {
            j.Q(this, eventTime, mediaMetadata);
        }

        @Override
        public void onMetadata(com.google.android.exoplayer2.analytics.b.a eventTime,
                com.google.android.exoplayer2.metadata.a metadata) {
            j.R(this, eventTime, metadata);
        }

        @Override
        public void onPlaybackSuppressionReasonChanged(com.google.android.exoplayer2.analytics.b.a eventTime,
                int playbackSuppressionReason) {
            j.V(this, eventTime, playbackSuppressionReason);
        }

        @Override
        public void onPlayerErrorChanged(com.google.android.exoplayer2.analytics.b.a eventTime,
                StreaksPlaybackException error) {
            j.X(this, eventTime, error);
        }

        @Override
        public void onPlayerReleased(com.google.android.exoplayer2.analytics.b.a eventTime) {
            j.Y(this, eventTime);
        }

        @Override
        public void onPlayerStateChanged(com.google.android.exoplayer2.analytics.b.a eventTime, boolean playWhenReady,
                int playbackState) {
            j.Z(this, eventTime, playWhenReady, playbackState);
        }

        @Override
        public void onPositionDiscontinuity(com.google.android.exoplayer2.analytics.b.a eventTime, int reason) {
            j.b0(this, eventTime, reason);
        }

        @Override
        public void onRenderedFirstFrame(com.google.android.exoplayer2.analytics.b.a eventTime, Object output,
                long renderTimeMs) {
            j.d0(this, eventTime, output, renderTimeMs);
        }

        @Override
        public void onSeekProcessed(com.google.android.exoplayer2.analytics.b.a eventTime) {
            j.h0(this, eventTime);
        }

        @Override
        public void onSeekStarted(com.google.android.exoplayer2.analytics.b.a eventTime) {
            j.i0(this, eventTime);
        }

        @Override
        public void onSkipSilenceEnabledChanged(com.google.android.exoplayer2.analytics.b.a eventTime,
                boolean skipSilenceEnabled) {
            j.k0(this, eventTime, skipSilenceEnabled);
        }

        @Override
        public void onSurfaceSizeChanged(com.google.android.exoplayer2.analytics.b.a eventTime, int width, int height) {
            j.l0(this, eventTime, width, height);
        }

        @Override
        public void onTrackSelectionParametersChanged(com.google.android.exoplayer2.analytics.b.a eventTime,
                com.google.android.exoplayer2.trackselection.i trackSelectionParameters) {
            j.n0(this, eventTime, trackSelectionParameters);
        }

        @Override
        public void onTracksChanged(com.google.android.exoplayer2.analytics.b.a eventTime, s0 tracks) {
            j.o0(this, eventTime, tracks);
        }

        @Override
        public void onUpstreamDiscarded(com.google.android.exoplayer2.analytics.b.a eventTime,
                com.google.android.exoplayer2.source.o mediaLoadData) {
            j.p0(this, eventTime, mediaLoadData);
        }

        @Override
        public void onVideoCodecError(com.google.android.exoplayer2.analytics.b.a eventTime, Exception error) {
            j.q0(this, eventTime, error);
        }

        @Override
        public void onVideoDecoderInitialized(com.google.android.exoplayer2.analytics.b.a eventTime, String decoderName,
                long initializationDurationMs) {
            j.r0(this, eventTime, decoderName, initializationDurationMs);
        }

        @Override
        public void onVideoDecoderReleased(com.google.android.exoplayer2.analytics.b.a eventTime, String decoderName) {
            j.t0(this, eventTime, decoderName);
        }

        @Override
        public void onVideoDisabled(com.google.android.exoplayer2.analytics.b.a eventTime,
                com.google.android.exoplayer2.decoder.e counters) {
            j.u0(this, eventTime, counters);
        }

        @Override
        public void onVideoEnabled(com.google.android.exoplayer2.analytics.b.a eventTime,
                com.google.android.exoplayer2.decoder.e counters) {
            j.v0(this, eventTime, counters);
        }

        @Override
        public void onVideoFrameProcessingOffset(com.google.android.exoplayer2.analytics.b.a eventTime,
                long totalProcessingOffsetUs, int frameCount) {
            j.w0(this, eventTime, totalProcessingOffsetUs, frameCount);
        }

        @Override
        public void onVideoInputFormatChanged(com.google.android.exoplayer2.analytics.b.a eventTime, StreaksFormat format) {
            j.x0(this, eventTime, format);
        }

        @Override
        public void onVideoSizeChanged(com.google.android.exoplayer2.analytics.b.a eventTime, int width, int height,
                int unappliedRotationDegrees, float pixelWidthHeightRatio) {
            j.z0(this, eventTime, width, height, unappliedRotationDegrees, pixelWidthHeightRatio);
        }

        @Override
        public void onVolumeChanged(com.google.android.exoplayer2.analytics.b.a eventTime, float volume) {
            j.B0(this, eventTime, volume);
        }

        @Override
        public void onAudioDecoderInitialized(com.google.android.exoplayer2.analytics.b.a eventTime, String decoderName,
                long initializedTimestampMs, long initializationDurationMs) {
            j.d(this, eventTime, decoderName, initializedTimestampMs, initializationDurationMs);
        }

        @Override
        public void onAudioInputFormatChanged(com.google.android.exoplayer2.analytics.b.a eventTime, StreaksFormat format,
                com.google.android.exoplayer2.decoder.g decoderReuseEvaluation) {
            // 1: audio track
            notifyFormat(1, format);
        }

        @Override
        public void onCues(com.google.android.exoplayer2.analytics.b.a eventTime, List cues) {
            j.q(this, eventTime, cues);
        }

        @Override
        public void onDrmSessionAcquired(com.google.android.exoplayer2.analytics.b.a eventTime, int state) {
            j.C(this, eventTime, state);
        }

        // Only this overload reports seeks. The single-reason overload above only forwards to j.
        @Override
        public void onPositionDiscontinuity(com.google.android.exoplayer2.analytics.b.a eventTime, f0.e oldPosition,
                f0.e newPosition, int reason) {
            // 1: discontinuity caused by a seek
            if (reason == 1) {
                onSeeking();
            }
        }

        @Override
        public void onVideoDecoderInitialized(com.google.android.exoplayer2.analytics.b.a eventTime, String decoderName,
                long initializedTimestampMs, long initializationDurationMs) {
            j.s0(this, eventTime, decoderName, initializedTimestampMs, initializationDurationMs);
        }

        @Override
        public void onVideoInputFormatChanged(com.google.android.exoplayer2.analytics.b.a eventTime, StreaksFormat format,
                com.google.android.exoplayer2.decoder.g decoderReuseEvaluation) {
            // 2: video track
            notifyFormat(2, format);
        }

        @Override
        public void onVideoSizeChanged(com.google.android.exoplayer2.analytics.b.a eventTime,
                com.google.android.exoplayer2.video.k videoSize) {
            j.A0(this, eventTime, videoSize);
        }

        // Content formats are dropped while an ad plays, so ad renditions reaching this listener
        // cannot overwrite the content's format fields. Both listeners feed the same
        // onFormatChanged.
        private void notifyFormat(int type, StreaksFormat format) {
            if(player.isPlayingAd()) {
                return;
            }
            onFormatChanged(type, format);
            schedulePing();
        }

        // The state passed on is read from the video player at the time of the call, not taken
        // from the event.
        @Override
        public void onPlayWhenReadyChanged(com.google.android.exoplayer2.analytics.b.a eventTime, boolean playWhenReady,
                int reason) {
            updateVideoPlaybackState(playWhenReady, player.getVideoPlayer().w());
        }

        @Override
        public void onPlaybackParametersChanged(com.google.android.exoplayer2.analytics.b.a eventTime,
                e0 playbackParameters) {
            // Content rate changes are ignored during an ad, so the ad's rate reported by the ad
            // path is not replaced.
            if(player.isPlayingAd()) {
                return;
            }
            onPlaybackRateChanged(playbackParameters);
        }

        // A run of repeated state 2 callbacks is treated as one buffering stretch. The isBuffering
        // check keeps the first "waiting" timestamp and avoids restarting bufferTimer. Any other
        // state ends the stretch through reportBufferEnd before the playback state is updated.
        @Override
        public void onPlaybackStateChanged(com.google.android.exoplayer2.analytics.b.a eventTime, int playbackState) {
            // 2: buffering, 3: ready
            if (playbackState == 2) {
                if(!sessionState.isBuffering()) {
                    paramBuilder.put("waiting", System.currentTimeMillis());
                    sessionState.setBuffering(true);
                    bufferTimer.start();
                }
            } else {
                reportBufferEnd();
            }
            if (playbackState == 3) {
                // Seek completion is signalled by any arrival at state 3, not only one that
                // follows a seek.
                onSeekComplete();
            }
            updateVideoPlaybackState(player.getVideoPlayer().getPlayWhenReady(), playbackState);
            // This must stay the last step. updateVideoPlaybackState reads lastPlaybackState as
            // the previous state to decide on "canplay" and "canplaythrough", so updating it
            // earlier would make every ready event look like a repeat.
            lastPlaybackState = playbackState;
        }
        @Override
        public void onPlayerError(com.google.android.exoplayer2.analytics.b.a eventTime, StreaksPlaybackException error) {
            // Errors from either player go to the same onStalled, with no distinction between
            // content and ad.
            onStalled(error);
        }

        @Override
        public void onTimelineChanged(com.google.android.exoplayer2.analytics.b.a eventTime, int reason) {
            if(player == null) {
                return;
            }
            // This refreshes the exoPlayer field that getPlayheadSeconds passes to
            // PlayerUtil.getWindowPosition. Only the video listener updates it; timeline changes
            // on the ad player leave it as it was.
            exoPlayer = player.getVideoPlayer().u();
        }
    };

    /**
     * Listener for the ad player. It mirrors the content listener except that the format and rate
     * gates are inverted, state changes go to updateAdPlaybackState, buffering is not tracked, and
     * onTimelineChanged only forwards to j.
     */
    private final com.google.android.exoplayer2.analytics.b adListener = new com.google.android.exoplayer2.analytics.b() {
        @Override
        public void onAudioAttributesChanged(com.google.android.exoplayer2.analytics.b.a eventTime,
                com.google.android.exoplayer2.audio.d audioAttributes) {
            j.a(this, eventTime, audioAttributes);
        }

        @Override
        public void onAudioCodecError(com.google.android.exoplayer2.analytics.b.a eventTime, Exception error) {
            j.b(this, eventTime, error);
        }

        @Override
        public void onAudioDecoderInitialized(com.google.android.exoplayer2.analytics.b.a eventTime, String decoderName,
                long initializationDurationMs) {
            j.c(this, eventTime, decoderName, initializationDurationMs);
        }

        @Override
        public void onAudioDecoderReleased(com.google.android.exoplayer2.analytics.b.a eventTime, String decoderName) {
            j.e(this, eventTime, decoderName);
        }

        @Override
        public void onAudioDisabled(com.google.android.exoplayer2.analytics.b.a eventTime,
                com.google.android.exoplayer2.decoder.e counters) {
            j.f(this, eventTime, counters);
        }

        @Override
        public void onAudioEnabled(com.google.android.exoplayer2.analytics.b.a eventTime,
                com.google.android.exoplayer2.decoder.e counters) {
            j.g(this, eventTime, counters);
        }

        @Override
        public void onAudioInputFormatChanged(com.google.android.exoplayer2.analytics.b.a eventTime, StreaksFormat format) {
            j.h(this, eventTime, format);
        }

        @Override
        public void onAudioPositionAdvancing(com.google.android.exoplayer2.analytics.b.a eventTime,
                long playoutStartSystemTimeMs) {
            j.j(this, eventTime, playoutStartSystemTimeMs);
        }

        @Override
        public void onAudioSinkError(com.google.android.exoplayer2.analytics.b.a eventTime, Exception error) {
            j.l(this, eventTime, error);
        }

        @Override
        public void onAudioUnderrun(com.google.android.exoplayer2.analytics.b.a eventTime, int bufferSize,
                long bufferSizeMs, long elapsedSinceLastFeedMs) {
            j.m(this, eventTime, bufferSize, bufferSizeMs, elapsedSinceLastFeedMs);
        }

        @Override
        public void onAvailableCommandsChanged(com.google.android.exoplayer2.analytics.b.a eventTime,
                f0.b availableCommands) {
            j.n(this, eventTime, availableCommands);
        }

        @Override
        public void onBandwidthEstimate(com.google.android.exoplayer2.analytics.b.a eventTime, int totalLoadTimeMs,
                long totalBytesLoaded, long bitrateEstimate) {
            j.o(this, eventTime, totalLoadTimeMs, totalBytesLoaded, bitrateEstimate);
        }

        @Override
        public void onCues(com.google.android.exoplayer2.analytics.b.a eventTime,
                com.google.android.exoplayer2.text.e cueGroup) {
            j.p(this, eventTime, cueGroup);
        }

        @Override
        public void onDecoderDisabled(com.google.android.exoplayer2.analytics.b.a eventTime, int trackType,
                com.google.android.exoplayer2.decoder.e counters) {
            j.r(this, eventTime, trackType, counters);
        }

        @Override
        public void onDecoderEnabled(com.google.android.exoplayer2.analytics.b.a eventTime, int trackType,
                com.google.android.exoplayer2.decoder.e counters) {
            j.s(this, eventTime, trackType, counters);
        }

        @Override
        public void onDecoderInitialized(com.google.android.exoplayer2.analytics.b.a eventTime, int trackType,
                String decoderName, long initializationDurationMs) {
            j.t(this, eventTime, trackType, decoderName, initializationDurationMs);
        }

        @Override
        public void onDecoderInputFormatChanged(com.google.android.exoplayer2.analytics.b.a eventTime, int trackType,
                StreaksFormat format) {
            j.u(this, eventTime, trackType, format);
        }

        @Override
        public void onDeviceInfoChanged(com.google.android.exoplayer2.analytics.b.a eventTime, m deviceInfo) {
            j.v(this, eventTime, deviceInfo);
        }

        @Override
        public void onDeviceVolumeChanged(com.google.android.exoplayer2.analytics.b.a eventTime, int volume,
                boolean muted) {
            j.w(this, eventTime, volume, muted);
        }

        @Override
        public void onDownstreamFormatChanged(com.google.android.exoplayer2.analytics.b.a eventTime,
                com.google.android.exoplayer2.source.o mediaLoadData) {
            j.x(this, eventTime, mediaLoadData);
        }

        @Override
        public void onDrmKeysLoaded(com.google.android.exoplayer2.analytics.b.a eventTime) {
            j.y(this, eventTime);
        }

        @Override
        public void onDrmKeysRemoved(com.google.android.exoplayer2.analytics.b.a eventTime) {
            j.z(this, eventTime);
        }

        @Override
        public void onDrmKeysRestored(com.google.android.exoplayer2.analytics.b.a eventTime) {
            j.A(this, eventTime);
        }

        @Override
        public void onDrmSessionAcquired(com.google.android.exoplayer2.analytics.b.a eventTime) {
            j.B(this, eventTime);
        }

        @Override
        public void onDrmSessionManagerError(com.google.android.exoplayer2.analytics.b.a eventTime, Exception error) {
            j.D(this, eventTime, error);
        }

        @Override
        public void onDrmSessionReleased(com.google.android.exoplayer2.analytics.b.a eventTime) {
            j.E(this, eventTime);
        }

        @Override
        public void onDroppedVideoFrames(com.google.android.exoplayer2.analytics.b.a eventTime, int droppedFrames,
                long elapsedMs) {
            j.F(this, eventTime, droppedFrames, elapsedMs);
        }

        @Override
        public void onEvents(f0 eventPlayer, com.google.android.exoplayer2.analytics.b.b_2 events) {
            j.G(this, eventPlayer, events);
        }

        @Override
        public void onIsLoadingChanged(com.google.android.exoplayer2.analytics.b.a eventTime, boolean isLoading) {
            j.H(this, eventTime, isLoading);
        }

        @Override
        public void onIsPlayingChanged(com.google.android.exoplayer2.analytics.b.a eventTime, boolean isPlaying) {
            j.I(this, eventTime, isPlaying);
        }

        @Override
        public void onLoadCanceled(com.google.android.exoplayer2.analytics.b.a eventTime, l loadEventInfo,
                com.google.android.exoplayer2.source.o mediaLoadData) {
            j.J(this, eventTime, loadEventInfo, mediaLoadData);
        }

        @Override
        public void onLoadCompleted(com.google.android.exoplayer2.analytics.b.a eventTime, l loadEventInfo,
                com.google.android.exoplayer2.source.o mediaLoadData) {
            j.K(this, eventTime, loadEventInfo, mediaLoadData);
        }

        @Override
        public void onLoadError(com.google.android.exoplayer2.analytics.b.a eventTime, l loadEventInfo,
                com.google.android.exoplayer2.source.o mediaLoadData, IOException error, boolean wasCanceled) {
            j.L(this, eventTime, loadEventInfo, mediaLoadData, error, wasCanceled);
        }

        @Override
        public void onLoadStarted(com.google.android.exoplayer2.analytics.b.a eventTime, l loadEventInfo,
                com.google.android.exoplayer2.source.o mediaLoadData) {
            j.M(this, eventTime, loadEventInfo, mediaLoadData);
        }

        @Override
        public void onLoadingChanged(com.google.android.exoplayer2.analytics.b.a eventTime, boolean isLoading) {
            j.N(this, eventTime, isLoading);
        }

        @Override
        public void onMediaItemTransition(com.google.android.exoplayer2.analytics.b.a eventTime, v mediaItem,
                int reason) {
            j.P(this, eventTime, mediaItem, reason);
        }

        @Override
        public void onMediaMetadataChanged(com.google.android.exoplayer2.analytics.b.a eventTime, w mediaMetadata) {
            j.Q(this, eventTime, mediaMetadata);
        }

        @Override
        public void onMetadata(com.google.android.exoplayer2.analytics.b.a eventTime,
                com.google.android.exoplayer2.metadata.a metadata) {
            j.R(this, eventTime, metadata);
        }

        @Override
        public void onPlaybackSuppressionReasonChanged(com.google.android.exoplayer2.analytics.b.a eventTime,
                int playbackSuppressionReason) {
            j.V(this, eventTime, playbackSuppressionReason);
        }

        @Override
        public void onPlayerErrorChanged(com.google.android.exoplayer2.analytics.b.a eventTime,
                StreaksPlaybackException error) {
            j.X(this, eventTime, error);
        }

        @Override
        public void onPlayerReleased(com.google.android.exoplayer2.analytics.b.a eventTime) {
            j.Y(this, eventTime);
        }

        @Override
        public void onPlayerStateChanged(com.google.android.exoplayer2.analytics.b.a eventTime, boolean playWhenReady,
                int playbackState) {
            j.Z(this, eventTime, playWhenReady, playbackState);
        }

        @Override
        public void onPositionDiscontinuity(com.google.android.exoplayer2.analytics.b.a eventTime, int reason) {
            j.b0(this, eventTime, reason);
        }

        @Override
        public void onRenderedFirstFrame(com.google.android.exoplayer2.analytics.b.a eventTime, Object output,
                long renderTimeMs) {
            j.d0(this, eventTime, output, renderTimeMs);
        }

        @Override
        public void onSeekProcessed(com.google.android.exoplayer2.analytics.b.a eventTime) {
            j.h0(this, eventTime);
        }

        @Override
        public void onSeekStarted(com.google.android.exoplayer2.analytics.b.a eventTime) {
            j.i0(this, eventTime);
        }

        @Override
        public void onSkipSilenceEnabledChanged(com.google.android.exoplayer2.analytics.b.a eventTime,
                boolean skipSilenceEnabled) {
            j.k0(this, eventTime, skipSilenceEnabled);
        }

        @Override
        public void onSurfaceSizeChanged(com.google.android.exoplayer2.analytics.b.a eventTime, int width, int height) {
            j.l0(this, eventTime, width, height);
        }

        @Override
        public void onTimelineChanged(com.google.android.exoplayer2.analytics.b.a eventTime, int reason) {
            j.m0(this, eventTime, reason);
        }

        @Override
        public void onTrackSelectionParametersChanged(com.google.android.exoplayer2.analytics.b.a eventTime,
                com.google.android.exoplayer2.trackselection.i trackSelectionParameters) {
            j.n0(this, eventTime, trackSelectionParameters);
        }

        @Override
        public void onTracksChanged(com.google.android.exoplayer2.analytics.b.a eventTime, s0 tracks) {
            j.o0(this, eventTime, tracks);
        }

        @Override
        public void onUpstreamDiscarded(com.google.android.exoplayer2.analytics.b.a eventTime,
                com.google.android.exoplayer2.source.o mediaLoadData) {
            j.p0(this, eventTime, mediaLoadData);
        }

        @Override
        public void onVideoCodecError(com.google.android.exoplayer2.analytics.b.a eventTime, Exception error) {
            j.q0(this, eventTime, error);
        }

        @Override
        public void onVideoDecoderInitialized(com.google.android.exoplayer2.analytics.b.a eventTime, String decoderName,
                long initializationDurationMs) {
            j.r0(this, eventTime, decoderName, initializationDurationMs);
        }

        @Override
        public void onVideoDecoderReleased(com.google.android.exoplayer2.analytics.b.a eventTime, String decoderName) {
            j.t0(this, eventTime, decoderName);
        }

        @Override
        public void onVideoDisabled(com.google.android.exoplayer2.analytics.b.a eventTime,
                com.google.android.exoplayer2.decoder.e counters) {
            j.u0(this, eventTime, counters);
        }

        @Override
        public void onVideoEnabled(com.google.android.exoplayer2.analytics.b.a eventTime,
                com.google.android.exoplayer2.decoder.e counters) {
            j.v0(this, eventTime, counters);
        }

        @Override
        public void onVideoFrameProcessingOffset(com.google.android.exoplayer2.analytics.b.a eventTime,
                long totalProcessingOffsetUs, int frameCount) {
            j.w0(this, eventTime, totalProcessingOffsetUs, frameCount);
        }

        @Override
        public void onVideoInputFormatChanged(com.google.android.exoplayer2.analytics.b.a eventTime, StreaksFormat format) {
            j.x0(this, eventTime, format);
        }

        @Override
        public void onVideoSizeChanged(com.google.android.exoplayer2.analytics.b.a eventTime, int width, int height,
                int unappliedRotationDegrees, float pixelWidthHeightRatio) {
            j.z0(this, eventTime, width, height, unappliedRotationDegrees, pixelWidthHeightRatio);
        }

        @Override
        public void onVolumeChanged(com.google.android.exoplayer2.analytics.b.a eventTime, float volume) {
            j.B0(this, eventTime, volume);
        }

        @Override
        public void onAudioDecoderInitialized(com.google.android.exoplayer2.analytics.b.a eventTime, String decoderName,
                long initializedTimestampMs, long initializationDurationMs) {
            j.d(this, eventTime, decoderName, initializedTimestampMs, initializationDurationMs);
        }

        @Override
        public void onAudioInputFormatChanged(com.google.android.exoplayer2.analytics.b.a eventTime, StreaksFormat format,
                com.google.android.exoplayer2.decoder.g decoderReuseEvaluation) {
            // 1: audio track
            notifyFormat(1, format);
        }

        @Override
        public void onCues(com.google.android.exoplayer2.analytics.b.a eventTime, List cues) {
            j.q(this, eventTime, cues);
        }

        @Override
        public void onDrmSessionAcquired(com.google.android.exoplayer2.analytics.b.a eventTime, int state) {
            j.C(this, eventTime, state);
        }

        @Override
        public void onPositionDiscontinuity(com.google.android.exoplayer2.analytics.b.a eventTime, f0.e oldPosition,
                f0.e newPosition, int reason) {
            // 1: discontinuity caused by a seek
            if (reason == 1) {
                onSeeking();
            }
        }

        @Override
        public void onVideoDecoderInitialized(com.google.android.exoplayer2.analytics.b.a eventTime, String decoderName,
                long initializedTimestampMs, long initializationDurationMs) {
            j.s0(this, eventTime, decoderName, initializedTimestampMs, initializationDurationMs);
        }

        @Override
        public void onVideoInputFormatChanged(com.google.android.exoplayer2.analytics.b.a eventTime, StreaksFormat format,
                com.google.android.exoplayer2.decoder.g decoderReuseEvaluation) {
            // 2: video track
            notifyFormat(2, format);
        }

        @Override
        public void onVideoSizeChanged(com.google.android.exoplayer2.analytics.b.a eventTime,
                com.google.android.exoplayer2.video.k videoSize) {
            j.A0(this, eventTime, videoSize);
        }

        // The gate is the inverse of the video listener's: formats are reported only while an ad
        // plays. At most one of the two listeners reports a format at a time.
        private void notifyFormat(int type, StreaksFormat format) {
            if(!player.isPlayingAd()) {
                return;
            }
            onFormatChanged(type, format);
            schedulePing();
        }

        // Without an ad player there is nothing to update, and the ad player's own w() is used as
        // the state.
        @Override
        public void onPlayWhenReadyChanged(com.google.android.exoplayer2.analytics.b.a eventTime, boolean playWhenReady,
                int reason) {
            if(player.getAdPlayer() == null) {
                return;
            }
            updateAdPlaybackState(playWhenReady, player.getAdPlayer().w());
        }

        @Override
        public void onPlaybackParametersChanged(com.google.android.exoplayer2.analytics.b.a eventTime,
                e0 playbackParameters) {
            // Ad rate changes are reported only while an ad plays, the inverse of the content
            // gate.
            if(!player.isPlayingAd()) {
                return;
            }
            onPlaybackRateChanged(playbackParameters);
        }

        // This mirrors the video listener's state handler but has no buffering tracking and does
        // not touch lastPlaybackState.
        @Override
        public void onPlaybackStateChanged(com.google.android.exoplayer2.analytics.b.a eventTime, int playbackState) {
            if(player.getAdPlayer() == null) {
                return;
            }
            updateAdPlaybackState(player.getAdPlayer().getPlayWhenReady(), playbackState);
        }
        @Override
        public void onPlayerError(com.google.android.exoplayer2.analytics.b.a eventTime, StreaksPlaybackException error) {
            onStalled(error);
        }
    };

    /**
     * Assigned only by attachPlayer in this class. Most methods check it for null first.
     */
    public CompositeVideoPlayer player;
    /**
     * This is the last state seen by the content listener. It starts at 0 and is written only
     * after each state change has been handled.
     */
    private int lastPlaybackState;

    public StreaksPlayerMonitor(Context context, MonitorLoader.MonitorInfoAdapter adapter, String appKey) {
        super(context, adapter, appKey);
    }

    /**
     * A null player counts as inactive. Playback requested while in state 2 still counts as
     * active, so buffering with intent to play is not treated as stopped.
     */
    private boolean isPlaybackActive(n exoPlayer) {
        if(exoPlayer == null) {
            return false;
        }
        int playbackState = exoPlayer.w();
        // 2: buffering, 3: ready
        return exoPlayer.getPlayWhenReady() && (playbackState == 2 || playbackState == 3);
    }

    /**
     * Returns 0 when there is no player or the position is negative. The division happens in long
     * arithmetic before the float conversion, so a position of 12345 gives 12.0, not 12.345. The
     * exoPlayer field passed alongside is the one refreshed in onTimelineChanged.
     */
    float getPlayheadSeconds(n streaksExoPlayer) {
        if (streaksExoPlayer == null) {
            return 0.0f;
        }
        long windowPosition = PlayerUtil.getWindowPosition(
                streaksExoPlayer,
                exoPlayer,
                this.periodHolder
        );
        if (0 <= windowPosition) {
            return windowPosition / 1000;
        }
        return 0;
    }

    @Override
    void attachPlayer(CompositeVideoPlayer player) {
        // All three parts must be present. Otherwise nothing is registered and any previously
        // attached player stays in place.
        if(player == null || player.getVideoPlayer() == null || player.getAdPlayer() == null) {
            return;
        }
        // The field is assigned before the listeners are added, because the listeners dereference
        // player as soon as callbacks arrive.
        this.player = player;
        player.getVideoPlayer().t(videoListener);
        this.player.getAdPlayer().t(adListener);
    }

    /**
     * Only a ready state with playWhenReady set does anything here. Ad pauses are not reported
     * from this path. The rate and both formats are pushed straight from the ad player each time
     * it starts, so the report matches the ad even if no change callback fired for it.
     */
    void updateAdPlaybackState(boolean playWhenReady, int playbackState) {
        if(player == null || player.getAdPlayer() == null) {
            return;
        }
        n exoPlayer = player.getAdPlayer();
        if(playbackState == 3) {
            onSeekComplete();
            if(playWhenReady) {
                this.sessionState.setPlayingAd(true);
                // Unlike the content path, the ad path opens the view only if it has not started
                // yet, so an ad starting mid-session does not report a second view.
                if(!this.sessionState.viewState.isStarted()) {
                    this.reportView();
                }
                this.onPlaybackRateChanged(exoPlayer.d());
                this.onFormatChanged(2, exoPlayer.c());
                this.onFormatChanged(1, exoPlayer.b());
                this.startTimer(this.playTimer);
            }
        }
    }


    /**
     * The same conversion as reportDuration, for example 30000 becomes 30. A change of ad duration
     * gets no timestamp of its own.
     */
    void reportAdDuration() {
        f0 exoPlayer = player.getAdPlayer();
        if(exoPlayer == null) {
            this.paramBuilder.put("adDuration", null);
        } else {
            long duration = exoPlayer.getDuration();
            if(0 < duration) {
                this.paramBuilder.putIfChanged("adDuration", duration / 1000);
            }
        }
    }

    void updateVideoPlaybackState(boolean playWhenReady, int playbackState){
        if(player == null || player.getVideoPlayer() == null) {
            return;
        }
        n exoPlayer = player.getVideoPlayer();
        if(playbackState == 3) {
            // This captures the ad flag before it is overwritten, so a return from an ad to
            // content still counts as a fresh start even when the video player never left state 3.
            boolean wasPlaying = sessionState.isPlayingAd();
            sessionState.setPlayingAd(this.player.isPlayingAd());
            // "canplay" is stamped only for content, and only on entering state 3 from another
            // state or on coming back from an ad. With lastPlaybackState starting at 0, the first
            // ready event always qualifies.
            if(!this.player.isPlayingAd() && (lastPlaybackState != 3 || wasPlaying)) {
                this.paramBuilder.put("canplay", System.currentTimeMillis());
                // "canplaythrough" is added only when the previous video state was 2, that is,
                // when ready follows directly after buffering.
                if(lastPlaybackState == 2) {
                    this.paramBuilder.put("canplaythrough", System.currentTimeMillis());
                }
            }
            // The view is reported on every ready state, whether or not playback is requested.
            // This happens before the play/pause branch.
            this.reportView();
            // When play is requested, the rate and formats are refreshed and both timers started,
            // and "playing" is stamped. A pending pause is closed with reportResume only if the
            // session was marked paused, so repeated ready events do not resume twice.
            if(playWhenReady) {
                this.onPlaybackRateChanged(exoPlayer.d());
                this.onFormatChanged(2, exoPlayer.c());
                this.onFormatChanged(1, exoPlayer.b());
                this.startTimer(this.viewTimer);
                this.startTimer(this.playTimer);
                this.paramBuilder.put("playing", System.currentTimeMillis());
                if(sessionState.isPaused()) {
                    this.reportResume();
                }
            } else {
                // The pause is reported once per paused stretch. After that the view time is
                // accumulated and, for content only, the play time too. The ad path also starts
                // playTimer, so it is left running while an ad plays.
                if(!sessionState.isPaused()){
                    this.reportPause();
                }
                this.elapsedOf(this.viewTimer);
                if(!sessionState.isPlayingAd()) {
                    this.elapsedOf(this.playTimer);
                }
            }

            // Join fields are refreshed only on ready states. Other states leave them at their
            // last values.
            putJoinFields();
        }
    }

    /**
     * Non-positive durations are ignored, so the previous value stays. "durationchange" is stamped
     * only when putIfChanged reports a new value. For example, 90500 becomes 90, and a repeat of
     * 90 stamps nothing.
     */
    void reportDuration() {
        if(player == null) {
            return;
        }
        f0 exoPlayer = player.getVideoPlayer();
        if(exoPlayer == null) {
            this.paramBuilder.put("duration", null);
        } else {
            long duration = exoPlayer.getDuration();
            if(0 < duration) {
                if(this.paramBuilder.putIfChanged("duration", duration / 1000)) {
                    this.paramBuilder.put("durationchange", System.currentTimeMillis());
                }
            }
        }
    }

    @Override
    boolean isLive() {
        if(player == null) {
            return false;
        }
        return player.isLive();
    }

    /**
     * Either the content player or the ad player being active is enough.
     */
    @Override
    boolean isReady() {
        if(player == null) {
            return false;
        }
        return this.isPlaybackActive(player.getVideoPlayer()) || this.isPlaybackActive(player.getAdPlayer());
    }

    @Override
    boolean isPaused() {
        if(player == null) {
            return false;
        }
        return this.player.isPlayingAd();
    }

    /**
     * Only the two listeners are removed. The player field keeps its reference, so later calls
     * still see the same players.
     */
    @Override
    void clearState() {
        if(player == null) {
            return;
        }
        n exoPlayer = player.getVideoPlayer();
        n adPlayer = player.getAdPlayer();
        if(exoPlayer != null) {
            exoPlayer.r(videoListener);
        }
        if(adPlayer != null) {
            adPlayer.r(adListener);
        }
    }

    /**
     * The order matters. reportDuration may write a duration first, and for live content it is
     * then overwritten with null.
     */
    @Override
    void putPlaybackFields() {
        this.reportDuration();
        this.reportAdDuration();

        player.getVideoPlayer();
        boolean isLive = this.isLive();
        this.paramBuilder.put("live", isLive);
        if(isLive) {
            this.paramBuilder.put("duration", null);
        }
    }

    /**
     * Each player present gets its own playhead. The UTC position is added only when it is
     * positive, so a zero or negative value leaves any earlier "playheadAsUTC" unchanged.
     */
    @Override
    void putViewFields() {
        if(player == null) {
            return;
        }
        n videoPlayer = player.getVideoPlayer();
        if(videoPlayer != null) {
            float playhead = getPlayheadSeconds(videoPlayer);
            this.paramBuilder.put("playhead", playhead);
        }
        n adPlayer = player.getAdPlayer();
        if(adPlayer != null) {
            float playhead = getPlayheadSeconds(adPlayer);
            this.paramBuilder.put("adPlayhead", playhead);
        }

        long currentPositionAsUTC = player.getCurrentPositionAsUTC();
        if (0 < currentPositionAsUTC) {
            this.paramBuilder.put("playheadAsUTC", currentPositionAsUTC);
        }
    }

    /**
     * Playback fields are written before the null check, so they are refreshed even when no player
     * is attached.
     */
    @Override
    void putJoinFields() {
        this.putPlaybackFields();
        if(player == null) {
            return;
        }
        n videoPlayer = player.getVideoPlayer();
        if(videoPlayer != null) {
            e0 playbackParameters = videoPlayer.d();
            this.paramBuilder.put("playrate", playbackParameters.a_4);
        }

        // A negative volume is skipped. "volumechange" is stamped only when the stored volume
        // actually differs.
        int currentVolume = this.currentVolume();
        if(0 <= currentVolume) {
            if(this.paramBuilder.putIfChanged("volume", currentVolume)) {
                this.paramBuilder.put("volumechange", System.currentTimeMillis());
            }
        }
    }

    /**
     * Nothing happens while an ad plays. Otherwise the content state is re-derived from the video
     * player's current play flag and w(), as if a state callback had just arrived.
     */
    @Override
    void resetBreakState() {
        if(player == null || player.getVideoPlayer() == null) {
            return;
        }
        if(this.player.isPlayingAd()) {
            return;
        }
        n exoPlayer = player.getVideoPlayer();
        this.updateVideoPlaybackState(exoPlayer.getPlayWhenReady(), exoPlayer.w());
    }

}
