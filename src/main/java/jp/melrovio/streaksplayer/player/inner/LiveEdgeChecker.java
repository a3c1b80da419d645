/*
 * Polls a PlayerWrapper's position on a Handler while a live stream plays, and compares the time
 * left before the known live duration with thresholds derived from the playback rate. The
 * constructor registers the object as an analytics listener on the video player. State and
 * playWhenReady events then start checks, rate changes and segment loads recompute the thresholds,
 * and timeline changes refresh the live duration. Each check cancels any queued check and reposts
 * itself only while polling is still needed. release() stops polling, detaches from the player and
 * drops every listener.
 */
package jp.melrovio.streaksplayer.player.inner;

import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.LoadEventInfo;
import com.google.android.exoplayer2.source.MediaLoadData;

import jp.melrovio.streaksplayer.monitor.MonitorStateListener;
import jp.melrovio.streaksplayer.player.PlayerWrapper;

/**
 * ライブストリーミングのライブエッジ状態をポーリングベースで監視するクラス。
 *
 * <p>ポーリング間隔は再生速度に応じて 500ms～2000ms で動的調整。</p>
 *
 * <p>速度調整ロジック:</p>
 * <ul>
 *   <li>残り時間 &lt; 速度ダウン閾値 かつ再生速度 &gt; 1.0: 元の速度を保存し NeedSpeedDownListener に通知</li>
 *   <li>復帰条件: 保存した速度 != 現在の速度 かつ残り時間 &gt; 速度ダウン閾値 * 4 で CanResetRateListener に通知</li>
 *   <li>速度が変更された場合は保存した速度を破棄する</li>
 * </ul>
 *
 * <p>ポーリング条件: 解放前、videoPlayer が存在、ライブ再生、playWhenReady かつバッファリング中または再生可能状態。</p>
 */

public class LiveEdgeChecker implements AnalyticsListener, MonitorStateListener {

    public static final String TAG = "LiveEdgeChecker";

    /**
     * ライブエッジ到達通知リスナー。
     */
    public interface onReachLiveEdgeListener {
        void onReachLiveEdge(long bufferedDurationMs);
    }

    public void setOnReachLiveEdgeListener(onReachLiveEdgeListener listener) {
        this.reachLiveEdgeListener = listener;
    }

    /**
     * ライブエッジに近づき速度ダウンが必要な際に呼び出されるリスナー。
     */
    public interface NeedSpeedDownListener {
        void needSpeedDown();
    }

    public void setNeedSpeedDownListener(@Nullable NeedSpeedDownListener listener) {
        this.speedDownListener = listener;
    }

    /**
     * 速度リセット可能通知リスナー。
     * 速度ダウンしていた再生速度を元に戻せる状態になった際の通知に使用。
     */
    public void setCanResetRateListener(@Nullable CanResetRateListener listener) {
        this.resetRateListener = listener;
    }

    public interface CanResetRateListener {
        void canResetSpeed(float originalRate);
    }

    /** ライブエッジ到達状態 (2: 到達, 1: 未到達, -1: 判定不可) */
    public int atLiveEdge() {
        // liveDuration starts at C.TIME_UNSET, which is negative, so the result stays -1 until
        // onTimelineChanged stores a positive duration. For example, with duration 60000, position
        // 50000 and threshold 15000, the remaining 10000 is less than 15000, giving 2.
        if (0 < liveDuration && 0 < liveEdgeThreshold) {
            long pos = player.getCurrentPosition();
            return (liveDuration - pos < liveEdgeThreshold)
                    ? 2
                    : 1;
        }
        return -1;
    }

    @Override
    public void callPause(long position) {
        // The pause, play and seek callbacks defer to the interface defaults and keep no state
        // here.
        MonitorStateListener.super.callPause(position);
    }

    @Override
    public void callPlay(long position) {
        MonitorStateListener.super.callPlay(position);
    }

    @Override
    public void callSeekTo(long from, long to) {
        MonitorStateListener.super.callSeekTo(from, to);
    }

    @Override
    public void callSetRate(float rate, long position) {
        // Any rate set through the monitor clears the saved rate, so a pending reset notification
        // is dropped. The rate and position arguments are ignored.
        savedRate = 0;
    }

