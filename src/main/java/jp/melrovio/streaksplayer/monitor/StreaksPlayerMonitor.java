/*
 * Collects playback analytics for a composite player that holds a content ExoPlayer and an ad
 * ExoPlayer, and feeds them into the reporting state inherited from Monitor. attachPlayer stores
 * the CompositeVideoPlayer and registers one AnalyticsListener on each inner player; clearState
 * removes both listeners again. The listeners turn library callbacks into calls such as
 * onFormatChanged, onSeeking, onSeekComplete, onStalled and the two update…PlaybackState methods,
 * and isPlayingAd decides which listener's format and rate events count at a given moment. These
 * methods write timestamps and values into the shared paramBuilder, flip flags on sessionState and
 * start or read the view, play and buffer timers. The put…Fields overrides fill in duration, live,
 * playhead, rate and volume values, and putJoinFields also runs at the end of each content READY
 * handled by updateVideoPlaybackState.
 */
package jp.melrovio.streaksplayer.monitor;

import android.content.Context;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.StreaksPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.DeviceInfo;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.source.LoadEventInfo;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;

import java.io.IOException;
import java.util.List;

import jp.melrovio.streaksplayer.player.CompositeVideoPlayer;
import jp.melrovio.streaksplayer.player.PlayerUtil;

/**
 * Every query and put method below checks player first. Before a successful attachPlayer they
 * return false or do nothing, except putPlaybackFields, which still records "live" as false.
 */
public class StreaksPlayerMonitor extends Monitor<CompositeVideoPlayer> {

