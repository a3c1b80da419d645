/*
 * Plays a server-side ad-inserted stream on the content player, after any client-side pre-roll ads
 * have played on the ad player. setup() queues the pre-rolls and starts an SsaiManager session.
 * onSsaiStreamReady then schedules fetchAdModel, whose callback passes the flattened ad list to
 * AdPositionChecker and completes setup once. tryPrepare only prepares the content when setup has
 * completed and the pre-roll phase is over (setupStarted and adsPending both true). It then starts
 * a 300 ms updateProgress loop. That loop feeds the stream-relative position to AdPositionChecker,
 * which fires ad events, tracking beacons and view switches, and it also runs the expiry check.
 * New ad fetches are scheduled from DATERANGE tags, ad start, quartile and completion events, and
 * the ten-seconds-before-end notice.
 */
package jp.melrovio.streaksplayer.player;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Surface;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.ads.interactivemedia.v3.api.AdError;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdPodInfo;
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;
import com.google.ads.interactivemedia.v3.api.player.AdMediaInfo;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.ads.AdsMediaSource;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import jp.melrovio.streaksplayer.hls.STRHlsTagSearcher;
import jp.melrovio.streaksplayer.imaad.AdEventListener;
import jp.melrovio.streaksplayer.model.DateRangeParams;
import jp.melrovio.streaksplayer.model.STRAd;
import jp.melrovio.streaksplayer.model.STRCSAIAd;
import jp.melrovio.streaksplayer.model.STRMedia;
import jp.melrovio.streaksplayer.monitor.AdTrackingListener;
import jp.melrovio.streaksplayer.ssai.SsaiManager;
import jp.melrovio.streaksplayer.ssai.api.ad.Ad2;
import jp.melrovio.streaksplayer.ssai.api.ad.AdBreak2;
import jp.melrovio.streaksplayer.ssai.api.ad.AdBreaksResponse;
import jp.melrovio.streaksplayer.ssai.api.ad.TrackingEvent;
import jp.melrovio.streaksplayer.streaks_api.request.AdInfoRequest;
import jp.melrovio.streaksplayer.streaks_api.request.BaseRequest;
import jp.melrovio.streaksplayer.streaks_api.request.TextRequest;
import jp.melrovio.streaksplayer.streaks_api.settings.StreaksApiSettings;
import jp.melrovio.streaksplayer.util.STRAdUtil;
import jp.melrovio.streaksplayer.util.STRUtil;

/**
 * サーバーサイド広告挿入（SSAI）再生時に使用されるプレイヤークラスです。
 * コンテンツプレイヤーと広告プレイヤーを組み合わせ、
 * SSAIの広告情報に基づいて広告イベントを制御します。
 */
public class CompositeSSAIPlayer extends CompositeVideoPlayer {

    public static final String TAG = "CompositeSSAIPlayer";

    /**
     * 広告プレイヤーの状態に応じて、待機中のプリロール広告を再生するリスナです。
     */
    private final Player.Listener playerListener = new Player.Listener() {
        // Player.STATE_IDLE has the value 1, so waiting pre-rolls move into the queue only while
        // the ad player is idle and playback has been requested. flushPendingAds returns at once
        // when nothing is pending, so repeated callbacks do no harm.
        private void handleReadyState(boolean playWhenReady, int playbackState) {
            if (playWhenReady && playbackState == 1) {
                flushPendingAds();
            }
        }

        @Override
        public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
            // Each callback reads the value it was not given from the ad player, so the check
            // always sees the current pair of playWhenReady and state.
            handleReadyState(playWhenReady, adPlayer.getPlaybackState());
        }

