/*
 * Inserts client-side ads into an HLS stream by pairing the content player with a second player
 * for ads, driven by IMA events. Each progress tick passes the content time to
 * DVRAdPositionChecker, which keeps break ranges parsed from the playlist's date ranges and a
 * small state machine for pre-, mid- and post-rolls. The checker answers through Callback, which
 * fills pendingAdInfo and then loadingAdInfo, requests the ads and switches between the players.
 * Ad lifecycle events (content resume requests, fetch errors, first play) feed back into the
 * checker's state. Content is paused around breaks and after seeks, with pausedAtMs and
 * wasPlayingBeforeAd recording what to restore, and a 4000 ms timeout resumes it if no ad arrives.
 */
package jp.melrovio.streaksplayer.player;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Surface;
import android.view.View;

import androidx.annotation.NonNull;

import com.google.ads.interactivemedia.v3.api.AdError;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;
import com.google.ads.interactivemedia.v3.api.player.AdMediaInfo;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.ads.AdsMediaSource;
import com.google.android.exoplayer2.source.hls.HlsManifest;
import com.google.android.exoplayer2.util.Util;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;

import jp.melrovio.streaksplayer.imaad.AdEventListener;
import jp.melrovio.streaksplayer.model.DateRangeParams;
import jp.melrovio.streaksplayer.model.STRAd;
import jp.melrovio.streaksplayer.model.STRCSAIAd;
import jp.melrovio.streaksplayer.monitor.AdTrackingListener;

public class CompositeDVRVideoPlayer extends CompositeVideoPlayer {
    public static final String TAG = "CompositeDVRVideoPlayer";
    /**
     * Created by createAdPositionChecker only when adParams holds ads; while it is null, progress
     * ticks and content-complete events skip all ad logic.
     */
    private DVRAdPositionChecker adPositionChecker;
    /**
     * The break currently being requested or played; its startMs must equal the start passed to
     * playAd for the ad player to be shown.
     */
    private final LoadingAdInfo loadingAdInfo = new LoadingAdInfo();
    /**
     * Set by fetchAd and held until the player state allows a request (see the two listeners);
     * applyPendingAdInfo copies it into loadingAdInfo and clears it.
     */
    private LoadingAdInfo pendingAdInfo;
    /**
     * Last status sent through notifyAdChanged, so an identical status is not sent twice in a row.
     */
    private AdEventListener.AdStatus lastAdChange;
    private STRAd currentStrAd;
    /**
     * Content position captured once from the first source-update timeline; updateAdPositions
     * marks breaks ending before it as seen, and a seek landing more than 5000 ms away sets it
     * back to 0.
     */
    private long lastContentTimeMs = 0;
    /**
     * One-shot flag for snapshotContentProgress; release sets it true again.
     */
    private boolean needsProgressSnapshot = true;
    /**
     * Monotonic time in ms (from System.nanoTime) at which content was paused waiting for an ad;
     * -1 means content is not held paused by this class.
     */
    private long pausedAtMs = -1;
    /**
     * playWhenReady to restore when the ad wait ends; only read while pausedAtMs is not -1.
     */
    private boolean wasPlayingBeforeAd = false;
    /**
     * Start of the 500 ms delay before reporting that ads stopped; -1 when no delay runs.
     */
    private long seekSettleStartMs = -1;

    private final Player.Listener playerListener = new Player.Listener() {
        private void onPlayStateChanged(boolean playWhenReady, int playbackState) {
            // Player.STATE_READY (3) or STATE_ENDED (4) with playWhenReady set means content can
            // go on, so a fetch deferred by fetchAd is applied now.
            if (playWhenReady && (playbackState == 3 || playbackState == 4)) {
                applyPendingAdInfo();
            }
            // Pausing drops any running settle delay, so checkSeekSettle will not send the delayed
            // status.
            if (!playWhenReady) {
                clearSeekSettle();
            }
        }

        @Override
        public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
            // Reason 1 is a seek. Content is paused at once, before the checker's next tick
            // decides whether the landing point is in a break; noAdAtPositionDiscontinuity or
            // resumeIfAdTimedOut restores it otherwise.
            if (reason == 1
                    && !playingAd && getPlayWhenReady() && componentListener != null) {
                pauseForAd(false);
                VideoProgressUpdate progress = componentListener.getContentProgress();
                // Content time after the seek; landing more than 5000 ms from the snapshot drops
                // it, so later playlist refreshes stop marking breaks as seen from the old
                // position.
                resetLastContentTimeOnJump(progress.getCurrentTimeMs());
            }
        }

