/*
 * Turns the ad groups of the current window into millisecond marks measured from the window start,
 * with a played flag for each. The caller's Timeline.Window and Timeline.Period are filled in
 * place as scratch objects, so they can be reused across calls. The returned arrays may be longer
 * than adGroupCount, and only the first adGroupCount entries hold data.
 */
package jp.melrovio.streaksplayer.util;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.util.Util;

import java.util.Arrays;

import jp.melrovio.streaksplayer.player.PlayerWrapper;

/**
 * プレーヤーの状態を読み取るユーティリティ。
 */
public final class STRPlayerUtil {

    /**
     * The ad groups of the current timeline: their times in ms from the window start, whether each
     * was played, and their count.
     */
    public static final class AdStatus {
        /**
         * Entries at index adGroupCount and beyond are padding left by array growth.
         */
        public final long[] adGroupTimesMs;
        public final boolean[] playedAdGroups;
        public final int adGroupCount;

        AdStatus(long[] adGroupTimesMs, boolean[] playedAdGroups, int adGroupCount) {
            this.adGroupTimesMs = adGroupTimesMs;
            this.playedAdGroups = playedAdGroups;
            this.adGroupCount = adGroupCount;
        }
    }

    private STRPlayerUtil() {
    }

    /**
     * Reads the ad groups of every period in the current window, or returns null without a player or
     * timeline. A post-roll (time C.TIME_END_OF_SOURCE) is placed at the period's end.
     */
    @Nullable
    public static AdStatus updateAdStatus(@Nullable PlayerWrapper player, Timeline.Window window, Timeline.Period period) {
        if (player == null || player.getVideoPlayer() == null) {
            return null;
        }
        ExoPlayer exoPlayer = player.getVideoPlayer();
        Timeline timeline = exoPlayer.getCurrentTimeline();
        if (timeline.isEmpty()) {
            return null;
        }
        // Fills the caller's window for the current media item. Its firstPeriodIndex and
        // lastPeriodIndex bound the loop below.
        timeline.getWindow(exoPlayer.getCurrentMediaItemIndex(), window);
        long[] times = new long[0];
        boolean[] played = new boolean[0];
        int count = 0;
        for (int i = window.firstPeriodIndex; i <= window.lastPeriodIndex; i++) {
            timeline.getPeriod(i, period);
            int groups = period.getAdGroupCount();
            // Starting at the removed count skips ad groups the period has removed.
            for (int g = period.getRemovedAdGroupCount(); g < groups; g++) {
                long groupTimeUs = period.getAdGroupTimeUs(g);
                if (groupTimeUs == C.TIME_END_OF_SOURCE) {
                    // A post-roll in a period of unknown duration has no position to place it at,
                    // so it is skipped.
                    if (period.durationUs == C.TIME_UNSET) {
                        continue;
                    }
                    groupTimeUs = period.durationUs;
                }
                // Adds the period's offset to turn a period-relative time into a window-relative
                // one. For example, a group at 5,000,000 µs in a period placed at -2,000,000 µs
                // gives 3,000,000 µs, which is 3000 ms. Groups that land before the window start
                // come out negative and are skipped.
                long positionUs = groupTimeUs + period.getPositionInWindowUs();
                if (positionUs < 0) {
                    continue;
                }
                // Grows by doubling, 0 to 1 to 2 to 4. Both arrays grow together so their indexes
                // stay aligned.
                if (count == times.length) {
                    int length = times.length == 0 ? 1 : times.length * 2;
                    times = Arrays.copyOf(times, length);
                    played = Arrays.copyOf(played, length);
                }
                times[count] = Util.usToMs(positionUs);
                played[count] = period.hasPlayedAdGroup(g);
                count++;
            }
        }
        // An empty timeline gives null, while a timeline without ads gives an AdStatus with count
        // 0 and empty arrays.
        return new AdStatus(times, played, count);
    }
}
