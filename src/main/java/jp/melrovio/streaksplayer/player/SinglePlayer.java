package jp.melrovio.streaksplayer.player;

import android.view.Surface;
import android.view.View;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.StreaksFormat;
import com.google.android.exoplayer2.StreaksPlaybackException;
import com.google.android.exoplayer2.analytics.b;
import com.google.android.exoplayer2.analytics.j;
import com.google.android.exoplayer2.audio.d;
import com.google.android.exoplayer2.decoder.g;
import com.google.android.exoplayer2.e0;
import com.google.android.exoplayer2.f0;
import com.google.android.exoplayer2.m;
import com.google.android.exoplayer2.n;
import com.google.android.exoplayer2.r0;
import com.google.android.exoplayer2.s0;
import com.google.android.exoplayer2.source.hls.h;
import com.google.android.exoplayer2.source.hls.playlist.e;
import com.google.android.exoplayer2.source.o;
import com.google.android.exoplayer2.source.r;
import com.google.android.exoplayer2.trackselection.c;
import com.google.android.exoplayer2.trackselection.i;
import com.google.android.exoplayer2.v;
import com.google.android.exoplayer2.video.k;
import com.google.android.exoplayer2.w;

import java.io.IOException;
import java.util.List;
import java.util.Objects;

import jp.melrovio.streaksplayer.model.STRTrackGroupArray;
import jp.melrovio.streaksplayer.util.STRUtil;

/**
 * Wraps one player n as a PlayerWrapper and passes itself to videoPlayer.t as the listener b. Only
 * onTimelineChanged keeps state of its own; every other callback just forwards to j.
 */
public class SinglePlayer implements PlayerWrapper, b {

  public static final String TAG = SinglePlayer.class.getSimpleName();

  private final n videoPlayer;
  private final c trackSelector;
  private final r0.d window;
  private View view;
  private Surface surface;

  /**
   * Stays 0 until a timeline yields an offset. getCurrentPositionAsUTC treats 0 or less as no UTC
   * known and returns 0.
   */
  private long utcOffset = 0L;
  /**
   * Previous HLS playlist snapshot, kept between timeline changes so computeLiveOffset can compare
   * the next one against it. It is null at first and is cleared by release.
   */
  private e hlsPlaylist = null;
  private boolean isLive = false;
  /**
   * Timeline from the latest onTimelineChanged. Before the first change it is null, and seekToUtc
   * then returns false because utcToPosition gives -1.
   */
  private r0 lastTimeline;

  public SinglePlayer(
      n videoPlayer, c trackSelector, @Nullable View view, @Nullable Surface surface) {
    com.google.android.exoplayer2.util.a.b(videoPlayer);
    this.window = new r0.d();
    this.videoPlayer = videoPlayer;
    this.view = view;
    this.surface = surface;
    this.trackSelector = trackSelector;
    videoPlayer.t(this);
    // When view and surface are both null nothing is attached, and the player stays unattached
    // until updatePlayerView supplies one.
    setVideoView(videoPlayer, view, surface);
  }

  @Override
  public void updatePlayerView(View view, @Nullable Surface surface) {
    this.view = view;
    this.surface = surface;
    setSurfaceView();
  }

  private void updateLiveFlag(r0 timeline) {
    // A null or empty timeline clears the flag.
    if (timeline == null || timeline.v()) {
      isLive = false;
      return;
    }
    // window is a scratch object also filled by updateUtcOffset and seekToUtc, so its fields only
    // reflect the call that filled it last. Read window.d only after this call.
    timeline.l(videoPlayer.K(), window);
    Object manifest = window.d;
    if (manifest == null) {
      // With no manifest, isLive keeps its previous value instead of being cleared.
      return;
    }

    if (manifest instanceof h) {
      e playlist = ((h) manifest).c;
      isLive = playlist != null && !playlist.o;
    } else if (manifest instanceof com.google.android.exoplayer2.source.dash.manifest.c) {
      com.google.android.exoplayer2.source.dash.manifest.c dashManifest =
          (com.google.android.exoplayer2.source.dash.manifest.c) manifest;
      // -9223372036854775807L is Long.MIN_VALUE + 1, used as the unset value. A DASH manifest
      // counts as live only when d is set and e holds a real value.
      isLive = dashManifest.d && dashManifest.e != -9223372036854775807L;
    } else {
      // Neither HLS nor DASH, so the decision is left to videoPlayer.B().
      isLive = videoPlayer.B();
      Objects.toString(window.d);
    }
  }