    /**
     * Listener for the content player. Callbacks that only fall through to the defaults add no reporting of their
     * own. The ones that report are the overrides after onAudioDecoderInitialized with four
     * arguments.
     */
    private final com.google.android.exoplayer2.analytics.AnalyticsListener videoListener = new com.google.android.exoplayer2.analytics.AnalyticsListener() {
        // Adding reporting to one of these pass-through overrides means replacing its super call.
        // For events that have two overloads, only one of them may be the one that reports, as
        // onPositionDiscontinuity and onAudioInputFormatChanged show.
        @Override
        public void onAudioAttributesChanged(com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime eventTime,
                com.google.android.exoplayer2.audio.AudioAttributes audioAttributes) {
            AnalyticsListener.super.onAudioAttributesChanged(eventTime, audioAttributes);
        }

        @Override
        public void onAudioCodecError(com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime eventTime, Exception error) {
            AnalyticsListener.super.onAudioCodecError(eventTime, error);
        }

        @Override
        public void onAudioDecoderInitialized(com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime eventTime, String decoderName,
                long initializationDurationMs) {
            AnalyticsListener.super.onAudioDecoderInitialized(eventTime, decoderName, initializationDurationMs);
        }

        @Override
        public void onAudioDecoderReleased(com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime eventTime, String decoderName) {
            AnalyticsListener.super.onAudioDecoderReleased(eventTime, decoderName);
        }

        @Override
        public void onAudioDisabled(com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime eventTime,
                com.google.android.exoplayer2.decoder.DecoderCounters counters) {
            AnalyticsListener.super.onAudioDisabled(eventTime, counters);
        }

        @Override
        public void onAudioEnabled(com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime eventTime,
                com.google.android.exoplayer2.decoder.DecoderCounters counters) {
            AnalyticsListener.super.onAudioEnabled(eventTime, counters);
        }

        @Override
        public void onAudioInputFormatChanged(com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime eventTime, Format format) {
            AnalyticsListener.super.onAudioInputFormatChanged(eventTime, format);
        }

        @Override
        public void onAudioPositionAdvancing(com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime eventTime,
                long playoutStartSystemTimeMs) {
            AnalyticsListener.super.onAudioPositionAdvancing(eventTime, playoutStartSystemTimeMs);
        }

        @Override
        public void onAudioSinkError(com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime eventTime, Exception error) {
            AnalyticsListener.super.onAudioSinkError(eventTime, error);
        }

        @Override
        public void onAudioUnderrun(com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime eventTime, int bufferSize,
                long bufferSizeMs, long elapsedSinceLastFeedMs) {
            AnalyticsListener.super.onAudioUnderrun(eventTime, bufferSize, bufferSizeMs, elapsedSinceLastFeedMs);
        }

        @Override
        public void onAvailableCommandsChanged(com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime eventTime,
                Player.Commands availableCommands) {
            AnalyticsListener.super.onAvailableCommandsChanged(eventTime, availableCommands);
        }

        // Bandwidth estimates are not collected by this monitor; the default body adds nothing to
        // paramBuilder.
        @Override
        public void onBandwidthEstimate(com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime eventTime, int totalLoadTimeMs,
                long totalBytesLoaded, long bitrateEstimate) {
            AnalyticsListener.super.onBandwidthEstimate(eventTime, totalLoadTimeMs, totalBytesLoaded, bitrateEstimate);
        }

        @Override
        public void onCues(com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime eventTime,
                com.google.android.exoplayer2.text.CueGroup cueGroup) {
            AnalyticsListener.super.onCues(eventTime, cueGroup);
        }

        // This method has no @Override and an empty body, and so do the three decoder methods
        // after it, so decoder-level events for any track type reach no monitor call. Format
        // reporting comes only from the typed audio and video input-format callbacks further down.
        public void onDecoderDisabled(com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime eventTime, int trackType,
                com.google.android.exoplayer2.decoder.DecoderCounters counters) {
        }

        public void onDecoderEnabled(com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime eventTime, int trackType,
                com.google.android.exoplayer2.decoder.DecoderCounters counters) {
        }

        public void onDecoderInitialized(com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime eventTime, int trackType,
                String decoderName, long initializationDurationMs) {
        }

        public void onDecoderInputFormatChanged(com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime eventTime, int trackType,
                Format format) {
        }

        @Override
        public void onDeviceInfoChanged(com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime eventTime, DeviceInfo deviceInfo) {
            AnalyticsListener.super.onDeviceInfoChanged(eventTime, deviceInfo);
        }

        @Override
        public void onDeviceVolumeChanged(com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime eventTime, int volume,
                boolean muted) {
            AnalyticsListener.super.onDeviceVolumeChanged(eventTime, volume, muted);
        }

        @Override
        public void onDownstreamFormatChanged(com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime eventTime,
                com.google.android.exoplayer2.source.MediaLoadData mediaLoadData) {
            AnalyticsListener.super.onDownstreamFormatChanged(eventTime, mediaLoadData);
        }

        @Override
        public void onDrmKeysLoaded(com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime eventTime) {
            AnalyticsListener.super.onDrmKeysLoaded(eventTime);
        }

        @Override
        public void onDrmKeysRemoved(com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime eventTime) {
            AnalyticsListener.super.onDrmKeysRemoved(eventTime);
        }

        @Override
        public void onDrmKeysRestored(com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime eventTime) {
            AnalyticsListener.super.onDrmKeysRestored(eventTime);
        }

        @Override
        public void onDrmSessionAcquired(com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime eventTime) {
            AnalyticsListener.super.onDrmSessionAcquired(eventTime);
        }

        @Override
        public void onDrmSessionManagerError(com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime eventTime, Exception error) {
            AnalyticsListener.super.onDrmSessionManagerError(eventTime, error);
        }

        @Override
        public void onDrmSessionReleased(com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime eventTime) {
            AnalyticsListener.super.onDrmSessionReleased(eventTime);
        }

        // Dropped frames are not counted. No field in this class or call into Monitor receives
        // them.
        @Override
        public void onDroppedVideoFrames(com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime eventTime, int droppedFrames,
                long elapsedMs) {
            AnalyticsListener.super.onDroppedVideoFrames(eventTime, droppedFrames, elapsedMs);
        }

        @Override
        public void onEvents(Player eventPlayer, com.google.android.exoplayer2.analytics.AnalyticsListener.Events events) {
            AnalyticsListener.super.onEvents(eventPlayer, events);
        }

        @Override
        public void onIsLoadingChanged(com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime eventTime, boolean isLoading) {
            AnalyticsListener.super.onIsLoadingChanged(eventTime, isLoading);
        }

        @Override
        public void onIsPlayingChanged(com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime eventTime, boolean isPlaying) {
            // isPlaying changes are not used. Whether content is playing is derived from
            // playWhenReady together with the playback state in updateVideoPlaybackState.
            AnalyticsListener.super.onIsPlayingChanged(eventTime, isPlaying);
        }

        @Override
        public void onLoadCanceled(com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime eventTime, LoadEventInfo loadEventInfo,
                com.google.android.exoplayer2.source.MediaLoadData mediaLoadData) {
            AnalyticsListener.super.onLoadCanceled(eventTime, loadEventInfo, mediaLoadData);
        }

        @Override
        public void onLoadCompleted(com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime eventTime, LoadEventInfo loadEventInfo,
                com.google.android.exoplayer2.source.MediaLoadData mediaLoadData) {
            AnalyticsListener.super.onLoadCompleted(eventTime, loadEventInfo, mediaLoadData);
        }

        // Load errors are not reported from here. This listener reports errors only through
        // onPlayerError, which passes them on to onStalled.
        @Override
        public void onLoadError(com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime eventTime, LoadEventInfo loadEventInfo,
                com.google.android.exoplayer2.source.MediaLoadData mediaLoadData, IOException error, boolean wasCanceled) {
            AnalyticsListener.super.onLoadError(eventTime, loadEventInfo, mediaLoadData, error, wasCanceled);
        }

        @Override
        public void onLoadStarted(com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime eventTime, LoadEventInfo loadEventInfo,
                com.google.android.exoplayer2.source.MediaLoadData mediaLoadData) {
            AnalyticsListener.super.onLoadStarted(eventTime, loadEventInfo, mediaLoadData);
        }

        @Override
        public void onLoadingChanged(com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime eventTime, boolean isLoading) {
            AnalyticsListener.super.onLoadingChanged(eventTime, isLoading);
        }

        @Override
        public void onMediaItemTransition(com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime eventTime, MediaItem mediaItem,
                int reason) {
            AnalyticsListener.super.onMediaItemTransition(eventTime, mediaItem, reason);
        }

        @Override
        public void onMediaMetadataChanged(com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime eventTime, MediaMetadata mediaMetadata) {
            AnalyticsListener.super.onMediaMetadataChanged(eventTime, mediaMetadata);
        }

        @Override
        public void onMetadata(com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime eventTime,
                com.google.android.exoplayer2.metadata.Metadata metadata) {
            AnalyticsListener.super.onMetadata(eventTime, metadata);
        }

        @Override
        public void onPlaybackSuppressionReasonChanged(com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime eventTime,
                int playbackSuppressionReason) {
            AnalyticsListener.super.onPlaybackSuppressionReasonChanged(eventTime, playbackSuppressionReason);
        }

        @Override
        public void onPlayerErrorChanged(com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime eventTime,
                PlaybackException playbackError) {
            // The raw error is converted to StreaksPlaybackException but only handed to the
            // interface default. Errors from this listener are reported by onPlayerError instead.
            StreaksPlaybackException error = StreaksPlaybackException.from(playbackError);
            AnalyticsListener.super.onPlayerErrorChanged(eventTime, error);
        }

        @Override
        public void onPlayerReleased(com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime eventTime) {
            AnalyticsListener.super.onPlayerReleased(eventTime);
        }

        @Override
        public void onPlayerStateChanged(com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime eventTime, boolean playWhenReady,
                int playbackState) {
            AnalyticsListener.super.onPlayerStateChanged(eventTime, playWhenReady, playbackState);
        }

        @Override
        public void onPositionDiscontinuity(com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime eventTime, int reason) {
            AnalyticsListener.super.onPositionDiscontinuity(eventTime, reason);
        }

        @Override
        public void onRenderedFirstFrame(com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime eventTime, Object output,
                long renderTimeMs) {
            AnalyticsListener.super.onRenderedFirstFrame(eventTime, output, renderTimeMs);
        }

        // onSeekProcessed stays empty. A seek's start comes from the four-argument
        // onPositionDiscontinuity, and its end from the next STATE_READY seen by
        // onPlaybackStateChanged.
        public void onSeekProcessed(com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime eventTime) {
        }

        @Override
        public void onSeekStarted(com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime eventTime) {
            AnalyticsListener.super.onSeekStarted(eventTime);
        }

        @Override
        public void onSkipSilenceEnabledChanged(com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime eventTime,
                boolean skipSilenceEnabled) {
            AnalyticsListener.super.onSkipSilenceEnabledChanged(eventTime, skipSilenceEnabled);
        }

        @Override
        public void onSurfaceSizeChanged(com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime eventTime, int width, int height) {
            AnalyticsListener.super.onSurfaceSizeChanged(eventTime, width, height);
        }

        @Override
        public void onTrackSelectionParametersChanged(com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime eventTime,
                com.google.android.exoplayer2.trackselection.TrackSelectionParameters trackSelectionParameters) {
            AnalyticsListener.super.onTrackSelectionParametersChanged(eventTime, trackSelectionParameters);
        }

        @Override
        public void onTracksChanged(com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime eventTime, Tracks tracks) {
            AnalyticsListener.super.onTracksChanged(eventTime, tracks);
        }

        @Override
        public void onUpstreamDiscarded(com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime eventTime,
                com.google.android.exoplayer2.source.MediaLoadData mediaLoadData) {
            AnalyticsListener.super.onUpstreamDiscarded(eventTime, mediaLoadData);
        }

        @Override
        public void onVideoCodecError(com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime eventTime, Exception error) {
            AnalyticsListener.super.onVideoCodecError(eventTime, error);
        }

        @Override
        public void onVideoDecoderInitialized(com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime eventTime, String decoderName,
                long initializationDurationMs) {
            AnalyticsListener.super.onVideoDecoderInitialized(eventTime, decoderName, initializationDurationMs);
        }

        @Override
        public void onVideoDecoderReleased(com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime eventTime, String decoderName) {
            AnalyticsListener.super.onVideoDecoderReleased(eventTime, decoderName);
        }

        @Override
        public void onVideoDisabled(com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime eventTime,
                com.google.android.exoplayer2.decoder.DecoderCounters counters) {
            AnalyticsListener.super.onVideoDisabled(eventTime, counters);
        }

        @Override
        public void onVideoEnabled(com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime eventTime,
                com.google.android.exoplayer2.decoder.DecoderCounters counters) {
            AnalyticsListener.super.onVideoEnabled(eventTime, counters);
        }

        @Override
        public void onVideoFrameProcessingOffset(com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime eventTime,
                long totalProcessingOffsetUs, int frameCount) {
            AnalyticsListener.super.onVideoFrameProcessingOffset(eventTime, totalProcessingOffsetUs, frameCount);
        }

        @Override
        public void onVideoInputFormatChanged(com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime eventTime, Format format) {
            AnalyticsListener.super.onVideoInputFormatChanged(eventTime, format);
        }

        @Override
        public void onVideoSizeChanged(com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime eventTime, int width, int height,
                int unappliedRotationDegrees, float pixelWidthHeightRatio) {
            AnalyticsListener.super.onVideoSizeChanged(eventTime, width, height, unappliedRotationDegrees, pixelWidthHeightRatio);
        }

        // Player volume changes are not reported here. The "volume" value is read through
        // currentVolume each time putJoinFields runs.
        @Override
        public void onVolumeChanged(com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime eventTime, float volume) {
            AnalyticsListener.super.onVolumeChanged(eventTime, volume);
        }

        @Override
        public void onAudioDecoderInitialized(com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime eventTime, String decoderName,
                long initializedTimestampMs, long initializationDurationMs) {
            AnalyticsListener.super.onAudioDecoderInitialized(eventTime, decoderName, initializedTimestampMs, initializationDurationMs);
        }

        // This three-argument overload is the one that reports; the two-argument overload above
        // only calls the default. The DecoderReuseEvaluation is ignored, and only the new Format
        // is passed on.
        @Override
        public void onAudioInputFormatChanged(com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime eventTime, Format format,
                com.google.android.exoplayer2.decoder.DecoderReuseEvaluation decoderReuseEvaluation) {
            // 1: audio track
            notifyFormat(C.TRACK_TYPE_AUDIO, format);
        }

        @Override
        public void onCues(com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime eventTime, List cues) {
            AnalyticsListener.super.onCues(eventTime, cues);
        }

        @Override
        public void onDrmSessionAcquired(com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime eventTime, int state) {
            AnalyticsListener.super.onDrmSessionAcquired(eventTime, state);
        }

        // Only this overload reports seeks. The single-reason overload above only falls through to the default.
        @Override
        public void onPositionDiscontinuity(com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime eventTime, Player.PositionInfo oldPosition,
                Player.PositionInfo newPosition, int reason) {
            // 1: discontinuity caused by a seek
            if (reason == 1) {
                // Pairs with onSeekComplete, which onPlaybackStateChanged calls on the next
                // STATE_READY, so a seek stays open until the content player is ready again. Other
                // reasons, such as an automatic transition (reason 0), report nothing.
                onSeeking();
            }
        }

        @Override
        public void onVideoDecoderInitialized(com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime eventTime, String decoderName,
                long initializedTimestampMs, long initializationDurationMs) {
            AnalyticsListener.super.onVideoDecoderInitialized(eventTime, decoderName, initializedTimestampMs, initializationDurationMs);
        }

        @Override
        public void onVideoInputFormatChanged(com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime eventTime, Format format,
                com.google.android.exoplayer2.decoder.DecoderReuseEvaluation decoderReuseEvaluation) {
            // 2: video track
            notifyFormat(C.TRACK_TYPE_VIDEO, format);
        }

        @Override
        public void onVideoSizeChanged(com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime eventTime,
                com.google.android.exoplayer2.video.VideoSize videoSize) {
            AnalyticsListener.super.onVideoSizeChanged(eventTime, videoSize);
        }

        // Both content format callbacks share this helper. While the composite says an ad is
        // playing, the change is dropped, because the ad listener's notifyFormat accepts exactly
        // that case. Otherwise the format goes to onFormatChanged, and schedulePing follows it in
        // that order.
        private void notifyFormat(int type, Format format) {
            if(player.isPlayingAd()) {
                return;
            }
            onFormatChanged(type, format);
            schedulePing();
        }

        @Override
        public void onPlayWhenReadyChanged(com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime eventTime, boolean playWhenReady,
                int reason) {
            // The callback supplies only playWhenReady, so the current state is read back from the
            // content player to give updateVideoPlaybackState both inputs. lastPlaybackState is
            // not touched here, so the canplay test there still compares against the last state
            // seen by onPlaybackStateChanged.
            updateVideoPlaybackState(playWhenReady, player.getVideoPlayer().getPlaybackState());
        }

        @Override
        public void onPlaybackParametersChanged(com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime eventTime,
                PlaybackParameters playbackParameters) {
            // Content rate changes are ignored during an ad, so the ad listener alone reports the
            // rate while an ad plays.
            if(player.isPlayingAd()) {
                return;
            }
            onPlaybackRateChanged(playbackParameters);
        }

        @Override
        public void onPlaybackStateChanged(com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime eventTime, int playbackState) {
            // 2: buffering, 3: ready
            if (playbackState == Player.STATE_BUFFERING) {
                // The isBuffer flag ignores repeated BUFFERING callbacks. Only the first one in a
                // run records the "waiting" timestamp and starts bufferTimer, so a stall reported
                // as BUFFERING twice keeps its original start time.
                if(!sessionState.isBuffer()) {
                    paramBuilder.setParam("waiting", System.currentTimeMillis());
                    sessionState.setBuffer(true);
                    bufferTimer.start();
                }
            } else {
                // Every state other than BUFFERING (IDLE, READY or ENDED) calls reportBufferEnd,
                // including states that no buffering preceded.
                reportBufferEnd();
            }
            if (playbackState == Player.STATE_READY) {
                // onSeekComplete runs on every READY, not only after a seek. It closes the seek
                // that onSeeking opened in the four-argument onPositionDiscontinuity.
                onSeekComplete();
            }
            // This call must run before lastPlaybackState is written, because
            // updateVideoPlaybackState compares against the previous state. For example, BUFFERING
            // followed by READY leaves lastPlaybackState at 2 during the call, so both "canplay"
            // and "canplaythrough" are set. A second READY in a row sees 3 and sets neither,
            // unless an ad break just ended.
            updateVideoPlaybackState(player.getVideoPlayer().getPlayWhenReady(), playbackState);
            // Only this content listener writes the field, and it writes it last, so the next
            // callback sees the state from the previous content event.
            lastPlaybackState = playbackState;
        }
        @Override
        public void onPlayerError(com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime eventTime, PlaybackException playbackError) {
            StreaksPlaybackException error = StreaksPlaybackException.from(playbackError);
            // Neither listener checks isPlayingAd before reporting an error, so an error from
            // either player reaches onStalled whatever is on screen.
            onStalled(error);
        }

        @Override
        public void onTimelineChanged(com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime eventTime, int reason) {
            // Without an attached composite, the stored timeline is left as it was.
            if(player == null) {
                return;
            }
            // The content timeline is kept in the inherited field named exoPlayer.
            // getPlayheadSeconds passes it, with periodHolder, to PlayerUtil.getWindowPosition for
            // both the content and the ad player, so the ad playhead is also computed against this
            // content timeline.
            exoPlayer = player.getVideoPlayer().getCurrentTimeline();
        }
    };

