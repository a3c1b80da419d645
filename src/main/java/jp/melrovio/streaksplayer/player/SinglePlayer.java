/*
 * Adapts one ExoPlayer to the PlayerWrapper interface, forwarding playback, speed, pitch, surface
 * and seek calls either straight to the player or through the static helpers in PlayerUtil. The
 * constructor registers the object as the player's analytics listener, and each timeline change
 * recomputes the live flag, the UTC offset in milliseconds and the stored HLS snapshot, then keeps
 * that timeline for later UTC seeks. UTC reads add the offset to the content position. UTC seeks
 * subtract the current window's start time from the requested time. A single Timeline.Window is
 * refilled by the live check, the offset update and the UTC seek, so each must read it straight
 * after filling it. release() clears the derived state along with the player.
 */
package jp.melrovio.streaksplayer.player;

import android.view.Surface;
import android.view.View;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.decoder.DecoderReuseEvaluation;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.DeviceInfo;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.source.hls.HlsManifest;
import com.google.android.exoplayer2.source.hls.playlist.HlsMediaPlaylist;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.video.VideoSize;
import com.google.android.exoplayer2.MediaMetadata;

import java.io.IOException;
import java.util.List;
import java.util.Objects;

import jp.melrovio.streaksplayer.model.STRTrackGroupArray;
import jp.melrovio.streaksplayer.util.STRUtil;

/**
 * Wraps one player n as a PlayerWrapper and passes itself to videoPlayer.t as the listener b. Only
 * onTimelineChanged keeps state of its own; every other callback just falls through to the AnalyticsListener default.
 */
public class SinglePlayer implements PlayerWrapper, AnalyticsListener {

  public static final String TAG = SinglePlayer.class.getSimpleName();

  /**
   * The wrapped player, passed to checkNotNull in the constructor before anything else uses it;
   * every forwarding method below calls it without a null check.
   */
  private final ExoPlayer videoPlayer;
  /**
   * Held only so getTrackSelector can return it; nothing in this class reads or changes its
   * parameters.
   */
  private final DefaultTrackSelector trackSelector;
  /**
   * Created once here and filled in place by Timeline.getWindow at the current media item index.
   * seekToUtc also hands it to PlayerUtil.utcToPosition, which refills it.
   */
  private final Timeline.Window window;
  /**
   * view and surface are kept so setSurfaceView can attach them again after setSurfaceViewClear.
   * Only updatePlayerView replaces them.
   */
  private View view;
  private Surface surface;

  /**
   * In milliseconds. Any value of 0 or less counts as unknown, so getCurrentPositionAsUTC returns
   * 0, including for the unset value the DASH branch can leave here.
   */
  private long utcOffset = 0L;
  /**
   * The last HLS playlist whose startTimeUs was replaced by a derived offset. It is passed back to
   * computeLiveOffset as the previous snapshot, so each derived start builds on the one before.
   */
  private HlsMediaPlaylist hlsPlaylist = null;
  private boolean isLive = false;
  /**
   * The timeline seen at the latest timeline change, and the one seekToUtc maps against. It is
   * null until that callback first runs, and then utcToPosition returns -1, so the seek is
   * refused.
   */
  private Timeline lastTimeline;

  /**
   * The window is created before the listener is registered, because onTimelineChanged fills it.
   * The final attach does nothing when both view and surface are null.
   */
  public SinglePlayer(
      ExoPlayer videoPlayer, DefaultTrackSelector trackSelector, @Nullable View view, @Nullable Surface surface) {
    com.google.android.exoplayer2.util.Assertions.checkNotNull(videoPlayer);
    this.window = new Timeline.Window();
    this.videoPlayer = videoPlayer;
    this.view = view;
    this.surface = surface;
    this.trackSelector = trackSelector;
    videoPlayer.addAnalyticsListener(this);
    setVideoView(videoPlayer, view, surface);
  }

  /**
   * Stores the new pair and attaches it at once. A SurfaceView or TextureView takes precedence
   * over the surface. If both are null, the player's current output is left as it is.
   */
  @Override
  public void updatePlayerView(View view, @Nullable Surface surface) {
    this.view = view;
    this.surface = surface;
    setSurfaceView();
  }