  private void updateUtcOffset(r0 timeline) {
    // The offset is recomputed from 0 on every call. A null or empty timeline, or a manifest of
    // any other kind, leaves liveOffset at 0.
    long liveOffset = 0L;
    if (timeline != null && !timeline.v()) {
      timeline.l(videoPlayer.K(), window);
      Object manifest = window.d;
      if (manifest instanceof h) {
        h hlsManifest = (h) manifest;
        // computeLiveOffset is consulted only when a previous snapshot exists, there is no current
        // playlist, or the current playlist's p is set. Otherwise liveOffset stays 0 and
        // hlsPlaylist is left unchanged.
        if (hlsPlaylist != null || hlsManifest.c == null || hlsManifest.c.p) {
          liveOffset = PlayerUtil.computeLiveOffset(hlsPlaylist, hlsManifest.c);
          // Only a positive offset replaces the stored snapshot. hlsManifest.c is non-null here,
          // because computeLiveOffset returns 0 for a null current playlist.
          if (0L < liveOffset) {
            // The snapshot built from the current playlist becomes the baseline for the next
            // timeline change.
            hlsPlaylist = hlsManifest.c.c(liveOffset, hlsManifest.c.j);
          }
        }
      } else if (manifest instanceof com.google.android.exoplayer2.source.dash.manifest.c) {
        com.google.android.exoplayer2.source.dash.manifest.c dashManifest =
            (com.google.android.exoplayer2.source.dash.manifest.c) manifest;
        long dashTime = dashManifest.n;
        // A negative n falls back to the window's f.
        if (dashTime < 0L) {
          dashTime = this.window.f;
        }
        // Non-negative values are multiplied by 1000, so 1,500 becomes 1,500,000. A value that is
        // still negative is passed on unscaled.
        if (0L <= dashTime) {
          dashTime *= 1000L;
        }
        liveOffset = dashTime;
      }
    }
    // utcOffset is always assigned, so every timeline change replaces the previous offset rather
    // than keeping a stale one.
    utcOffset = com.google.android.exoplayer2.h.b(liveOffset);
  }

  @Override
  public n getVideoPlayer() {
    return videoPlayer;
  }

  @Override
  public c getTrackSelector() {
    return trackSelector;
  }

  @Override
  public int getRendererType(int index) {
    return videoPlayer.getRendererType(index);
  }

  @Override
  public boolean getPlayWhenReady() {
    return videoPlayer.getPlayWhenReady();
  }

  @Override
  public void setPlayWhenReady(boolean playWhenReady) {
    videoPlayer.setPlayWhenReady(playWhenReady);
  }

  @Override
  public void setVolume(float volume) {
    videoPlayer.setVolume(volume);
  }

  @Override
  public float getRate() {
    // a_4 is the field setRate replaces; setPitch carries it over unchanged.
    return videoPlayer.d().a_4;
  }

  @Override
  public void setRate(float rate) {
    e0 playbackParameters = videoPlayer.d();
    // Only the rate changes. The current b is copied so that setting the rate does not reset the
    // pitch, and setPitch mirrors this.
    e0 modifiedPlaybackParameters = new e0(rate, playbackParameters.b);
    videoPlayer.q(modifiedPlaybackParameters);
  }

  @Override
  public float getPitch() {
    return videoPlayer.d().b;
  }

  @Override
  public void setPitch(float pitch) {
    e0 playbackParameters = videoPlayer.d();
    e0 modifiedPlaybackParameters = new e0(playbackParameters.a_4, pitch);
    videoPlayer.q(modifiedPlaybackParameters);
  }

  @Override
  public void seekToDefaultPosition() {
    videoPlayer.seekToDefaultPosition();
  }

  @Override
  public void seekTo(long position) {
    // PlayerUtil shifts a target equal to the known duration forward by 1.
    PlayerUtil.seekToPosition(this, position);
  }

  @Override
  public void prepare() {
    videoPlayer.prepare();
  }

  @Override
  public void setMediaSource(r mediaSource, long position) {
    // Zero and positive positions start the source there. A negative position calls videoPlayer.a
    // without any start position.
    if (0L <= position) {
      videoPlayer.setMediaSource(mediaSource, position);
    } else {
      videoPlayer.a(mediaSource);
    }
  }