    /**
     * Listener for the ad player. It mirrors the content listener except that the format and rate
     * gates are inverted, state changes go to updateAdPlaybackState, buffering is not tracked, and
     * onTimelineChanged only falls through to the default.
     */
    private final com.google.android.exoplayer2.analytics.AnalyticsListener adListener = new com.google.android.exoplayer2.analytics.AnalyticsListener() {
        @Override
        public void onAudioAttributesChanged(com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime eventTime,
                com.google.android.exoplayer2.audio.AudioAttributes audioAttributes) {
            AnalyticsListener.super.onAudioAttributesChanged(eventTime, audioAttributes);
        }

        @Override
        public void onAudioCodecError(com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime eventTime, Exception error) {
            AnalyticsListener.super.onAudioCodecError(eventTime, error);
        }

        @Override
        public void onAudioDecoderInitialized(com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime eventTime, String decoderName,
                long initializationDurationMs) {
            AnalyticsListener.super.onAudioDecoderInitialized(eventTime, decoderName, initializationDurationMs);
        }

        @Override
        public void onAudioDecoderReleased(com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime eventTime, String decoderName) {
            AnalyticsListener.super.onAudioDecoderReleased(eventTime, decoderName);
        }

        @Override
        public void onAudioDisabled(com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime eventTime,
                com.google.android.exoplayer2.decoder.DecoderCounters counters) {
            AnalyticsListener.super.onAudioDisabled(eventTime, counters);
        }

        @Override
        public void onAudioEnabled(com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime eventTime,
                com.google.android.exoplayer2.decoder.DecoderCounters counters) {
            AnalyticsListener.super.onAudioEnabled(eventTime, counters);
        }

        @Override
        public void onAudioInputFormatChanged(com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime eventTime, Format format) {
            AnalyticsListener.super.onAudioInputFormatChanged(eventTime, format);
        }

        @Override
        public void onAudioPositionAdvancing(com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime eventTime,
                long playoutStartSystemTimeMs) {
            AnalyticsListener.super.onAudioPositionAdvancing(eventTime, playoutStartSystemTimeMs);
        }

        @Override
        public void onAudioSinkError(com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime eventTime, Exception error) {
            AnalyticsListener.super.onAudioSinkError(eventTime, error);
        }

        @Override
        public void onAudioUnderrun(com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime eventTime, int bufferSize,
                long bufferSizeMs, long elapsedSinceLastFeedMs) {
            AnalyticsListener.super.onAudioUnderrun(eventTime, bufferSize, bufferSizeMs, elapsedSinceLastFeedMs);
        }

        @Override
        public void onAvailableCommandsChanged(com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime eventTime,
                Player.Commands availableCommands) {
            AnalyticsListener.super.onAvailableCommandsChanged(eventTime, availableCommands);
        }

        @Override
        public void onBandwidthEstimate(com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime eventTime, int totalLoadTimeMs,
                long totalBytesLoaded, long bitrateEstimate) {
            AnalyticsListener.super.onBandwidthEstimate(eventTime, totalLoadTimeMs, totalBytesLoaded, bitrateEstimate);
        }

        @Override
        public void onCues(com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime eventTime,
                com.google.android.exoplayer2.text.CueGroup cueGroup) {
            AnalyticsListener.super.onCues(eventTime, cueGroup);
        }

        // As on the content side, these four decoder methods have empty bodies and report nothing
        // for the ad player.
        public void onDecoderDisabled(com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime eventTime, int trackType,
                com.google.android.exoplayer2.decoder.DecoderCounters counters) {
        }

        public void onDecoderEnabled(com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime eventTime, int trackType,
                com.google.android.exoplayer2.decoder.DecoderCounters counters) {
        }

        public void onDecoderInitialized(com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime eventTime, int trackType,
                String decoderName, long initializationDurationMs) {
        }

        public void onDecoderInputFormatChanged(com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime eventTime, int trackType,
                Format format) {
        }

        @Override
        public void onDeviceInfoChanged(com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime eventTime, DeviceInfo deviceInfo) {
            AnalyticsListener.super.onDeviceInfoChanged(eventTime, deviceInfo);
        }

        @Override
        public void onDeviceVolumeChanged(com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime eventTime, int volume,
                boolean muted) {
            AnalyticsListener.super.onDeviceVolumeChanged(eventTime, volume, muted);
        }

        @Override
        public void onDownstreamFormatChanged(com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime eventTime,
                com.google.android.exoplayer2.source.MediaLoadData mediaLoadData) {
            AnalyticsListener.super.onDownstreamFormatChanged(eventTime, mediaLoadData);
        }

        @Override
        public void onDrmKeysLoaded(com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime eventTime) {
            AnalyticsListener.super.onDrmKeysLoaded(eventTime);
        }

        @Override
        public void onDrmKeysRemoved(com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime eventTime) {
            AnalyticsListener.super.onDrmKeysRemoved(eventTime);
        }

        @Override
        public void onDrmKeysRestored(com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime eventTime) {
            AnalyticsListener.super.onDrmKeysRestored(eventTime);
        }

        @Override
        public void onDrmSessionAcquired(com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime eventTime) {
            AnalyticsListener.super.onDrmSessionAcquired(eventTime);
        }

        @Override
        public void onDrmSessionManagerError(com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime eventTime, Exception error) {
            AnalyticsListener.super.onDrmSessionManagerError(eventTime, error);
        }

        @Override
        public void onDrmSessionReleased(com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime eventTime) {
            AnalyticsListener.super.onDrmSessionReleased(eventTime);
        }

        @Override
        public void onDroppedVideoFrames(com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime eventTime, int droppedFrames,
                long elapsedMs) {
            AnalyticsListener.super.onDroppedVideoFrames(eventTime, droppedFrames, elapsedMs);
        }

        @Override
        public void onEvents(Player eventPlayer, com.google.android.exoplayer2.analytics.AnalyticsListener.Events events) {
            AnalyticsListener.super.onEvents(eventPlayer, events);
        }

        @Override
        public void onIsLoadingChanged(com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime eventTime, boolean isLoading) {
            AnalyticsListener.super.onIsLoadingChanged(eventTime, isLoading);
        }

        @Override
        public void onIsPlayingChanged(com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime eventTime, boolean isPlaying) {
            // Ad playing state is derived in updateAdPlaybackState from playWhenReady and
            // STATE_READY, not from isPlaying.
            AnalyticsListener.super.onIsPlayingChanged(eventTime, isPlaying);
        }

        @Override
        public void onLoadCanceled(com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime eventTime, LoadEventInfo loadEventInfo,
                com.google.android.exoplayer2.source.MediaLoadData mediaLoadData) {
            AnalyticsListener.super.onLoadCanceled(eventTime, loadEventInfo, mediaLoadData);
        }

        @Override
        public void onLoadCompleted(com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime eventTime, LoadEventInfo loadEventInfo,
                com.google.android.exoplayer2.source.MediaLoadData mediaLoadData) {
            AnalyticsListener.super.onLoadCompleted(eventTime, loadEventInfo, mediaLoadData);
        }

        @Override
        public void onLoadError(com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime eventTime, LoadEventInfo loadEventInfo,
                com.google.android.exoplayer2.source.MediaLoadData mediaLoadData, IOException error, boolean wasCanceled) {
            AnalyticsListener.super.onLoadError(eventTime, loadEventInfo, mediaLoadData, error, wasCanceled);
        }

        @Override
        public void onLoadStarted(com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime eventTime, LoadEventInfo loadEventInfo,
                com.google.android.exoplayer2.source.MediaLoadData mediaLoadData) {
            AnalyticsListener.super.onLoadStarted(eventTime, loadEventInfo, mediaLoadData);
        }

        @Override
        public void onLoadingChanged(com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime eventTime, boolean isLoading) {
            AnalyticsListener.super.onLoadingChanged(eventTime, isLoading);
        }

        @Override
        public void onMediaItemTransition(com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime eventTime, MediaItem mediaItem,
                int reason) {
            AnalyticsListener.super.onMediaItemTransition(eventTime, mediaItem, reason);
        }

        @Override
        public void onMediaMetadataChanged(com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime eventTime, MediaMetadata mediaMetadata) {
            AnalyticsListener.super.onMediaMetadataChanged(eventTime, mediaMetadata);
        }

        @Override
        public void onMetadata(com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime eventTime,
                com.google.android.exoplayer2.metadata.Metadata metadata) {
            AnalyticsListener.super.onMetadata(eventTime, metadata);
        }

        @Override
        public void onPlaybackSuppressionReasonChanged(com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime eventTime,
                int playbackSuppressionReason) {
            AnalyticsListener.super.onPlaybackSuppressionReasonChanged(eventTime, playbackSuppressionReason);
        }

        @Override
        public void onPlayerErrorChanged(com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime eventTime,
                PlaybackException playbackError) {
            // The conversion matches the content listener's and is again only passed to the
            // default. Ad player errors reach onStalled through onPlayerError below.
            StreaksPlaybackException error = StreaksPlaybackException.from(playbackError);
            AnalyticsListener.super.onPlayerErrorChanged(eventTime, error);
        }

        @Override
        public void onPlayerReleased(com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime eventTime) {
            AnalyticsListener.super.onPlayerReleased(eventTime);
        }

        @Override
        public void onPlayerStateChanged(com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime eventTime, boolean playWhenReady,
                int playbackState) {
            AnalyticsListener.super.onPlayerStateChanged(eventTime, playWhenReady, playbackState);
        }

        @Override
        public void onPositionDiscontinuity(com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime eventTime, int reason) {
            AnalyticsListener.super.onPositionDiscontinuity(eventTime, reason);
        }

        @Override
        public void onRenderedFirstFrame(com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime eventTime, Object output,
                long renderTimeMs) {
            AnalyticsListener.super.onRenderedFirstFrame(eventTime, output, renderTimeMs);
        }

        public void onSeekProcessed(com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime eventTime) {
        }

        @Override
        public void onSeekStarted(com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime eventTime) {
            AnalyticsListener.super.onSeekStarted(eventTime);
        }

        @Override
        public void onSkipSilenceEnabledChanged(com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime eventTime,
                boolean skipSilenceEnabled) {
            AnalyticsListener.super.onSkipSilenceEnabledChanged(eventTime, skipSilenceEnabled);
        }

        @Override
        public void onSurfaceSizeChanged(com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime eventTime, int width, int height) {
            AnalyticsListener.super.onSurfaceSizeChanged(eventTime, width, height);
        }

        // Unlike the content listener, this override does not replace the stored timeline, so the
        // exoPlayer field keeps the content timeline during ads.
        @Override
        public void onTimelineChanged(com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime eventTime, int reason) {
            AnalyticsListener.super.onTimelineChanged(eventTime, reason);
        }

        @Override
        public void onTrackSelectionParametersChanged(com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime eventTime,
                com.google.android.exoplayer2.trackselection.TrackSelectionParameters trackSelectionParameters) {
            AnalyticsListener.super.onTrackSelectionParametersChanged(eventTime, trackSelectionParameters);
        }

        @Override
        public void onTracksChanged(com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime eventTime, Tracks tracks) {
            AnalyticsListener.super.onTracksChanged(eventTime, tracks);
        }

        @Override
        public void onUpstreamDiscarded(com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime eventTime,
                com.google.android.exoplayer2.source.MediaLoadData mediaLoadData) {
            AnalyticsListener.super.onUpstreamDiscarded(eventTime, mediaLoadData);
        }

        @Override
        public void onVideoCodecError(com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime eventTime, Exception error) {
            AnalyticsListener.super.onVideoCodecError(eventTime, error);
        }

        @Override
        public void onVideoDecoderInitialized(com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime eventTime, String decoderName,
                long initializationDurationMs) {
            AnalyticsListener.super.onVideoDecoderInitialized(eventTime, decoderName, initializationDurationMs);
        }

        @Override
        public void onVideoDecoderReleased(com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime eventTime, String decoderName) {
            AnalyticsListener.super.onVideoDecoderReleased(eventTime, decoderName);
        }

        @Override
        public void onVideoDisabled(com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime eventTime,
                com.google.android.exoplayer2.decoder.DecoderCounters counters) {
            AnalyticsListener.super.onVideoDisabled(eventTime, counters);
        }

        @Override
        public void onVideoEnabled(com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime eventTime,
                com.google.android.exoplayer2.decoder.DecoderCounters counters) {
            AnalyticsListener.super.onVideoEnabled(eventTime, counters);
        }

        @Override
        public void onVideoFrameProcessingOffset(com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime eventTime,
                long totalProcessingOffsetUs, int frameCount) {
            AnalyticsListener.super.onVideoFrameProcessingOffset(eventTime, totalProcessingOffsetUs, frameCount);
        }

        @Override
        public void onVideoInputFormatChanged(com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime eventTime, Format format) {
            AnalyticsListener.super.onVideoInputFormatChanged(eventTime, format);
        }

        @Override
        public void onVideoSizeChanged(com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime eventTime, int width, int height,
                int unappliedRotationDegrees, float pixelWidthHeightRatio) {
            AnalyticsListener.super.onVideoSizeChanged(eventTime, width, height, unappliedRotationDegrees, pixelWidthHeightRatio);
        }

        @Override
        public void onVolumeChanged(com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime eventTime, float volume) {
            AnalyticsListener.super.onVolumeChanged(eventTime, volume);
        }

        @Override
        public void onAudioDecoderInitialized(com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime eventTime, String decoderName,
                long initializedTimestampMs, long initializationDurationMs) {
            AnalyticsListener.super.onAudioDecoderInitialized(eventTime, decoderName, initializedTimestampMs, initializationDurationMs);
        }

        @Override
        public void onAudioInputFormatChanged(com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime eventTime, Format format,
                com.google.android.exoplayer2.decoder.DecoderReuseEvaluation decoderReuseEvaluation) {
            // 1: audio track
            notifyFormat(C.TRACK_TYPE_AUDIO, format);
        }

        @Override
        public void onCues(com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime eventTime, List cues) {
            AnalyticsListener.super.onCues(eventTime, cues);
        }

        @Override
        public void onDrmSessionAcquired(com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime eventTime, int state) {
            AnalyticsListener.super.onDrmSessionAcquired(eventTime, state);
        }

        @Override
        public void onPositionDiscontinuity(com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime eventTime, Player.PositionInfo oldPosition,
                Player.PositionInfo newPosition, int reason) {
            // 1: discontinuity caused by a seek
            if (reason == 1) {
                // Ad seeks report onSeeking in the same way as content seeks. The matching
                // onSeekComplete comes from updateAdPlaybackState on the ad player's next READY.
                onSeeking();
            }
        }

        @Override
        public void onVideoDecoderInitialized(com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime eventTime, String decoderName,
                long initializedTimestampMs, long initializationDurationMs) {
            AnalyticsListener.super.onVideoDecoderInitialized(eventTime, decoderName, initializedTimestampMs, initializationDurationMs);
        }

        @Override
        public void onVideoInputFormatChanged(com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime eventTime, Format format,
                com.google.android.exoplayer2.decoder.DecoderReuseEvaluation decoderReuseEvaluation) {
            // 2: video track
            notifyFormat(C.TRACK_TYPE_VIDEO, format);
        }

        @Override
        public void onVideoSizeChanged(com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime eventTime,
                com.google.android.exoplayer2.video.VideoSize videoSize) {
            AnalyticsListener.super.onVideoSizeChanged(eventTime, videoSize);
        }

        // The gate is the reverse of the content listener's: ad formats count only while
        // isPlayingAd is true. Both gates test the same predicate, so at any moment at most one
        // listener passes a format change on.
        private void notifyFormat(int type, Format format) {
            if(!player.isPlayingAd()) {
                return;
            }
            onFormatChanged(type, format);
            schedulePing();
        }

        @Override
        public void onPlayWhenReadyChanged(com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime eventTime, boolean playWhenReady,
                int reason) {
            // Unlike the content path, this handler allows for a missing ad player. Without one
            // there is no state to read, and the event is dropped.
            if(player.getAdPlayer() == null) {
                return;
            }
            updateAdPlaybackState(playWhenReady, player.getAdPlayer().getPlaybackState());
        }

        @Override
        public void onPlaybackParametersChanged(com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime eventTime,
                PlaybackParameters playbackParameters) {
            // The rate is reported only while an ad is playing, matching the reversed gate in this
            // listener's notifyFormat.
            if(!player.isPlayingAd()) {
                return;
            }
            onPlaybackRateChanged(playbackParameters);
        }

        @Override
        public void onPlaybackStateChanged(com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime eventTime, int playbackState) {
            if(player.getAdPlayer() == null) {
                return;
            }
            // The ad player gets no buffering tracking and no lastPlaybackState update; only
            // updateAdPlaybackState runs.
            updateAdPlaybackState(player.getAdPlayer().getPlayWhenReady(), playbackState);
        }
        @Override
        public void onPlayerError(com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime eventTime, PlaybackException playbackError) {
            StreaksPlaybackException error = StreaksPlaybackException.from(playbackError);
            // Ad errors are converted and handed to onStalled in the same way as content errors.
            onStalled(error);
        }
    };

