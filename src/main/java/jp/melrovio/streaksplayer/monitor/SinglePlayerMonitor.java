/*
 * Monitors one SinglePlayer by adding an AnalyticsListener to its video player. Its callbacks turn
 * format, seek, playback-state, play-when-ready, timeline and error events into calls on the
 * inherited monitor helpers and timestamp fields in paramBuilder. updatePlayState is the common
 * path for view, ad-start, pause and resume reports and for the view and play timers. attachPlayer
 * must run before any events arrive, and clearState removes the listener again. The playbackState
 * field keeps the previously seen state, so a READY that follows BUFFERING can be told apart from
 * a first READY.
 */
package jp.melrovio.streaksplayer.monitor;

import android.content.Context;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.StreaksPlaybackException;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.decoder.DecoderReuseEvaluation;
import com.google.android.exoplayer2.source.LoadEventInfo;
import com.google.android.exoplayer2.source.MediaLoadData;

import java.io.IOException;

import jp.melrovio.streaksplayer.player.PlayerUtil;
import jp.melrovio.streaksplayer.player.SinglePlayer;

/**
 * 単一プレイヤー再生のイベント監視を受け持つ Monitor 実装。
 *
 * プレイヤーの AnalyticsListener で再生状態・広告状態・フォーマット変化を検出し、
 * 計測パラメータとタイマーを更新する。
 */
public class SinglePlayerMonitor extends Monitor<SinglePlayer> {

    /**
     * Stays null until attachPlayer gets a player with a video player, and every callback and
     * field writer returns early while it is null.
     */
    private SinglePlayer player;
    /**
     * Set only at the end of updatePlaybackState, so the READY handler reads it as the state
     * before the current event. It holds 0 until the first update.
     */
    private int playbackState;

    private final AnalyticsListener playerListener = new AnalyticsListener() {

        @Override
        public void onAudioInputFormatChanged(AnalyticsListener.EventTime eventTime, Format format, DecoderReuseEvaluation evaluation) {
            // Audio and video format changes both go to onFormatChanged, tagged with their track
            // type, and then call schedulePing.
            onFormatChanged(C.TRACK_TYPE_AUDIO, format);
            schedulePing();
        }

        @Override
        public void onVideoInputFormatChanged(AnalyticsListener.EventTime eventTime, Format format, DecoderReuseEvaluation evaluation) {
            onFormatChanged(C.TRACK_TYPE_VIDEO, format);
            schedulePing();
        }

        @Override
        public void onPositionDiscontinuity(AnalyticsListener.EventTime eventTime, Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
            if (player == null || player.getVideoPlayer() == null) {
                return;
            }
            Player videoPlayer = player.getVideoPlayer();
            if (videoPlayer == null) {
                return;
            }

            // シークへの変化点だった場合
            if (reason == Player.DISCONTINUITY_REASON_SEEK) {
                onSeeking();
            }

            /** adBreak中なのにplayingAdがfalseのままの状態を切り抜ける */
            if (inAdBreak && !videoPlayer.isPlayingAd()) {
                return;
            }

            // The ad flag and play state are only refreshed here when the player's ad status
            // agrees with inAdBreak or no break is open.
            sessionState.setAd(videoPlayer.isPlayingAd());
            updatePlayState(videoPlayer.getPlayWhenReady(), videoPlayer.getPlaybackState());
        }
        @Override
        public void onBandwidthEstimate(AnalyticsListener.EventTime eventTime, int totalLoadTimeMs, long totalBytesLoaded, long bitrateEstimate) {

        }

        @Override
        public void onPlaybackParametersChanged(AnalyticsListener.EventTime eventTime, PlaybackParameters playbackParameters) {
            onPlaybackRateChanged(playbackParameters);
        }

        @Override
        public void onLoadError(AnalyticsListener.EventTime eventTime, LoadEventInfo loadEventInfo,
                MediaLoadData mediaLoadData, IOException error, boolean wasCanceled) {

        }

        @Override
        public void onPlayWhenReadyChanged(AnalyticsListener.EventTime eventTime, boolean playWhenReady, int reason) {
            // Combines the new playWhenReady from the event with the playback state read from the
            // player at that moment.
            updatePlaybackState(playWhenReady, player.getVideoPlayer().getPlaybackState());
        }

        @Override
        public void onPlaybackStateChanged(AnalyticsListener.EventTime eventTime, int playbackState) {
            if (player == null) {
                return;
            }

            // canplay and canplaythrough are set only for content. onSeekComplete runs on every
            // READY, including READY during an ad.
            if (playbackState == Player.STATE_READY) {
                if (!player.isPlayingAd()) {
                    paramBuilder.setParam("canplay", System.currentTimeMillis());
                    // 再開の場合
                    if (SinglePlayerMonitor.this.playbackState == Player.STATE_BUFFERING) {
                        paramBuilder.setParam("canplaythrough", System.currentTimeMillis());
                    }
                }
                onSeekComplete();
            }
            updatePlaybackState(player.getVideoPlayer().getPlayWhenReady(), playbackState);
        }

        @Override
        public void onPlayerError(AnalyticsListener.EventTime eventTime, PlaybackException playbackError) {
            // The player error is converted to a StreaksPlaybackException before it is passed to
            // onStalled.
            StreaksPlaybackException error = StreaksPlaybackException.from(playbackError);
            onStalled(error);
        }

        // The playbackState parameter hides the outer field of the same name, which is why the
        // field is written through SinglePlayerMonitor.this at the end.
        private void updatePlaybackState(boolean playWhenReady, int playbackState) {
            if (player == null || player.getVideoPlayer() == null) {
                return;
            }
            Player videoPlayer = player.getVideoPlayer();
            if (videoPlayer == null) {
                return;
            }
            boolean playingAd = videoPlayer.isPlayingAd();
            // Returning here also leaves the stored playbackState unchanged, so the next READY
            // still compares against the older state.
            if (inAdBreak && !playingAd) {
                return;
            }
            sessionState.setAd(videoPlayer.isPlayingAd());

            if (playbackState == Player.STATE_BUFFERING) {
                // Only the first BUFFERING of a stretch sets waiting and starts bufferTimer. Later
                // BUFFERING events are ignored until the buffer flag is cleared.
                if (!sessionState.isBuffer()) {
                    paramBuilder.setParam("waiting", System.currentTimeMillis());
                    sessionState.setBuffer(true);
                    bufferTimer.start();
                }
            } else {
                // Leaving BUFFERING during an ad only clears the buffering state, while leaving it
                // for content goes through reportBufferEnd.
                if (playingAd) {
                    clearBuffering();
                } else {
                    reportBufferEnd();
                }
            }

            // updatePlayState runs before the field is overwritten, so both see the same previous
            // state during this call.
            updatePlayState(playWhenReady, playbackState);
            SinglePlayerMonitor.this.playbackState = playbackState;
        }

        @Override
        public void onTimelineChanged(AnalyticsListener.EventTime eventTime, int reason) {
            if (player == null || player.getVideoPlayer() == null) {
                return;
            }
            Player videoPlayer = player.getVideoPlayer();
            if (videoPlayer == null) {
                return;
            }
            // The current timeline is kept in the inherited exoPlayer field, which putViewFields
            // later passes to PlayerUtil.getWindowPosition.
            exoPlayer = videoPlayer.getCurrentTimeline();
            sessionState.setAd(videoPlayer.isPlayingAd());
        }
    };