  @Override
  public void release() {
    // Derived live state is cleared after the player is released. View, surface and lastTimeline
    // are kept.
    videoPlayer.release();
    utcOffset = 0L;
    hlsPlaylist = null;
    isLive = false;
  }

  @Override
  public void setSurfaceView() {
    setVideoView(videoPlayer, view, surface);
  }

  @Override
  public void setSurfaceViewClear() {
    videoPlayer.D();
  }

  @Override
  public void setVideoView(n player, View view, Surface surface) {
    PlayerUtil.attachVideoView(this, player, view, surface);
  }

  @Override
  public STRTrackGroupArray getCurrentTrackGroupArray() {
    return STRUtil.convertTracks(videoPlayer.y());
  }

  @Override
  public boolean isPlayingAd() {
    // A paused ad reports false; both conditions must hold.
    return videoPlayer.isPlayingAd() && videoPlayer.getPlayWhenReady();
  }

  @Override
  public long getContentPosition() {
    return videoPlayer.getContentPosition();
  }

  @Override
  public long getCurrentPosition() {
    return videoPlayer.getCurrentPosition();
  }

  @Override
  public long getDuration() {
    return videoPlayer.getDuration();
  }

  @Override
  public boolean isPlaying() {
    return videoPlayer.isPlaying();
  }

  @Override
  public boolean isLive() {
    return isLive;
  }

  @Override
  public long getCurrentPositionAsUTC() {
    // 0 or less means no offset is known.
    if (utcOffset <= 0L) {
      return 0L;
    }
    long currentContentPosition = videoPlayer.getContentPosition();
    // An offset of 1,000,000 and a content position of 5,000 give 1,005,000.
    return utcOffset + currentContentPosition;
  }

  @Override
  public boolean seekToUtc(long utc) {
    // The position is utc minus the window start from lastTimeline, so utc 1,030,000 with a start
    // of 1,000,000 gives 30,000.
    long position = convertUtcToPosition(utc, lastTimeline, window);
    // Negative positions are rejected, including the unset value from utcToPosition, and so is
    // anything past the duration. A negative (unset) duration therefore rejects every seek.
    if (position < 0L || getVideoPlayer().getDuration() < position) {
      return false;
    }
    seekTo(position);
    return true;
  }

  /**
   * Listener methods
   */
  @Override
  public void onPlaybackParametersChanged(b.a eventTime, e0 playbackParameters) {
    // Like every callback here except onTimelineChanged, this only forwards to j and touches no
    // field of this class.
    j.T(this, eventTime, playbackParameters);
  }

  @Override
  public void onPlayWhenReadyChanged(b.a eventTime, boolean playWhenReady, int reason) {
    j.S(this, eventTime, playWhenReady, reason);
  }

  @Override
  public void onPlaybackStateChanged(b.a eventTime, int playbackState) {
    j.U(this, eventTime, playbackState);
  }

  @Override
  public void onPlayerError(b.a eventTime, StreaksPlaybackException error) {
    j.W(this, eventTime, error);
  }

  @Override
  public void onTimelineChanged(b.a eventTime, int reason) {
    // The timeline is read from the player, not from eventTime. Both helpers refill window.
    r0 timeline = videoPlayer.u();
    updateLiveFlag(timeline);
    updateUtcOffset(timeline);
    // lastTimeline is stored after both updates, so seekToUtc resolves against the same timeline
    // that produced isLive and utcOffset.
    lastTimeline = timeline;
  }

  @Override
  public void onTracksChanged(b.a eventTime, s0 tracks) {
    j.o0(this, eventTime, tracks);
  }

  @Override
  public void onVideoSizeChanged(b.a eventTime, k videoSize) {
    j.A0(this, eventTime, videoSize);
  }

  @Override
  @Deprecated
  public void onVideoSizeChanged(b.a eventTime, int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
    j.z0(this, eventTime, width, height, unappliedRotationDegrees, pixelWidthHeightRatio);
  }

  @Override
  public void onRenderedFirstFrame(b.a eventTime, Object output, long renderTimeMs) {
    j.d0(this, eventTime, output, renderTimeMs);
  }

  @Override
  public List<String> getSupportedContentTypes(int... contentTypes) {
    return PlayerUtil.supportedContentTypes(this, contentTypes);
  }

  @Override
  public long convertUtcToPosition(long utc, r0 timeline, r0.d window) {
    return PlayerUtil.utcToPosition(this, utc, timeline, window);
  }