    /**
     * Only attachPlayer sets this field in this class, and clearState does not reset it. The query
     * and put methods therefore keep reading the old composite after the listeners are removed.
     */
    public CompositeVideoPlayer player;
    /**
     * Starts at 0, which matches none of the Player.STATE_ constants (1 to 4), so the first READY
     * from the content player counts as entering READY and sets "canplay".
     */
    private int lastPlaybackState;

    /**
     * Everything is passed to Monitor. No listener is registered until attachPlayer succeeds.
     */
    public StreaksPlayerMonitor(Context context, MonitorLoader.MonitorInfoAdapter adapter, String appKey) {
        super(context, adapter, appKey);
    }

    /**
     * Returns true only when play is requested and the player is BUFFERING or READY. A null
     * player, IDLE, ENDED or a paused player gives false. For example, playWhenReady true with
     * STATE_ENDED (4) yields false.
     */
    private boolean isPlaybackActive(ExoPlayer exoPlayer) {
        if(exoPlayer == null) {
            return false;
        }
        int playbackState = exoPlayer.getPlaybackState();
        // 2: buffering, 3: ready
        return exoPlayer.getPlayWhenReady() && (playbackState == Player.STATE_BUFFERING || playbackState == Player.STATE_READY);
    }

    /**
     * Returns whole seconds. The millisecond position is divided as a long before it is widened to
     * float, so 12345 ms gives 12.0f and 999 ms gives 0.0f. A negative position or a null player
     * yields 0.
     */
    float getPlayheadSeconds(ExoPlayer streaksExoPlayer) {
        if (streaksExoPlayer == null) {
            return 0.0f;
        }
        // The position comes from the given player, the timeline that the content listener's
        // onTimelineChanged stored in exoPlayer, and the inherited periodHolder.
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
        if(player == null || player.getVideoPlayer() == null || player.getAdPlayer() == null) {
            return;
        }
        this.player = player;
        player.getVideoPlayer().addAnalyticsListener(videoListener);
        this.player.getAdPlayer().addAnalyticsListener(adListener);
    }