    public SinglePlayerMonitor(Context context, MonitorLoader.MonitorInfoAdapter adapter, String appKey) {
        super(context, adapter, appKey);
    }

    @Override
    public void attachPlayer(SinglePlayer player) {
        // A player without a video player is ignored, and any previously attached player stays in
        // place.
        if (player == null || player.getVideoPlayer() == null) {
            return;
        }
        this.player = player;
        player.getVideoPlayer().addAnalyticsListener(playerListener);
    }

    /**
     * プレイヤーの状態変更に応じた再生状態管理
     *
     * <li> readyの状態でのみ処理をおこなう
     * <li> playWhenReadyがtrueの場合は広告開始または本編再開の処理をおこない、playtimerのカウントを開始する
     * <li> playWhenReadyがfalseの場合はplaytimerのカウントをストップする
     * <li> 最後に再生関連のパラメータを更新する
     */
    void updatePlayState(boolean playWhenReady, int playbackState) {

        if (player == null || player.getVideoPlayer() == null) {
            return;
        }

        boolean playingAd = player.getVideoPlayer().isPlayingAd();

        if (playbackState == Player.STATE_READY) {
            // Every READY reports the view before the branches below, whether playing or paused.
            reportView();

            if (playWhenReady) {
                // 広告中の場合
                if (playingAd) {
                    // 広告開始送信
                    reportAdStart();

                    // During an ad the view timer goes through elapsedOf, while startTimer is used
                    // for it only for content. The play timer is started in both cases.
                    elapsedOf(viewTimer);

                } else { // 広告中ではない場合
                    if (sessionState.isPause()) {
                        reportResume();
                    }
                    // view時間計測開始
                    startTimer(viewTimer);
                }
                // プレイ開始
                startTimer(playTimer);

                paramBuilder.setParam("playing", System.currentTimeMillis());
            } else { // 一時停止中の場合、playingイベントは送出しない
                // The pause is reported once per paused stretch; the resume above closes it.
                if (!sessionState.isPause()) {
                    reportPause();
                    elapsedOf(viewTimer);
                }
                // プレイ停止
                elapsedOf(playTimer);
            }
            // Join fields are refreshed only on READY. Other states change nothing in this method.
            putJoinFields();
        }
    }

    @Override
    boolean isLive() {
        if (player == null) {
            return false;
        } else {
            return player.isLive();
        }
    }