  @Override
  public long getCurrentPositionAsUtc() {
    return PlayerUtil.currentUtcPosition(this);
  }

  @Override
  public boolean canResetCompleteFlag(r0 timeline, r0.b period) {
    // True once the window position is 5,000 or more away from player.F().
    return PlayerUtil.isPositionOutOfSync(this, timeline, period);
  }

  @Override
  public boolean isContentComplete(r0 timeline, r0.b period) {
    // True within 1,000 of player.F() in either direction; live content is never complete.
    return PlayerUtil.isPlaybackAtEnd(this, timeline, period);
  }

  @Override
  @Deprecated
  public void onAudioDecoderInitialized(b.a eventTime, String decoderName, long initializationDurationMs) {
    j.c(this, eventTime, decoderName, initializationDurationMs);
  }

  @Override
  public void onAudioDecoderInitialized(b.a eventTime, String decoderName, long initializedTimestampMs, long initializationDurationMs) {
    j.d(this, eventTime, decoderName, initializedTimestampMs, initializationDurationMs);
  }

  @Override
  @Deprecated
  public void onAudioInputFormatChanged(b.a eventTime, StreaksFormat format) {
    j.h(this, eventTime, format);
  }

  @Override
  public void onAudioInputFormatChanged(b.a eventTime, StreaksFormat format, @Nullable g decoderReuseEvaluation) {
    j.i(this, eventTime, format, decoderReuseEvaluation);
  }

  @Override
  public void onCues(b.a eventTime, com.google.android.exoplayer2.text.e cueGroup) {
    j.p(this, eventTime, cueGroup);
  }

  @Override
  @Deprecated
  public void onCues(b.a eventTime, List cues) {
    j.q(this, eventTime, cues);
  }

  @Override
  @Deprecated
  public void onDrmSessionAcquired(b.a eventTime) {
    j.B(this, eventTime);
  }

  @Override
  public void onDrmSessionAcquired(b.a eventTime, int state) {
    j.C(this, eventTime, state);
  }

  @Override
  @Deprecated
  public void onPositionDiscontinuity(b.a eventTime, int reason) {
    j.b0(this, eventTime, reason);
  }

  @Override
  public void onPositionDiscontinuity(b.a eventTime, f0.e oldPosition, f0.e newPosition, int reason) {
    j.c0(this, eventTime, oldPosition, newPosition, reason);
  }

  @Override
  @Deprecated
  public void onVideoDecoderInitialized(b.a eventTime, String decoderName, long initializationDurationMs) {
    j.r0(this, eventTime, decoderName, initializationDurationMs);
  }

  @Override
  public void onVideoDecoderInitialized(b.a eventTime, String decoderName, long initializedTimestampMs, long initializationDurationMs) {
    j.s0(this, eventTime, decoderName, initializedTimestampMs, initializationDurationMs);
  }

  @Override
  @Deprecated
  public void onVideoInputFormatChanged(b.a eventTime, StreaksFormat format) {
    j.x0(this, eventTime, format);
  }

  @Override
  public void onVideoInputFormatChanged(b.a eventTime, StreaksFormat format, @Nullable g decoderReuseEvaluation) {
    j.y0(this, eventTime, format, decoderReuseEvaluation);
  }

  @Override
  public void onAudioAttributesChanged(b.a eventTime, d audioAttributes) {
    j.a(this, eventTime, audioAttributes);
  }

  @Override
  public void onAudioCodecError(b.a eventTime, Exception audioCodecError) {
    j.b(this, eventTime, audioCodecError);
  }

  @Override
  public void onAudioDecoderReleased(b.a eventTime, String decoderName) {
    j.e(this, eventTime, decoderName);
  }

  @Override
  public void onAudioDisabled(b.a eventTime, com.google.android.exoplayer2.decoder.e decoderCounters) {
    j.f(this, eventTime, decoderCounters);
  }

  @Override
  public void onAudioEnabled(b.a eventTime, com.google.android.exoplayer2.decoder.e decoderCounters) {
    j.g(this, eventTime, decoderCounters);
  }

  @Override
  public void onAudioPositionAdvancing(b.a eventTime, long playoutStartSystemTimeMs) {
    j.j(this, eventTime, playoutStartSystemTimeMs);
  }

  public void onAudioSessionIdChanged(b.a eventTime, int audioSessionId) {
    j.k(this, eventTime, audioSessionId);
  }