    /**
     * Acts only on STATE_READY. A paused READY still closes a seek through onSeekComplete. A
     * playing READY marks the session as in an ad, reports a view only if isView is not yet set,
     * pushes the ad player's rate and both formats, and starts only playTimer. BUFFERING, IDLE and
     * ENDED change nothing here.
     */
    void updateAdPlaybackState(boolean playWhenReady, int playbackState) {
        if(player == null || player.getAdPlayer() == null) {
            return;
        }
        ExoPlayer exoPlayer = player.getAdPlayer();
        if(playbackState == Player.STATE_READY) {
            onSeekComplete();
            if(playWhenReady) {
                this.sessionState.setAd(true);
                if(!this.sessionState.isView()) {
                    this.reportView();
                }
                // Rate and formats are read from the ad player at this moment, not taken from the
                // callback that triggered the update.
                this.onPlaybackRateChanged(exoPlayer.getPlaybackParameters());
                this.onFormatChanged(C.TRACK_TYPE_VIDEO, exoPlayer.getVideoFormat());
                this.onFormatChanged(C.TRACK_TYPE_AUDIO, exoPlayer.getAudioFormat());
                this.startTimer(this.playTimer);
            }
        }
    }


    /**
     * With no ad player, "adDuration" is set to null. With one, a duration of 0 or less, such as
     * the negative C.TIME_UNSET before the ad is prepared, leaves the previous value. For example,
     * 30500 ms becomes 30 seconds through long division.
     */
    void reportAdDuration() {
        if(player == null) {
            return;
        }
        Player exoPlayer = player.getAdPlayer();
        if(exoPlayer == null) {
            this.paramBuilder.setParam("adDuration", null);
        } else {
            long duration = exoPlayer.getDuration();
            if(0 < duration) {
                this.paramBuilder.setParamChanged("adDuration", duration / 1000);
            }
        }
    }