  /**
   * A null or empty timeline always means not live. For HLS, a playlist carrying an end tag gives
   * false, and one without gives true. A null mediaPlaylist also gives false.
   */
  private void updateLiveFlag(Timeline timeline) {
    if (timeline == null || timeline.isEmpty()) {
      isLive = false;
      return;
    }
    // window is a scratch object also filled by updateUtcOffset and seekToUtc, so its fields only
    // reflect the call that filled it last. Read window.manifest only after this call.
    timeline.getWindow(videoPlayer.getCurrentMediaItemIndex(), window);
    Object manifest = window.manifest;
    if (manifest == null) {
      // With no manifest, the decision is left to videoPlayer.isCurrentMediaItemLive().
      isLive = videoPlayer.isCurrentMediaItemLive();
      return;
    }

    if (manifest instanceof HlsManifest) {
      HlsMediaPlaylist playlist = ((HlsManifest) manifest).mediaPlaylist;
      isLive = playlist != null && !playlist.hasEndTag;
    } else if (manifest instanceof com.google.android.exoplayer2.source.dash.manifest.DashManifest) {
      com.google.android.exoplayer2.source.dash.manifest.DashManifest dashManifest =
          (com.google.android.exoplayer2.source.dash.manifest.DashManifest) manifest;
      // -9223372036854775807L is Long.MIN_VALUE + 1, used as the unset value. A DASH manifest
      // counts as live only when it is dynamic and its minimum update period holds a real value.
      isLive = dashManifest.dynamic && dashManifest.minUpdatePeriodMs != C.TIME_UNSET;
    } else {
      // Neither HLS nor DASH, so the decision is left to videoPlayer.isCurrentMediaItemLive().
      isLive = videoPlayer.isCurrentMediaItemLive();
      Objects.toString(window.manifest);
    }
  }

  /**
   * Offsets here are in microseconds until the last line converts them. HLS offsets come from
   * playlist start times. DASH uses the window start in milliseconds, scaled up by 1,000 so that
   * the final conversion can divide it back. Any other manifest type, or a null or empty timeline,
   * leaves liveOffset at 0.
   */
  private void updateUtcOffset(Timeline timeline) {
    long liveOffset = 0L;
    if (timeline != null && !timeline.isEmpty()) {
      timeline.getWindow(videoPlayer.getCurrentMediaItemIndex(), window);
      Object manifest = window.manifest;
      if (manifest instanceof HlsManifest) {
        HlsManifest hlsManifest = (HlsManifest) manifest;
        // computeLiveOffset is consulted only when a previous snapshot exists, there is no current
        // playlist, or the current playlist has a program date time. Otherwise liveOffset stays 0 and
        // hlsPlaylist is left unchanged.
        if (hlsPlaylist != null || hlsManifest.mediaPlaylist == null || hlsManifest.mediaPlaylist.hasProgramDateTime) {
          liveOffset = PlayerUtil.computeLiveOffset(hlsPlaylist, hlsManifest.mediaPlaylist);
          // Only a positive offset replaces the stored snapshot. hlsManifest.mediaPlaylist is non-null here,
          // because computeLiveOffset returns 0 for a null current playlist.
          if (0L < liveOffset) {
            // Keeps the current playlist with its start time replaced by the derived offset and
            // its discontinuity sequence unchanged, so the next call derives from this value.
            hlsPlaylist = hlsManifest.mediaPlaylist.copyWith(liveOffset, hlsManifest.mediaPlaylist.discontinuitySequence);
          }
        }
      } else if (manifest instanceof com.google.android.exoplayer2.source.dash.manifest.DashManifest) {
        com.google.android.exoplayer2.source.dash.manifest.DashManifest dashManifest =
            (com.google.android.exoplayer2.source.dash.manifest.DashManifest) manifest;
        // The served DashManifest has no start field of the fork's, so the window's start is used.
        long dashTime = C.TIME_UNSET;
        // A negative value falls back to the window's start.
        if (dashTime < 0L) {
          // For example, a window start of 1,700,000,000,000 ms becomes 1,700,000,000,000,000 µs
          // on the next step, and the final conversion gives 1,700,000,000,000 ms again.
          dashTime = this.window.windowStartTimeMs;
        }
        // An unset window start stays negative and is not scaled. usToMs passes the unset value
        // through, so utcOffset ends negative and reads as unknown.
        if (0L <= dashTime) {
          dashTime *= 1000L;
        }
        liveOffset = dashTime;
      }
    }
    // utcOffset is assigned on every call. An HLS timeline that skips computeLiveOffset therefore
    // resets it to 0 instead of keeping the earlier value.
    utcOffset = com.google.android.exoplayer2.C.usToMs(liveOffset);
  }