  @Override
  public void onAudioSinkError(b.a eventTime, Exception audioSinkError) {
    j.l(this, eventTime, audioSinkError);
  }

  @Override
  public void onAudioUnderrun(b.a eventTime, int bufferSize, long bufferSizeMs, long elapsedSinceLastFeedMs) {
    j.m(this, eventTime, bufferSize, bufferSizeMs, elapsedSinceLastFeedMs);
  }

  @Override
  public void onAvailableCommandsChanged(b.a eventTime, f0.b availableCommands) {
    j.n(this, eventTime, availableCommands);
  }

  @Override
  public void onBandwidthEstimate(b.a eventTime, int totalLoadTimeMs, long totalBytesLoaded, long bitrateEstimate) {
    j.o(this, eventTime, totalLoadTimeMs, totalBytesLoaded, bitrateEstimate);
  }

  @Override
  @Deprecated
  public void onDecoderDisabled(b.a eventTime, int trackType, com.google.android.exoplayer2.decoder.e decoderCounters) {
    j.r(this, eventTime, trackType, decoderCounters);
  }

  @Override
  @Deprecated
  public void onDecoderEnabled(b.a eventTime, int trackType, com.google.android.exoplayer2.decoder.e decoderCounters) {
    j.s(this, eventTime, trackType, decoderCounters);
  }

  @Override
  @Deprecated
  public void onDecoderInitialized(b.a eventTime, int trackType, String decoderName, long initializationDurationMs) {
    j.t(this, eventTime, trackType, decoderName, initializationDurationMs);
  }

  @Override
  @Deprecated
  public void onDecoderInputFormatChanged(b.a eventTime, int trackType, StreaksFormat format) {
    j.u(this, eventTime, trackType, format);
  }

  @Override
  public void onDeviceInfoChanged(b.a eventTime, m deviceInfo) {
    j.v(this, eventTime, deviceInfo);
  }

  @Override
  public void onDeviceVolumeChanged(b.a eventTime, int volume, boolean muted) {
    j.w(this, eventTime, volume, muted);
  }

  @Override
  public void onDownstreamFormatChanged(b.a eventTime, o mediaLoadData) {
    j.x(this, eventTime, mediaLoadData);
  }

  @Override
  public void onDrmKeysLoaded(b.a eventTime) {
    j.y(this, eventTime);
  }

  @Override
  public void onDrmKeysRemoved(b.a eventTime) {
    j.z(this, eventTime);
  }

  @Override
  public void onDrmKeysRestored(b.a eventTime) {
    j.A(this, eventTime);
  }

  @Override
  public void onDrmSessionManagerError(b.a eventTime, Exception error) {
    j.D(this, eventTime, error);
  }

  @Override
  public void onDrmSessionReleased(b.a eventTime) {
    j.E(this, eventTime);
  }

  @Override
  public void onDroppedVideoFrames(b.a eventTime, int droppedFrames, long elapsedMs) {
    j.F(this, eventTime, droppedFrames, elapsedMs);
  }

  @Override
  public void onEvents(f0 player, b.b_2 events) {
    j.G(this, player, events);
  }

  @Override
  public void onIsLoadingChanged(b.a eventTime, boolean isLoading) {
    j.H(this, eventTime, isLoading);
  }

  @Override
  public void onIsPlayingChanged(b.a eventTime, boolean isPlaying) {
    j.I(this, eventTime, isPlaying);
  }

  @Override
  public void onLoadCanceled(b.a eventTime, com.google.android.exoplayer2.source.l loadEventInfo, o mediaLoadData) {
    j.J(this, eventTime, loadEventInfo, mediaLoadData);
  }

  @Override
  public void onLoadCompleted(b.a eventTime, com.google.android.exoplayer2.source.l loadEventInfo, o mediaLoadData) {
    j.K(this, eventTime, loadEventInfo, mediaLoadData);
  }

  @Override
  public void onLoadError(b.a eventTime, com.google.android.exoplayer2.source.l loadEventInfo, o mediaLoadData, IOException error, boolean wasCanceled) {
    j.L(this, eventTime, loadEventInfo, mediaLoadData, error, wasCanceled);
  }

  @Override
  public void onLoadStarted(b.a eventTime, com.google.android.exoplayer2.source.l loadEventInfo, o mediaLoadData) {
    j.M(this, eventTime, loadEventInfo, mediaLoadData);
  }