    /**
     * Only STATE_READY does anything here. It refreshes the ad flag, sets "canplay" and
     * "canplaythrough" under the rules below, reports a view, then either starts the timers and
     * resumes (playing) or pauses and reads elapsed time (paused), and finally refreshes the join
     * fields. BUFFERING, IDLE and ENDED leave all values and timers untouched here.
     */
    void updateVideoPlaybackState(boolean playWhenReady, int playbackState){
        if(player == null || player.getVideoPlayer() == null) {
            return;
        }
        ExoPlayer exoPlayer = player.getVideoPlayer();
        if(playbackState == Player.STATE_READY) {
            // The ad flag from before this call shows whether an ad break just ended, so it must
            // be read before setAd overwrites it.
            boolean wasPlaying = sessionState.isAd();
            sessionState.setAd(this.player.isPlayingAd());
            // "canplay" is set only for content, when READY follows a different state or an ad was
            // flagged before. For example, lastPlaybackState 3 with wasPlaying true (ad just over)
            // sets it; lastPlaybackState 3 with wasPlaying false sets nothing.
            if(!this.player.isPlayingAd() && (lastPlaybackState != Player.STATE_READY || wasPlaying)) {
                this.paramBuilder.setParam("canplay", System.currentTimeMillis());
                // "canplaythrough" also needs the previous content state to be BUFFERING (2), so
                // READY after IDLE (1) sets only "canplay".
                if(lastPlaybackState == Player.STATE_BUFFERING) {
                    this.paramBuilder.setParam("canplaythrough", System.currentTimeMillis());
                }
            }
            // Called on every content READY, playing or paused, whereas the ad path calls
            // reportView only when isView is false.
            this.reportView();
            if(playWhenReady) {
                this.onPlaybackRateChanged(exoPlayer.getPlaybackParameters());
                this.onFormatChanged(C.TRACK_TYPE_VIDEO, exoPlayer.getVideoFormat());
                this.onFormatChanged(C.TRACK_TYPE_AUDIO, exoPlayer.getAudioFormat());
                // Both timers start here, while the ad path starts only playTimer.
                this.startTimer(this.viewTimer);
                this.startTimer(this.playTimer);
                this.paramBuilder.setParam("playing", System.currentTimeMillis());
                // Resume is reported only when sessionState says the session is paused.
                if(sessionState.isPause()) {
                    this.reportResume();
                }
            } else {
                // The isPause check keeps reportPause from running while sessionState already
                // shows a pause.
                if(!sessionState.isPause()){
                    this.reportPause();
                }
                // viewTimer is always read here, and playTimer only outside ads, based on the ad
                // flag just refreshed from the composite.
                this.elapsedOf(this.viewTimer);
                if(!sessionState.isAd()) {
                    this.elapsedOf(this.playTimer);
                }
            }

            // putJoinFields runs putPlaybackFields first, so each content READY refreshes
            // duration, ad duration, live flag, rate and volume.
            putJoinFields();
        }
    }

