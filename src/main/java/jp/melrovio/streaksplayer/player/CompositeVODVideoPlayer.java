/*
 * Plays on-demand content on one ExoPlayer and ads on a second one, and builds the ad schedule
 * either from a VMAP document loaded through AdsLoadManager or from the CSAI entries in AdParams.
 * init picks the source; the VMAP callback or buildAdBreaks fills adBreakMap and adPlaybackState2,
 * and startAdsIfReady creates the AdController once a timeline is also known. The controller's
 * fetchAd queues a group in pendingAdIndexes. That group starts when the content player is ready
 * or ended, or when the ad player goes idle, and advanceAdPlayback then requests its tags one at a
 * time while IMA completion events step through them. Seeks during content pause playback until
 * the controller answers or 4 seconds pass, tracked in pausedAtMs.
 */
package jp.melrovio.streaksplayer.player;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Surface;
import android.view.View;

import androidx.annotation.NonNull;

import com.google.ads.interactivemedia.v3.api.AdError;
import com.google.ads.interactivemedia.v3.api.AdError.AdErrorCode;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;
import com.google.ads.interactivemedia.v3.api.player.AdMediaInfo;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.ext.ima.ImaUtil;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.source.ads.AdPlaybackState;
import com.google.android.exoplayer2.source.ads.AdsMediaSource;
import com.google.android.exoplayer2.source.ads.AdsMediaSource.AdLoadException;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

import jp.melrovio.streaksplayer.imaad.AdController;
import jp.melrovio.streaksplayer.imaad.AdEventListener;
import jp.melrovio.streaksplayer.imaad.AdErrorEventImpl;
import jp.melrovio.streaksplayer.imaad.AdsLoadManager;
import jp.melrovio.streaksplayer.imaad.ContentProgressPoller;
import jp.melrovio.streaksplayer.imaad.VmapLoader;
import jp.melrovio.streaksplayer.imaad.model.vmap.AdBreak;
import jp.melrovio.streaksplayer.imaad.model.vmap.VMAP;
import jp.melrovio.streaksplayer.model.STRCSAIAd;
import jp.melrovio.streaksplayer.monitor.AdTrackingListener;
import jp.melrovio.streaksplayer.util.STRUtil;

/**
 * Both player listeners are registered in the constructor and removed in release; instances come
 * from the constructor directly or from Builder.
 */
public class CompositeVODVideoPlayer extends CompositeVideoPlayer {
    public static final String TAG = "CompositeVODVideoPlayer";

    /**
     * The last status sent through onAdChanged; notifyAdChanged compares new statuses with it to
     * drop identical repeats.
     */
    private AdEventListener.AdStatus lastAdState;

    private AdsLoadManager adsLoadManager;
    private ContentProgressPoller progressPoller;
    /**
     * Ad group times in microseconds, built from the break offsets. It is only used to map a start
     * position to a group in updateAdGroupPosition. It is null until a schedule exists and is set
     * back to null when the VMAP load fails.
     */
    private AdPlaybackState adPlaybackState2;

    private VMAP vmap;
    /**
     * Maps break offsets in seconds to lists of ad tags, with a postroll keyed as -1. A non-null
     * value is what lets startAdsIfReady proceed.
     */
    private SortedMap adBreakMap;
    /**
     * The group announced by fetchAd that has not started yet. A later fetchAd replaces it, and
     * processPendingAdIndexes consumes it.
     */
    private VODAdIndexes pendingAdIndexes;
    /**
     * Created at most once per schedule, because startAdsIfReady returns early while this is
     * non-null.
     */
    private AdController adController;

    /**
     * -1 means not computed. updateAdGroupPosition sets both values, and startAdsIfReady passes
     * them to configurePlayback.
     */
    private double adBreakTimeSec = -1.0;
    private double resumePositionSec = -1.0;
    // プリロール通知待ちの広告グループインデックス(-1: なし)
    private int pendingAdGroupIndex = -1;
    /**
     * Filtered CSAI entries held until contentDuration is known; buildAdBreaks takes them once and
     * clears the field.
     */
    private List pendingCsaiAds = null;
    /**
     * The group currently playing. An offsetSec of -2 means no group, since 0 is the preroll and
     * -1 the postroll.
     */
    private final VODAdIndexes currentAdIndexes = new VODAdIndexes();

    private final Player.Listener primaryPlayerListener = new Player.Listener() {
        /**
         * 再生中のシークでは広告判定のためコンテンツを一時停止する
         */
        @Override
        public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
            // pauseForAd does nothing without an AdController. Once paused, content resumes
            // through noAdAtPositionDiscontinuity, an ad load error, or the 4-second timeout
            // checked in onProgressTick.
            if (reason == Player.DISCONTINUITY_REASON_SEEK && !playingAd && isPlaybackActive()) {
                pauseForAd();
            }
        }