  @Override
  @Deprecated
  public void onLoadingChanged(b.a eventTime, boolean isLoading) {
    j.N(this, eventTime, isLoading);
  }

  public void onMaxSeekToPreviousPositionChanged(b.a eventTime, long maxSeekToPreviousPositionMs) {
    j.O(this, eventTime, maxSeekToPreviousPositionMs);
  }

  @Override
  public void onMediaItemTransition(b.a eventTime, @Nullable v mediaItem, int reason) {
    j.P(this, eventTime, mediaItem, reason);
  }

  @Override
  public void onMediaMetadataChanged(b.a eventTime, w mediaMetadata) {
    j.Q(this, eventTime, mediaMetadata);
  }

  @Override
  public void onMetadata(b.a eventTime, com.google.android.exoplayer2.metadata.a metadata) {
    j.R(this, eventTime, metadata);
  }

  @Override
  public void onPlaybackSuppressionReasonChanged(b.a eventTime, int playbackSuppressionReason) {
    j.V(this, eventTime, playbackSuppressionReason);
  }

  @Override
  public void onPlayerErrorChanged(b.a eventTime, @Nullable StreaksPlaybackException error) {
    j.X(this, eventTime, error);
  }

  @Override
  public void onPlayerReleased(b.a eventTime) {
    j.Y(this, eventTime);
  }

  @Override
  @Deprecated
  public void onPlayerStateChanged(b.a eventTime, boolean playWhenReady, int playbackState) {
    j.Z(this, eventTime, playWhenReady, playbackState);
  }

  public void onPlaylistMetadataChanged(b.a eventTime, w playlistMetadata) {
    j.a0(this, eventTime, playlistMetadata);
  }

  public void onRepeatModeChanged(b.a eventTime, int repeatMode) {
    j.e0(this, eventTime, repeatMode);
  }

  public void onSeekBackIncrementChanged(b.a eventTime, long seekBackIncrementMs) {
    j.f0(this, eventTime, seekBackIncrementMs);
  }

  public void onSeekForwardIncrementChanged(b.a eventTime, long seekForwardIncrementMs) {
    j.g0(this, eventTime, seekForwardIncrementMs);
  }

  @Override
  @Deprecated
  public void onSeekProcessed(b.a eventTime) {
    j.h0(this, eventTime);
  }

  @Override
  @Deprecated
  public void onSeekStarted(b.a eventTime) {
    j.i0(this, eventTime);
  }

  public void onShuffleModeChanged(b.a eventTime, boolean shuffleModeEnabled) {
    j.j0(this, eventTime, shuffleModeEnabled);
  }

  @Override
  public void onSkipSilenceEnabledChanged(b.a eventTime, boolean skipSilenceEnabled) {
    j.k0(this, eventTime, skipSilenceEnabled);
  }

  @Override
  public void onSurfaceSizeChanged(b.a eventTime, int width, int height) {
    j.l0(this, eventTime, width, height);
  }

  @Override
  public void onTrackSelectionParametersChanged(b.a eventTime, i trackSelectionParameters) {
    j.n0(this, eventTime, trackSelectionParameters);
  }

  @Override
  public void onUpstreamDiscarded(b.a eventTime, o mediaLoadData) {
    j.p0(this, eventTime, mediaLoadData);
  }

  @Override
  public void onVideoCodecError(b.a eventTime, Exception videoCodecError) {
    j.q0(this, eventTime, videoCodecError);
  }

  @Override
  public void onVideoDecoderReleased(b.a eventTime, String decoderName) {
    j.t0(this, eventTime, decoderName);
  }

  @Override
  public void onVideoDisabled(b.a eventTime, com.google.android.exoplayer2.decoder.e decoderCounters) {
    j.u0(this, eventTime, decoderCounters);
  }

  @Override
  public void onVideoEnabled(b.a eventTime, com.google.android.exoplayer2.decoder.e decoderCounters) {
    j.v0(this, eventTime, decoderCounters);
  }

  @Override
  public void onVideoFrameProcessingOffset(b.a eventTime, long totalProcessingOffsetUs, int frameCount) {
    j.w0(this, eventTime, totalProcessingOffsetUs, frameCount);
  }

  @Override
  public void onVolumeChanged(b.a eventTime, float volume) {
    j.B0(this, eventTime, volume);
  }
}