    void reportDuration() {
        if(player == null) {
            return;
        }
        Player exoPlayer = player.getVideoPlayer();
        if(exoPlayer == null) {
            this.paramBuilder.setParam("duration", null);
        } else {
            long duration = exoPlayer.getDuration();
            if(0 < duration) {
                // "durationchange" gets a timestamp only when setParamChanged reports a new value.
                // For example, 600000 ms stores 600; a later 600400 ms gives 600 again, so no
                // timestamp is set. A non-positive duration keeps the previous value.
                if(this.paramBuilder.setParamChanged("duration", duration / 1000)) {
                    this.paramBuilder.setParam("durationchange", System.currentTimeMillis());
                }
            }
        }
    }

    @Override
    boolean isLive() {
        if(player == null) {
            return false;
        }
        // Delegates to the composite's own live check.
        return player.isLive();
    }

    @Override
    boolean isReady() {
        if(player == null) {
            return false;
        }
        // An active ad counts as ready even when the content player is paused, because either
        // inner player being active is enough.
        return this.isPlaybackActive(player.getVideoPlayer()) || this.isPlaybackActive(player.getAdPlayer());
    }

    @Override
    boolean isPaused() {
        if(player == null) {
            return false;
        }
        // Only the content player's playWhenReady is read; the ad player plays no part, so content
        // that was never started counts as paused.
        return !this.player.getVideoPlayer().getPlayWhenReady();
    }