        // A queued group starts only while playWhenReady is true and content is READY or ENDED.
        // ENDED lets a group queued at the end, such as the postroll, still start.
        private void handlePlayerStateChanged(boolean playWhenReady, int playbackState) {
            if (playWhenReady) {
                if (playbackState == Player.STATE_READY || playbackState == Player.STATE_ENDED) {
                    processPendingAdIndexes();
                }
            }
        }

        @Override
        public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
            // Only playWhenReady changed, so the player's current state supplies the other input.
            handlePlayerStateChanged(playWhenReady, contentPlayer.getPlaybackState());
        }

        @Override
        public void onPlaybackStateChanged(int playbackState) {
            handlePlayerStateChanged(contentPlayer.getPlayWhenReady(), playbackState);
        }
    };

    /**
     * Ad player callbacks: an idle ad player that is asked to play has nothing loaded, so a group
     * queued in the meantime can start there.
     */
    private final Player.Listener secondaryPlayerListener = new Player.Listener() {
        private void handlePlayerStateChanged(boolean playWhenReady, int playbackState) {
            // 広告プレイヤーがアイドル状態になったら保留中の広告を処理する
            if (playWhenReady && playbackState == Player.STATE_IDLE) {
                processPendingAdIndexes();
            }
        }

        @Override
        public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
            handlePlayerStateChanged(playWhenReady, adPlayer.getPlaybackState());
        }

        @Override
        public void onPlaybackStateChanged(int playbackState) {
            handlePlayerStateChanged(adPlayer.getPlayWhenReady(), playbackState);
        }
    };

    /**
     * Both results are re-posted to mainHandler, so the handlers below run on that handler's
     * thread rather than in the loader's callback.
     */
    private final AdsLoadManager.VmapListener adsLoaderListener
            = new AdsLoadManager.VmapListener() {
        @Override
        public void onSucceed(AdsLoadManager.VmapResult result) {
            mainHandler.post(() -> handleVmapLoaded(result));
        }

        @Override
        public void onFailure(AdErrorEventImpl failure) {
            mainHandler.post(() -> handleVmapError(failure));
        }

        private void handleVmapLoaded(AdsLoadManager.VmapResult result) {
            if (adListener != null) {
                // Ends the loading indication that init started with (true, 1).
                adListener.onAdLoadingChanged(false, 1);
            }
            final List keys = result.getKeys();
            vmap = result.getVmap();
            adBreakMap = result.getOffsets();
            adPlaybackState2 = createAdPlaybackState(adBreakMap, keys);

            // This can still return early while no timeline is known; handleTimelineChanged calls
            // it again after a source update.
            startAdsIfReady();
        }

        // On failure the poller is released, the schedule is dropped, the error is recorded and
        // reported, and content starts with playWhenReady taken from initialized.
        private void handleVmapError(AdErrorEventImpl failure) {
            if (adListener != null) {
                adListener.onAdLoadingChanged(false, 1);
            }
            if (progressPoller != null) {
                progressPoller.release();
                progressPoller = null;
            }
            adPlaybackState2 = null;
            adLoadError = AdLoadException.createForAllAds(failure.getError());
            takeAdLoadError();
            switchPlayerForAd(false, initialized);
        }
    };

    /**
     * TreeMap ordering for break offsets in which the postroll (-1) sorts after every other
     * offset; for example keys 30, -1 and 0 iterate as 0, 30, -1.
     */
    private static int compareOffsets(Float offset, Float other) {
        if (offset.equals(other)) {
            return 0;
        }
        // ポストロール(-1)は常に最後
        if (offset.equals(-1.0F)) {
            return 1;
        }
        if (other.equals(-1.0F)) {
            return -1;
        }
        return Float.compare(offset, other);
    }

    /**
     * ImaUtil turns the cue offsets in seconds into group times in microseconds, with -1 becoming
     * C.TIME_END_OF_SOURCE. offsetMap is passed as the ads id.
     */
    private AdPlaybackState createAdPlaybackState(Object offsetMap, List offsets) {
        final long[] longOffsets = ImaUtil.getAdGroupTimesUsForCuePoints(offsets);
        return new AdPlaybackState(offsetMap, longOffsets);
    }

    /**
     * Adds the break offset in seconds and the group index to the base item cursor; reset restores
     * the empty values -2 and -1.
     */
    private static class VODAdIndexes extends AdIndexes<String> {
        public static final String TAG = "AdIndexes";
        float offsetSec = -2.0f;
        int adGroupIndex = -1;

        @Override
        void reset() {
            super.reset();
            offsetSec = -2.0f;
            adGroupIndex = -1;
        }

        /**
         * Replaces the whole group in one call, so the items, offset and index always belong to
         * the same break.
         */
        void setIndexes(float offsetSec, int adGroupIndex, List items) {
            super.setItems(items);
            this.offsetSec = offsetSec;
            this.adGroupIndex = adGroupIndex;
        }
    }

    private final AdController.Listener adEventListener
            = new AdController.Listener() {

        @Override
        public void fetchAd(float offsetParam, int adGroupIndex, List<String> adTagUrls) {
            // The announced group always becomes pending; the checks below only decide whether it
            // starts now or waits for a player listener.
            pendingAdIndexes = new VODAdIndexes();
            pendingAdIndexes.setIndexes(offsetParam, adGroupIndex, adTagUrls);
            // This is the preroll that updateAdGroupPosition held content back for. For example,
            // with pendingAdGroupIndex 0, fetchAd(0, 0, tags) clears the flag and starts the ad
            // only if playback has been requested.
            if (pendingAdGroupIndex == adGroupIndex) {
                pendingAdGroupIndex = -1; // 用途を消費したのでリセット
                if (!initialized) {
                    return;
                }
            } else if (!isPlaybackActive() && (pausedAtMs == -1)) {
                return;
            }
            processPendingAdIndexes();
        }

        @Override
        public void playAd(float offsetSec, int adIndex) {
            // Clears the seek pause so the 4-second timeout cannot restart content underneath the
            // ad.
            pausedAtMs = -1;
            // 現在のオフセットと一致する場合に再生
            if (currentAdIndexes.offsetSec == offsetSec) {
                switchPlayerForAd(true, true);
            }
        }

        @Override
        public void cancelAd(float offsetSec, int adIndex) {
            // 現在のオフセットと一致する場合にキャンセル
            if (currentAdIndexes.offsetSec != -2.0f && currentAdIndexes.offsetSec == offsetSec) {
                releaseAdsManager();
                releaseAdDisplayContainer();
                if (isPlayingAd()) {
                    switchPlayerForAd(false, true);
                }
            }
        }

        @Override
        public void noAdAtPositionDiscontinuity() {
            // The controller found no break at the seek target, so the pause taken in
            // onPositionDiscontinuity ends.
            resumePlayback();
        }
    };

    /**
     * Needs both a schedule and a timeline, and runs its body once. It is called from the VMAP
     * callback, buildAdBreaks, handleTimelineChanged and init, so whichever of these supplies the
     * last missing piece is the one that starts ads.
     */
    private void startAdsIfReady() {
        if (adBreakMap == null || currentTimeline == null || adController != null) {
            return;
        }
        // Must run before configurePlayback, which reads the adBreakTimeSec, resumePositionSec and
        // pendingAdGroupIndex it sets.
        updateAdGroupPosition();
        if (!adBreakMap.isEmpty()) {
            adController = new AdController(adBreakMap);
            adController.setListener(adEventListener);
            adController.configure(adParams.startWindow, adParams.endWindow);
            adController.configurePlayback(adParams.startGroup, adBreakTimeSec, resumePositionSec, adParams.skipCsai);
        }

        // プリロールの通知待ちでなければコンテンツ再生へ切り替える
        if (pendingAdGroupIndex < 0) {
            // With a preroll awaited, content stays off, and fetchAd for that group drives the
            // next switch.
            switchPlayerForAd(false, initialized);
        }
    }

    private void processPendingAdIndexes() {
        if (pendingAdIndexes == null) {
            return;
        }
        // Overwrites any group still in progress, then starts the first tag of the new one.
        currentAdIndexes.setIndexes(pendingAdIndexes.offsetSec, pendingAdIndexes.adGroupIndex, pendingAdIndexes.items);
        pendingAdIndexes = null;
        advanceAdPlayback();
    }

    /**
     * Moves the cursor to the next tag. After the last tag, the group is cancelled and cleared. On
     * the first tag, it checks that ads are allowed at the break position; otherwise it requests
     * the tag. Runs at each group start and after every ALL_ADS_COMPLETED.
     */
    private void advanceAdPlayback() {
        currentAdIndexes.advance();

        if (currentAdIndexes.isExhausted()) {
            if (adController != null) {
                adController.cancelAdGroup(currentAdIndexes.offsetSec);
            }
            finishAdGroupIfNeeded();
            currentAdIndexes.reset();
            return;
        } else if (currentAdIndexes.index == 0) {
            // グループの先頭では、その位置で広告を再生できるか確認する
            boolean seekOk = isAdAllowedAt(currentAdIndexes.offsetSec == -1.0F
                    ? contentDuration : (long) currentAdIndexes.offsetSec * 1000L);
            if (!seekOk) {
                if (adController != null) {
                    adController.cancelAdGroup(currentAdIndexes.offsetSec);
                }
                finishAdGroupIfNeeded();
                currentAdIndexes.reset();
                // The group is refused at this position, so play content instead.
                switchPlayerForAd(false, true);
                return;
            }
        }
        // 次の広告をセット
        String tag = currentAdIndexes.getCurrentItem();
        if (tag != null) {
            // Requests the ad for this tag; a null tag skips the request, but the controller is
            // still told the group is playing.
            reportAdEvent(currentAdIndexes.offsetSec, tag);
        }
        adController.playAdGroup(currentAdIndexes.adGroupIndex);
    }

    /**
     * Nothing follows a postroll, so its end is where the loader and display container are
     * released; every other group keeps them.
     */
    private void finishAdGroupIfNeeded() {
        // ポストロール終了時に広告リソースを解放する
        if (adParams != null && adParams.postRoll) {
            if (currentAdIndexes.offsetSec == -1.0F) {
                releaseAdsLoader();
                releaseAdDisplayContainer();
            }
        }
    }

    /**
     * Same cleanup as a finished group but without switching players; callers choose the switch.
     */
    private void resetAdState() {
        if (adController != null) {
            adController.cancelAdGroup(currentAdIndexes.offsetSec);
        }
        finishAdGroupIfNeeded();
        currentAdIndexes.reset();
    }

    /**
     * The start position selects the group at or before it. For groups at 0, 60 and 120 s and a
     * start at 90 s, the index is 1. 60 s is not 90 s, so unless live the position does not match.
     * The preroll at 0 makes pendingAdGroupIndex 0. The chosen group is 2, adBreakTimeSec is
     * (60+120)/2 = 90.0 and resumePositionSec is 90-5 = 85.0.
     */
    private void updateAdGroupPosition() {
        // 再生開始位置から、次に再生する広告グループと開始位置を決める
        if (adParams == null || adPlaybackState2 == null) {
            return;
        }
        final Player player = Assertions.checkNotNull(contentPlayer);
        final long windowPositionMS = PlayerUtil.getWindowPosition(player, currentTimeline, period);
        final int adGroupIndex = adPlaybackState2.getAdGroupIndexForPositionUs(
                Util.msToUs(windowPositionMS), Util.msToUs(contentDuration));
        // -1 means no group lies at or before the position.
        if (adGroupIndex == -1) {
            return;
        }
        final boolean matchingPosition = adParams.live
                || adPlaybackState2.getAdGroup(adGroupIndex).timeUs == Util.msToUs(windowPositionMS);
        // Starting on a preroll at 0 waits for it unless skipCsai; any other start still waits for
        // group 0 when a preroll exists.
        if (adGroupIndex == 0 && adPlaybackState2.getAdGroup(0).timeUs == 0) {
            if (!adParams.skipCsai) {
                pendingAdGroupIndex = adGroupIndex;
            } else {
                pendingAdGroupIndex = -1;
            }
        } else if (adPlaybackState2.getAdGroup(0).timeUs == 0 && !adParams.skipCsai) {
            pendingAdGroupIndex = 0;
        } else if (matchingPosition) {
            pendingAdGroupIndex = adGroupIndex;
        } else {
            pendingAdGroupIndex = -1;
        }
        // An exact match resumes at that group; otherwise the next group is the first one still
        // ahead.
        final int choosenAdGgroupIndex = matchingPosition ? adGroupIndex : adGroupIndex + 1;
        if (choosenAdGgroupIndex > 0) {
            // Past the last group with startGroup 0 there is nothing to configure.
            if (choosenAdGgroupIndex == adPlaybackState2.adGroupCount && adParams.startGroup == 0) {
                return;
            }
            final long previousGroupPositionUS = adPlaybackState2.getAdGroup(choosenAdGgroupIndex - 1).timeUs;
            final boolean hasPositionUS = choosenAdGgroupIndex != adPlaybackState2.adGroupCount;
            // A postroll's time is C.TIME_END_OF_SOURCE, which is Long.MIN_VALUE, so choosing it
            // leads to the branch one second after the previous group.
            final long positionUS = hasPositionUS ? adPlaybackState2.getAdGroup(choosenAdGgroupIndex).timeUs : Long.MIN_VALUE;

            if (choosenAdGgroupIndex != adPlaybackState2.adGroupCount && (positionUS != Long.MIN_VALUE)) { // 前後の広告グループの中間
                // Midpoint of the two surrounding groups, converted from microseconds to seconds.
                adBreakTimeSec = (previousGroupPositionUS + positionUS) / 2.0 / 1.0E6;
            } else { // 最後の広告グループの直後
                adBreakTimeSec = ((double) previousGroupPositionUS / 1.0E6) + 1.0;
            }
            if (adBreakTimeSec != -1) {
                final double previousSecond = 5;
                final double second = ((double) windowPositionMS / 1000.0) - previousSecond;
                // Five seconds before the start position, clamped at 0: a start at 3 s gives 0.
                resumePositionSec = second < 0 ? 0 : second;
            }
        }
    }

    /**
     * Runs only with CSAI entries pending and a known duration, passed as whole seconds, for
     * example 125400 ms gives 125. Entries whose offset is below -1 are dropped. Tags sharing an
     * offset are grouped in input order. The pending list is cleared first, so each init builds at
     * most once.
     */
    private void buildAdBreaks() {
        if (pendingCsaiAds == null || pendingCsaiAds.isEmpty() || contentDuration < 0) {
            return;
        }
        final List csaiAds = pendingCsaiAds;
        pendingCsaiAds = null;
        SortedMap localAdBreakMap = new TreeMap<Float, List<String>>(CompositeVODVideoPlayer::compareOffsets);
        final List<AdBreak> csaiAdsList = new ArrayList<>();
        final long durationSec = contentDuration / 1000L;

        for (Object item : csaiAds) {
            STRCSAIAd ad = (STRCSAIAd) item;
            if (ad == null) {
                continue;
            }
            AdBreak adBreak = new AdBreak(ad, durationSec);
            float offset = adBreak.timeOffset.getFloatOffset();
            if (offset < -1f) {
                continue;
            }
            csaiAdsList.add(adBreak);

            List<String> tags = (List<String>) localAdBreakMap.get(offset);
            if (tags == null) {
                tags = new ArrayList<>();
                localAdBreakMap.put(offset, tags);
            }
            tags.add(ad.getSrc());
        }
        // No usable break remains, so an error is recorded and content starts as if there were no
        // ads.
        if (localAdBreakMap.isEmpty()) {
            adLoadError = AdLoadException.createForAllAds(new IllegalStateException(
                    "AdParams.CSAIAd処理中データ不整合を起こしました。使用できるデータがありません。"));
            takeAdLoadError();
            switchPlayerForAd(false, initialized);
        } else {
            vmap = new VMAP(csaiAdsList);
            adBreakMap = localAdBreakMap;
            // Keys come from the TreeMap, so the group times follow compareOffsets order with the
            // postroll last.
            adPlaybackState2 = createAdPlaybackState(localAdBreakMap, new ArrayList<>(localAdBreakMap.keySet()));
            startAdsIfReady();
        }

    }

    @Override
    public void release() {
        // The controller's listener is cleared before its release so that no callback reaches this
        // player during teardown.
        super.release();
        contentPlayer.removeListener(primaryPlayerListener);
        adPlayer.removeListener(secondaryPlayerListener);

        if (adsLoadManager != null) {
            adsLoadManager.removeListener(adsLoaderListener);
            adsLoadManager.stop();
            adsLoadManager = null;
        }
        if (progressPoller != null) {
            progressPoller.release();
            progressPoller = null;
        }
        // Resets the inherited ad state to 0, the same value CONTENT_PAUSE_REQUESTED sets.
        adPlaybackState = 0;

        if (adController != null) {
            adController.setListener(null);
            adController.release();
            adController = null;
        }
    }

    public CompositeVODVideoPlayer(@NonNull Context context,
                                   View videoView,
                                   Surface surface,
                                   @NonNull ExoPlayer mainPlayer,
                                   @NonNull com.google.android.exoplayer2.trackselection.DefaultTrackSelector mainTrackSelector,
                                   @NonNull PlayerDataSourceProvider contentPlayerProvider,
                                   @NonNull ExoPlayer adsPlayer,
                                   @NonNull com.google.android.exoplayer2.trackselection.DefaultTrackSelector adsTrackSelector,
                                   AdEventListener strAdListener,
                                   AdTrackingListener monitorAdListener,
                                   ImaSdkSettings imaSdkSettings) {
        // Hands all collaborators to the base class before this class adds its listeners.
        super(context, mainPlayer, mainTrackSelector, adsPlayer, adsTrackSelector, contentPlayerProvider, videoView, surface, strAdListener, monitorAdListener, imaSdkSettings);
        mainPlayer.addListener(primaryPlayerListener);
        adsPlayer.addListener(secondaryPlayerListener);
        playingAd = false;
        // Starts on the ad side (true) with false as the second argument; init, startAdsIfReady or
        // an error path switches to content later.
        switchPlayerForAd(true, false);
    }

    @Override
    void onProgressTick() {
        if (componentListener == null) {
            return;
        }
        final VideoProgressUpdate vpu = componentListener.getContentProgress();
        if (adController != null && currentTimeline != null) {
            adController.reportProgress(vpu.getCurrentTimeMs() / 1000f, vpu.getDurationMs() / 1000f);
        }
        resumePlaybackIfTimedOut();
    }

    @Override
    void handleContentComplete() {
        if (adController != null) {
            adController.onContentComplete();
        }
    }

    /**
     * For a pause at 10000 ms, a tick at 13999 ms keeps waiting, and one at 14000 ms or later
     * restores the saved playWhenReady.
     */
    private void resumePlaybackIfTimedOut() {
        if (pausedAtMs == -1) {
            return;
        }
        final long currentPausedTimeMs = (System.nanoTime() / 1000 / 1000) - pausedAtMs;
        if (currentPausedTimeMs < 4000L) {
            return;
        }
        pausedAtMs = -1;
        contentPlayer.setPlayWhenReady(wasPlayWhenReady);
    }

    /**
     * Ends a seek pause immediately, restoring the playWhenReady saved by pauseForAd; a no-op when
     * not paused.
     */
    private void resumePlayback() {
        if (pausedAtMs == -1) {
            return;
        }
        pausedAtMs = -1;
        contentPlayer.setPlayWhenReady(wasPlayWhenReady);
    }

    /**
     * Milliseconds from System.nanoTime when a seek pause began, or -1 when not paused.
     */
    private long pausedAtMs = -1;
    private boolean wasPlayWhenReady = false;

    /**
     * Saves playWhenReady before pausing so that both resume paths restore the same value.
     */
    private void pauseForAd() {
        if (adController == null) {
            return;
        }
        pausedAtMs = (System.nanoTime() / 1000L / 1000L);
        wasPlayWhenReady = contentPlayer.getPlayWhenReady();
        contentPlayer.setPlayWhenReady(false);
    }

    @Override
    void handleTimelineChanged(Timeline timeline, int reason) {
        super.handleTimelineChanged(timeline, reason);

        if (reason == Player.TIMELINE_CHANGE_REASON_SOURCE_UPDATE) {
            buildAdBreaks();
            startAdsIfReady();
        }
    }

    @Override
    void handlePlayback(boolean play) {
        if (play) {
            notifyAdChanged(true, currentAdIndexes.adGroupIndex, currentAdIndexes.index);
        } else {
            notifyAdChanged(false, -1, -1);
        }
    }

    @Override
    protected void createAdBreak() {
        if (adMonitor != null) {
            if (vmap != null) {
                List<AdBreak> adBreaks = vmap.getAdBreaks((int) currentAdIndexes.offsetSec);
                if (adBreaks != null && !adBreaks.isEmpty()) {
                    int size = adBreaks.size();
                    int itemIndex = currentAdIndexes.index;
                    if (size > itemIndex && itemIndex >= 0) {
                        currentAdBreak = adBreaks.get(itemIndex);
                    }
                }
            }
        }
    }

    /**
     * Compares statuses with equals, so the listener hears each change once.
     */
    private void notifyAdChanged(boolean playing, int oldWindowIndex, int newWindowIndex) {
        if (adListener == null) {
            return;
        }
        AdEventListener.AdStatus adState = new AdEventListener.AdStatus(playing, oldWindowIndex, newWindowIndex);
        if (adState.equals(lastAdState)) {
            return;
        }

        lastAdState = adState;
        adListener.onAdChanged(playing, oldWindowIndex, newWindowIndex);
    }

    @Override
    void handleAdEvent(AdEvent adEvent) {
        switch (adEvent.getType()) {
            case AD_BREAK_FETCH_ERROR: {
                final float offsetSec = currentAdIndexes.offsetSec;
                // The offset appears in the message only for a preroll or midroll; the postroll's
                // -1 gets the generic text.
                final RuntimeException exception = offsetSec >= 0
                        ? new RuntimeException(offsetSec + "秒の広告取得に失敗しました。adGroupIndex:" + currentAdIndexes.adGroupIndex)
                        : new RuntimeException("広告取得に失敗しました。");
                handleAdLoadError(exception, null, currentAdIndexes.adGroupIndex);
                if (adLoadError != null && adListener != null) {
                    adListener.onAdError(adLoadError);
                }
                break;
            }
            case CONTENT_PAUSE_REQUESTED:
                adPlaybackState = 0;
                break;
            case ALL_ADS_COMPLETED:
                advanceAdPlayback();
                if (currentAdIndexes.isExhausted()) { // 完全復帰
                    switchPlayerForAd(false, true);
                }
                break;
            case CONTENT_RESUME_REQUESTED:
                if (currentAdIndexes.isExhausted()) { // 完全復帰
                    switchPlayerForAd(false, true);
                }
                break;
            default:
                break;
        }
    }

    @Override
    void handleAdError(AdErrorEvent errorEvent) {
        final AdError error = errorEvent.getError();
        final AdErrorCode errorCode = error.getErrorCode();
        int adGroupIndex = currentAdIndexes.adGroupIndex;
        if (errorCode == AdErrorCode.VAST_EMPTY_RESPONSE) {
            handleAdLoadError(error, "VASTが空で取得できませんでした。", adGroupIndex);

        } else if (errorCode == AdErrorCode.VAST_MEDIA_LOAD_TIMEOUT) {
            resetAdState();

        } else if (errorCode == AdErrorCode.VAST_LINEAR_ASSET_MISMATCH
                || errorCode == AdErrorCode.UNKNOWN_ERROR
                || errorCode == AdErrorCode.FAILED_TO_REQUEST_ADS) {
            handleAdLoadError(error, null, adGroupIndex);

        } else {
            resetAdState();
        }

        if (adLoadError == null) {
            adLoadError = AdLoadException.createForAllAds(error);
        }
        takeAdLoadError();
    }

    @Override
    void handleAdPlay(AdMediaInfo adMediaInfo) {
        if (adController != null) {
            adController.startAd(currentAdIndexes.offsetSec);
        }
    }

    /**
     * Skipped without adParams. The type code follows from the offset alone, so any nonzero offset
     * other than -1 counts as a midroll.
     */
    private void reportAdEvent(float offsetSec, String adTag) {
        if (adParams != null) {
            int offsetType;
            if (offsetSec == 0) {
                offsetType = 0; // preroll
            } else if (offsetSec == -1) {
                offsetType = -1; // postroll
            } else {
                offsetType = 2; // midroll
            }
            super.requestAds(offsetType, adTag);
        }
    }

    /**
     * The controller discards the break before the state is reset, then content returns: switched
     * in if an ad was playing, otherwise released from a seek pause.
     */
    private void handleAdLoadError(Exception e, String adUrlOrNullFromVast, int adGroupIndex) {
        if (adController != null) {
            adController.discardAd(currentAdIndexes.offsetSec);
        }
        // Recorded only when no earlier error is pending. In every case the group is
        // discarded and state reset.
        if (adLoadError == null) {
            adLoadError = adGroupIndex >= 0
                    ? (adUrlOrNullFromVast == null
                    ? AdLoadException.createForAdGroup(e, adGroupIndex)
                    : AdLoadException.createForAdGroup(e, adGroupIndex))
                    : (adUrlOrNullFromVast == null
                    ? AdLoadException.createForAllAds(e)
                    : AdLoadException.createForAllAds(e));
        }
        resetAdState();
        if (playingAd) {
            switchPlayerForAd(false, true);
        } else {
            resumePlayback();
        }
    }

    /**
     * adParams.url wins when non-empty. Otherwise the first CSAI entry is used as the VMAP URL
     * only when typeFlg is 1 and it is enabled; typeFlg 0 entries are handled by filterCsaiAds
     * instead.
     */
    private String getAdUrl(AdParams adParams) {
        if (adParams == null) {
            return null;
        } else if (!TextUtils.isEmpty(adParams.url)) {
            return adParams.url;
        }

        final List csaiAds = adParams.csaiAds;
        if (csaiAds == null || csaiAds.isEmpty()) {
            return null;
        }
        STRCSAIAd ad = (STRCSAIAd) csaiAds.get(0);
        if (ad.getTypeFlg() != 1 || !ad.isEnable()) {
            return null;
        }

        return ad.getSrc();
    }

    @Override
    public int isPostRollFinished() {
        if (adController == null) {
            return -1;
        }
        final Pair status = adController.getPostRollStatus();
        if (status == null || status.first == null) {
            return -1;
        }
        final float[] offsets = (float[]) status.first;
        if (offsets.length == 0) {
            return -1;
        }
        final int last = offsets.length - 1;
        if (offsets[last] != -1) {
            return -1;
        }

        return ((int[]) status.second)[last];
    }

    @Override
    public Pair<long[], boolean[]> getAdPlayingStatus() {
        if (adController == null) {
            return null;
        }
        final Pair status = adController.getPlayingStatus();
        if (status == null || status.first == null) {
            return null;
        }
        final float[] offsets = (float[]) status.first;
        if (offsets.length == 0) {
            return null;
        }
        final long[] offsetMs = new long[offsets.length];
        for (int i = 0; i < offsets.length; i++) {
            float offset = offsets[i];
            offsetMs[i] = offset == -1 ? contentDuration : (long) offset * 1000L;
        }

        return Pair.create(offsetMs, (boolean[]) status.second);
    }

    @Override
    public long[][] getAdPositions() {
        // Not supported
        return new long[0][];
    }

    /**
     * Without params, or without any usable URL or CSAI entry, content plays directly with
     * autoPlay. initialize() runs before either loader starts. Progress updates start last and
     * drive onProgressTick.
     */
    public void init(@NonNull AdParams params, boolean autoPlay) {
        if (params == null) {
            switchPlayerForAd(false, autoPlay);
            return;
        }

        initialized = autoPlay;
        adParams = params;
        String adUrl = getAdUrl(params);
        List csaiAds = Collections.emptyList();
        if (TextUtils.isEmpty(adUrl)) {
            // CSAI entries are consulted only when there is no VMAP URL.
            csaiAds = filterCsaiAds(params.csaiAds);
        }
        if (TextUtils.isEmpty(adUrl) && csaiAds.isEmpty()) {
            switchPlayerForAd(false, autoPlay);
            return;
        }
        initialize();

        if (!TextUtils.isEmpty(adUrl)) {
            final String adUserAgent = STRUtil.getWebViewDefaultUserAgent(context.getApplicationContext());
            adsLoadManager = new AdsLoadManager();
            adsLoadManager.addListener(adsLoaderListener);
            progressPoller = adsLoadManager.getProgressPoller();
            VmapLoader vmapLoader = new VmapLoader(adUserAgent);
            vmapLoader.setVmapUrl(adUrl);
            adsLoadManager.start(vmapLoader, componentListener);
            if (adListener != null) {
                adListener.onAdLoadingChanged(true, 1);
            }
        } else {
            // buildAdBreaks waits when the duration is still unknown; the timeline update retries
            // it.
            pendingCsaiAds = csaiAds;
            buildAdBreaks();
            startAdsIfReady();
        }
        startProgressUpdates();
    }

    /**
     * Keeps non-null, enabled entries with typeFlg 0 and offsetType -1, 0, 2 or 3. It returns a
     * new list, or the shared empty list for null or empty input.
     */
    private static List filterCsaiAds(List csaiAds) {
        if (csaiAds == null || csaiAds.isEmpty()) {
            return Collections.emptyList();
        }
        List filteredAds = new ArrayList<>();
        for (Object item : csaiAds) {
            STRCSAIAd ad = (STRCSAIAd) item;
            if (ad == null || ad.getTypeFlg() != 0) {
                continue;
            }
            int offsetType = ad.getOffsetType();
            if ((offsetType != -1
                    && offsetType != 0
                    && offsetType != 2
                    && offsetType != 3)
                    || !ad.isEnable()) {
                continue;
            }
            filteredAds.add(ad);
        }
        return filteredAds;
    }

    @Override
    AdsMediaSource.AdLoadException takeAdLoadError() {
        final AdsMediaSource.AdLoadException error = super.takeAdLoadError();
        if (error == null) {
            return null;
        }

        if (adMonitor != null) {
            adMonitor.notifyAdBreak(
                    error.getMessage(),
                    currentAdBreak == null ? null : currentAdBreak.breakId,
                    currentAd == null ? null : currentAd.getAdId());
        }

        return error;
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        super.setPlayWhenReady(playWhenReady);
        initialized = playWhenReady;
    }

    /**
     * The six players, track selectors, provider and context are required and checked for null;
     * view, surface, settings and listeners are optional and passed as null when unset.
     */
    public static final class Builder {
        private final Context context;
        private final ExoPlayer primaryPlayer;
        private final com.google.android.exoplayer2.trackselection.DefaultTrackSelector primaryTrackSelector;
        private final PlayerDataSourceProvider dataSourceProvider;
        private final ExoPlayer secondaryPlayer;
        private final com.google.android.exoplayer2.trackselection.DefaultTrackSelector secondaryTrackSelector;
        private View videoView;
        private Surface surface;
        private ImaSdkSettings imaSdkSettings;
        private AdEventListener strAdListener;
        private AdTrackingListener monitorListener;

        public Builder(@NonNull Context context,
                       @NonNull final ExoPlayer primaryPlayer,
                       @NonNull final com.google.android.exoplayer2.trackselection.DefaultTrackSelector primaryTrackSelector,
                       @NonNull final PlayerDataSourceProvider playerProvider,
                       @NonNull final ExoPlayer secondaryPlayer,
                       @NonNull final com.google.android.exoplayer2.trackselection.DefaultTrackSelector secondaryTrackSelector) {
            this.context = Assertions.checkNotNull(context);
            this.primaryPlayer = Assertions.checkNotNull(primaryPlayer);
            this.primaryTrackSelector = Assertions.checkNotNull(primaryTrackSelector);
            this.dataSourceProvider = Assertions.checkNotNull(playerProvider);
            this.secondaryPlayer = Assertions.checkNotNull(secondaryPlayer);
            this.secondaryTrackSelector = Assertions.checkNotNull(secondaryTrackSelector);
        }

        public Builder setVideoView(View val) {
            videoView = val;
            return this;
        }

        public Builder setSurface(Surface val) {
            surface = val;
            return this;
        }

        public Builder setImaSdkSettings(ImaSdkSettings val) {
            imaSdkSettings = val;
            return this;
        }

        public Builder setStrAdListener(AdEventListener adEventListener) {
            strAdListener = adEventListener;
            return this;
        }

        public Builder setMonitorAdListener(AdTrackingListener adMonitorListener) {
            monitorListener = adMonitorListener;
            return this;
        }

        public CompositeVODVideoPlayer build() {
            return new CompositeVODVideoPlayer(
                    context,
                    videoView,
                    surface,
                    primaryPlayer,
                    primaryTrackSelector,
                    dataSourceProvider,
                    secondaryPlayer,
                    secondaryTrackSelector,
                    strAdListener,
                    monitorListener,
                    imaSdkSettings
            );
        }
    }
}