    /** シーク可能な末尾位置。ライブでない場合は duration。 */
    public long getSeekableEnd() {
        // For live content, a duration of 60000 and a threshold of 15000 give 45000. Before any
        // duration is known, the result is 0.
        if (!player.isLive()) {
            return player.getDuration();
        }
        if (liveDuration <= 0L) {
            return 0L;
        }
        return liveDuration - liveEdgeThreshold;
    }

    private final PlayerWrapper player;
    private final Handler handler;
    private final Runnable checkRunnable = this::checkLiveEdge;

    private CanResetRateListener resetRateListener;
    private NeedSpeedDownListener speedDownListener;
    private onReachLiveEdgeListener reachLiveEdgeListener;
    private boolean reachedLiveEdge = false;
    private final long liveOffsetMs;      // コンストラクタで指定された基準時間
    private long measuredLatency;         // onLoadCompleted で測定したセグメント長
    private long liveEdgeThreshold;       // ライブエッジ到達とみなす残り時間
    private float playbackRate = 1.0f;    // 再生速度
    private long speedDownThreshold;      // 速度ダウンが必要とみなす残り時間
    private float savedRate = 0;          // 速度ダウンで退避する元再生速度
    private long liveDuration = C.TIME_UNSET; // 未設定
    private boolean released = false;

    /** ポーリング間隔 (再生速度に応じて 500～2000ms)。 */
    private long checkIntervalFor(float rate) {
        // A rate of 1.0 gives 1000 ms, and 2.0 gives 500. A rate of 0.25 gives 4000, which is
        // capped at 2000. A rate of 0 produces Infinity, which the long cast turns into
        // Long.MAX_VALUE, so it is also capped at 2000.
        long periodLimitMs = (long) (1.0f / rate * 1000.0f);
        return Math.min(2_000L, Math.max(500L, periodLimitMs));
    }

    private void checkLiveEdge() {
        // Cancelling first means a check started from an analytics callback and one started from
        // the posted runnable never leave two posts queued.
        cancelPendingCheck();

        if (!isPollingNeeded()) return;
        long currentPositionMs = player.getCurrentPosition();
        long durationMs = liveDuration;

        long bufferedDurationMs = durationMs - currentPositionMs;
        if (0 < durationMs) {
            // 位置ベースのライブエッジ状態判定
            if (atLiveEdge() == 2) {
                // The flag makes the listener fire once per arrival at the edge, and it clears
                // when the position falls back behind the threshold.
                if (!reachedLiveEdge) {
                    reachedLiveEdge = true;
                    if (reachLiveEdgeListener != null)
                        reachLiveEdgeListener.onReachLiveEdge(bufferedDurationMs);
                }
            } else {
                reachedLiveEdge = false;
            }

            // 速度ダウン / 復帰の判定
            if (0 < speedDownThreshold
                    && bufferedDurationMs < speedDownThreshold
            ) {
                // While playback stays faster than 1.0 inside the threshold, every poll stores the
                // rate again and notifies again. At rate 1.5 the threshold is 7500, so 6000
                // remaining triggers needSpeedDown.
                if (1.0f < playbackRate) {
                    savedRate = playbackRate;
                    if (speedDownListener != null)
                        speedDownListener.needSpeedDown();
                }
            } else if ((savedRate != 0 && savedRate != playbackRate)
                    && bufferedDurationMs > speedDownThreshold * 4
            ) {
                // A reset is offered only after the rate has changed from the saved one and the
                // remaining time exceeds four thresholds. At rate 1.0 that means more than 20000
                // ms. Clearing savedRate afterwards makes this happen once.
                float reset = savedRate;
                if (resetRateListener != null)
                    resetRateListener.canResetSpeed(reset);
                savedRate = 0;
            }
        }

        // Once polling is no longer needed, for example when playback is paused or ended, no post
        // is made, and only a later state or playWhenReady event starts polling again.
        if (isPollingNeeded()) {
            handler.postDelayed(checkRunnable, checkIntervalFor(playbackRate));
        }
    }

    private void cancelPendingCheck() {
        handler.removeCallbacks(checkRunnable);
    }