    @Override
    boolean isReady() {
        if (player == null) {
            return false;
        }
        Player videoPlayer = player.getVideoPlayer();
        int playbackState = videoPlayer.getPlaybackState();
        // Counts as ready when playback is requested and the player is buffering or ready. For
        // example, READY while paused gives false.
        if (videoPlayer.getPlayWhenReady()
                && (playbackState == Player.STATE_BUFFERING || playbackState == Player.STATE_READY)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    boolean isPaused() {
        if (player == null) {
            return false;
        } else {
            // Depends only on playWhenReady, so a player in BUFFERING or ENDED with playWhenReady
            // false also counts as paused.
            return !player.getVideoPlayer().getPlayWhenReady();
        }
    }

    // プレイヤーからリスナーを解除する
    @Override
    void clearState() {
        if (player == null || player.getVideoPlayer() == null) {
            return;
        }
        player.getVideoPlayer().removeAnalyticsListener(playerListener);
    }

    @Override
    void putPlaybackFields() {
        if (player == null || player.getVideoPlayer() == null) {
            return;
        }
        Player videoPlayer = player.getVideoPlayer();
        if (videoPlayer == null) {
            paramBuilder.setParam("duration", null);
            paramBuilder.setParam("live", false);
            return;
        }
        // getDuration is in milliseconds and may be negative when unknown, so only positive values
        // are stored. They are converted to whole seconds, for example 90500 becomes 90.
        long duration = videoPlayer.getDuration();
        boolean durationChanged;

        if (videoPlayer.isPlayingAd()) {
            if (duration > 0) {
                durationChanged = paramBuilder.setParamChanged("adDuration", duration / 1000);
            } else {
                durationChanged = false;
            }
        } else {
            if (duration > 0) {
                durationChanged = paramBuilder.setParamChanged("duration", duration / 1000);
            } else {
                durationChanged = false;
            }
        }

        // The boolean from setParamChanged decides whether the durationchange timestamp is set,
        // and it is set only when the stored duration changes.
        if (durationChanged) {
            paramBuilder.setParam("durationchange", System.currentTimeMillis());
        }

        boolean isLive = isLive();
        paramBuilder.setParam("live", isLive);
        // For live streams the duration is cleared after it may have been set above, so live
        // sessions report a null duration.
        if (isLive) {
            paramBuilder.setParam("duration", null);
        }
    }

    @Override
    void putViewFields() {
        if (player == null || player.getVideoPlayer() == null) {
            return;
        }
        Player videoPlayer = player.getVideoPlayer();
        if (videoPlayer == null) {
            return;
        }
        long windowPositionMs = PlayerUtil.getWindowPosition(videoPlayer, exoPlayer, periodHolder);
        long windowPositionSec = 0L;
        // A negative window position is reported as 0. Example: 12345 ms gives 12 and -1 gives 0.
        if (0L <= windowPositionMs) {
            windowPositionSec = windowPositionMs / 1000;
        }
        // Ad and content positions go to separate keys, so the content playhead keeps its last
        // value during an ad.
        if (videoPlayer.isPlayingAd()) {
            paramBuilder.setParam("adPlayhead", windowPositionSec);
        } else {
            paramBuilder.setParam("playhead", windowPositionSec);
        }
        long playheadAsUTC = player.getCurrentPositionAsUTC();
        // playheadAsUTC is set only when it is positive, and otherwise the previous value stays.
        if (0L < playheadAsUTC) {
            paramBuilder.setParam("playheadAsUTC", playheadAsUTC);
        }
    }

    @Override
    void putJoinFields() {
        // putPlaybackFields runs first and has its own null check, so duration and live are
        // written before this method's guard.
        putPlaybackFields();

        if (player == null || player.getVideoPlayer() == null) {
            return;
        }
        PlaybackParameters playbackParameters = player.getVideoPlayer().getPlaybackParameters();
        paramBuilder.setParam("playrate", playbackParameters.speed);

        // A negative volume is not recorded, and volumechange is stamped only when the stored
        // volume actually changes.
        int volume = currentVolume();
        if (volume >= 0) {
            if (paramBuilder.setParamChanged("volume", volume)) {
                paramBuilder.setParam("volumechange", System.currentTimeMillis());
            }
        }
    }

    @Override
    void resetBreakState() {
        if (player == null || player.getVideoPlayer() == null) {
            return;
        }
        Player videoPlayer = player.getVideoPlayer();
        if (videoPlayer == null) {
            return;
        }
        // Does nothing while an ad is playing. For content it clears the ad flag and reapplies the
        // current play state through updatePlayState.
        if (videoPlayer.isPlayingAd()) {
            return;
        }
        sessionState.setAd(videoPlayer.isPlayingAd());
        updatePlayState(videoPlayer.getPlayWhenReady(), videoPlayer.getPlaybackState());
    }

}