  @Override
  public ExoPlayer getVideoPlayer() {
    return videoPlayer;
  }

  @Override
  public DefaultTrackSelector getTrackSelector() {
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
    // speed is the field setRate replaces; setPitch carries it over unchanged.
    return videoPlayer.getPlaybackParameters().speed;
  }

  @Override
  public void setRate(float rate) {
    // Reads the current parameters so that only the speed changes. For example, a pitch of 1.0 and
    // a rate of 1.5 give parameters of (1.5, 1.0).
    PlaybackParameters playbackParameters = videoPlayer.getPlaybackParameters();
    PlaybackParameters modifiedPlaybackParameters = new PlaybackParameters(rate, playbackParameters.pitch);
    videoPlayer.setPlaybackParameters(modifiedPlaybackParameters);
  }

  @Override
  public float getPitch() {
    return videoPlayer.getPlaybackParameters().pitch;
  }

  @Override
  public void setPitch(float pitch) {
    // Mirror of setRate: the current speed is carried over and only the pitch is replaced.
    PlaybackParameters playbackParameters = videoPlayer.getPlaybackParameters();
    PlaybackParameters modifiedPlaybackParameters = new PlaybackParameters(playbackParameters.speed, pitch);
    videoPlayer.setPlaybackParameters(modifiedPlaybackParameters);
  }

  @Override
  public void seekToDefaultPosition() {
    videoPlayer.seekToDefaultPosition();
  }

  @Override
  public void seekTo(long position) {
    // PlayerUtil moves a seek that lands exactly on a known duration one unit further. With a
    // duration of 60,000, a seek to 60,000 becomes 60,001, and every other position passes through
    // unchanged.
    PlayerUtil.seekToPosition(this, position);
  }

  @Override
  public void prepare() {
    videoPlayer.prepare();
  }

  @Override
  public void setMediaSource(MediaSource mediaSource, long position) {
    // Zero and positive positions start the source there. A negative position calls setMediaSource
    // without any start position.
    if (0L <= position) {
      videoPlayer.setMediaSource(mediaSource, position);
    } else {
      videoPlayer.setMediaSource(mediaSource);
    }
  }

  @Override
  public void release() {
    // The player is released first, and then the three timeline-derived fields are reset, so
    // isLive reads false and getCurrentPositionAsUTC reads 0. lastTimeline, view and surface keep
    // their values.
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
    // Only detaches the output from the player. The stored view and surface remain, so
    // setSurfaceView can restore them.
    videoPlayer.clearVideoSurface();
  }

  @Override
  public void setVideoView(ExoPlayer player, View view, Surface surface) {
    PlayerUtil.attachVideoView(this, player, view, surface);
  }

  @Override
  public STRTrackGroupArray getCurrentTrackGroupArray() {
    // Converts the player's current Tracks into the module's own STRTrackGroupArray type through
    // STRUtil.
    return STRUtil.convertTracks(videoPlayer.getCurrentTracks());
  }

  @Override
  public boolean isPlayingAd() {
    // Both conditions must hold, so an ad that is loaded but paused reports false.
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
    // Covers both the unknown offset (0) and a negative unset one.
    if (utcOffset <= 0L) {
      return 0L;
    }
    // For example, an offset of 1,700,000,000,000 and a content position of 12,000 give
    // 1,700,000,012,000.
    long currentContentPosition = videoPlayer.getContentPosition();
    return utcOffset + currentContentPosition;
  }

