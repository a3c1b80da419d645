package jp.melrovio.streaksplayer.player;

import android.view.Surface;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.hls.playlist.HlsMediaPlaylist;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Util methods
 */
abstract public class PlayerUtil {

  private static final String TAG = PlayerWrapper.TAG;

  /**
   * Null inputs or an unset live offset (on-demand: duration) give false. For example, 12,000 against 6,000
   * differs by 6,000 and returns true.
   */
  public static boolean isPositionOutOfSync(PlayerWrapper wrapper, Timeline timeline, Timeline.Period period) {
    Player player = wrapper.getVideoPlayer();
    if (timeline == null || period == null || player == null) {
      return false;
    }
    long windowPositionMs = PlayerUtil.getWindowPosition(player, timeline, period);
    long liveEdgeOffset = wrapper.isLive() ? player.getCurrentLiveOffset() : player.getContentDuration();

    if (liveEdgeOffset == C.TIME_UNSET) {
      return false;
    }

    return (5000 <= Math.abs(windowPositionMs - liveEdgeOffset));
  }

  public static long utcToPosition(PlayerWrapper wrapper, long value, Timeline timeline, Timeline.Window window) {
    if (timeline == null || timeline.isEmpty()) {
      return -1L;
    }
    // window is filled for the current index before its start time is read.
    timeline.getWindow(wrapper.getVideoPlayer().getCurrentMediaItemIndex(), window);
    long windowStartTime = window.windowStartTimeMs;
    if (windowStartTime == C.TIME_UNSET) {
      // The unset value is returned as is. It is negative, so callers that reject values below 0
      // reject it too.
      return windowStartTime;
    }
    // A value of 1,030,000 with a start of 1,000,000 gives 30,000.
    return (value - windowStartTime);
  }

  public static long currentUtcPosition(PlayerWrapper wrapper) {
    return wrapper.getCurrentPositionAsUTC();
  }

  public static List<String> supportedContentTypes(PlayerWrapper wrapper, int... contentTypes) {
    // Unknown codes are skipped and repeated codes repeat their entries. An empty argument gives
    // an empty list, and the returned list is read-only.
    List<String> result = new ArrayList<>();
    for (int contentType: contentTypes) {
      switch (contentType) {
        case 4: // progressive
          result.addAll(Arrays.asList(
              "video/mp4",
              "video/webm",
              "video/3gpp",
              "audio/mp4",
              "audio/mpeg"
          ));
          break;
        case 0: // DASH
          result.add("application/dash+xml");
          break;
        case 2: // HLS
          result.add("application/x-mpegURL");
          break;
        default:
          break;
      }
    }
    return Collections.unmodifiableList(result);
  }

  public static boolean isPlaybackAtEnd(PlayerWrapper wrapper, Timeline timeline, Timeline.Period period) {
    Player player = wrapper.getVideoPlayer();
    if (timeline == null || period == null || player == null) {
      return false;
    }

    if (wrapper.isLive()) {
      return false; // Live content is never treated as complete
    }

    long windowPositionMs = PlayerUtil.getWindowPosition(player, timeline, period);
    long durationMs = player.getContentDuration();

    if (durationMs == C.TIME_UNSET) {
      return false;
    }
    return (Math.abs(windowPositionMs - durationMs) <= 1 * 1000L);
  }

  public static void seekToPosition(PlayerWrapper wrapper, long position) {
    Player player = wrapper.getVideoPlayer();
    if (player == null) {
      return;
    }
    long duration = wrapper.getDuration();
    // A duration of 60,000 turns a seek to 60,000 into 60,001. An unset duration never triggers
    // the nudge.
    if (duration != C.TIME_UNSET && duration == position) {
      position = position + 1;
    }
    player.seekTo(position);
  }

  public static void attachVideoView(PlayerWrapper wrapper, ExoPlayer player, View view, Surface surface) {
    // At least one of view or surface is required.
    if (player == null || (view == null && surface == null)) {
      return;
    }
    if (view instanceof SurfaceView) {
      player.setVideoSurfaceView((SurfaceView) view);
    } else if (view instanceof TextureView) {
      player.setVideoTextureView((TextureView) view);
    } else {
      player.setVideoSurface(surface);
    }
  }

  public static long getWindowPosition(Player player, Timeline timeline, Timeline.Period period) {
    if (timeline == null || timeline.isEmpty()) {
      return player.getContentPosition() - 0;
    } else {
      // The offset always comes from period 0's position in the window, not from the current period. An empty
      // timeline subtracts nothing.
      return player.getContentPosition() - timeline.getPeriod(0, period).getPositionInWindowMs();
    }
  }

  // Start time of the current playlist, derived from the previous snapshot where the two line up
  public static long computeLiveOffset(HlsMediaPlaylist playlistSnapshotPrev, HlsMediaPlaylist playlistSnapshotCurrent) {
    long liveOffsetFrom = 0L;
    if (playlistSnapshotCurrent == null) {
      return 0L;
    }
    long currentStartTime = playlistSnapshotCurrent.startTimeUs;
    if (0L < currentStartTime) {
      liveOffsetFrom = currentStartTime;
    }
    if (playlistSnapshotPrev == null) {
      return liveOffsetFrom;
    }
    // Snapshots whose media sequence went backwards are not combined; only the current start time is used.
    if (playlistSnapshotCurrent.mediaSequence < playlistSnapshotPrev.mediaSequence) {
      return liveOffsetFrom;
    }
    if (playlistSnapshotCurrent.hasProgramDateTime) {
      return liveOffsetFrom;
    }
    HlsMediaPlaylist.Segment playlistSegment = getFirstOldOverlappingSegment(playlistSnapshotPrev, playlistSnapshotCurrent);
    if (playlistSegment != null) {
      // A previous start of 10,000 and a matched segment start of 4,000 give 14,000.
      liveOffsetFrom = playlistSnapshotPrev.startTimeUs + playlistSegment.relativeStartTimeUs;
    } else {
      // The current playlist begins right after the previous one's last segment
      if (playlistSnapshotPrev.segments.size() == playlistSnapshotCurrent.mediaSequence - playlistSnapshotPrev.mediaSequence) {
        liveOffsetFrom = playlistSnapshotPrev.getEndTimeUs();
      }
    }
    return liveOffsetFrom;
  }

  /**
   * The previous playlist's segment that the current one starts with, or null when they don't overlap
   * (as the HLS playlist tracker finds it; its own method is private).
   */
  private static HlsMediaPlaylist.Segment getFirstOldOverlappingSegment(HlsMediaPlaylist oldPlaylist, HlsMediaPlaylist newPlaylist) {
    int mediaSequenceOffset = (int) (newPlaylist.mediaSequence - oldPlaylist.mediaSequence);
    List<HlsMediaPlaylist.Segment> oldSegments = oldPlaylist.segments;
    return mediaSequenceOffset < oldSegments.size() ? oldSegments.get(mediaSequenceOffset) : null;
  }
}