    /**
     * @param liveOffsetMs ライブエッジ判定の基準時間 (0 以下の場合は測定値または既定値を使用)
     * @param player       位置ポーリング対象のプレイヤー
     * @param handler      ポーリングに使用する Handler
     */
    public LiveEdgeChecker(long liveOffsetMs, @NonNull PlayerWrapper player, @NonNull Handler handler) {
        this.liveOffsetMs = liveOffsetMs;
        this.player = player;
        this.handler = handler;

        // getVideoPlayer() is used without a null check, so the video player must already exist at
        // construction.
        player.getVideoPlayer().addAnalyticsListener(this);

        // At this point no segment has been measured, so the default offset is used unless a
        // positive liveOffsetMs was given.
        updateThresholds();
    }

    private boolean isPollingNeeded() {
        if (released || player.getVideoPlayer() == null) return false;
        int state = player.getVideoPlayer().getPlaybackState();
        // 2: バッファリング中, 3: 再生可能
        return player.isLive()
                && player.getVideoPlayer().getPlayWhenReady()
                && (state == 2 || state == 3);
    }

    private void updateThresholds() {
        if (!player.isLive()) {
            // Zero thresholds make atLiveEdge return -1 and turn off the speed-down branch.
            liveEdgeThreshold = 0L;
            speedDownThreshold = 0L;
            return;
        }
        // This reads the rate from the player, overriding the value that
        // onPlaybackParametersChanged has just stored.
        playbackRate = player.getRate();
        // 基準時間が未指定なら測定したセグメント長の 3 倍、未測定時は 15 秒
        long offsetMs = liveOffsetMs;
        // With no offset given and a measured segment of 6000 ms, the offset is 18000. At rate 1.5
        // the edge threshold becomes 27000, and the speed-down threshold becomes 7500.
        if (0 >= offsetMs) offsetMs = 0 < measuredLatency ? measuredLatency * 3 : 15_000;

        liveEdgeThreshold = (long) (offsetMs * playbackRate);

        speedDownThreshold = (long) (5 * playbackRate * 1000);
    }

    public void release() {
        // Setting released first makes any later check find that polling is not needed.
        released = true;
        cancelPendingCheck();
        if (player.getVideoPlayer() != null) player.getVideoPlayer().removeAnalyticsListener(this);
        reachLiveEdgeListener = null;
        speedDownListener = null;
        resetRateListener = null;
    }

    @Override
    public void onPlaybackParametersChanged(AnalyticsListener.EventTime eventTime, PlaybackParameters playbackParameters) {
        playbackRate = playbackParameters.speed;
        updateThresholds();
    }

    @Override
    public void onPlaybackStateChanged(AnalyticsListener.EventTime eventTime, int state) {
        // State and playWhenReady events are what restart polling after it has stopped.
        checkLiveEdge();
    }

    @Override
    public void onPlayWhenReadyChanged(AnalyticsListener.EventTime eventTime, boolean playWhenReady, int reason) {
        checkLiveEdge();
    }

    @Override
    public void onLoadCompleted(AnalyticsListener.EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
        // 読み込んだセグメントの長さを測定し、変化が 1 秒を超えたら閾値を更新する
        if (mediaLoadData.dataType == C.DATA_TYPE_MEDIA) {
            int trackType = mediaLoadData.trackType;
            if (trackType == C.TRACK_TYPE_VIDEO || trackType == C.TRACK_TYPE_DEFAULT) {
                long startMs = mediaLoadData.mediaStartTimeMs;
                long endMs = mediaLoadData.mediaEndTimeMs;
                if (0L <= startMs && 0L < endMs && startMs < endMs) {
                    long segmentDurationMs = endMs - startMs;
                    // The first segment is compared with 0, so any segment longer than 1000 ms is
                    // stored. After 6000 is stored, a 6500 ms segment is ignored.
                    if (1000L < Math.abs(segmentDurationMs - measuredLatency)) {
                        measuredLatency = segmentDurationMs;
                        updateThresholds();
                    }
                }
            }
        }
    }

    @Override
    public void onTimelineChanged(AnalyticsListener.EventTime eventTime, int reason) {
        Timeline timeline = eventTime.timeline;
        if (null != timeline && 0 < timeline.getPeriodCount()) {
            // A timeline with no periods leaves the previous duration in place.
            this.liveDuration = player.getDuration();
        }

    }

}