        @Override
        public void onPlaybackStateChanged(int playbackState) {
            handleReadyState(adPlayer.getPlayWhenReady(), playbackState);
        }
    };

    /**
     * 広告のトラッキングイベントおよびライフサイクルを管理するクラスです。
     * 再生位置に基づき、広告の開始、中間点、完了などのイベントを適切なタイミングで発火させます。
     */
    private static class AdPositionChecker {
        /**
         * 広告に関連する各種イベントを通知するリスナです。
         */
        public interface AdEventListener {
            /**
             * 広告区間かどうかが切り替わった際に呼び出されます。
             * @param showVideoView 広告区間であるかどうか
             */
            void onVideoChanged(boolean showVideoView);

            /**
             * 広告イベントが発生した際に呼び出されます。
             * @param eventType 広告イベントのタイプ
             * @param strAd 広告情報
             */
            void onFireAdEvent(STRAd.STRAdEventType eventType, STRAd strAd);

            /**
             * 再生中の広告が終了10秒前に到達した際に呼び出されます。
             * @param adInfo 広告情報
             */
            void onFireDiscontinuity(Ad2 adInfo);

            /**
             * トラッキングイベントの発火時刻に到達した際に呼び出されます。
             * @param trackingEvent トラッキングイベント情報
             */
            void onFireTrackingEvent(TrackingEvent trackingEvent);
        }

        /**
         * 内部的な広告情報を保持するクラスです。
         */
        private static class InternalAd {
            /**
             * Ad bounds and quartile boundaries in milliseconds on the stream timeline, which
             * counts from streamStartMs. The constructor derives all of them and none changes
             * afterwards.
             */
            private final long startMs;
            private final long firstQuartileMs;
            private final long midpointMs;
            private final long thirdQuartileMs;
            private final long endMs;
            /**
             * Position after which onFireDiscontinuity is sent for this ad. For ads shorter than
             * ten seconds it equals startMs.
             */
            private final long tailStartMs;

            /** 現在の再生位置がこの広告のどの四分位点に達しているかを示すステータス（-1:再生前、100:完了など） */
            int quartileState = -1;

            /**
             * Ad model this entry was built from. It is passed to listeners and converted to STRAd
             * when events fire.
             */
            private final Ad2 adInfo;

            /** 終了10秒前の通知が完了しているかどうかのフラグ */
            boolean discontinuityFired = false;

            /**
             * この広告が有効なデータ（広告情報・開始時刻・終了時刻）を保持しているかどうかを判定します。
             *
             * @return データが有効な場合は {@code true}
             */
            public boolean isEnable() {
                // A start of 0 is valid because the stream can begin with an ad, but an end of 0
                // is not.
                return adInfo != null && 0 <= startMs && 0 < endMs;
            }

            /**
             * 広告情報を初期化し、指定時刻における初期ステートを設定します。
             *
             * @param startMs 広告開始時刻（ミリ秒）
             * @param endMs 広告終了時刻（ミリ秒）
             * @param ad2 広告情報
             * @param currentMs 初期化時点での基準時刻（ミリ秒）。途中から始まる場合に四分位を逆算して設定します。
             */
            public InternalAd(long startMs, long endMs, Ad2 ad2, long currentMs) {
                // Worked example: start 10000 and end 30000 give quartileDuration 5000, first
                // 15000, midpoint 20000, third 25000, and tail max(10000, 20000) = 20000. With
                // integer division the remainder is lost: for 10000 to 10003 every quartile equals
                // 10000.
                this.startMs = startMs;
                this.endMs = endMs;
                this.adInfo = ad2;
                final long quartileDuration = (endMs - startMs) / 4;
                this.firstQuartileMs = startMs + quartileDuration;
                this.midpointMs = startMs + 2 * quartileDuration;
                this.thirdQuartileMs = startMs + 3 * quartileDuration;
                // 終了10秒前の位置（広告が10秒未満の場合は開始位置）
                this.tailStartMs = Math.max(startMs, endMs - 10 * 1000);

                // 基準時刻が広告の途中にある場合は到達済みの四分位を設定する
                if (currentMs < startMs) {
                    // updateAds passes lastTrackingMs here, so an ad already partly played resumes
                    // in the right state and earlier events are not fired again. With the example
                    // above, currentMs 17000 gives 25. A currentMs at or past endMs matches no
                    // branch and leaves the state at its initial -1.
                    this.quartileState = -1;
                } else if (currentMs < this.firstQuartileMs) {
                    this.quartileState = 0;
                } else if (currentMs < this.midpointMs) {
                    this.quartileState = 25;
                } else if (currentMs < this.thirdQuartileMs) {
                    this.quartileState = 50;
                } else if (currentMs < endMs) {
                    this.quartileState = 75;
                }
            }

            /**
             * 指定時刻が広告の開始時刻以降かどうかを判定します。
             *
             * @param currentMs 確認対象の時刻
             * @return 広告開始時刻以降の場合に {@code true}
             */
            public boolean startBeforeTarget(long currentMs) {
                // True when the ad has a valid start and that start is at or before currentMs.
                return 0 <= this.startMs && this.startMs <= currentMs;
            }

            /**
             * 指定時刻が広告の終了時刻より前かどうかを判定します。
             *
             * @param currentMs 確認対象の時刻
             * @return 広告終了前である場合に {@code true}
             */
            public boolean endAfterTarget(long currentMs) {
                // The end is exclusive: currentMs equal to endMs counts as past the ad.
                return 0 < this.endMs && currentMs < this.endMs;
            }

            @Override
            public String toString() {
                // Gives a summary in the form [start-end](id:...).
                return describe();
            }

            /**
             * このオブジェクトの内容を短く要約した文字列を構築します。
             *
             * @return 要約文字列
             */
            String describe() {
                if (!this.isEnable()) {
                    return "使用不可";
                }
                // The isEnable check above makes sure adInfo is non-null before adId is read.
                return "[" + startMs + "-" + endMs + "](id:" + this.adInfo.adId + ")";
            }
        }

        /** 設定されたイベントリスナ */
        private AdEventListener eventListener;

        /** 開始時刻順に整理された全広告のマップ */
        private final Map<Long, InternalAd> adsByTime = new TreeMap<>();

        /** 未発火のトラッキングイベントの時刻配列 */
        private long[] trackingTimesMs;
        /** トラッキングイベントリスト配列（時刻と1対1に対応） */
        private List<TrackingEvent>[] trackingEvents;

        /** 最新の更新で取得した広告の開始時刻配列 */
        private long[] adStartTimesMs;
        /** 広告開始時刻とインデックス対応の配列 */
        private InternalAd[] adsByStart;

        /** 再生対象の広告 */
        private InternalAd currentAd;
        /** 次に再生される広告 */
        private InternalAd nextAd;

        /** 最後に処理したトラッキングイベントの時刻 */
        private long lastTrackingMs = -1;
        /** 最後に再生対象となった広告の開始時刻 */
        private long lastAdStartMs = -1;
        /** 前回通知された再生位置 */
        private long lastProgressMs = -1;
        /** 取得済みのトラッキングイベントのうち最も遅い時刻 */
        private long latestEventMs = -1;

        /** 初回の再生位置通知を受信済みかどうかのフラグ */
        private boolean progressInitialized = false;
        /** 未使用 */
        private double playbackRatio = -1;

        /**
         * 再生位置を通知し、広告イベントおよびトラッキングイベントの発火チェックを行います。
         *
         * @param currentMs 現在の再生位置（ミリ秒）
         */
        public void onProgress(long currentMs) {
            // 前回位置から3秒を超えて移動した場合は、以降に終了する広告から状態を作り直す
            if (currentMs != -1 && 3 * 1000 < Math.abs(currentMs - this.lastProgressMs)) {
                // A jump of more than three seconds counts as a seek. The first call also counts,
                // when currentMs exceeds 3000, because lastProgressMs starts at -1. Example: last
                // 60000 and now 120000 give a gap of 60000, so state is rebuilt from the ads in
                // adsByTime that end after 120000. If no such ad exists, the old state is kept.
                List<Ad2> afterSeekAds = this.getTrackingEventsAfter(currentMs);
                if (!afterSeekAds.isEmpty()) {
                    // Clears current and next ads and lastAdStartMs so findAdAt can pick again.
                    // lastTrackingMs is kept, so updateAds still drops tracking events at or
                    // before the last fired time.
                    this.resetAdState();
                    this.updateAds(afterSeekAds);
                }
            }

            // 次に再生される広告の特定
            if (this.nextAd == null || !this.nextAd.isEnable()) {
                // Looked up again on each tick until an ad is found. promoteNextAd later sets
                // nextAd back to null when it takes the ad.
                this.nextAd = this.findAdAt(currentMs);
            }

            final InternalAd playingAd = this.currentAd;
            // Each quartile check returns 1 (fire), -1 (state does not match, so try the next
            // boundary) or -2 (boundary not yet reached, so later boundaries cannot be reached
            // either and checking stops). Example: state -1 with currentMs past thirdQuartileMs
            // fires start, first, midpoint and third in one tick, because each fire moves the
            // state to the next expected value.
            break_check_exit:
            {
                if (playingAd != null && playingAd.isEnable()) {
                    // 終了10秒前に到達したら一度だけ通知する
                    if (!playingAd.discontinuityFired && playingAd.tailStartMs < currentMs) {
                        playingAd.discontinuityFired = true;
                        if (this.eventListener != null) {
                            this.eventListener.onFireDiscontinuity(playingAd.adInfo);
                        }
                    }

                    // 開始イベントの発火
                    int start_check = this.checkQuartile(currentMs, playingAd.startMs, playingAd, -1);
                    // A state of -1 means the start events have not fired yet. AD_BREAK_STARTED is
                    // sent only for the first ad of a break (adPosition 1). IMPRESSION and STARTED
                    // follow, and the state becomes 0.
                    if (start_check == 1) {
                        final Ad2.AdBreakPosition breakPosition = playingAd.adInfo.breakPosition;
                        if (breakPosition != null && breakPosition.adPosition == 1) {
                            this.fireAdEvent(playingAd, STRAd.STRAdEventType.AD_BREAK_STARTED);
                        }
                        this.fireAdEvents(playingAd, 0, STRAd.STRAdEventType.IMPRESSION,
                                STRAd.STRAdEventType.STARTED);
                        // Set before updateVideoChanged so that isPlayingAd already reports true
                        // when the listener reacts.
                        this.adPlayState = 1; // 広告再生中に切り替え
                        this.updateVideoChanged(currentMs);
                    } else if (start_check == -2) {
                        break break_check_exit;
                    }

                    // 各種四分位点の通過通知
                    int first_check = this.checkQuartile(currentMs, playingAd.firstQuartileMs, playingAd, 0);
                    if (first_check == 1) {
                        this.fireAdEvents(playingAd, 25, STRAd.STRAdEventType.FIRST_QUARTILE);
                    } else if (first_check == -2) {
                        break break_check_exit;
                    }

                    int mid_check = this.checkQuartile(currentMs, playingAd.midpointMs, playingAd, 25);
                    if (mid_check == 1) {
                        this.fireAdEvents(playingAd, 50, STRAd.STRAdEventType.MIDPOINT);
                    } else if (mid_check == -2) {
                        break break_check_exit;
                    }

                    int third_check = this.checkQuartile(currentMs, playingAd.thirdQuartileMs, playingAd, 50);
                    if (third_check == 1) {
                        this.fireAdEvents(playingAd, 75, STRAd.STRAdEventType.THIRD_QUARTILE);
                    } else if (third_check == -2) {
                        break break_check_exit;
                    }

                    // 終了イベントの発火
                    int end_check = this.checkQuartile(currentMs, playingAd.endMs, playingAd, 75);
                    // The state becomes 100, which no checkQuartile call expects, so the ad's
                    // events cannot fire again. AD_BREAK_ENDED follows only when this ad's
                    // position equals the break's totalAds.
                    if (end_check == 1) {
                        this.fireAdEvents(playingAd, 100, STRAd.STRAdEventType.COMPLETED);
                        if (playingAd.adInfo.breakPosition != null) {
                            final Ad2.AdBreakPosition pos = playingAd.adInfo.breakPosition;
                            if (pos.totalAds == pos.adPosition) {
                                this.fireAdEvent(playingAd, STRAd.STRAdEventType.AD_BREAK_ENDED);
                            }
                        }
                        // 完了状態に進ませ、参照をクリア
                        this.currentAd = null;
                        // currentAd is cleared before updateVideoChanged, so the view decision
                        // depends only on whether nextAd starts within three seconds.
                        this.adPlayState = 0;
                        this.updateVideoChanged(currentMs);

                        // 次の広告の開始が近い場合はすぐに再生対象にする
                        this.promoteNextAd(currentMs);
                    }
                } else {
                    // Nothing is playing. An ad starting within three seconds, or already started,
                    // becomes the current ad, and its start fires on a later tick.
                    this.promoteNextAd(currentMs);
                }
            }

            // トラッキングイベントの発火
            if (this.trackingTimesMs != null && this.trackingEvents != null) {
                final int trkLen = this.trackingTimesMs.length;
                int trackingRemainIndex = 0;
                breaker:
                {
                    // Entries skipped for being earlier than lastTrackingMs still advance the
                    // index, so they are trimmed as well.
                    for (trackingRemainIndex = 0; trackingRemainIndex < trkLen; trackingRemainIndex++) {
                        final long trackingTimeMs = this.trackingTimesMs[trackingRemainIndex];
                        if (trackingTimeMs < this.lastTrackingMs) {
                            continue;
                        }
                        if (currentMs >= trackingTimeMs) {
                            final List<TrackingEvent> trackingEventList = this.trackingEvents[trackingRemainIndex];
                            for (final TrackingEvent trackingEvent : trackingEventList) {
                                if (this.eventListener != null) {
                                    this.eventListener.onFireTrackingEvent(trackingEvent);
                                }
                            }
                            // Records the fired time so that updateAds later skips beacons at or
                            // before it.
                            this.lastTrackingMs = trackingTimeMs;
                        } else {
                            break breaker;
                        }
                    }
                }

                // 処理済みのトラッキングイベントは配列から削除（以降の検索範囲を狭めるため）
                if (0 != trackingRemainIndex) {
                    final int srcLength = this.trackingTimesMs.length - trackingRemainIndex;
                    long []trackingTimesMs = new long[srcLength];
                    List<TrackingEvent>[] trackingEvents = new List[srcLength];
                    System.arraycopy(this.trackingTimesMs, trackingRemainIndex, trackingTimesMs, 0, srcLength);
                    System.arraycopy(this.trackingEvents, trackingRemainIndex, trackingEvents, 0, srcLength);
                    this.trackingTimesMs = trackingTimesMs;
                    this.trackingEvents = trackingEvents;
                }
            }

            // 最初の再生位置通知時に、広告区間外であれば通知する
            if (!this.progressInitialized) {
                this.progressInitialized = true;
                boolean show = false;
                final InternalAd aa = this.currentAd;
                if (aa != null) {
                    show = aa.startBeforeTarget(currentMs);
                }
                if (this.eventListener != null && !show) {
                    this.eventListener.onVideoChanged(false);
                }
            }

            this.lastProgressMs = currentMs;
        }

        /**
         * 再生中の広告の有無に基づき、{@link AdEventListener#onVideoChanged(boolean)} を通知します。
         */
        private void updateVideoChanged(long currentMs) {
            // Nothing is reported when no listener is set. In that case the start and end paths
            // simply skip the view update.
            if (this.eventListener == null) return;

            boolean show = false;
            final InternalAd aa = this.currentAd;
            if (aa != null && aa.isEnable()) {
                show = true;
            } else if (this.isAdStartingSoon(this.nextAd, currentMs)) {
                // 次の広告の開始が近い場合は状態を維持する
                return;
            }

            this.eventListener.onVideoChanged(show);
        }

        /**
         * 最新のイベント時刻を更新します。
         */
        private void updateLatestEvent(long currentMs) {
            // Keeps a running maximum. updateAds feeds every tracking time into it, including
            // names that are filtered out.
            if (currentMs <= this.latestEventMs) return;
            this.latestEventMs = currentMs;
        }

        /**
         * 再生位置から、次に再生対象となる未処理の広告を見つけます。
         */
        private InternalAd findAdAt(long currentMs) {
            // Returns null before the first updateAds call and right after a seek reset.
            if (this.adStartTimesMs == null) return null;

            final int count = this.adStartTimesMs.length;
            for (int ii = 0; ii < count; ii++) {
                final long adStartMs = this.adStartTimesMs[ii];
                // 処理済の広告開始位置はスキップ
                if (adStartMs <= this.lastAdStartMs) continue;
                final InternalAd ia = this.adsByStart[ii];
                if (ia != null) {
                    boolean show = ia.startBeforeTarget(currentMs);
                    // 開始前の広告、または再生区間内の広告を対象とする
                    if (show && ia.endAfterTarget(currentMs) || !show) {
                        return ia;
                    }
                }
            }
            return null;
        }

        /**
         * 広告の開始が3秒以内に迫っているか（または開始済みか）を判定します。
         */
        private boolean isAdStartingSoon(InternalAd aa, long currentMs) {
            // Also true for ads that have already started. Example: start 31000 with currentMs
            // 28500 gives 31000 < 31500, so true.
            return (aa != null && aa.isEnable() && aa.startMs < currentMs + 3 * 1000);
        }

        private void promoteNextAd(long currentMs) {
            if (this.nextAd != null && this.nextAd.isEnable()
                    && this.isAdStartingSoon(this.nextAd, currentMs)) {
                // 次の広告を再生対象に進める
                this.currentAd = this.nextAd;
                this.nextAd = null;
                // Recording the start here keeps findAdAt from returning this ad again.
                this.lastAdStartMs = this.currentAd.startMs;
            }
        }

        /**
         * 再生中の広告の長さをミリ秒で取得します。
         * @return 広告の長さ（ミリ秒）、再生中でない場合は {@code -1}
         */
        public long getAdDuration() {
            // Reads lastProgressMs, so the value lags by at most one progress tick. An ad promoted
            // up to three seconds early still reports -1 until its start is reached.
            long result = -1;
            long currentMs = this.lastProgressMs;
            final InternalAd aa = this.currentAd;
            if (aa != null && aa.isEnable()) {
                if (aa.startBeforeTarget(currentMs)) {
                    // The duration is scaled to ms before the cast, so fractions are kept.
                    result = (long) (aa.adInfo.durationInSeconds * 1000L);
                }
            }
            return result;
        }

        /**
         * 再生中の広告の経過時間をミリ秒で取得します。
         * @return 広告経過時間（ミリ秒）、再生中でない場合は {@code -1}
         */
        public long getAdCurrentPosition() {
            long result = -1;
            long currentMs = this.lastProgressMs;
            final InternalAd aa = this.currentAd;
            if (aa != null && aa.isEnable()) {
                if (aa.startBeforeTarget(currentMs)) {
                    // Example: start 40000 with last progress 46500 gives 6500.
                    result = currentMs - aa.startMs;
                }
            }
            return result;
        }

        /**
         * 広告再生中かを判定します。
         */
        public boolean isPlayingAd() {
            // adPlayState is 1 from the ad's start events until its completion, and nothing else
            // sets it.
            return this.adPlayState == 1;
        }

        public long getLatestEventMs() {
            // A stream-relative time that isAdWindowOpen compares with the live edge to decide
            // whether a new fetch is worthwhile.
            return this.latestEventMs;
        }

        /**
         * 指定された時刻より後に終了する広告の情報を収集して返します。
         * 再生位置が大きく移動して状態を作り直す際に使用します。
         */
        private List<Ad2> getTrackingEventsAfter(long currentMs) {
            // Goes through adsByTime in ascending start order and keeps any ad whose end lies
            // after currentMs, including the ad that spans currentMs.
            final List<Ad2> tl = new ArrayList<>();
            for (final long kk : this.adsByTime.keySet()) {
                final InternalAd aaa = this.adsByTime.get(kk);
                if (aaa == null || aaa.adInfo == null) continue;
                // 指定した位置までに終了する広告はスキップ
                if (aaa.endMs <= currentMs) continue;
                tl.add(aaa.adInfo);
            }
            return tl;
        }

        /**
         * 広告の四分位状態が指定の状態であり、再生位置が指定時刻以降であるかを判定します。
         *
         * @return イベント発火が可能な場合は {@code 1}、指定時刻に未到達の場合は {@code -2}、
         * 四分位状態が一致しない場合は {@code -1}
         */
        private int checkQuartile(long currentMs, long startTimeMs, InternalAd ia, int state) {
            // The state test comes first, so a mismatch returns -1 even when the boundary has been
            // passed.
            int quartile = -1;

            if (ia.quartileState != state) return quartile;
            if (currentMs < startTimeMs) quartile = -2;
            else quartile = 1;

            return quartile;
        }

        /** 広告再生状態（1:広告再生中） */
        private int adPlayState = 0;

        /**
         * Appends entries such as "5000(2)" for each tracking time and its event count, separated
         * by ", ", writing null when the list is missing.
         */
        private void appendTrackingSummary(long startTime, List<TrackingEvent> trackingEvents, StringBuilder timelines) {
            if (0 != timelines.length()) {
                timelines.append(", ");
            }
            timelines.append(startTime);
            timelines.append("(");
            timelines.append(trackingEvents==null?null:trackingEvents.size());
            timelines.append(")");
        }

        /**
         * Every event is converted as a mid-roll through STRAdUtil. The quartile state is updated
         * after all of the events, whether or not a listener is set.
         */
        private void fireAdEvents(InternalAd ia, int state, STRAd.STRAdEventType... eventTypes) {
            for (STRAd.STRAdEventType eventType : eventTypes) {
                if (this.eventListener != null) {
                    this.eventListener.onFireAdEvent(eventType
                            , STRAdUtil.convertSSAIAd(eventType, STRAd.STRAdRoll.MID_ROLL, ia.adInfo));
                }
            }
            ia.quartileState = state;
        }

        /**
         * Only these event names are queued for beacon calls. Other names still count toward
         * latestEventMs.
         */
        private boolean isTrackingEventName(String name) {
            return "start".equals(name) ||
                    "firstQuartile".equals(name) ||
                    "midpoint".equals(name) ||
                    "thirdQuartile".equals(name) ||
                    "complete".equals(name) ||
                    "impression".equals(name) ||
                    "createView".equals(name) ||
                    "creativeView".equals(name);
        }

        /**
         * Requires eventListener to be set, because it is called without the null check that
         * fireAdEvents makes. It leaves quartileState unchanged.
         */
        private void fireAdEvent(InternalAd ia, STRAd.STRAdEventType eventType) {
            if (ia == null || eventType == null) return;
            this.eventListener.onFireAdEvent(eventType
                    , STRAdUtil.convertSSAIAd(eventType, STRAd.STRAdRoll.MID_ROLL, ia.adInfo));
        }

        /**
         * 広告の状態をリセットします。
         */
        private void resetAdState() {
            // Keeps adsByTime, lastTrackingMs, lastProgressMs, progressInitialized and
            // adPlayState. A rebuild after a seek can then reuse every ad seen so far without
            // refiring tracking events.
            this.trackingTimesMs = null;
            this.trackingEvents = null;
            this.adStartTimesMs = null;
            this.adsByStart = null;
            this.currentAd = null;
            this.nextAd = null;
            this.lastAdStartMs = -1;
            this.latestEventMs = -1;
            this.playbackRatio = -1;
        }

        public void release() {
            // Unlike resetAdState, this also drops the listener and the accumulated adsByTime, but
            // it leaves the timing counters as they are.
            this.trackingTimesMs = null;
            this.trackingEvents = null;
            this.adStartTimesMs = null;
            this.adsByStart = null;
            this.currentAd = null;
            this.nextAd = null;
            this.eventListener = null;
            this.adsByTime.clear();
            this.playbackRatio = -1;
        }

        public void setListener(AdEventListener listener) {
            // The outer constructor sets this once. release() clears it again.
            this.eventListener = listener;
        }

        /**
         * Skips null ads and ads with a negative start or duration. Ads are keyed by start in
         * milliseconds, so a later ad with the same start replaces the earlier one. Tracking
         * events are grouped by time, and times at or before lastTrackingMs are dropped. Returns
         * the timings of all ads accumulated since release, not only those in this call.
         */
        public long[][] updateAds(List<Ad2> adRolls) {
            if (adRolls == null) return null;

            final int count = adRolls.size();
            final Map<Long, List<TrackingEvent>> trackingEventTimeMap = new TreeMap<>();
            final Map<Long, InternalAd> adsStartTime = new TreeMap<>();

            for (int ii = 0; ii < count; ii++) {
                final Ad2 adInfo = adRolls.get(ii);
                if (adInfo == null) continue;
                if (adInfo.startTimeInSeconds < 0 || adInfo.durationInSeconds < 0) continue;

                // The cast to long drops any fraction of a millisecond. The end time is computed
                // from the same start plus the duration.
                final long internalAdStartMs = (long) adInfo.getStartTimeMs();
                adsStartTime.put(internalAdStartMs, new InternalAd(
                        internalAdStartMs
                        , (long) adInfo.getDurationMs() + internalAdStartMs
                        , adInfo, this.lastTrackingMs));

                final List<TrackingEvent> trackingEvents = adInfo.trackingEvents;

                for (final TrackingEvent te : trackingEvents) {
                    final long timeMs = (long)te.getStartTimeInMillis();
                    this.updateLatestEvent(timeMs);
                    if (!isTrackingEventName(te.eventType)) continue;
                    if (timeMs <= this.lastTrackingMs) continue;

                    List<TrackingEvent> trackings = trackingEventTimeMap.get(timeMs);
                    if (trackings == null) {
                        trackings = new ArrayList<>();
                        trackingEventTimeMap.put(timeMs, trackings);
                    }
                    trackings.add(te);
                }
            }

            // The TreeMap iterates in ascending key order, which gives the sorted parallel arrays
            // that onProgress relies on.
            StringBuilder debugMsg = new StringBuilder();
            final int trkCount = trackingEventTimeMap.size();
            long [] trackingTimesMs = new long[trkCount];
            @SuppressWarnings("unchecked")
            List<TrackingEvent> [] trackingEvents = new List[trkCount];
            int index = 0;
            for (final long kk : trackingEventTimeMap.keySet()) {
                trackingTimesMs[index] = kk;
                trackingEvents[index] = trackingEventTimeMap.get(kk);
                this.appendTrackingSummary(trackingTimesMs[index], trackingEvents[index], debugMsg);
                index++;
            }
            this.trackingTimesMs = trackingTimesMs;
            this.trackingEvents = trackingEvents;

            // The start arrays hold only this call's ads, while adsByTime merges them with earlier
            // ones through putAll.
            final int entrySize = adsStartTime.size();
            long []adStartTimesMs = new long[entrySize];
            InternalAd [] adsByStart = new InternalAd[entrySize];
            index = 0;
            for (final long kk : adsStartTime.keySet()) {
                adStartTimesMs[index] = kk;
                adsByStart[index] = adsStartTime.get(kk);
                index++;
            }
            this.adStartTimesMs = adStartTimesMs;
            this.adsByStart = adsByStart;
            this.adsByTime.putAll(adsStartTime);
            return this.getAdTimings();
        }

        /**
         * One row of {start, end, duration} per ad, in start order. Example: an ad from 40000 to
         * 55000 gives {40000, 55000, 15000}. A skipped null entry would leave a trailing row of
         * zeros.
         */
        private long[][] getAdTimings() {
            long[][] adTimesMs = new long[adsByTime.size()][3];
            int index = 0;
            for (Long kk : adsByTime.keySet()) {
                final InternalAd ia = adsByTime.get(kk);
                if (ia == null) continue;
                adTimesMs[index] = new long[]{
                        ia.startMs
                        , ia.endMs
                        , ia.endMs - ia.startMs };
                index ++;
            }
            return adTimesMs;
        }
    }

    /** StreaksAPIのクライアント識別子 */
    private String streaksApiClient;
    /** StreaksAPIのコンテンツキー */
    private String contentKey;
    /** SSAIの広告情報取得に使用するID */
    private String ssaiStreamId;
    /** 再生対象のメディア */
    private STRMedia media;

    /** 有効期限（秒）。0以下で期限切れ監視を行わない */
    private int expirySeconds = -1;
    /** SSAIのセットアップが完了したかどうか */
    private boolean setupStarted = false;
    /** プリロール広告の処理が完了しているかどうか */
    private boolean adsPending = false;
    /** 初回の再生位置補正が適用済みかどうか */
    private boolean seekApplied = false;
    /**
     * The in-flight ad info request. It is cancelled whenever a newer request or resetState
     * replaces it, so only the latest response is applied.
     */
    private BaseRequest.LoadHandle pendingRequest;
    /**
     * A single Runnable instance, so removeCallbacks in updateProgress and resetState matches the
     * posts made earlier.
     */
    private final Runnable progressRunnable2;
    /**
     * Window start time of the stream in UTC milliseconds. Stream positions given to
     * AdPositionChecker are measured from this value.
     */
    private long streamStartMs;
    /**
     * Created for each session by startSsaiSession and released by resetState.
     */
    private SsaiManager ssaiController;
    /** 広告監視用のクラス */
    private final AdPositionChecker adPositionChecker;
    /** 広告情報の取得リクエスト */
    private final AdInfoRequest modelRequester;
    /** トラッキングリクエスト */
    private final TextRequest trackingRequester;
    /** DATERANGE タグ監視 */
    private final STRHlsTagSearcher dateRangeSearcher;

    /** 待機中のプリロール広告 */
    private AdIndexes pendingAdIndexes = null;
    /** 再生するプリロール広告のキュー */
    private final AdIndexes adQueue = new AdIndexes<>();

    /** 広告の位置情報 */
    private long[][] adPositions = null;
    /** 有効期限監視の状態（0:再生中、1:停止中、2:期限切れ通知済み） */
    private int expiryState = 0;
    /** 前回確認した再生位置 */
    private long lastProgressMs = -1;
    /** 経過時間計測の基準時刻 */
    private long playStartMs = 0;
    /** 停止中の累積時間（ミリ秒） */
    private long accumulatedPlayMs = 0;

    /** 開始された広告ブレークの広告 */
    private STRAd currentAd2 = null;
    /**
     * SSAIのセットアップ完了や有効期限切れを通知するリスナです。
     */
    public interface SsaiPlayerListener {
        /** セットアップが完了した際に呼び出されます。 */
        void onSetupFinish(STRMedia strMedia);
        /** SSAIの有効期限が切れたことを通知します。 */
        void onSsaiExpired();
    }

    /** 広告イベントのリスナ */
    private final AdEventListener strAdListener;
    /** SSAIの状態を通知するリスナ */
    private SsaiPlayerListener ssaiListener;

    /**
     * Replaces any earlier listener. release() sets it back to null.
     */
    public void setListener(SsaiPlayerListener listener) {
        this.ssaiListener = listener;
    }

    /**
     * SSAIのセットアップ完了後、広告情報の取得IDが未設定かどうかを判定します。
     *
     * @return 未設定であれば {@code true}
     */
    private boolean isWaitingForStream() {
        // This holds after setup completes without a stream id, as happens when SSAI tracking is
        // off or the stream id arrives as null.
        return setupStarted && ssaiStreamId == null;
    }

    /**
     * 再生が止まっている時間を累積し、有効期限を超えた場合に通知を行います。
     */
    private void checkSsaiExpiry(long currentMs) {
        // Counts time during which playback is not moving forward (paused, buffering, or the
        // position unchanged), and expires once the total reaches expirySeconds. State 2 ends the
        // checks for good. Ad playback, negative positions and a non-positive limit are ignored.
        if (this.expiryState == 2) return;
        if (this.isPlayingAd() || currentMs < 0) return;
        if (this.expirySeconds <= 0) return;

        final int playbackState = this.contentPlayer.getPlaybackState();
        boolean playWhenReady = this.contentPlayer.getPlayWhenReady();
        final long lastMs = this.lastProgressMs;
        this.lastProgressMs = currentMs;
        // Player.STATE_READY has the value 3. Playback counts as moving only when the player is
        // ready, wants to play, and the position changed since the last call.
        if (playbackState == 3 && playWhenReady && lastMs != currentMs) {
            // System.nanoTime is monotonic, so wall-clock changes do not affect the measured
            // spans.
            final long consumingMs = System.nanoTime() / 1000 / 1000;
            if (this.expiryState == 1) {
                // Closes the stopped span that began at playStartMs. playStartMs then marks the
                // latest moving tick.
                this.accumulatedPlayMs += consumingMs - this.playStartMs;
            }
            this.playStartMs = consumingMs;
            this.expiryState = 0;
            return;
        }

        this.expiryState = 1;
        final long consumingMs = System.nanoTime() / 1000 / 1000;
        if (0 >= this.playStartMs) {
            this.playStartMs = consumingMs;
        }
        // Example: expirySeconds 60, accumulatedPlayMs 20000, and 40000 ms since playStartMs give
        // (20000 + 40000) / 1000 = 60, which is at least 60, so the state becomes 2 and
        // onSsaiExpired fires once.
        if (this.expirySeconds <= (this.accumulatedPlayMs + (consumingMs - this.playStartMs)) / 1000) {
            this.expiryState = 2;
            if (this.ssaiListener != null) {
                this.ssaiListener.onSsaiExpired();
            }
        }
    }

    /**
     * Returns true (fetch allowed) when there is no timeline, no known event time, or no window
     * duration.
     */
    private boolean isAdWindowOpen() {
        if (this.currentTimeline != null && !this.currentTimeline.isEmpty() && this.adPositionChecker != null) {
            final long adDurationMs = this.adPositionChecker.getLatestEventMs();
            if (adDurationMs <= 0) return true;

            this.currentTimeline.getWindow(this.contentPlayer.getCurrentMediaItemIndex(), this.window);
            // durationUs is in microseconds, so it is divided by 1000 below before it is compared
            // with millisecond values.
            final long endMs = this.window.durationUs;
            if (endMs <= 0) return true;

            // 取得済みの最新イベントが現在の配信範囲から60秒以上先にある場合は再取得しない
            return adDurationMs < super.utcOffsetMs - this.streamStartMs
                + endMs/1000 + 60*1000;
        }
        return true;
    }

    /**
     * Returns -1 without a timeline, which keeps updateProgress from feeding the checker and makes
     * the expiry check return early. Positions before streamStartMs are clamped to 0.
     */
    private long getStreamPositionMs() {
        if (this.currentTimeline == null || this.currentTimeline.isEmpty()) return -1;
        final long currentMs = this.getCurrentPositionAsUTC();
        final long streamPosMs = currentMs - this.streamStartMs;
        return streamPosMs < 0 ? 0 : streamPosMs;
    }

    /**
     * Returns an empty list when there are no ad params, no client-side ad list, or pre-roll is
     * disabled. Otherwise it keeps the entries whose offset type is 0.
     */
    private List<STRCSAIAd> getPreRollAds() {
        List<STRCSAIAd> prerollAds = new ArrayList<>();
        if (this.adParams == null) return prerollAds;
        if (this.adParams.csaiAds == null || this.adParams.preRollDisabled) return prerollAds;

        final List<STRCSAIAd> ssaiAds = this.adParams.csaiAds;
        final int count = ssaiAds.size();
        for (int ii = 0; ii < count; ii++) {
            final STRCSAIAd ssaiAd = ssaiAds.get(ii);
            if (ssaiAd.getOffsetType() == 0) {
                prerollAds.add(ssaiAd);
            }
        }
        return prerollAds;
    }

    /**
     * Both outcomes clear pendingRequest and call startSetup, which acts only once. A failed fetch
     * therefore still completes setup, and later fetches just refresh the ad state.
     */
    private final BaseRequest.ResultCallback<AdBreaksResponse> adsModelCallback = new BaseRequest.ResultCallback<AdBreaksResponse>() {
        @Override
        public void onSuccess(AdBreaksResponse response) {
            pendingRequest = null;
            final List<Ad2> ad2s = new ArrayList<>();

            // A null response or null avails leads to an empty list. updateAds then empties the
            // per-update arrays but keeps the ads seen earlier in adsByTime.
            if (response != null && response.avails != null) {
                final List<AdBreak2> adBreak2s = response.avails;
                for (final AdBreak2 adBreak2 : adBreak2s) {
                    ad2s.addAll(adBreak2.ads);
                }
            }
            adPositions = adPositionChecker.updateAds(ad2s);
            startSetup();
        }

        @Override
        public void onFail(Exception exception) {
            pendingRequest = null;
            startSetup();
        }
    };

    /**
     * コンストラクタ
     *
     * @param context              コンテキスト
     * @param videoView            動画を表示するView
     * @param surface              動画の出力先
     * @param contentPlayer        本編用プレイヤー
     * @param contentTrackSelector 本編用トラックセレクタ
     * @param contentDataProvider  本編のデータソースプロバイダ
     * @param adPlayer             広告用プレイヤー
     * @param adTrackSelector      広告用トラックセレクタ
     * @param strAdListener        広告から発生したイベントのリスナ
     * @param adMonitor            広告の監視リスナ
     * @param imaSdkSettings       IMA SDKの設定
     */
    public CompositeSSAIPlayer(@NonNull Context context
            , View videoView, Surface surface
            , @NonNull ExoPlayer contentPlayer
            , @NonNull com.google.android.exoplayer2.trackselection.DefaultTrackSelector contentTrackSelector
            , @NonNull PlayerDataSourceProvider contentDataProvider
            , @NonNull ExoPlayer adPlayer
            , @NonNull com.google.android.exoplayer2.trackselection.DefaultTrackSelector adTrackSelector
            , @Nullable AdEventListener strAdListener, @Nullable AdTrackingListener adMonitor
            , ImaSdkSettings imaSdkSettings) {
        // The same strAdListener also goes to the superclass, which uses it for the pre-roll ads
        // on the ad player.
        super(context, contentPlayer, contentTrackSelector, adPlayer, adTrackSelector, contentDataProvider
                , videoView, surface, strAdListener, adMonitor, imaSdkSettings);

        this.strAdListener = strAdListener;
        // Watches playlist data for EXT-X-DATERANGE tags and hands each batch to onDateRangeTags.
        this.dateRangeSearcher = new STRHlsTagSearcher(new String[]{"#EXT-X-DATERANGE"}
            , true, tags -> onDateRangeTags(tags));
        this.progressRunnable2 = this::updateProgress;
        // SSAI用の広告再生監視クラス
        this.adPositionChecker = new AdPositionChecker();
        // adEventListener is a field initialised before the constructor body runs, so it is
        // already non-null here.
        this.adPositionChecker.setListener(this.adEventListener);
        this.modelRequester = new AdInfoRequest(mainHandler.getLooper());
        this.trackingRequester = new TextRequest(mainHandler.getLooper());

        // Lets waiting pre-rolls start as soon as the ad player is idle with play requested.
        // release() removes the listener again.
        adPlayer.addListener(playerListener);

        this.contentDuration = C.TIME_UNSET;
        // The player starts in ad-player mode without playing. setup() then switches to content or
        // keeps the ad player for pre-rolls.
        switchPlayerForAd(true, false);
    }

    private void onDateRangeTags(List<String> tags) {
        if (tags == null) return;
        if (tags.isEmpty()) return;

        // One fetch per batch is enough, so the loop stops at the first tag that has an id and
        // marks an ad insertion.
        for (final String tag : tags) {
            if (TextUtils.isEmpty(tag)) continue;
            final DateRangeParams drp = new DateRangeParams(tag);
            if (drp.id == null || !drp.isAdInsertion()) continue;
            scheduleAdFetch();
            break;
        }
    }

    private void notifyAdUnchanged() {
        // Reports no ad only in the waiting-for-stream state.
        if (isWaitingForStream() && this.strAdListener != null) {
            this.strAdListener.onAdChanged(false, -1, -1);
        }
    }

    /**
     * セットアップ完了を通知します。
     */
    private void notifySetupFinished(STRMedia strMedia) {
        if (this.ssaiListener != null) {
            this.ssaiListener.onSetupFinish(strMedia);
        }
    }

    /**
     * セットアップ完了をメインスレッドで一度だけ通知します。
     */
    private void startSetup() {
        // A one-shot guard, so the fetch callback and the null-stream path cannot notify twice
        // within one session. resetState clears it.
        if (this.setupStarted) return;
        this.setupStarted = true;

        mainHandler.post(this::notifySetupFinish);
    }

    /**
     * 保持しているメディアでセットアップ完了を通知します。
     */
    private void notifySetupFinish() {
        this.notifySetupFinished(media);
    }

    private void fetchAdModel() {
        // Without a stream id there is nothing to fetch, so setup just completes.
        if (this.ssaiStreamId == null) {
            this.startSetup();
            return;
        }

        if (!this.isAdWindowOpen()) return;

        // Cancelling the earlier request makes sure only the newest response reaches updateAds.
        if (this.pendingRequest != null) this.pendingRequest.cancel();
        this.pendingRequest = this.modelRequester.getModel(
                new StreaksApiSettings(this.ssaiStreamId, this.contentKey, this.streaksApiClient)
                , this.adsModelCallback);
    }

    private final AdPositionChecker.AdEventListener adEventListener = new AdPositionChecker.AdEventListener() {
        // Time in monotonic milliseconds of the last fetch scheduled by an ad event, used to
        // throttle quartile-driven fetches.
        long lastAdEventMs;

        @Override
        public void onVideoChanged(boolean showVideoView) {
            if (strAdListener == null) return;
            strAdListener.onAdChanged(showVideoView, -1, -1);
        }

        @Override
        public void onFireAdEvent(STRAd.STRAdEventType eventType, STRAd strAd) {
            switch (eventType) {
                case IMPRESSION: {
                    onAdImpression(strAd);
                    break;
                }
                case STARTED: {
                    lastAdEventMs = System.nanoTime() / 1000 / 1000;
                    scheduleAdFetch();
                    break;
                }
                case FIRST_QUARTILE:
                case MIDPOINT:
                case THIRD_QUARTILE: {
                    // 前回の取得から30秒を超えた場合のみ広告情報を再取得する
                    if (30 * 1000 < (System.nanoTime() / 1000 / 1000) - lastAdEventMs) {
                        lastAdEventMs = System.nanoTime() / 1000 / 1000;
                        scheduleAdFetch();
                    }
                    break;
                }
                case COMPLETED: {
                    onAdCompleted(strAd);
                    lastAdEventMs = System.nanoTime() / 1000 / 1000;
                    scheduleAdFetch();
                    break;
                }
                case AD_BREAK_STARTED: {
                    onAdBreakStarted(strAd);
                    break;
                }
                case AD_BREAK_ENDED: {
                    onAdBreakEnded(strAd);
                    break;
                }
                default:
                    break;
            }

            // Every event, whatever its type, is forwarded after the monitor bookkeeping above.
            if (strAdListener != null) {
                strAdListener.onAdEvent(strAd);
            }
        }

        @Override
        public void onFireDiscontinuity(Ad2 adInfo) {
            scheduleAdFetch();
        }

        @Override
        public void onFireTrackingEvent(TrackingEvent trackingEvent) {
            // Each beacon URL goes out as its own request with the content key and no callback, so
            // the result is not checked.
            final List<String> callUrls = trackingEvent.getBeaconUrls;
            for (final String url : callUrls) {
                final StreaksApiSettings settings = new StreaksApiSettings(url, contentKey, null);
                trackingRequester.getModel(settings, null);
            }
        }
    };

    private void onAdBreakEnded(STRAd strAd) {
        if (this.adMonitor == null) return;
        // The ad stored at break start is preferred, so start and end are reported with the same
        // pod. Nothing is sent when no pod info is available.
        if (this.currentAd2 != null) {
            strAd = this.currentAd2;
        }
        if (strAd == null) return;

        final AdPodInfo adPodInfo = strAd.getAdPodInfo();
        if (adPodInfo == null) return;

        final String desc = String.valueOf(adPodInfo.getTimeOffset());
        this.adMonitor.notifyAdError(null, desc, null);
    }

    private void onAdBreakStarted(STRAd strAd) {
        if (this.adMonitor == null) return;
        if (strAd == null) return;

        final AdPodInfo adPodInfo = strAd.getAdPodInfo();
        if (adPodInfo == null) return;

        // Stored for the break-end report and for takeAdLoadError. It is not cleared when the
        // break ends.
        this.currentAd2 = strAd;
        final String desc = String.valueOf(adPodInfo.getTimeOffset());
        this.adMonitor.notifyAdClick(null, desc, null);
    }

    private void onAdCompleted(STRAd strAd) {
        if (this.adMonitor == null) return;
        if (strAd == null) return;
        this.adMonitor.notifyAdEnd(strAd);
    }

    private void onAdImpression(STRAd strAd) {
        if (this.adMonitor == null) return;
        if (strAd == null) return;
        this.adMonitor.notifyAdStart(strAd);
    }

    /**
     * 広告情報の取得を予約します。
     */
    private void scheduleAdFetch() {
        // Each trigger posts its own task. Because fetchAdModel cancels the request before it,
        // only the last one completes.
        playbackHandler.post(this::fetchAdModel);
    }

    /**
     * プレイヤーのタイムライン変更を検知したハンドラです。<br>
     *
     * {@inheritDoc}
     */
    @Override
    void handleTimelineChanged(Timeline timeline, int reason) {
        super.handleTimelineChanged(timeline, reason);

        // 理由が1の場合のみ再生位置の補正処理に進む
        if (reason == 1) {
            this.seekToStreamStart();
        }
    }

    private void seekToStreamStart() {
        // Runs once per session. resetState clears seekApplied.
        if (this.seekApplied || this.currentTimeline == null || this.currentTimeline.isEmpty()) return;
        this.seekApplied = true;

        this.getCurrentPositionAsUTC();
        this.currentTimeline.getWindow(this.contentPlayer.getCurrentMediaItemIndex(), this.window);

        // Stream-relative positions in getStreamPositionMs and isAdWindowOpen are measured from
        // this window start.
        this.streamStartMs = this.window.windowStartTimeMs;
        final Object manifest = this.window.manifest;
        long driftMs = 0;
        long durationMs = 0;
        // For HLS, the seek target is the start of the first segment that carries a DATERANGE
        // start. The drift stays 0 when segments are not HLS or the list is empty.
        if (manifest instanceof com.google.android.exoplayer2.source.hls.HlsManifest) {
            final com.google.android.exoplayer2.source.hls.HlsManifest hlsManifest
                    = (com.google.android.exoplayer2.source.hls.HlsManifest) manifest;
            final com.google.android.exoplayer2.source.hls.playlist.HlsMediaPlaylist playlist = hlsManifest.mediaPlaylist;
            final List<?> segments = jp.melrovio.streaksplayer.hls.STRHlsSegment.of(playlist);
            durationMs = this.window.getDurationMs();
            if (!segments.isEmpty()) {
                // 広告開始の DATERANGE を持つ最初のセグメントを探す
                boolean found = false;
                for (final Object item : segments) {
                    final jp.melrovio.streaksplayer.hls.STRHlsSegment segment
                            = (jp.melrovio.streaksplayer.hls.STRHlsSegment) item;

                    boolean startAdBlock = false;
                    for (final Object param : segment.dateRanges) {
                        final DateRangeParams drp = (DateRangeParams) param;
                        if (drp == null) continue;
                        if (!drp.isStart()) continue;
                        startAdBlock = true;
                        break;
                    }
                    if (!startAdBlock) continue;

                    // 開始位置が負の場合は先頭から再生する
                    if (0 <= segment.relativeStartTimeUs) {
                        driftMs = segment.relativeStartTimeUs / 1000;
                    }
                    found = true;
                    break;
                }

                if (!found) {
                    // 末尾から3つ前のセグメントを基準に、さらに前へ戻れるだけ戻す
                    int targetIndex = Math.max(0, segments.size() - 3);
                    final long holdBackUs = playlist.serverControl.holdBackUs;
                    if (0 < holdBackUs) {
                        final long targetDurationUs = playlist.targetDurationUs;
                        if (0 < targetDurationUs) {
                            final long limitUs = holdBackUs - targetDurationUs * 2;
                            while (0 < targetIndex
                                    && ((jp.melrovio.streaksplayer.hls.STRHlsSegment)
                                    segments.get(targetIndex)).relativeStartTimeUs > limitUs) {
                                --targetIndex;
                            }
                        }
                    }
                    driftMs = ((jp.melrovio.streaksplayer.hls.STRHlsSegment)
                            segments.get(targetIndex)).relativeStartTimeUs / 1000;
                }
            }
        }

        // Used only when the server gave no validity. Example: a window of 120000 ms with drift
        // 4000 gives 120000 − 4000 − 2000 = 114000, so expirySeconds is 114.
        if (this.expirySeconds <= 0 && 0 < durationMs) {
            final long timeToDriftMs = durationMs - driftMs - 2 * 1000;
            if (0 < timeToDriftMs) {
                this.expirySeconds = (int) (timeToDriftMs / 1000);
            }
        }

        this.seekTo(driftMs);
    }

    /**
     * Each session uses a new SsaiManager whose ready callback is onSsaiStreamReady. streamStartMs
     * returns to 0 until seekToStreamStart reads the window.
     */
    private void startSsaiSession() {
        this.ssaiController = new SsaiManager();
        this.ssaiController.setListener(this::onSsaiStreamReady);
        this.streamStartMs = 0;
        this.ssaiController.prepare(this.media, this.contentKey
            , this.adParams == null ? null : this.adParams.ssaiParams, this.streaksApiClient);
    }

    /**
     * Stops the progress loop and the in-flight fetch. adsPending and the AdPositionChecker state
     * stay as they are.
     */
    private void resetState() {
        this.ssaiStreamId = null;
        if (this.ssaiController != null) {
            this.ssaiController.release();
            this.ssaiController = null;
        }
        if (this.pendingRequest != null) {
            this.pendingRequest.cancel();
            this.pendingRequest = null;
        }
        this.setupStarted = false;
        this.seekApplied = false;
        mainHandler.removeCallbacks(this.progressRunnable2);
    }

    private void onSsaiStreamReady(STRMedia strMedia, String streamId, int validTimeSec) {
        this.ssaiStreamId = streamId;
        // A non-positive validity keeps the current limit, which seekToStreamStart may still
        // derive.
        if (validTimeSec > 0) {
            this.expirySeconds = validTimeSec;
        }
        if (strMedia != null) {
            this.media = strMedia;
        }
        scheduleAdFetch();

        // notifyAdUnchanged only reports when setup has already completed and the stream id is
        // still null, so a non-null streamId here sends nothing.
        if (this.adsPending) {
            notifyAdUnchanged();
        }
    }

    private void updateProgress() {
        if (this.ssaiStreamId == null) return;
        // Removing first keeps a call from tryPrepare from starting a second loop beside one
        // already posted.
        mainHandler.removeCallbacks(this.progressRunnable2);
        final long streamMs = this.getStreamPositionMs();
        // The checker only advances while the content is actually playing. The expiry check still
        // runs when paused so that it can count stopped time.
        if (this.contentPlayer.isPlaying() && 0 <= streamMs) {
            this.adPositionChecker.onProgress(streamMs);
        }
        this.checkSsaiExpiry(streamMs);
        mainHandler.postDelayed(this.progressRunnable2, 300);
    }

    /**
     * 広告の読み込みエラーを記録し、次の広告がなければ本編の再生へ切り替えます。
     */
    private void handleAdLoadError(Exception exception, String message) {
        // Only the first error is kept. The error is recorded in group 0, which is where the
        // pre-rolls are played.
        if (this.adLoadError == null) {
            this.adLoadError = AdsMediaSource.AdLoadException.createForAdGroup(exception, 0);
        }
        // With no further ad the pre-roll phase ends: updates stop, adsPending becomes true,
        // content is prepared if setup is done, and the view switches to the content player.
        if (!this.playNextAd()) {
            this.stopProgressUpdates();
            this.adsPending = true;
            this.tryPrepare();
            switchPlayerForAd(false, true);
        }
    }

    /**
     * 再生キューの次の広告を読み込みます。
     *
     * @return 次の広告がある場合は {@code true}
     */
    private boolean playNextAd() {
        // The queue advances before the item is read, so each call moves to the next entry.
        this.adQueue.advance();
        final STRCSAIAd ad = (STRCSAIAd) this.adQueue.getCurrentItem();
        if (!this.adQueue.isExhausted() && ad != null) {
            requestAds(ad.getOffsetType(), ad.getSrc());
            return true;
        }
        return false;
    }

    /**
     * 広告プレイヤーまたはSSAIの広告区間で広告を再生中かを返します。
     */
    @Override
    public boolean isPlayingAd() {
        // True while the ad player plays a client-side ad or while the SSAI checker is inside an
        // ad.
        return this.playingAd || this.adPositionChecker.isPlayingAd();
    }

    /**
     * 取得した広告の位置情報を返します。
     */
    @Override
    public long[][] getAdPositions() {
        // The value comes from the last updateAds call, and is null until the first successful
        // fetch.
        return this.adPositions;
    }

    /**
     * リソースを解放し、リスナを解除します。
     */
    @Override
    public void release() {
        super.release();

        this.resetState();
        // The checker's release is posted to mainHandler, the same handler that runs the progress
        // loop.
        mainHandler.post(this.adPositionChecker::release);
        this.ssaiListener = null;

        this.adPlayer.removeListener(playerListener);
    }

    /**
     * 計測値を初期化し、準備が整っていれば本編の再生準備を行います。
     */
    @Override
    public void prepare() {
        // Expiry counters restart with each prepare, even when the content itself is not ready to
        // be prepared yet.
        resetPlaybackCounters();
        tryPrepare();
    }

    /**
     * セットアップ完了かつプリロール広告の処理が完了している場合に、本編の再生準備を行います。
     */
    private void tryPrepare() {
        // Called from prepare, from the ad error paths and from the end of pre-rolls. Whichever
        // runs after both conditions are true prepares the content and starts the progress loop.
        if (!this.setupStarted || !this.adsPending) return;

        super.prepare();
        this.updateProgress();
    }

    /**
     * 有効期限監視用の計測値を初期化します。
     */
    private void resetPlaybackCounters() {
        this.expiryState = 0;
        this.accumulatedPlayMs = 0;
        this.lastProgressMs = -1;
        this.playStartMs = 0;
    }


    /**
     * 待機中のプリロール広告を再生キューへ移し、再生を開始します。
     */
    private void flushPendingAds() {
        // Moves the waiting items only once. After that pendingAdIndexes is null, so later idle
        // events do nothing.
        if (this.pendingAdIndexes == null) return;
        this.adQueue.setItems(this.pendingAdIndexes.getItems());
        this.pendingAdIndexes = null;
        this.playNextAd();
    }

    /**
     * メディアと広告パラメータを設定し、プリロール広告とSSAIの準備を行います。
     *
     * @param strMedia      再生するメディア
     * @param contentKey    StreaksAPIのコンテンツキー
     * @param adParams      広告パラメータ
     * @param playWhenReady 準備完了後に再生するかどうか
     */
    public void setup(STRMedia strMedia, @Nullable String contentKey
            , @Nullable AdParams adParams, boolean playWhenReady) {
        // The client id is read from the context on each setup, and ad params and media replace
        // those of any earlier setup.
        this.media = strMedia;
        this.contentKey = contentKey;
        this.streaksApiClient = STRUtil.getStreaksApiStreaksClient(this.context);

        this.adParams = adParams;
        this.initialized = playWhenReady;

        final List<STRCSAIAd> ssaiPreRollAds = this.getPreRollAds();
        // With no pre-rolls the pre-roll phase is over at once. Otherwise it stays open until the
        // queue runs out, and the ads start now only when playWhenReady is set. Without it, the ad
        // player listener starts them later.
        if (ssaiPreRollAds.isEmpty()) {
            this.adsPending = true;
            switchPlayerForAd(false, playWhenReady);
        } else {
            this.adsPending = false;
            this.initialize();
            this.startProgressUpdates();

            this.pendingAdIndexes = new AdIndexes<>();
            this.pendingAdIndexes.setItems(ssaiPreRollAds);

            if (playWhenReady) flushPendingAds();
            switchPlayerForAd(true, playWhenReady);
        }

        // Without SSAI tracking, setup completes at once with the given media and no stream id.
        // This is the case where isWaitingForStream is true.
        if (strMedia == null || strMedia.getCurrentSource() == null
            || !strMedia.getCurrentSource().isSsaiTrackingEnabled()) {
            // SSAIトラッキングが無効な場合はSSAI関連処理を行わない
            this.resetState();
            this.setupStarted = true;
            mainHandler.post(() -> this.notifySetupFinished(strMedia));
            return;
        }

        this.startSsaiSession();
    }

    /**
     * ポストロールの終了状態を返します。この実装は常に {@code -1} を返します。
     *
     * @return {@code -1}
     */
    @Override
    public int isPostRollFinished() {
        // This player does not track a post-roll phase.
        return -1;
    }

    @Override
    public Pair<long[], boolean[]> getAdPlayingStatus() {
        // Returns null, so this player gives no per-ad playing status.
        return null;
    }

    /**
     * セットアップが必要かどうかを返します。
     *
     * @return セットアップが完了していない場合は {@code true}
     */
    public boolean needSetUp() {
        // False from the moment setup completes, whether by fetch, by fetch failure, or because
        // SSAI tracking is off.
        return !setupStarted;
    }

    public STRHlsTagSearcher getDateRangeTagSearcher() {
        // Callers give playlist data to this searcher, which calls onDateRangeTags.
        return this.dateRangeSearcher;
    }

    @Override
    void onProgressTick() {}

    /**
     * Does nothing on content end, because the player has no post-roll handling.
     */
    @Override
    void handleContentComplete() {}

    /**
     * コンテンツの長さを返します。ライブ配信の場合は長さ不明として扱います。
     */
    @Override
    long getContentDuration(Timeline timeline) {
        // Live streams report TIME_UNSET, and others report the content player's duration.
        if (this.isLive()) return C.TIME_UNSET;

        return this.contentPlayer.getDuration();
    }

    /**
     * 広告ロード中に {@link AdErrorEvent} を受け取った場合の処理です。
     *
     * @param event 受信した IMA の AdErrorEvent
     */
    @Override
    void handleAdError(AdErrorEvent event) {
        // A message is set only for an empty VAST response and a VAST media load timeout.
        // Otherwise it stays null.
        final AdError adError = event.getError();
        final AdError.AdErrorCode errorCode = adError.getErrorCode();
        String errorMessage = null;
        if (errorCode == AdError.AdErrorCode.VAST_EMPTY_RESPONSE) {
            errorMessage = "VASTが空で取得できませんでした。";
        } else if (errorCode == AdError.AdErrorCode.VAST_MEDIA_LOAD_TIMEOUT) {
            errorMessage = "VAST取得にタイムアウトしました。";
        }
        this.handleAdLoadError(adError, errorMessage);
        if (this.adLoadError == null) {
            this.adLoadError
                    = AdsMediaSource.AdLoadException.createForAllAds(adError);
        }
        // Passes the stored error on to the ad monitor through takeAdLoadError below.
        this.takeAdLoadError();
    }

    @Override
    void handleAdEvent(AdEvent event) {
        switch (event.getType()) {
            case AD_BREAK_FETCH_ERROR: {
                String errorMessage = "pre-rollのAdBreak取得に失敗しました。";
                this.handleAdLoadError(new RuntimeException(errorMessage), errorMessage);
                break;
            }
            case CONTENT_PAUSE_REQUESTED: {
                // Sets the inherited ad playback state to 0 when the ad SDK asks to pause content.
                this.adPlaybackState = 0;
                break;
            }
            case CONTENT_RESUME_REQUESTED: {
                // 次の広告がなければ本編の再生へ切り替える
                if (!this.playNextAd()) {
                    this.stopProgressUpdates();
                    if (!this.adsPending) {
                        this.notifyAdUnchanged();
                    }
                    this.adsPending = true;
                    this.tryPrepare();
                    switchPlayerForAd(false, true);
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    void handleAdPlay(AdMediaInfo adMediaInfo) {}

    /**
     * 再生要求時に広告区間の変更を通知します。
     */
    @Override
    void handlePlayback(boolean playWhenReady) {
        // Only a request to play is reported, and it is reported as ad shown, with unknown indexes
        // (-1).
        if (!playWhenReady) return;

        if (this.strAdListener != null) {
            this.strAdListener.onAdChanged(playWhenReady, -1, -1);
        }
    }

    @Override
    public void skipAd() {}

    @Override
    public void finishAd() {}

    @Override
    public long getAdCurrentPosition() {
        // While the ad player plays a client-side ad, its position comes from the superclass.
        // Otherwise it is the SSAI ad's elapsed time, or -1 outside an ad.
        if (this.playingAd) return super.getAdCurrentPosition();
        return this.adPositionChecker.getAdCurrentPosition();
    }

    @Override
    public long getAdDuration() {
        // Same split as getAdCurrentPosition: the ad player's duration or the current SSAI ad's
        // length.
        if (this.playingAd) return super.getAdDuration();
        return this.adPositionChecker.getAdDuration();
    }

    /**
     * 広告の取得エラーを取り出し、監視リスナへ通知します。
     */
    @Override
    AdsMediaSource.AdLoadException takeAdLoadError() {
        final AdsMediaSource.AdLoadException loadException
                = super.takeAdLoadError();
        // Nothing is reported when the superclass had no stored error.
        if (loadException == null) return null;
        if (this.adMonitor != null) {
            // The ad id comes from the last ad break that started, or null if none started.
            this.adMonitor.notifyAdBreak(loadException.getMessage(), null
                    , this.currentAd2 == null ? null : currentAd2.getAdId());
        }
        return loadException;
    }

    /**
     * インスタンス作成を行うためのビルダーです。
     */
    public static class Builder {
        private final ExoPlayer primaryPlayer;
        private final com.google.android.exoplayer2.trackselection.DefaultTrackSelector primaryTrackSelector;
        private final PlayerDataSourceProvider dataSourceProvider;
        private final ExoPlayer secondaryPlayer;
        private final com.google.android.exoplayer2.trackselection.DefaultTrackSelector secondaryTrackSelector;
        private final Context context;

        private AdEventListener strAdListener;
        private AdTrackingListener monitorListener;
        private View videoView;
        private Surface surface;
        private ImaSdkSettings imaSdkSettings;

        /**
         * {@link CompositeSSAIPlayer}を生成するためのビルダーです。
         *
         * @param context              コンテキスト
         * @param simpleExoPlayer      コンテンツ再生時に使用されるプレイヤー
         * @param contentTrackSelector コンテンツ用トラックセレクタ
         * @param contentDataProvider  コンテンツのデータソースプロバイダ
         * @param adExoPlayer          広告再生時に使用されるプレイヤー
         * @param adTrackSelector      広告用トラックセレクタ
         */
        public Builder(@NonNull Context context, @NonNull ExoPlayer simpleExoPlayer
                , @NonNull com.google.android.exoplayer2.trackselection.DefaultTrackSelector contentTrackSelector
                , @NonNull PlayerDataSourceProvider contentDataProvider
                , @NonNull ExoPlayer adExoPlayer
                , @NonNull com.google.android.exoplayer2.trackselection.DefaultTrackSelector adTrackSelector) {
            // Any required argument that is null fails here, before the player is built.
            com.google.android.exoplayer2.util.Assertions.checkNotNull(context);
            com.google.android.exoplayer2.util.Assertions.checkNotNull(simpleExoPlayer);
            com.google.android.exoplayer2.util.Assertions.checkNotNull(contentTrackSelector);
            com.google.android.exoplayer2.util.Assertions.checkNotNull(contentDataProvider);
            com.google.android.exoplayer2.util.Assertions.checkNotNull(adExoPlayer);
            com.google.android.exoplayer2.util.Assertions.checkNotNull(adTrackSelector);
            this.context = context;
            this.primaryPlayer = simpleExoPlayer;
            this.primaryTrackSelector = contentTrackSelector;
            this.dataSourceProvider = contentDataProvider;
            this.secondaryPlayer = adExoPlayer;
            this.secondaryTrackSelector = adTrackSelector;
        }

        /**
         * 独自の動画Viewを設定する
         */
        public Builder setVideoView(View videoView) {
            this.videoView = videoView;
            return this;
        }

        /**
         * 独自のSurfaceを設定する
         */
        public Builder setSurface(Surface surface) {
            this.surface = surface;
            return this;
        }

        /**
         * {@link AdEventListener}を設定します。
         *
         * @param strAdListener 広告イベントリスナ
         */
        public Builder setStrAdListener(AdEventListener strAdListener) {
            this.strAdListener = strAdListener;
            return this;
        }

        /**
         * {@link AdTrackingListener}を設定します。
         */
        public Builder setMonitorAdListener(AdTrackingListener monitorListener) {
            this.monitorListener = monitorListener;
            return this;
        }

        /**
         * Ima SDKの設定を追加します。
         */
        public Builder setImaSdkSettings(ImaSdkSettings imaSdkSettings) {
            this.imaSdkSettings = imaSdkSettings;
            return this;
        }

        /**
         * The optional view, surface, listeners and IMA settings are passed as null unless their
         * setters were called.
         */
        public CompositeSSAIPlayer build() {
            return new CompositeSSAIPlayer(context
                    , videoView, surface
                    , primaryPlayer, primaryTrackSelector, dataSourceProvider, secondaryPlayer, secondaryTrackSelector
                    , strAdListener, monitorListener, imaSdkSettings);
        }
    }
}