    @Override
    void clearState() {
        if(player == null) {
            return;
        }
        ExoPlayer exoPlayer = player.getVideoPlayer();
        ExoPlayer adPlayer = player.getAdPlayer();
        // Each listener is removed from the player it was added to, and a missing player is
        // skipped.
        if(exoPlayer != null) {
            exoPlayer.removeAnalyticsListener(videoListener);
        }
        if(adPlayer != null) {
            adPlayer.removeAnalyticsListener(adListener);
        }
    }

    @Override
    void putPlaybackFields() {
        // Durations are written first because the live check below overwrites "duration" with
        // null. For example, a live stream whose player reports 3600000 ms ends with "duration"
        // null and "live" true.
        this.reportDuration();
        this.reportAdDuration();

        if(player != null) {
            player.getVideoPlayer();
        }
        // isLive returns false while no composite is attached, so "live" is still written, as
        // false, in that case.
        boolean isLive = this.isLive();
        this.paramBuilder.setParam("live", isLive);
        if(isLive) {
            this.paramBuilder.setParam("duration", null);
        }
    }

    @Override
    void putViewFields() {
        if(player == null) {
            return;
        }
        ExoPlayer videoPlayer = player.getVideoPlayer();
        if(videoPlayer != null) {
            // The content and ad playheads are both whole seconds from getPlayheadSeconds. Each is
            // written whenever its player exists, whichever one is on screen.
            float playhead = getPlayheadSeconds(videoPlayer);
            this.paramBuilder.setParam("playhead", playhead);
        }
        ExoPlayer adPlayer = player.getAdPlayer();
        if(adPlayer != null) {
            float playhead = getPlayheadSeconds(adPlayer);
            this.paramBuilder.setParam("adPlayhead", playhead);
        }

        long currentPositionAsUTC = player.getCurrentPositionAsUTC();
        // The UTC position is written only when it is positive; 0 or a negative value leaves the
        // previous "playheadAsUTC" in place.
        if (0 < currentPositionAsUTC) {
            this.paramBuilder.setParam("playheadAsUTC", currentPositionAsUTC);
        }
    }

    @Override
    void putJoinFields() {
        // This runs before the null check, so playback fields, at least "live", are written even
        // without a composite.
        this.putPlaybackFields();
        if(player == null) {
            return;
        }
        ExoPlayer videoPlayer = player.getVideoPlayer();
        if(videoPlayer != null) {
            PlaybackParameters playbackParameters = videoPlayer.getPlaybackParameters();
            // Only the speed from PlaybackParameters is sent; pitch is not reported.
            this.paramBuilder.setParam("playrate", playbackParameters.speed);
        }

        int currentVolume = this.currentVolume();
        // A negative result from currentVolume is skipped. "volumechange" is stamped only when the
        // stored volume actually changes, so two calls in a row at 50 stamp it at most on the
        // first.
        if(0 <= currentVolume) {
            if(this.paramBuilder.setParamChanged("volume", currentVolume)) {
                this.paramBuilder.setParam("volumechange", System.currentTimeMillis());
            }
        }
    }

    @Override
    void resetBreakState() {
        if(player == null || player.getVideoPlayer() == null) {
            return;
        }
        // Does nothing while an ad is still playing. Once content is back, the content state is
        // re-evaluated with the player's current playWhenReady and state. If the session was still
        // flagged as in an ad, a READY content player then sets "canplay" through the wasPlaying
        // branch.
        if(this.player.isPlayingAd()) {
            return;
        }
        ExoPlayer exoPlayer = player.getVideoPlayer();
        this.updateVideoPlaybackState(exoPlayer.getPlayWhenReady(), exoPlayer.getPlaybackState());
    }

}