        @Override
        public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
            onPlayStateChanged(playWhenReady, contentPlayer.getPlaybackState());
        }

        @Override
        public void onPlaybackStateChanged(int playbackState) {
            onPlayStateChanged(contentPlayer.getPlayWhenReady(), playbackState);
        }
    };

    private final Player.Listener secondaryPlayerListener = new Player.Listener() {
        private void onPlayStateChanged(boolean playWhenReady, int playbackState) {
            // State 1 is Player.STATE_IDLE on the ad player; a deferred fetch is applied once that
            // player is idle with playWhenReady set.
            if (playWhenReady && playbackState == 1) {
                applyPendingAdInfo();
            }
        }

        @Override
        public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
            onPlayStateChanged(playWhenReady, adPlayer.getPlaybackState());
        }

        @Override
        public void onPlaybackStateChanged(int playbackState) {
            onPlayStateChanged(adPlayer.getPlayWhenReady(), playbackState);
        }
    };

    private final DVRAdPositionChecker.Callback adPositionCallback = new DVRAdPositionChecker.Callback() {
        @Override
        public void playAd(List<STRCSAIAd> ads, long startMs, long endMs) {
            if (ads == null || ads.isEmpty()) {
                return;
            }
            // Read before it is cleared below, so shouldPlay can tell whether content was held
            // paused for this break.
            long pausedAt = pausedAtMs;
            // The ad player is shown only for the break whose ads were loaded; a call for another
            // start only clears the pause marker. A mid-roll plays if content was playing before
            // the pause (or, if not paused, if it plays now); pre- and post-rolls always play.
            if (loadingAdInfo.startMs == startMs) {
                boolean shouldPlay = loadingAdInfo.offsetType == 1
                        ? (pausedAt != -1 ? wasPlayingBeforeAd : getPlayWhenReady())
                        : true;
                switchPlayerForAd(true, shouldPlay);
            }
            pausedAtMs = -1;
        }

        @Override
        public void fetchAd(List<STRCSAIAd> ads, long startMs, long endMs) {
            // A fresh holder each time, so a fetch for a newer break replaces one still waiting.
            pendingAdInfo = new LoadingAdInfo();
            pendingAdInfo.setup(ads, startMs, endMs);

            // A pre-roll waits until init was called with playWhenReady true; other types wait
            // while the user has content paused, but go ahead when this class paused it
            // (pausedAtMs set). A waiting fetch stays in pendingAdInfo for the player listeners.
            if (pendingAdInfo.offsetType == 0) {
                if (!initialized) {
                    return;
                }
            } else {
                if (!getPlayWhenReady()) {
                    if (pausedAtMs == -1) {
                        return;
                    }
                }
            }

            applyPendingAdInfo();
        }

        @Override
        public void cancelAd(List<STRCSAIAd> ads, long insertionTimeUs) {
            // Called when a jump leaves a break whose ads were in flight; the loaded ads and the
            // ads manager are dropped.
            loadingAdInfo.reset();
            releaseAdsManager();
        }

        @Override
        public void onDisableAd(long startUs, long endUs) {
            // Fires when the break is already played or its ads ended without loading: content
            // returns with the pre-pause play state, jumps past the break to endUs and the break
            // is cleared. A pre-roll passes -1, below a window position of zero or more, so no
            // seek happens.
            boolean shouldPlay = pausedAtMs != -1 ? wasPlayingBeforeAd : getPlayWhenReady();
            switchPlayerForAd(false, shouldPlay);
            pausedAtMs = -1;
            seekToContentPosition(endUs);
            loadingAdInfo.reset();
            releaseAdsManager();
        }

        @Override
        public void noAdAtPositionDiscontinuity() {
            // The jump found no break, so the pause taken in onPositionDiscontinuity is undone.
            restorePlayWhenReady();
        }
    };

    // ==================== Position Checker ====================

    private static class DVRAdPositionChecker {
        /**
         * Implemented by adPositionCallback; the checker calls it from task, execPostRoll and
         * finishStateForType's helpers, with list checks done before the list-taking methods.
         */
        interface Callback {
            void playAd(List<STRCSAIAd> ads, long startUs, long endUs);
            void fetchAd(List<STRCSAIAd> ads, long startUs, long endUs);
            void cancelAd(List<STRCSAIAd> ads, long insertionTimeUs);
            void onDisableAd(long startUs, long endUs);
            void noAdAtPositionDiscontinuity();
        }

        public static final String TAG = "DVRAdPositionChecker";

        // stateByType indices
        private static final int PRE = 0, MID = 1, POST = 2;

        // Values for stateByType[PRE/POST]
        private static final int UNSEEN = 0, FETCHING = 1, WAITING = 2, PLAYING = 3, FINISHED = 4, CANCELLED = 5;

        // Values for stateByType[MID]
        private static final int OFF_AIRING = 1, IN_BREAK = 2, NEAR = 3, PRE_FETCH_DONE = 4, CLOSED = 5;

        // Tolerances
        private static final long JUMP_THRESHOLD_MS = 1000;
        /**
         * A break counts as passed only once the position is 250 ms beyond its end; isWithinNextAd
         * also treats a position within 250 ms before the start as inside.
         */
        private static final long PASSED_TOLERANCE_MS = 250;
        /**
         * findPositionBetween counts a position as inside a break only with more than 200 ms of it
         * left, so landing at its very end does not start it.
         */
        private static final long WITHIN_AD_TOLERANCE_MS = 200;
        /**
         * Static, so every checker instance in the process locks the same monitor around the range
         * maps.
         */
        private static final Object LOCK = new Object();

        /**
         * Absolute [start, end, planned duration] rows in ms for getAdPositions, rebuilt on each
         * playlist update.
         */
        private long[][] adPositions = null;
        private List<STRCSAIAd> preRollAds, midRollAds, postRollAds;
        /**
         * Relative break starts whose ads have played or whose end was already behind the player;
         * lookups flag matches here as played.
         */
        private final Set<Long> seenStarts = new HashSet<>();
        /**
         * Break start relative to the window offset, mapped to the segment that opened it;
         * endsByStart holds the matching relative end. Both are sorted, so iteration runs in time
         * order.
         */
        private final TreeMap<Long, jp.melrovio.streaksplayer.hls.STRHlsSegment> positionsByStart = new TreeMap<>();
        private final TreeMap<Long, Long> endsByStart = new TreeMap<>();
        /**
         * Break the mid-roll logic is working on; null or invalid means none is chosen yet.
         */
        private DVRAdPositionChecker.NextAdPosition nextPosition;
        /**
         * Offset type of the type being driven (0 pre, 1 mid, -1 post), or -2 for none.
         */
        private int activeAdType = -2;
        /**
         * Far below any real position, so the first task call with a non-negative time is treated
         * as a jump and selects the break at that point.
         */
        private long lastPlayerMs = Integer.MIN_VALUE;
        /**
         * Lead time before a break's start at which its mid-roll fetch begins.
         */
        private long prefetchMs = (long)4000;
        /**
         * True until the first jump is handled, so seenStarts filled by the initial playlist
         * update survives that first jump.
         */
        private boolean firstTask = true;
        /**
         * When set, a break that ends beyond the current stream duration gets no lead time and is
         * fetched only once reached.
         */
        private boolean ignoreLiveEdgeCue;
        /**
         * Indexed by PRE, MID and POST; MID has its own value names, but the numbers match the
         * PRE/POST ones, which lets shared helpers such as advanceState work on all three.
         */
        private final int[] stateByType = new int[3];
        private Callback callback;

        // --- Position range queries ---

        private DVRAdPositionChecker.NextAdPosition findPositionBetween(float prevPlayerMs, float currentPlayerMs) {
            // Unless the player moved backwards, breaks that start before the previous position are skipped
            boolean forward = !(currentPlayerMs <= prevPlayerMs && 0.0F < currentPlayerMs);
            // Scans breaks in start order between the previous and current positions; the last
            // match wins. A break counts if the jump passed over it (start after prev, end more
            // than 10 ms before current) or if current lies in it with over 200 ms left. Example:
            // prev 10000, current 70000, breaks 30000–60000 and 65000–90000: the first matches as
            // jumped over, then the second replaces it as the one holding 70000.
            long bestStart = -1L;
            long bestEnd = -1L;
            jp.melrovio.streaksplayer.hls.STRHlsSegment bestPos = null;
            synchronized (LOCK) {
                Iterator<Long> iter = positionsByStart.keySet().iterator();

                long startMs;
                while (iter.hasNext()) {
                    startMs = iter.next();
                    if (forward && startMs < prevPlayerMs) {
                        continue;
                    }

                    // Keys are sorted, so no later break can start at or before current.
                    if (currentPlayerMs < startMs) {
                        break;
                    }

                    long endMs = endsByStart.get(startMs);
                    if (forward && prevPlayerMs < startMs && endMs + 10L < currentPlayerMs || startMs <= currentPlayerMs && currentPlayerMs + WITHIN_AD_TOLERANCE_MS < endMs) {
                        bestPos = positionsByStart.get(startMs);
                        bestStart = startMs;
                        bestEnd = endMs;
                    }
                }
            }

            NextAdPosition result = new NextAdPosition(bestStart, bestEnd, bestPos);
            // played reflects seenStarts at lookup time; task uses it to skip rather than replay a
            // break.
            if (seenStarts.contains(Long.valueOf(bestStart))) {
                result.played = true;
            }
            return result;
        }

        /**
         * Returns the first break starting at or after thresholdMs, or a position with start and
         * end -1 and no segment (so isValid is false) when none does.
         */
        private NextAdPosition findNextPositionAfter(float thresholdMs) {
            long startMs = -1L;
            long endMs = -1L;
            jp.melrovio.streaksplayer.hls.STRHlsSegment pos = null;
            synchronized (LOCK) {
                Iterator<Long> iter = positionsByStart.keySet().iterator();

                while (iter.hasNext()) {
                    Long keyObj = iter.next();
                    if (keyObj < thresholdMs) {
                        continue;
                    }

                    startMs = keyObj;
                    pos = positionsByStart.get(keyObj);
                    endMs = endsByStart.get(keyObj);
                    break;
                }
            }

            NextAdPosition result = new NextAdPosition(startMs, endMs, pos);
            if (seenStarts.contains(Long.valueOf(startMs))) {
                result.played = true;
            }
            return result;
        }

        /**
         * For the pre-roll, task returns early while this holds, so mid-rolls wait until the
         * pre-roll has reached 5.
         */
        private boolean isStateActive(int type) {
            int state = typeToState(type);
            return state != UNSEEN && state != CANCELLED;
        }

        /**
         * Values 1 to 3; for the mid-roll these are OFF_AIRING, IN_BREAK and NEAR, the states in
         * which a fetch or load is under way.
         */
        private boolean isStateAdPlaying(int type) {
            int state = typeToState(type);
            return state == FETCHING || state == WAITING || state == PLAYING;
        }

        /**
         * True inside [start - prefetch, end), the span in which task keeps an in-flight mid-roll
         * across a jump.
         */
        private boolean isPositionActive(NextAdPosition pos, float currentPlayerMs, long prefetchMs) {
            return pos != null && pos.isValid() && pos.startMs - prefetchMs <= currentPlayerMs && currentPlayerMs < pos.endMs;
        }

        /**
         * Called with the current position; true once it is more than 250 ms past the chosen
         * break's end, so task drops the break and searches again.
         */
        private boolean isNextAdPassed(long endUs) {
            return nextPosition != null && nextPosition.isValid() && nextPosition.endMs + PASSED_TOLERANCE_MS < endUs;
        }

        /**
         * True inside the break, anywhere after its end, or within 250 ms before its start; task
         * plays or skips a mid-roll only while this holds.
         */
        private boolean isWithinNextAd(long playerTimeMs) {
            if (nextPosition != null && nextPosition.isValid()) {
                long startUs = nextPosition.startMs;
                long endUs = nextPosition.endMs;
                if (startUs <= playerTimeMs && playerTimeMs < endUs) {
                    return true;
                } else if (endUs <= playerTimeMs) {
                    return true;
                } else {
                    return Math.abs(startUs - playerTimeMs) < PASSED_TOLERANCE_MS;
                }
            } else {
                return false;
            }
        }

        private long nextAdStartMs() {
            return nextPosition != null && nextPosition.isValid() ? nextPosition.startMs : -1L;
        }

        private long nextAdEndMs() {
            return nextPosition != null && nextPosition.isValid() ? nextPosition.endMs : -1L;
        }

        // --- State cleanup ---

        void finishStateForType(int adType) {
            // Called when a break's ads end or fail; adType is an offset type. A mid-roll first
            // records its break in seenStarts so it is not replayed; any type other than 0, 1 and
            // -1 only clears activeAdType. A pre- or mid-roll still at 1 (ads never started) moves
            // to 3, and a later task tick disables the break and returns to content; otherwise the
            // state becomes 5 and nothing stays active.
            int state;
            if (adType != -1) {
                if (adType == 0) {
                    state = stateByType[PRE];
                } else if (adType != 1) {
                    setStateForType(adType, CLOSED);
                    activeAdType = -2;
                    return;
                } else {
                    if (nextPosition != null) {
                        if (0 < nextPosition.startMs) {
                            synchronized (LOCK) {
                                seenStarts.add(Long.valueOf(nextPosition.startMs));
                                nextPosition.played = true;
                            }
                        }
                    }
                    state = stateByType[MID];
                }
            } else {
                state = stateByType[POST];
            }

            if (state == FETCHING && adType != -1) {
                setStateForType(adType, PLAYING);
            } else {
                setStateForType(adType, CLOSED);
                activeAdType = -2;
            }
        }

        /**
         * Used when the ad player asks for content with no ads left: the type goes straight to 5
         * with no disable step, since resumeContent returns to content.
         */
        void skipStateForType(int adType) {
            setStateForType(adType, CLOSED);
            activeAdType = -2;
        }

        /**
         * Value 2 is WAITING for pre/post and IN_BREAK for mid; a later task tick, or execPostRoll
         * for the post-roll, then plays the loaded ads.
         */
        void markStateFetched(int adType) {
            setStateForType(adType, 2);
        }

        // --- Helpers for uniform state handling across PRE/POST/MID ---

        private int typeToState(int type) {
            // Maps an offset type (0, 1, -1) to its slot; any other type reads as UNSEEN.
            switch (type) {
                case 0: return stateByType[PRE];
                case 1: return stateByType[MID];
                case -1: return stateByType[POST];
                default: return UNSEEN;
            }
        }

        /**
         * Any other type leaves every slot unchanged.
         */
        private void setStateForType(int type, int state) {
            switch (type) {
                case 0: stateByType[PRE] = state; break;
                case 1: stateByType[MID] = state; break;
                case -1: stateByType[POST] = state; break;
            }
        }


        public void setIgnoreLiveEdgeCue(boolean on) {
            ignoreLiveEdgeCue = on;
        }

        // --- Planned duration ---

        private long plannedDurationMs(jp.melrovio.streaksplayer.hls.STRHlsSegment adPosition) {
            // Reads the planned duration of the first ad-insertion range, in seconds, as ms:
            // "30.5" gives 30500. Returns -1 without such a range; a non-numeric value makes
            // Double.parseDouble throw NumberFormatException.
            long plannedMs = -1L;
            if (adPosition != null && adPosition.dateRanges != null) {
                DateRangeParams dateRange = findFirstAdInsertion(adPosition);
                if (dateRange == null) {
                    return -1L;
                }
                else {
                    String dur = dateRange.plannedDuration;
                    plannedMs = (long)(Double.parseDouble(dur) * (double)1000.0F);
                    return plannedMs;
                }
            } else {
                return -1L;
            }
        }

        /**
         * First ad-insertion range with a non-empty id; updateAdPositions uses it to recognise a
         * segment that opens a break.
         */
        private DateRangeParams findAdInsertionRange(jp.melrovio.streaksplayer.hls.STRHlsSegment adPosition) {
            if (adPosition == null) {
                return null;
            } else {
                int loopTo = adPosition.dateRanges.size() ;
                for(int i = 0; i < loopTo; ++i) {
                    DateRangeParams range = adPosition.dateRanges.get(i);
                    if (range.isAdInsertion() && !TextUtils.isEmpty(range.id)) {
                        return range;
                    }
                }
                return null;
            }
        }

        /**
         * First range that is not an ad insertion and has a non-empty id; a segment with one
         * closes the open break.
         */
        private DateRangeParams findNonInsertionRange(jp.melrovio.streaksplayer.hls.STRHlsSegment adPosition) {
            if (adPosition == null) {
                return null;
            } else {
                int loopTo = adPosition.dateRanges.size() ;
                for(int i = 0; i < loopTo; ++i) {
                    DateRangeParams range = adPosition.dateRanges.get(i);
                    if (!range.isAdInsertion() && !TextUtils.isEmpty(range.id)) {
                        return range;
                    }
                }
                return null;
            }
        }

        /**
         * Unlike findAdInsertionRange, the id may be empty here.
         */
        private DateRangeParams findFirstAdInsertion(jp.melrovio.streaksplayer.hls.STRHlsSegment adPosition) {
            if (adPosition != null && !adPosition.dateRanges.isEmpty()) {
                Iterator iter = adPosition.dateRanges.iterator();

                DateRangeParams range;
                do {
                    if (!iter.hasNext()) {
                        return null;
                    }

                    range = (DateRangeParams)iter.next();
                } while(!range.isAdInsertion());

                return range;
            } else {
                return null;
            }
        }

        // --- Callback invocations ---

        private void disableAdCallback(long startUs, long endUs) {
            callback.onDisableAd(startUs, endUs);
        }

        private void notifyNoAdAtDiscontinuity() {
            if (callback != null) {
                callback.noAdAtPositionDiscontinuity();
            }
        }

        private void cancelAdCallback(List<STRCSAIAd> ads, long insertionTimeUs) {
            if (ads != null && !ads.isEmpty()) {
                callback.cancelAd(ads, insertionTimeUs);
            }
        }

        private void playAdCallback(List<STRCSAIAd> ads, long startUs, long endUs) {
            if (ads != null && !ads.isEmpty()) {
                callback.playAd(ads, startUs, endUs);
            }
        }

        /**
         * Returns whether the fetch was sent; startMidRollAd finishes the mid-roll state at once
         * when it was not.
         */
        private boolean fetchAdsCallback(List<STRCSAIAd> ads, long startUs, long endUs) {
            if (ads != null && !ads.isEmpty()) {
                callback.fetchAd(ads, startUs, endUs);
                return true;
            } else {
                return false;
            }
        }

        // --- Internal task helpers ---

        private void applyScte35(List<STRCSAIAd> ads) {
            // Copies the SCTE-35 OUT value of the chosen break's first ad-insertion range onto
            // each mid-roll ad, or null when empty, so each fetch carries the value of its own
            // break.
            if (ads != null && !ads.isEmpty()) {
                if (nextPosition != null && nextPosition.isValid()) {
                    DateRangeParams dateRange = findFirstAdInsertion(nextPosition.dateRangeEvent);
                    if (dateRange == null) {
                        return;
                    }

                    String scte35Out = TextUtils.isEmpty(dateRange.scte35Out) ? null : dateRange.scte35Out;
                    Iterator<STRCSAIAd> iter = ads.iterator();

                    while (iter.hasNext()) {
                        STRCSAIAd ad = iter.next();
                        ad.setScte35(scte35Out);
                    }
                }
            }
        }

        /**
         * The mid-roll enters 1 before fetching; with no mid-roll ads the fetch is not sent and
         * finishStateForType(1) marks the break seen, so a later tick skips it.
         */
        private void startMidRollAd() {
            stateByType[MID] = OFF_AIRING;
            applyScte35(midRollAds);
            if (!fetchAdsCallback(midRollAds, nextAdStartMs(), nextAdEndMs())) {
                finishStateForType(1);
            }
        }

        /**
         * Stores a break that had no closing segment, ending after its planned duration.
         * updateAdPositions passes the window offset as prevPlayerMs and the last content time as
         * nextStartMs: with offset 1000000, start 1030000 and planned 30000, the relative range is
         * 30000–60000, marked seen when the content time is above 60000.
         */
        private void addStandaloneAd(List<long[]> standaloneRanges, jp.melrovio.streaksplayer.hls.STRHlsSegment position, long prevPlayerMs, long nextStartMs) {
            if (findAdInsertionRange(position) == null) {
                return;
            }
            long absStart = position.relativeStartTimeUs / 1000L;
            long relStart = absStart - prevPlayerMs;
            long dur = plannedDurationMs(position);
            long absEnd = absStart + dur;
            long absEndRel = absEnd - prevPlayerMs;
            if ((long)0 < nextStartMs && absEndRel < nextStartMs) {
                seenStarts.add(Long.valueOf(relStart));
            }
            positionsByStart.put(Long.valueOf(relStart), position);
            endsByStart.put(Long.valueOf(relStart), absEndRel);
            standaloneRanges.add(new long[]{absStart, absEnd, dur});
        }

        /**
         * Splits enabled ads by offset type; only the first enabled mid-roll is kept and other
         * types are dropped. A null or empty input leaves all three lists null, so task fetches
         * nothing.
         */
        public DVRAdPositionChecker(List<STRCSAIAd> mediaAds) {
            preRollAds = null;
            midRollAds = null;
            postRollAds = null;
            if (mediaAds != null && !mediaAds.isEmpty()) {
                int size = mediaAds.size();
                List<STRCSAIAd> pre = new ArrayList<>();
                List<STRCSAIAd> mid = new ArrayList<>();
                List<STRCSAIAd> post = new ArrayList<>();

                for(int i = 0; i < size; ++i) {
                    STRCSAIAd ad = mediaAds.get(i);
                    if (ad.isEnable()) {
                        if (ad.getOffsetType() == 0) {
                            pre.add(ad);
                        } else if (ad.getOffsetType() == -1) {
                            post.add(ad);
                        } else if (ad.getOffsetType() == 1) {
                            if (mid.isEmpty()) {
                                mid.add(ad);
                            }
                        }
                    }
                }

                this.preRollAds = pre;
                this.postRollAds = post;
                this.midRollAds = mid;
            }
        }

        /**
         * Clears break ranges and mid-roll progress; pre- and post-roll states stay, so a pre-roll
         * already handled is not fetched again.
         */
        public void reset() {
            activeAdType = -2;
            nextPosition = null;
            stateByType[MID] = UNSEEN;
            synchronized (LOCK) {
                positionsByStart.clear();
                seenStarts.clear();
                endsByStart.clear();
            }
            adPositions = null;
            firstTask = true;
        }

        public void removeCallback() {
            callback = null;
        }

        public void setCallback(Callback callback) {
            this.callback = callback;
        }

        public void setPrefetchMs(long prefetchMilli) {
        }

        /**
         * Called on each progress tick with content time and duration in ms. Order matters: the
         * pre-roll is fetched and driven first and blocks everything else until it ends; then a
         * jump over 1000 ms is handled; then a running type is advanced; only with nothing running
         * does the mid-roll search run.
         */
        public void task(long nowMs, long endMs) {
            boolean discontinuity = false;
            if (callback == null) {
                return;
            } else {
                // The first call with pre-roll ads starts its fetch; -1 bounds mean no content
                // range.
                if (stateByType[PRE] == UNSEEN && preRollAds != null && !preRollAds.isEmpty()) {
                    activeAdType = preRollAds.get(0).getOffsetType();
                    stateByType[PRE] = FETCHING;
                    fetchAdsCallback(preRollAds, -1, -1);
                    return;
                }

                if (activeAdType == 0) {
                    advanceState(0, preRollAds, -1, -1);
                    return;
                }

                if (isStateActive(0)) {
                    return;
                }

                // A negative duration means the content length is not known yet, so no mid- or
                // post-roll logic runs.
                if (endMs >= (long)0) {
                    // A jump is any move of over 1000 ms between ticks, forward or back, such as
                    // 20000 to 80000 after a seek.
                    if (0L <= nowMs && JUMP_THRESHOLD_MS < Math.abs(lastPlayerMs - nowMs)) {
                        discontinuity = true;
                        boolean preserveState = false;
                        // An in-flight mid-roll (1 to 3) survives the jump only if the new
                        // position is still within its lead-in or range; otherwise its ads are
                        // cancelled.
                        if (isStateAdPlaying(1)) {
                            if (nextPosition != null && nextPosition.isValid()) {
                                if (isPositionActive(nextPosition, nowMs, prefetchMs)) {
                                    preserveState = true;
                                } else {
                                    cancelAdCallback(midRollAds, nextAdStartMs());
                                }
                            }
                        }

                        if (!preserveState) {
                            stateByType[MID] = UNSEEN;
                            stateByType[POST] = UNSEEN;
                            activeAdType = -2;

                            // Later jumps forget which breaks were seen, so a break reached after
                            // such a jump is not flagged played; the first jump keeps the marks
                            // from the initial playlist update.
                            if (!firstTask) {
                                synchronized (LOCK) {
                                    seenStarts.clear();
                                }
                            }
                            // Picks the break the jump crossed or landed in, so the code below can
                            // play or skip it.
                            nextPosition = findPositionBetween(lastPlayerMs, nowMs);
                            firstTask = false;
                        }
                    }

                    lastPlayerMs = nowMs;
                    // A running type is only advanced here; the search below resumes once it
                    // finishes and activeAdType is back to -2.
                    if (activeAdType != -2) {
                        switch (activeAdType) {
                            case 1:
                                advanceState(1, midRollAds, nextAdStartMs(), nextAdEndMs());
                                return;
                            case -1:
                                advanceState(2, postRollAds, -1, -1);
                                return;
                            default:
                                return;
                        }
                    } else {
                        if (midRollAds == null || (long)0 >= endMs) {
                            return;
                        }
                        // After a jump, the chosen break is skipped past if played; otherwise it
                        // is fetched with activeAdType 1, so advanceState plays it once loaded.
                        if (discontinuity && nextPosition.isValid() && stateByType[MID] == UNSEEN) {
                            if (nextPosition.played) {
                                disableAdCallback(nextAdStartMs(), nextAdEndMs());
                                stateByType[MID] = CLOSED;
                                activeAdType = -2;
                            } else {
                                activeAdType = 1;
                                startMidRollAd();
                            }
                            return;
                        }
                        // A closed break is dropped so the next search moves on.
                        if (stateByType[MID] == CLOSED) {
                            nextPosition = null;
                            stateByType[MID] = UNSEEN;
                        }
                        if (nextPosition == null || !nextPosition.isValid()) {
                            nextPosition = findNextPositionAfter(nowMs);
                        }
                        // Lead time: 4000 ms normally, 0 when ignoreLiveEdgeCue is set and the
                        // break ends beyond the current duration. With 4000 ms, a break starting
                        // at 58000 becomes due at 54000.
                        long adPrefetch = (endMs < nextPosition.endMs && ignoreLiveEdgeCue) ? (long)0 : prefetchMs;

                        // A due break starts prefetching; if the position is already inside or
                        // past it, it is skipped when played, or marked active so advanceState
                        // drives it.
                        boolean inNext = nextPosition.isValid() && nextPosition.startMs <= adPrefetch + nowMs;
                        if (inNext && stateByType[MID] == UNSEEN) {
                            if (isWithinNextAd(nowMs)) {
                                if (nextPosition.played) {
                                    disableAdCallback(nextAdStartMs(), nextAdEndMs());
                                    stateByType[MID] = CLOSED;
                                    activeAdType = -2;
                                    return;
                                } else {
                                    activeAdType = 1;
                                }
                            }
                            startMidRollAd();
                            return;
                        } else {
                            int i = stateByType[MID];
                            // A prefetched break whose ads loaded (2) or ended without loading (3)
                            // is handled once the position reaches it: played breaks are skipped,
                            // others play and move to 4.
                            if ((i == IN_BREAK || i == NEAR) && isWithinNextAd(nowMs)) {
                                long endTime = nextAdEndMs();
                                long startTime = nextAdStartMs();
                                if (nextPosition.played) {
                                    disableAdCallback(startTime, endTime);
                                    stateByType[MID] = CLOSED;
                                    activeAdType = -2;
                                } else {
                                    playAdCallback(midRollAds, startTime, endTime);
                                    stateByType[MID] = PRE_FETCH_DONE;
                                }
                            }

                            // A jump that found nothing to start releases the content paused on
                            // seek.
                            if (discontinuity && stateByType[MID] == UNSEEN) {
                                notifyNoAdAtDiscontinuity();
                            }

                            // Once the position is 250 ms beyond the break's end, the break is
                            // dropped and the next search starts fresh.
                            if (isNextAdPassed(nowMs)) {
                                nextPosition = null;
                                stateByType[MID] = UNSEEN;
                            }
                        }
                    }
                }
            }
        }


        /**
         * adType is a stateByType slot here: task passes 0, 1 and 2. At 2 (ads loaded) the ads
         * play and the slot moves to 4; at 3 (ads ended without loading) the break is disabled,
         * the slot moves to 5 and nothing stays active; other states wait.
         */
        private void advanceState(int adType, List<STRCSAIAd> ads, long startUs, long endUs) {
            int state = stateByType[adType];
            if (state == 2) {
                playAdCallback(ads, startUs, endUs);
                stateByType[adType] = 4;
            } else if (state == 3) {
                disableAdCallback(startUs, endUs);
                stateByType[adType] = 5;
                activeAdType = -2;
            }
        }

        // --- Public API ---

        public int[] getAdFinishStatus() {
            // One status per slot: -1 when the type has no ads, 2 at state 4, 3 at state 5 (and at
            // 3 for pre/post), otherwise 1. Example: a pre-roll disabled by advanceState sits at
            // 5, giving 3.
            int[] result = new int[3];
            byte preStatus;
            if (preRollAds != null && !preRollAds.isEmpty()) {
                switch (stateByType[PRE]) {
                    case 4:
                        preStatus = 2;
                        break;
                    case 3:
                    case 5:
                        preStatus = 3;
                        break;
                    default:
                        preStatus = 1;
                }
            } else {
                preStatus = -1;
            }
            result[PRE] = preStatus;

            byte midStatus;
            if (midRollAds != null && !midRollAds.isEmpty()) {
                switch (stateByType[MID]) {
                    case 4:
                        midStatus = 2;
                        break;
                    case 5:
                        midStatus = 3;
                        break;
                    default:
                        midStatus = 1;
                }
            } else {
                midStatus = -1;
            }
            result[MID] = midStatus;

            byte postStatus;
            if (postRollAds != null && !postRollAds.isEmpty()) {
                switch (stateByType[POST]) {
                    case 4:
                        postStatus = 2;
                        break;
                    case 3:
                    case 5:
                        postStatus = 3;
                        break;
                    default:
                        postStatus = 1;
                }
            } else {
                postStatus = -1;
            }
            result[POST] = postStatus;

            return result;
        }

        /**
         * Called when content ends. Starts the post-roll fetch from UNSEEN or CANCELLED; once
         * loaded (WAITING) a later call plays it. activeAdType becomes -1, so task also advances
         * the post-roll from then on.
         */
        public void execPostRoll() {
            if (postRollAds == null || postRollAds.isEmpty()) {
                return;
            }
            final int state = stateByType[POST];
            if (state == UNSEEN || state == CANCELLED) {
                activeAdType = postRollAds.get(0).getOffsetType();
                stateByType[POST] = FETCHING;
                fetchAdsCallback(postRollAds, -1, -1);
            } else if (state == WAITING) {
                stateByType[POST] = FINISHED;
                playAdCallback(postRollAds, -1, -1);
            }
        }

        /**
         * True when the time lies in a not yet seen break with more than marginMs left before its
         * end; only the first break containing the time is checked. resumeContent uses a 500 ms
         * margin, handlePlayback none.
         */
        public boolean isInEnableAdRange(long playerTimeMs, long marginMs) {
            boolean result = false;

            if (playerTimeMs < 0) {
                return false;
            }

            synchronized (LOCK) {
                for (Long aLong : positionsByStart.keySet()) {
                    if (playerTimeMs >= aLong && playerTimeMs < endsByStart.get(aLong) - marginMs) {
                        result = !seenStarts.contains(aLong);
                        break;
                    }
                }
            }
            return result;
        }

        /**
         * Same range test without the seen check or margin.
         */
        public boolean _isInAdRange(long playerTimeMs) {
            boolean result = false;

            if (playerTimeMs < 0) {
                return false;
            }

            synchronized (LOCK) {
                for (Long aLong : positionsByStart.keySet()) {
                    if (playerTimeMs >= aLong && playerTimeMs < endsByStart.get(aLong)) {
                        result = true;
                        break;
                    }
                }
            }
            return result;
        }

        /**
         * Never null; an empty array before any playlist update.
         */
        public long[][] getAdPositions() {
            return adPositions == null ? new long[0][] : adPositions;
        }

        /**
         * Builds ranges from planned durations alone: each segment with a non-negative start opens
         * a break of its planned length, cut to 500 ms before the next segment's start on overlap.
         * Example: starts at 100000 and 120000 ms with 30000 planned give a first end of 119500.
         */
        public void _updateAdPositions(List<jp.melrovio.streaksplayer.hls.STRHlsSegment> eventList, long startTimeMs, boolean debugDump, long playerTimeMs) {
            synchronized (LOCK) {
                positionsByStart.clear();

                int size = eventList.size();
                adPositions = new long[size][];

                for(int i = 0; i < size; ++i) {
                    jp.melrovio.streaksplayer.hls.STRHlsSegment adPosition = eventList.get(i);
                    if ((long)0 <= adPosition.relativeStartTimeUs) {
                        long startMs = adPosition.relativeStartTimeUs / 1000L;
                        long relStartMs = startMs - startTimeMs;
                        long dur = plannedDurationMs(adPosition);
                        long endMs = startMs + dur;
                        int nextIndex = i + 1;
                        if (nextIndex < size) {
                            jp.melrovio.streaksplayer.hls.STRHlsSegment nextAdPosition = eventList.get(nextIndex);
                            long nextStartMs = nextAdPosition.relativeStartTimeUs / 1000L;
                            // Cut the break short when it overlaps the next one
                            if (nextStartMs < endMs) {
                                endMs = nextStartMs - 500L;
                            }
                        }

                        long absEndRel = endMs - startTimeMs;

                        // Breaks already behind the player time are marked seen.
                        if ((long)0 < playerTimeMs && absEndRel < playerTimeMs) {
                            seenStarts.add(Long.valueOf(relStartMs));
                        }

                        positionsByStart.put(Long.valueOf(relStartMs), adPosition);
                        endsByStart.put(Long.valueOf(relStartMs), absEndRel);
                        adPositions[i] = new long[]{startMs, endMs, dur};
                    }
                }
            }

        }

        /**
         * Rebuilds break ranges from the playlist's date ranges. A segment with an ad-insertion
         * range opens a break, and the next segment with a non-insertion range closes it at its
         * own start. A second opener before any closer turns the first into a standalone break, as
         * does one left open at the end. Starts and ends are stored relative to startTimeMs;
         * adPositions keeps absolute values.
         */
        public void updateAdPositions(List<jp.melrovio.streaksplayer.hls.STRHlsSegment> eventList, long startTimeMs, boolean debugDump, long lastPlayerTime) {
            synchronized (LOCK) {
                positionsByStart.clear();
                List<long[]> tempList = new ArrayList<>();
                int size = eventList.size();

                boolean hasMid = midRollAds != null && !midRollAds.isEmpty();
                jp.melrovio.streaksplayer.hls.STRHlsSegment pendingAdPos = null;

                for (int i = 0; i < size; i++) {
                    jp.melrovio.streaksplayer.hls.STRHlsSegment adPosition = eventList.get(i);
                    if (adPosition == null || adPosition.dateRanges.isEmpty() || adPosition.relativeStartTimeUs < 0) continue;
                    DateRangeParams nonInsertion = findNonInsertionRange(adPosition);
                    DateRangeParams insertion = findAdInsertionRange(adPosition);

                    // The close is handled before the open below, so a segment carrying both ends
                    // one break and starts the next.
                    if (nonInsertion != null) {
                        if (pendingAdPos == null) continue;
                        long startMs = pendingAdPos.relativeStartTimeUs / 1000L;
                        long relStartMs = startMs - startTimeMs;
                        long plannedMs = plannedDurationMs(pendingAdPos);
                        // The closing segment's start is the break's end: an opener at 1030000 ms
                        // and a closer at 1060000 ms with offset 1000000 give relative
                        // 30000–60000.
                        long endMs = Util.usToMs(adPosition.relativeStartTimeUs);
                        long relEndMs = endMs - startTimeMs;

                        // Without a mid-roll every closed break counts as already seen
                        if (!hasMid || (long) 0 < lastPlayerTime && relEndMs < lastPlayerTime) {
                            seenStarts.add(relStartMs);
                        }

                        positionsByStart.put(relStartMs, pendingAdPos);
                        endsByStart.put(relStartMs, relEndMs);
                        tempList.add(new long[]{startMs, endMs, plannedMs});

                        pendingAdPos = null;
                    }
                    if (insertion != null) {
                        if (pendingAdPos != null && findAdInsertionRange(pendingAdPos) != null) {
                            addStandaloneAd(tempList, pendingAdPos, startTimeMs, lastPlayerTime);
                        }
                        pendingAdPos = adPosition;
                    }
                }
                if (pendingAdPos != null) {
                    addStandaloneAd(tempList, pendingAdPos, startTimeMs, lastPlayerTime);
                }
                int finalSize = tempList.size();
                adPositions = new long[finalSize][];
                for (int i = 0; i < finalSize; i++) {
                    adPositions[i] = tempList.get(i);
                }
            }
        }

        private static final class NextAdPosition {
            /**
             * Start and end are relative ms; played comes from seenStarts or is set when the
             * break's mid-roll ads finish.
             */
            long startMs;
            long endMs;
            jp.melrovio.streaksplayer.hls.STRHlsSegment dateRangeEvent;
            boolean played = false;

            public NextAdPosition(long startTimeMs, long endTimeMs, jp.melrovio.streaksplayer.hls.STRHlsSegment event) {
                this.startMs = startTimeMs;
                this.endMs = endTimeMs;
                this.dateRangeEvent = event;
            }

            /**
             * A lookup miss has start -1 and no segment, so it is invalid; an end of 0 or less is
             * also invalid.
             */
            boolean isValid() {
                return 0L <= this.startMs && 0L < this.endMs && this.dateRangeEvent != null && this.dateRangeEvent.dateRanges != null;
            }
        }
    }

    // ==================== AdIndexes ====================

    private static final class LoadingAdInfo extends CompositeVideoPlayer.AdIndexes<STRCSAIAd> {
        /**
         * Relative range of the break these ads fill; -1 for pre- and post-rolls, which the
         * checker fetches with no range.
         */
        long startMs = -1;
        long endMs = -1;
        /**
         * Set by the first seekToAdEnd, so content jumps past the break only once per break.
         */
        boolean seekDone = false;
        /**
         * Set on the first ad play, so the checker is told only once that the break's ads loaded.
         */
        boolean adLoaded = false;
        /**
         * Offset type of the first ad: 0 pre, 1 mid, -1 post, -2 when the list is empty.
         */
        int offsetType;
        String timeOffset;

        public boolean isPreRoll() {
            return offsetType == 0;
        }

        public boolean isMidRoll() {
            return offsetType == 1;
        }

        public boolean isPostRoll() {
            return offsetType == -1;
        }

        /**
         * Called for each new break; clears the per-break flags so seekToAdEnd and handleAdPlay
         * act again.
         */
        public void setup(List<STRCSAIAd> ads, long startTimeMs, long endTimeMs) {
            super.setItems(ads);
            startMs = startTimeMs;
            endMs = endTimeMs;
            seekDone = false;
            adLoaded = false;
            // With index -1, the first advance in playNextAd reaches index 0, which playNextAd
            // checks. An empty list gives offsetType -2.
            index = -1;

            STRCSAIAd ad = getItem(0);
            offsetType = ad == null ? -2 : ad.getOffsetType();
            timeOffset = ad == null ? null : ad.getTimeOffset();
        }

        /**
         * Used in error messages to tell which break failed.
         */
        public String getOffsetInfo() {
            return "position:[" + startMs + "-" + endMs + "], event:" + timeOffset;
        }
    }

    // ==================== Helpers ====================

    private void snapshotContentProgress() {
        // Runs once until release, unless adParams disables the start position check; later
        // timeline updates keep the first value.
        if (adParams == null || adParams.disableStartPositionCheck || !needsProgressSnapshot) {
            return;
        }
        if (componentListener == null) {
            return;
        }
        needsProgressSnapshot = false;
        lastContentTimeMs = componentListener.getContentProgress().getCurrentTimeMs();
    }

    /**
     * Example: snapshot 300000 and a seek landing at 310000 (10000 away, over 5000) clears it;
     * landing at 303000 keeps it. A zero snapshot or negative landing time is left alone.
     */
    private void resetLastContentTimeOnJump(long prevContentTimeMs) {
        long cachedContentTimeMs = lastContentTimeMs;
        if (cachedContentTimeMs > 0 && prevContentTimeMs >= 0 && 5000 < Math.abs(prevContentTimeMs - cachedContentTimeMs)) {
            lastContentTimeMs = 0;
        }
    }

    /**
     * Undoes pauseForAd only while content is still held; clearing pausedAtMs first keeps
     * resumeIfAdTimedOut from restoring it again.
     */
    private void restorePlayWhenReady() {
        if (pausedAtMs == -1) {
            return;
        }
        pausedAtMs = -1;
        contentPlayer.setPlayWhenReady(wasPlayingBeforeAd);
    }

    private void pauseForAd(boolean force) {
        if (adPositionChecker == null) {
            return;
        }
        // force records the state as playing; a second pause while already held keeps the first
        // recorded state, since content is paused by then.
        boolean wasPlaying = force || (pausedAtMs == -1 ? contentPlayer.getPlayWhenReady() : wasPlayingBeforeAd);
        // nanoTime gives monotonic ms, unaffected by wall-clock changes.
        pausedAtMs = System.nanoTime() / 1000 / 1000;
        wasPlayingBeforeAd = wasPlaying;
        contentPlayer.setPlayWhenReady(false);
    }

    /**
     * If no ad started within 4000 ms of the pause, content resumes with the recorded play state.
     */
    private void resumeIfAdTimedOut() {
        if (pausedAtMs == -1) {
            return;
        }
        if (((System.nanoTime() / 1000) / 1000) - pausedAtMs < 4000) {
            return;
        }
        pausedAtMs = -1;
        contentPlayer.setPlayWhenReady(wasPlayingBeforeAd);
    }

    // The "ad ended" notification is held back 500 ms while the position is inside an enabled ad range
    private void startSeekSettle() {
        seekSettleStartMs = ((System.nanoTime() / 1000) / 1000);
    }

    private void clearSeekSettle() {
        if (seekSettleStartMs == -1) {
            return;
        }
        seekSettleStartMs = -1;
    }

    /**
     * Called on each tick; after 500 ms the delayed not-playing status is sent once.
     */
    private void checkSeekSettle() {
        if (seekSettleStartMs == -1) {
            return;
        }
        if (((System.nanoTime() / 1000) / 1000) - seekSettleStartMs < 500) {
            return;
        }
        clearSeekSettle();
        notifyAdChanged(false);
    }

    /**
     * Keeps the first error for takeAdLoadError. The next ad of the break is tried; when none is
     * left the break is finished, and content either returns from the ad player or has its pre-ad
     * play state restored.
     */
    private void handleAdLoadError(Exception error, String message) {
        if (adLoadError == null) {
            adLoadError = message == null
                    ? AdsMediaSource.AdLoadException.createForAllAds(error)
                    : AdsMediaSource.AdLoadException.createForAllAds(error);
        }
        if (!playNextAd()) {
            finishCurrentAd();
            if (playingAd) {
                resumeContent();
            } else {
                restorePlayWhenReady();
            }
        }
    }

    private void requestAd(STRCSAIAd ad) {
        if (adParams != null && ad != null) {
            super.requestAds(ad.getOffsetType(), ad.getSrc());
        }
    }

    /**
     * Positions are always sent as -1; an identical repeat of the last status is dropped.
     */
    private void notifyAdChanged(boolean adPlaying) {
        if (adListener == null) {
            return;
        }
        AdEventListener.AdStatus change = new AdEventListener.AdStatus(adPlaying, -1, -1);
        if (change.equals(lastAdChange)) {
            return;
        }
        lastAdChange = change;
        adListener.onAdChanged(adPlaying, -1, -1);
    }

    /**
     * positionMs is relative to the window start, and targets behind the current window position
     * are ignored. On live, a target at or past the remaining duration goes to the default
     * position: with offset 1000000 and duration 1120000, remaining is 120000, so 130000 seeks to
     * default.
     */
    private void seekToContentPosition(long positionMs) {
        long windowOffsetMs = getWindowOffsetMs();
        long remainingMs = contentPlayer.getDuration() - windowOffsetMs;
        if (positionMs < PlayerUtil.getWindowPosition(contentPlayer, currentTimeline, period)) {
            return;
        }
        if (isLive() && remainingMs <= positionMs) {
            seekToDefaultPosition();
        } else {
            getVideoPlayer().seekTo(positionMs + windowOffsetMs);
        }
    }

    /**
     * A fetch for a different break start first drops the current break and its ads manager; the
     * same start keeps them. The first ad is then requested.
     */
    private void applyPendingAdInfo() {
        if (pendingAdInfo == null) {
            return;
        }
        if (loadingAdInfo.startMs != pendingAdInfo.startMs) {
            loadingAdInfo.reset();
            releaseAdsManager();
        }
        loadingAdInfo.setup(pendingAdInfo.items, pendingAdInfo.startMs, pendingAdInfo.endMs);
        pendingAdInfo = null;
        playNextAd();
    }

    /**
     * Builds the checker once from adParams, dropping offset types 2, 3 and -2, pre-rolls when
     * skipPreRoll is set, and disabled ads other than mid-rolls. Without a pre-roll, content is
     * shown at once with the play flag from init.
     */
    private void createAdPositionChecker() {
        if (adParams == null ||
                adParams.ads == null ||
                adParams.ads.isEmpty() ||
                adPositionChecker != null) {
            return;
        }

        List<STRCSAIAd> ads = new ArrayList<>();
        for (STRCSAIAd ad : adParams.ads) {
            if (ad == null) {
                continue;
            }
            int offsetType = ad.getOffsetType();
            if (offsetType == 2 || offsetType == 3 || offsetType == -2) {
                continue;
            }
            if (offsetType == 0 && adParams.skipPreRoll) {
                continue;
            }
            if (offsetType != 1 && !ad.isEnable()) {
                continue;
            }
            ads.add(ad);
        }

        adPositionChecker = new DVRAdPositionChecker(ads);
        adPositionChecker.setCallback(adPositionCallback);
        adPositionChecker.setPrefetchMs(adParams.prefetchMs);
        adPositionChecker.setIgnoreLiveEdgeCue(adParams.ignoreLiveEdgeCue);

        boolean hasPreRoll = false;
        for (STRCSAIAd ad : ads) {
            if (ad.getOffsetType() == 0) {
                hasPreRoll = true;
                break;
            }
        }
        if (!hasPreRoll) {
            switchPlayerForAd(false, initialized);
        }
    }

    /**
     * Target is the break's end; a post-roll on non-live content seeks 100 ms past the window
     * position instead. A negative target, as for a pre-roll, does not seek.
     */
    private void seekToAdEnd() {
        long targetPositionMs = loadingAdInfo.endMs;
        if (loadingAdInfo.isPostRoll() && !isLive()) {
            long durationMs = PlayerUtil.getWindowPosition(contentPlayer, currentTimeline, period);
            targetPositionMs = durationMs + 100L;
        }
        if (0L <= targetPositionMs) {
            if (!loadingAdInfo.seekDone) {
                loadingAdInfo.seekDone = true;
                seekToContentPosition(targetPositionMs);
            }
        }
    }

    /**
     * If the ad player is still shown and content sits in an unseen break with over 500 ms left,
     * content stays paused with force set instead of resuming; otherwise content is shown and
     * plays.
     */
    private void resumeContent() {
        seekToAdEnd();
        if (isPlayingAd()) {
            if (componentListener != null && adPositionChecker != null) {
                VideoProgressUpdate progress = componentListener.getContentProgress();
                if (adPositionChecker.isInEnableAdRange(progress.getCurrentTimeMs(), 500)) {
                    pauseForAd(true);
                    return;
                }
            }
        }
        switchPlayerForAd(false, true);
    }

    /**
     * Advances to the next ad; false when the list is exhausted, or when isAdAllowedAt refuses the
     * first ad's start, in which case the break is finished and content shown. Content that plays
     * and is not already held is paused for pre-rolls, and for other types only once the window
     * position has reached the break start, so a prefetched mid-roll does not stop content early.
     */
    private boolean playNextAd() {
        loadingAdInfo.advance();
        STRCSAIAd ad = loadingAdInfo.getCurrentItem();
        if (loadingAdInfo.isExhausted() || ad == null) {
            return false;
        }
        if (loadingAdInfo.index == 0 && !isAdAllowedAt(loadingAdInfo.startMs)) {
            finishCurrentAd();
            switchPlayerForAd(false, true);
            notifyAdChanged(false);
            return false;
        }
        if (pausedAtMs == -1 && getPlayWhenReady()) {
            if (!loadingAdInfo.isPreRoll()) {
                if (currentTimeline != null && loadingAdInfo.startMs <= PlayerUtil.getWindowPosition(contentPlayer, currentTimeline, period)) {
                    pauseForAd(false);
                }
            } else {
                pauseForAd(false);
            }
        }
        requestAd(ad);
        return true;
    }

    /**
     * Ends the break in the checker, which may leave a disable for the next tick, and releases IMA
     * objects after a post-roll when configured.
     */
    private void finishCurrentAd() {
        if (adPositionChecker != null) {
            adPositionChecker.finishStateForType(loadingAdInfo.offsetType);
        }
        finishPostRollIfNeeded();
        loadingAdInfo.reset();
    }

    // ==================== Event Handling ====================

    @Override
    void handlePlayback(boolean playWhenReady) {
        // A pause inside an enabled break starts the 500 ms settle instead of reporting not
        // playing at once.
        if (!playWhenReady && componentListener != null && adPositionChecker != null) {
            VideoProgressUpdate progress = componentListener.getContentProgress();
            if (adPositionChecker.isInEnableAdRange(progress.getCurrentTimeMs(), 0)) {
                startSeekSettle();
                return;
            }
        }
        notifyAdChanged(playWhenReady);
    }

    @Override
    void handleAdPlay(AdMediaInfo info) {
        // Only the first play of a break marks it loaded in the checker, moving it to 2.
        if (!loadingAdInfo.adLoaded) {
            loadingAdInfo.adLoaded = true;
            if (adPositionChecker != null) {
                adPositionChecker.markStateFetched(loadingAdInfo.offsetType);
            }
        }
    }

    @Override
    void handleAdEvent(AdEvent event) {
        if (event.getType() != AdEvent.AdEventType.AD_PROGRESS) {
            Objects.toString(event.getType());
        }

        switch (event.getType()) {
            case CONTENT_RESUME_REQUESTED:
                // The ad player asks for content: play the next ad of the break, or close the type
                // at 5 and return to content.
                if (!playNextAd()) {
                    if (adPositionChecker != null) {
                        adPositionChecker.skipStateForType(loadingAdInfo.offsetType);
                    }
                    finishPostRollIfNeeded();
                    loadingAdInfo.reset();
                    resumeContent();
                }
                break;
            case CONTENT_PAUSE_REQUESTED:
                adPlaybackState = 0;
                break;
            case AD_BREAK_FETCH_ERROR:
                String offsetInfo = loadingAdInfo.getOffsetInfo();
                // The break's ads could not be fetched: handled like a load error, then reported
                // to the listener.
                handleAdLoadError(new RuntimeException("AdBreakの取得に失敗しました。" + offsetInfo), offsetInfo);
                if (adLoadError != null && adListener != null) {
                    adListener.onAdError(adLoadError);
                }
                break;
            default:
                break;
        }
    }

    @Override
    void handleTimelineChanged(Timeline timeline, int reason) {
        super.handleTimelineChanged(timeline, reason);
        // Reason 1 is a source update, such as a refreshed live playlist; the one-time snapshot is
        // taken first so the range rebuild can use it.
        if (reason == 1) {
            snapshotContentProgress();
            refreshAdPositions();
        }
    }

    @Override
    void onProgressTick() {
        if (componentListener == null) {
            return;
        }
        VideoProgressUpdate progress = componentListener.getContentProgress();
        if (adPositionChecker != null) {
            // IMA progress times are in seconds and the checker works in ms. The timeout and
            // settle checks run after it, so a pause taken during this tick counts from now.
            adPositionChecker.task((long)(progress.getCurrentTime() * 1000), (long)(progress.getDuration() * 1000));
        }
        resumeIfAdTimedOut();
        checkSeekSettle();
    }

    @Override
    void handleContentComplete() {
        // Content end starts the post-roll fetch, or plays it once loaded.
        if (adPositionChecker != null) {
            adPositionChecker.execPostRoll();
        }
    }

    @Override
    void handleAdError(AdErrorEvent event) {
        // Load-related codes go through handleAdLoadError with a message naming the break; other
        // codes only get a generic error below. The error is then taken and sent to the monitor.
        AdError error = event.getError();
        String message = null;
        if (error.getErrorCode() == AdError.AdErrorCode.VAST_EMPTY_RESPONSE) {
            message = "VASTが空で取得できませんでした。" + loadingAdInfo.getOffsetInfo();
            handleAdLoadError(error, message);
        } else if (error.getErrorCode() == AdError.AdErrorCode.VAST_MEDIA_LOAD_TIMEOUT) {
            message = "VAST取得にタイムアウトしました。" + loadingAdInfo.getOffsetInfo();
            handleAdLoadError(error, message);
        } else if (error.getErrorCode() == AdError.AdErrorCode.VAST_LINEAR_ASSET_MISMATCH
                || error.getErrorCode() == AdError.AdErrorCode.UNKNOWN_ERROR) {
            loadingAdInfo.getOffsetInfo();
            handleAdLoadError(error, message);
        } else if (error.getErrorCode() == AdError.AdErrorCode.FAILED_TO_REQUEST_ADS) {
            message = "広告リクエストに失敗しました。" + loadingAdInfo.getOffsetInfo();
            handleAdLoadError(error, message);
        } else {
            Objects.toString(error.getErrorCode());
        }

        if (adLoadError == null) {
            adLoadError = AdsMediaSource.AdLoadException.createForAllAds(error);
        }
        takeAdLoadError();
    }

    @Override
    AdsMediaSource.AdLoadException takeAdLoadError() {
        // Adds monitor reporting with the ad id and time offset of the failed break.
        AdsMediaSource.AdLoadException ex = super.takeAdLoadError();
        if (ex == null) {
            return null;
        }
        if (adMonitor != null) {
            adMonitor.notifyAdError(currentStrAd != null ? currentStrAd.getAdId() : null, loadingAdInfo == null ? null : loadingAdInfo.timeOffset, ex.getMessage());
        }
        return ex;
    }

    // ==================== Ad Positions ====================

    private void refreshAdPositions() {
        // Needs a timeline, a checker and an HLS manifest. The window offset turns playlist times
        // into window-relative ms, and lastContentTimeMs decides which breaks count as seen.
        if (currentTimeline == null || currentTimeline.isEmpty() || adPositionChecker == null) {
            return;
        }
        currentTimeline.getWindow(contentPlayer.getCurrentMediaItemIndex(), window);
        currentTimeline.getPeriod(contentPlayer.getCurrentPeriodIndex(), period);
        contentPlayer.getCurrentPosition();
        long timelineOffsetMs = getWindowOffsetMs();

        if (!(window.manifest instanceof HlsManifest)) {
            return;
        }
        HlsManifest manifest = (HlsManifest) window.manifest;
        com.google.android.exoplayer2.source.hls.playlist.HlsMediaPlaylist playlist = manifest.mediaPlaylist;

        adPositionChecker.updateAdPositions(jp.melrovio.streaksplayer.hls.STRHlsSegment.of(playlist), timelineOffsetMs, playlist.hasEndTag, lastContentTimeMs);
    }

    @Override
    long getContentDuration(Timeline timeline) {
        if (timeline == null || timeline.isEmpty()) {
            return -1L;
        }
        // Window duration in ms minus the first period's position in the window.
        long durMs = Util.usToMs(timeline.getWindow(contentPlayer.getCurrentMediaItemIndex(), window).durationUs);
        long offsetMs = getWindowOffsetMs();
        return durMs - offsetMs;
    }

    private long getWindowOffsetMs() {
        if (currentTimeline != null && !currentTimeline.isEmpty()) {
            // Period 0's position in the window in ms; 0 before any timeline.
            return currentTimeline.getPeriod(0, period).getPositionInWindowMs();
        }
        return 0;
    }

    // ==================== Post-roll ====================

    private void finishPostRollIfNeeded() {
        // Only after a post-roll and when adParams asks for it.
        if (adParams != null && adParams.releaseAfterPostRoll && loadingAdInfo.isPostRoll()) {
            releaseAdsManager();
            releaseAdsLoader();
        }
    }

    @Override
    public boolean isContentComplete(Timeline timeline, Timeline.Period period) {
        // Complete means content reached Player.STATE_ENDED.
        return contentPlayer.getPlaybackState() == 4;
    }

    @Override
    public int isPostRollFinished() {
        // -1 without a checker; otherwise the post-roll status from getAdFinishStatus.
        if (adPositionChecker == null) {
            return -1;
        }
        int[] statuses = adPositionChecker.getAdFinishStatus();
        return statuses[2];
    }

    @Override
    public long getContentPosition() {
        Timeline contentTimeline = contentPlayer.getCurrentTimeline();
        boolean contentTimelineIsEmpty = contentTimeline == null || contentTimeline.isEmpty();
        if (!contentTimelineIsEmpty) {
            // Window position of content, or -1 before it has a timeline.
            return PlayerUtil.getWindowPosition(contentPlayer, contentTimeline, period);
        } else {
            return -1;
        }
    }

    // ==================== Init ====================

    public void init(AdParams params, boolean playWhenReady) {
        // Without params or ads, content is shown at once. initialized keeps playWhenReady, which
        // a pre-roll fetch waits for. A repeat init keeps the checker but resets and reloads its
        // ranges; progress updates start only with a checker.
        if (params == null) {
            switchPlayerForAd(false, playWhenReady);
            return;
        }
        this.initialized = playWhenReady;
        adParams = params;
        if (adParams.ads == null || adParams.ads.isEmpty()) {
            switchPlayerForAd(false, playWhenReady);
            return;
        }
        initialize();
        if (adPositionChecker != null) {
            releaseAdsManager();
            adPositionChecker.reset();
            refreshAdPositions();
        } else {
            createAdPositionChecker();
        }
        if (adPositionChecker != null) {
            startProgressUpdates();
        }
    }

    // ==================== Getters ====================

    @Override
    public Pair<long[], boolean[]> getAdPlayingStatus() {
        return null;
    }

    @Override
    public long[][] getAdPositions() {
        // null without a checker.
        if (adPositionChecker == null) {
            return null;
        }
        return adPositionChecker.getAdPositions();
    }

    // ==================== Release ====================

    @Override
    public void release() {
        // Detaches both listeners and drops the checker, so later ticks and callbacks do nothing;
        // the snapshot flag is set again so the next source update takes a fresh snapshot.
        super.release();
        contentPlayer.removeListener(playerListener);
        adPlayer.removeListener(secondaryPlayerListener);
        if (adPositionChecker != null) {
            adPositionChecker.removeCallback();
            adPositionChecker.reset();
            adPositionChecker = null;
        }
        loadingAdInfo.reset();
        needsProgressSnapshot = true;
    }

    public CompositeDVRVideoPlayer(@NonNull Context context, View videoView, Surface surface, @NonNull ExoPlayer player, @NonNull com.google.android.exoplayer2.trackselection.DefaultTrackSelector trackSelector, @NonNull PlayerDataSourceProvider dataSourceProvider, @NonNull ExoPlayer secondaryPlayer, @NonNull com.google.android.exoplayer2.trackselection.DefaultTrackSelector secondaryTrackSelector, AdEventListener strAdListener, AdTrackingListener monitorAdListener, ImaSdkSettings imaSdkSettings) {
        // Listeners are attached here and removed in release. Starts with switchPlayerForAd(true,
        // false); init and createAdPositionChecker later switch with their own play flag.
        super(context, player, trackSelector, secondaryPlayer, secondaryTrackSelector, dataSourceProvider, videoView, surface, strAdListener, monitorAdListener, imaSdkSettings);
        player.addListener(playerListener);
        secondaryPlayer.addListener(secondaryPlayerListener);
        playingAd = false;
        switchPlayerForAd(true, false);
    }

    public static final class Builder {
        private final Context context;
        private final ExoPlayer player;
        private final com.google.android.exoplayer2.trackselection.DefaultTrackSelector trackSelector;
        private final PlayerDataSourceProvider dataSourceProvider;
        private final ExoPlayer secondaryPlayer;
        private final com.google.android.exoplayer2.trackselection.DefaultTrackSelector secondaryTrackSelector;
        private View videoView;
        private Surface surface;
        private AdEventListener strAdListener;
        private AdTrackingListener monitorAdListener;
        private ImaSdkSettings imaSdkSettings;

        /**
         * The six required collaborators are checked non-null here; view, surface, listeners and
         * IMA settings are optional and may stay null.
         */
        public Builder(@NonNull Context context, @NonNull ExoPlayer player, @NonNull com.google.android.exoplayer2.trackselection.DefaultTrackSelector trackSelector, @NonNull PlayerDataSourceProvider dataSourceProvider, @NonNull ExoPlayer secondaryPlayer, @NonNull com.google.android.exoplayer2.trackselection.DefaultTrackSelector secondaryTrackSelector) {
            com.google.android.exoplayer2.util.Assertions.checkNotNull(context);
            com.google.android.exoplayer2.util.Assertions.checkNotNull(player);
            com.google.android.exoplayer2.util.Assertions.checkNotNull(trackSelector);
            com.google.android.exoplayer2.util.Assertions.checkNotNull(dataSourceProvider);
            com.google.android.exoplayer2.util.Assertions.checkNotNull(secondaryPlayer);
            com.google.android.exoplayer2.util.Assertions.checkNotNull(secondaryTrackSelector);
            this.context = context;
            this.player = player;
            this.trackSelector = trackSelector;
            this.dataSourceProvider = dataSourceProvider;
            this.secondaryPlayer = secondaryPlayer;
            this.secondaryTrackSelector = secondaryTrackSelector;
        }

        public Builder setVideoView(View videoView) {
            this.videoView = videoView;
            return this;
        }

        public Builder setSurface(Surface surface) {
            this.surface = surface;
            return this;
        }

        public Builder setStrAdListener(AdEventListener adListener) {
            this.strAdListener = adListener;
            return this;
        }

        public Builder setMonitorAdListener(AdTrackingListener monitorAdListener) {
            this.monitorAdListener = monitorAdListener;
            return this;
        }

        public Builder setImaSdkSettings(ImaSdkSettings imaSdkSettings) {
            this.imaSdkSettings = imaSdkSettings;
            return this;
        }

        public CompositeDVRVideoPlayer build() {
            return new CompositeDVRVideoPlayer(context, videoView, surface, player, trackSelector, dataSourceProvider, secondaryPlayer, secondaryTrackSelector, strAdListener, monitorAdListener, imaSdkSettings);
        }
    }
}