  @Override
  public boolean seekToUtc(long utc) {
    // The position is the UTC value minus the start time of lastTimeline's current window. With a
    // window start of 1,000,000 and a utc of 1,030,000, the position is 30,000, which is seeked to
    // against a duration of 60,000. A negative result, such as -1 for a missing timeline or the
    // unset start value, is refused.
    long position = convertUtcToPosition(utc, lastTimeline, window);
    // An unknown duration is the large negative unset value, so every non-negative position
    // exceeds it and the seek is refused.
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
  public void onPlaybackParametersChanged(AnalyticsListener.EventTime eventTime, PlaybackParameters playbackParameters) {
    // Like every callback here except onTimelineChanged, this only falls through to the AnalyticsListener default and touches no
    // field of this class.
    AnalyticsListener.super.onPlaybackParametersChanged(eventTime, playbackParameters);
  }

  @Override
  public void onPlayWhenReadyChanged(AnalyticsListener.EventTime eventTime, boolean playWhenReady, int reason) {
    AnalyticsListener.super.onPlayWhenReadyChanged(eventTime, playWhenReady, reason);
  }

  @Override
  public void onPlaybackStateChanged(AnalyticsListener.EventTime eventTime, int playbackState) {
    AnalyticsListener.super.onPlaybackStateChanged(eventTime, playbackState);
  }

  @Override
  public void onPlayerError(AnalyticsListener.EventTime eventTime, PlaybackException error) {
    AnalyticsListener.super.onPlayerError(eventTime, error);
  }

  @Override
  public void onTimelineChanged(AnalyticsListener.EventTime eventTime, int reason) {
    // The timeline is read from the player, not from eventTime. The live flag is computed before
    // the offset, and each refills the shared window first. lastTimeline is stored last, so a UTC
    // seek sees the same timeline these two values came from.
    Timeline timeline = videoPlayer.getCurrentTimeline();
    updateLiveFlag(timeline);
    updateUtcOffset(timeline);
    lastTimeline = timeline;
  }

  @Override
  public void onTracksChanged(AnalyticsListener.EventTime eventTime, Tracks tracks) {
    AnalyticsListener.super.onTracksChanged(eventTime, tracks);
  }

  @Override
  public void onVideoSizeChanged(AnalyticsListener.EventTime eventTime, VideoSize videoSize) {
    AnalyticsListener.super.onVideoSizeChanged(eventTime, videoSize);
  }

  @Override
  @Deprecated
  public void onVideoSizeChanged(AnalyticsListener.EventTime eventTime, int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
    AnalyticsListener.super.onVideoSizeChanged(eventTime, width, height, unappliedRotationDegrees, pixelWidthHeightRatio);
  }

  @Override
  public void onRenderedFirstFrame(AnalyticsListener.EventTime eventTime, Object output, long renderTimeMs) {
    AnalyticsListener.super.onRenderedFirstFrame(eventTime, output, renderTimeMs);
  }

  @Override
  public List<String> getSupportedContentTypes(int... contentTypes) {
    // Codes 4, 0 and 2 map to the progressive, DASH and HLS MIME types, and any other code is
    // ignored. For example, (0, 2) gives two entries, and repeating a code repeats its entries in
    // the unmodifiable list.
    return PlayerUtil.supportedContentTypes(this, contentTypes);
  }

  @Override
  public long convertUtcToPosition(long utc, Timeline timeline, Timeline.Window window) {
    // The caller's window is overwritten with the current media item's window before its start
    // time is read. The result is -1 for a null or empty timeline and the unset value when the
    // start is unknown.
    return PlayerUtil.utcToPosition(this, utc, timeline, window);
  }

  @Override
  public long getCurrentPositionAsUtc() {
    // Same result as getCurrentPositionAsUTC, reached through PlayerUtil.currentUtcPosition.
    return PlayerUtil.currentUtcPosition(this);
  }

  /**
   * The window position is the content position minus period 0's offset inside the window. For
   * example, 20,000 with an offset of 0 against a live offset of 14,000 differs by 6,000, which
   * gives true.
   */
  @Override
  public boolean canResetCompleteFlag(Timeline timeline, Timeline.Period period) {
    // True once the window position is 5,000 or more away from player.getCurrentLiveOffset(), or for
    // on-demand content from its duration.
    return PlayerUtil.isPositionOutOfSync(this, timeline, period);
  }

  /**
   * For example, a duration of 60,000 and a window position of 59,200 differ by 800, which gives
   * true. An unknown duration or null arguments give false.
   */
  @Override
  public boolean isContentComplete(Timeline timeline, Timeline.Period period) {
    // True within 1,000 of the content duration in either direction; live content is never complete.
    return PlayerUtil.isPlaybackAtEnd(this, timeline, period);
  }

  /**
   * Both the deprecated overload and the newer one are implemented, and each only defers to the
   * interface default.
   */
  @Override
  @Deprecated
  public void onAudioDecoderInitialized(AnalyticsListener.EventTime eventTime, String decoderName, long initializationDurationMs) {
    AnalyticsListener.super.onAudioDecoderInitialized(eventTime, decoderName, initializationDurationMs);
  }

  @Override
  public void onAudioDecoderInitialized(AnalyticsListener.EventTime eventTime, String decoderName, long initializedTimestampMs, long initializationDurationMs) {
    AnalyticsListener.super.onAudioDecoderInitialized(eventTime, decoderName, initializedTimestampMs, initializationDurationMs);
  }

  @Override
  @Deprecated
  public void onAudioInputFormatChanged(AnalyticsListener.EventTime eventTime, Format format) {
    AnalyticsListener.super.onAudioInputFormatChanged(eventTime, format);
  }

  @Override
  public void onAudioInputFormatChanged(AnalyticsListener.EventTime eventTime, Format format, @Nullable DecoderReuseEvaluation decoderReuseEvaluation) {
    AnalyticsListener.super.onAudioInputFormatChanged(eventTime, format, decoderReuseEvaluation);
  }

  @Override
  public void onCues(AnalyticsListener.EventTime eventTime, com.google.android.exoplayer2.text.CueGroup cueGroup) {
    AnalyticsListener.super.onCues(eventTime, cueGroup);
  }

  @Override
  @Deprecated
  public void onCues(AnalyticsListener.EventTime eventTime, List cues) {
    AnalyticsListener.super.onCues(eventTime, cues);
  }

  @Override
  @Deprecated
  public void onDrmSessionAcquired(AnalyticsListener.EventTime eventTime) {
    AnalyticsListener.super.onDrmSessionAcquired(eventTime);
  }

  @Override
  public void onDrmSessionAcquired(AnalyticsListener.EventTime eventTime, int state) {
    AnalyticsListener.super.onDrmSessionAcquired(eventTime, state);
  }

  @Override
  @Deprecated
  public void onPositionDiscontinuity(AnalyticsListener.EventTime eventTime, int reason) {
    AnalyticsListener.super.onPositionDiscontinuity(eventTime, reason);
  }

  /**
   * A seek or jump reported here does not refresh lastTimeline or the UTC offset. Those change
   * only when the timeline does.
   */
  @Override
  public void onPositionDiscontinuity(AnalyticsListener.EventTime eventTime, Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
    AnalyticsListener.super.onPositionDiscontinuity(eventTime, oldPosition, newPosition, reason);
  }

  @Override
  @Deprecated
  public void onVideoDecoderInitialized(AnalyticsListener.EventTime eventTime, String decoderName, long initializationDurationMs) {
    AnalyticsListener.super.onVideoDecoderInitialized(eventTime, decoderName, initializationDurationMs);
  }

  @Override
  public void onVideoDecoderInitialized(AnalyticsListener.EventTime eventTime, String decoderName, long initializedTimestampMs, long initializationDurationMs) {
    AnalyticsListener.super.onVideoDecoderInitialized(eventTime, decoderName, initializedTimestampMs, initializationDurationMs);
  }

  @Override
  @Deprecated
  public void onVideoInputFormatChanged(AnalyticsListener.EventTime eventTime, Format format) {
    AnalyticsListener.super.onVideoInputFormatChanged(eventTime, format);
  }

  @Override
  public void onVideoInputFormatChanged(AnalyticsListener.EventTime eventTime, Format format, @Nullable DecoderReuseEvaluation decoderReuseEvaluation) {
    AnalyticsListener.super.onVideoInputFormatChanged(eventTime, format, decoderReuseEvaluation);
  }

  @Override
  public void onAudioAttributesChanged(AnalyticsListener.EventTime eventTime, AudioAttributes audioAttributes) {
    AnalyticsListener.super.onAudioAttributesChanged(eventTime, audioAttributes);
  }

  @Override
  public void onAudioCodecError(AnalyticsListener.EventTime eventTime, Exception audioCodecError) {
    AnalyticsListener.super.onAudioCodecError(eventTime, audioCodecError);
  }

  @Override
  public void onAudioDecoderReleased(AnalyticsListener.EventTime eventTime, String decoderName) {
    AnalyticsListener.super.onAudioDecoderReleased(eventTime, decoderName);
  }

  @Override
  public void onAudioDisabled(AnalyticsListener.EventTime eventTime, com.google.android.exoplayer2.decoder.DecoderCounters decoderCounters) {
    AnalyticsListener.super.onAudioDisabled(eventTime, decoderCounters);
  }

  @Override
  public void onAudioEnabled(AnalyticsListener.EventTime eventTime, com.google.android.exoplayer2.decoder.DecoderCounters decoderCounters) {
    AnalyticsListener.super.onAudioEnabled(eventTime, decoderCounters);
  }

  @Override
  public void onAudioPositionAdvancing(AnalyticsListener.EventTime eventTime, long playoutStartSystemTimeMs) {
    AnalyticsListener.super.onAudioPositionAdvancing(eventTime, playoutStartSystemTimeMs);
  }

  public void onAudioSessionIdChanged(AnalyticsListener.EventTime eventTime, int audioSessionId) {
    AnalyticsListener.super.onAudioSessionIdChanged(eventTime, audioSessionId);
  }

  @Override
  public void onAudioSinkError(AnalyticsListener.EventTime eventTime, Exception audioSinkError) {
    AnalyticsListener.super.onAudioSinkError(eventTime, audioSinkError);
  }

  @Override
  public void onAudioUnderrun(AnalyticsListener.EventTime eventTime, int bufferSize, long bufferSizeMs, long elapsedSinceLastFeedMs) {
    AnalyticsListener.super.onAudioUnderrun(eventTime, bufferSize, bufferSizeMs, elapsedSinceLastFeedMs);
  }

  @Override
  public void onAvailableCommandsChanged(AnalyticsListener.EventTime eventTime, Player.Commands availableCommands) {
    AnalyticsListener.super.onAvailableCommandsChanged(eventTime, availableCommands);
  }

  @Override
  public void onBandwidthEstimate(AnalyticsListener.EventTime eventTime, int totalLoadTimeMs, long totalBytesLoaded, long bitrateEstimate) {
    AnalyticsListener.super.onBandwidthEstimate(eventTime, totalLoadTimeMs, totalBytesLoaded, bitrateEstimate);
  }





  @Override
  public void onDeviceInfoChanged(AnalyticsListener.EventTime eventTime, DeviceInfo deviceInfo) {
    AnalyticsListener.super.onDeviceInfoChanged(eventTime, deviceInfo);
  }

  @Override
  public void onDeviceVolumeChanged(AnalyticsListener.EventTime eventTime, int volume, boolean muted) {
    AnalyticsListener.super.onDeviceVolumeChanged(eventTime, volume, muted);
  }

  @Override
  public void onDownstreamFormatChanged(AnalyticsListener.EventTime eventTime, MediaLoadData mediaLoadData) {
    AnalyticsListener.super.onDownstreamFormatChanged(eventTime, mediaLoadData);
  }

  @Override
  public void onDrmKeysLoaded(AnalyticsListener.EventTime eventTime) {
    AnalyticsListener.super.onDrmKeysLoaded(eventTime);
  }

  @Override
  public void onDrmKeysRemoved(AnalyticsListener.EventTime eventTime) {
    AnalyticsListener.super.onDrmKeysRemoved(eventTime);
  }

  @Override
  public void onDrmKeysRestored(AnalyticsListener.EventTime eventTime) {
    AnalyticsListener.super.onDrmKeysRestored(eventTime);
  }

  @Override
  public void onDrmSessionManagerError(AnalyticsListener.EventTime eventTime, Exception error) {
    AnalyticsListener.super.onDrmSessionManagerError(eventTime, error);
  }

  @Override
  public void onDrmSessionReleased(AnalyticsListener.EventTime eventTime) {
    AnalyticsListener.super.onDrmSessionReleased(eventTime);
  }

  @Override
  public void onDroppedVideoFrames(AnalyticsListener.EventTime eventTime, int droppedFrames, long elapsedMs) {
    AnalyticsListener.super.onDroppedVideoFrames(eventTime, droppedFrames, elapsedMs);
  }

  /**
   * Grouped events arrive here as well, but no state is derived from them.
   */
  @Override
  public void onEvents(Player player, AnalyticsListener.Events events) {
    AnalyticsListener.super.onEvents(player, events);
  }

  @Override
  public void onIsLoadingChanged(AnalyticsListener.EventTime eventTime, boolean isLoading) {
    AnalyticsListener.super.onIsLoadingChanged(eventTime, isLoading);
  }

  @Override
  public void onIsPlayingChanged(AnalyticsListener.EventTime eventTime, boolean isPlaying) {
    AnalyticsListener.super.onIsPlayingChanged(eventTime, isPlaying);
  }

  @Override
  public void onLoadCanceled(AnalyticsListener.EventTime eventTime, com.google.android.exoplayer2.source.LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
    AnalyticsListener.super.onLoadCanceled(eventTime, loadEventInfo, mediaLoadData);
  }

  @Override
  public void onLoadCompleted(AnalyticsListener.EventTime eventTime, com.google.android.exoplayer2.source.LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
    AnalyticsListener.super.onLoadCompleted(eventTime, loadEventInfo, mediaLoadData);
  }

  @Override
  public void onLoadError(AnalyticsListener.EventTime eventTime, com.google.android.exoplayer2.source.LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData, IOException error, boolean wasCanceled) {
    AnalyticsListener.super.onLoadError(eventTime, loadEventInfo, mediaLoadData, error, wasCanceled);
  }

  @Override
  public void onLoadStarted(AnalyticsListener.EventTime eventTime, com.google.android.exoplayer2.source.LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
    AnalyticsListener.super.onLoadStarted(eventTime, loadEventInfo, mediaLoadData);
  }

  @Override
  @Deprecated
  public void onLoadingChanged(AnalyticsListener.EventTime eventTime, boolean isLoading) {
    AnalyticsListener.super.onLoadingChanged(eventTime, isLoading);
  }

  public void onMaxSeekToPreviousPositionChanged(AnalyticsListener.EventTime eventTime, long maxSeekToPreviousPositionMs) {
    AnalyticsListener.super.onMaxSeekToPreviousPositionChanged(eventTime, maxSeekToPreviousPositionMs);
  }

  /**
   * The live flag and the offset both read the current media item index, yet they are recomputed
   * only on a timeline change, not on a transition reported here.
   */
  @Override
  public void onMediaItemTransition(AnalyticsListener.EventTime eventTime, @Nullable MediaItem mediaItem, int reason) {
    AnalyticsListener.super.onMediaItemTransition(eventTime, mediaItem, reason);
  }

  @Override
  public void onMediaMetadataChanged(AnalyticsListener.EventTime eventTime, MediaMetadata mediaMetadata) {
    AnalyticsListener.super.onMediaMetadataChanged(eventTime, mediaMetadata);
  }

  @Override
  public void onMetadata(AnalyticsListener.EventTime eventTime, com.google.android.exoplayer2.metadata.Metadata metadata) {
    AnalyticsListener.super.onMetadata(eventTime, metadata);
  }

  @Override
  public void onPlaybackSuppressionReasonChanged(AnalyticsListener.EventTime eventTime, int playbackSuppressionReason) {
    AnalyticsListener.super.onPlaybackSuppressionReasonChanged(eventTime, playbackSuppressionReason);
  }

  @Override
  public void onPlayerErrorChanged(AnalyticsListener.EventTime eventTime, @Nullable PlaybackException error) {
    AnalyticsListener.super.onPlayerErrorChanged(eventTime, error);
  }

  /**
   * A release reported by the player leaves utcOffset, hlsPlaylist and isLive as they are. Only
   * release() on this class resets them.
   */
  @Override
  public void onPlayerReleased(AnalyticsListener.EventTime eventTime) {
    AnalyticsListener.super.onPlayerReleased(eventTime);
  }

  @Override
  @Deprecated
  public void onPlayerStateChanged(AnalyticsListener.EventTime eventTime, boolean playWhenReady, int playbackState) {
    AnalyticsListener.super.onPlayerStateChanged(eventTime, playWhenReady, playbackState);
  }

  public void onPlaylistMetadataChanged(AnalyticsListener.EventTime eventTime, MediaMetadata playlistMetadata) {
    AnalyticsListener.super.onPlaylistMetadataChanged(eventTime, playlistMetadata);
  }

  public void onRepeatModeChanged(AnalyticsListener.EventTime eventTime, int repeatMode) {
    AnalyticsListener.super.onRepeatModeChanged(eventTime, repeatMode);
  }

  public void onSeekBackIncrementChanged(AnalyticsListener.EventTime eventTime, long seekBackIncrementMs) {
    AnalyticsListener.super.onSeekBackIncrementChanged(eventTime, seekBackIncrementMs);
  }

  public void onSeekForwardIncrementChanged(AnalyticsListener.EventTime eventTime, long seekForwardIncrementMs) {
    AnalyticsListener.super.onSeekForwardIncrementChanged(eventTime, seekForwardIncrementMs);
  }


  @Override
  @Deprecated
  public void onSeekStarted(AnalyticsListener.EventTime eventTime) {
    AnalyticsListener.super.onSeekStarted(eventTime);
  }

  public void onShuffleModeChanged(AnalyticsListener.EventTime eventTime, boolean shuffleModeEnabled) {
    AnalyticsListener.super.onShuffleModeChanged(eventTime, shuffleModeEnabled);
  }

  @Override
  public void onSkipSilenceEnabledChanged(AnalyticsListener.EventTime eventTime, boolean skipSilenceEnabled) {
    AnalyticsListener.super.onSkipSilenceEnabledChanged(eventTime, skipSilenceEnabled);
  }

  @Override
  public void onSurfaceSizeChanged(AnalyticsListener.EventTime eventTime, int width, int height) {
    AnalyticsListener.super.onSurfaceSizeChanged(eventTime, width, height);
  }

  @Override
  public void onTrackSelectionParametersChanged(AnalyticsListener.EventTime eventTime, TrackSelectionParameters trackSelectionParameters) {
    AnalyticsListener.super.onTrackSelectionParametersChanged(eventTime, trackSelectionParameters);
  }

  @Override
  public void onUpstreamDiscarded(AnalyticsListener.EventTime eventTime, MediaLoadData mediaLoadData) {
    AnalyticsListener.super.onUpstreamDiscarded(eventTime, mediaLoadData);
  }

  @Override
  public void onVideoCodecError(AnalyticsListener.EventTime eventTime, Exception videoCodecError) {
    AnalyticsListener.super.onVideoCodecError(eventTime, videoCodecError);
  }

  @Override
  public void onVideoDecoderReleased(AnalyticsListener.EventTime eventTime, String decoderName) {
    AnalyticsListener.super.onVideoDecoderReleased(eventTime, decoderName);
  }

  @Override
  public void onVideoDisabled(AnalyticsListener.EventTime eventTime, com.google.android.exoplayer2.decoder.DecoderCounters decoderCounters) {
    AnalyticsListener.super.onVideoDisabled(eventTime, decoderCounters);
  }

  @Override
  public void onVideoEnabled(AnalyticsListener.EventTime eventTime, com.google.android.exoplayer2.decoder.DecoderCounters decoderCounters) {
    AnalyticsListener.super.onVideoEnabled(eventTime, decoderCounters);
  }

  @Override
  public void onVideoFrameProcessingOffset(AnalyticsListener.EventTime eventTime, long totalProcessingOffsetUs, int frameCount) {
    AnalyticsListener.super.onVideoFrameProcessingOffset(eventTime, totalProcessingOffsetUs, frameCount);
  }

  /**
   * Changes made through setVolume are reported here, but nothing is stored. getVolume-style reads
   * would have to go to the player.
   */
  @Override
  public void onVolumeChanged(AnalyticsListener.EventTime eventTime, float volume) {
    AnalyticsListener.super.onVolumeChanged(eventTime, volume);
  }
}
