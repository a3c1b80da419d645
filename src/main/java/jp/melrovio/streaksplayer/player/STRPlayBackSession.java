/*
 * Runs one playback session on a single looper. It builds a content ExoPlayer inside a
 * PlayerWrapper, and ad library types 3, 4 and 5 also get a second ExoPlayer for ads. It turns the
 * current STRSource of an STRMedia into a MediaSource, adding DRM and IMA ads where they apply,
 * and prepares it. Player, DRM, SSAI, EPG and ad callbacks come back through the listener fields,
 * which turn them into STRPlayerListener calls and LifecycleEvent notifications. Errors go through
 * a fixed order: live-window recovery, delayed retries through MSG_RETRY on the session handler,
 * fallback to the next source, then reporting. Rebuilds carry playWhenReady and position in
 * resumeState and play time in timeOffset; setMedia must come before prepareMedia, and after
 * release only TERMINATE events go out.
 */
package jp.melrovio.streaksplayer.player;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.StreaksPlaybackException;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.analytics.PlaybackStatsListener;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.decoder.DecoderReuseEvaluation;
import com.google.android.exoplayer2.drm.DefaultDrmSessionManager;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.source.BehindLiveWindowException;
import com.google.android.exoplayer2.source.ads.AdsMediaSource;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.text.CueGroup;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.video.VideoSize;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import jp.melrovio.streaksplayer.STRC;
import jp.melrovio.streaksplayer.dash.STRDefaultDashChunkSource;
import jp.melrovio.streaksplayer.download.db.STRKeyData;
import jp.melrovio.streaksplayer.download.db.STRMediaData;
import jp.melrovio.streaksplayer.drm.StreaksMediaDrmCallback;
import jp.melrovio.streaksplayer.enums.DeliveryMethod;
import jp.melrovio.streaksplayer.enums.DrmType;
import jp.melrovio.streaksplayer.enums.LifecycleEvent;
import jp.melrovio.streaksplayer.hls.HlsMetadataManager;
import jp.melrovio.streaksplayer.hls.STRHlsTagSearcher;
import jp.melrovio.streaksplayer.model.STRCue;
import jp.melrovio.streaksplayer.imaad.AdEventListener;
import jp.melrovio.streaksplayer.imaad.STRAdLoadException;
import jp.melrovio.streaksplayer.model.DashSkipOption;
import jp.melrovio.streaksplayer.model.STRAd;
import jp.melrovio.streaksplayer.model.STREPG;
import jp.melrovio.streaksplayer.model.STREPGEvent;
import jp.melrovio.streaksplayer.model.STRFormat;
import jp.melrovio.streaksplayer.model.STRMedia;
import jp.melrovio.streaksplayer.model.STRMeta;
import jp.melrovio.streaksplayer.model.STRSource;
import jp.melrovio.streaksplayer.model.STRSwitchableTrackGroup;
import jp.melrovio.streaksplayer.model.STRTrackGroupArray;
import jp.melrovio.streaksplayer.monitor.DefaultInfoAdapter;
import jp.melrovio.streaksplayer.monitor.MonitorController;
import jp.melrovio.streaksplayer.monitor.MonitorLoader;
import jp.melrovio.streaksplayer.monitor.MonitorStateListener;
import jp.melrovio.streaksplayer.player.inner.LiveEdgeChecker;
import jp.melrovio.streaksplayer.ssai.SsaiManager;
import jp.melrovio.streaksplayer.streaks_api.EPGCheckerImpl;
import jp.melrovio.streaksplayer.streaks_api.StreaksTracksChecker;
import jp.melrovio.streaksplayer.streaks_api.TracksChecker;
import jp.melrovio.streaksplayer.streaks_api.callbacks.StreaksApiCallback;
import jp.melrovio.streaksplayer.streaks_api.settings.EPGSettings;
import jp.melrovio.streaksplayer.subtitle.STRSubtitleView;
import jp.melrovio.streaksplayer.trackselection.SwitchableTrackManager;
import jp.melrovio.streaksplayer.util.STRPlayerUtil;
import jp.melrovio.streaksplayer.util.STRUtil;

public class STRPlayBackSession implements Handler.Callback, PlayerDataSourceProvider.PlaybackParamAdapter {
    public static final String TAG;
    /** 再生エラー後のリトライ */
    private static final int MSG_RETRY = 452467001;
    /** バッファリングのタイムアウト */
    private static final int MSG_BUFFERING_TIMEOUT = 452467002;
    private final Context context;
    private final String playerId;
    private final Handler handler;
    private final String userAgent;
    /**
     * Set by whichever of the content or ad player renders first, so READY is sent once. Only the
     * final release clears it, so a rebuild does not send READY again.
     */
    private boolean firstFrameRendered;
    private STRMedia media;
    private STRSource source;
    private PlayerParams playerParams;
    private PlaybackParams playbackParams;
    private AdParams adParams;
    private PlayerWrapper player;
    /**
     * Last timeline from a source-update change (reason 1). checkContentComplete and the
     * complete-flag resets read it together with the shared period.
     */
    private Timeline timeline;
    /**
     * Scratch Period and Window objects passed to STRPlayerUtil.updateAdStatus and to the player's
     * completion checks on each call.
     */
    private final Timeline.Period period;
    private final Timeline.Window window;
    /**
     * Latched true when CONTENT_COMPLETE is sent, so that event goes out once. After a
     * discontinuity, resetContentCompleteFlag clears it if the player's canResetCompleteFlag
     * allows. allComplete follows the same pattern for ALL_COMPLETE.
     */
    boolean contentComplete = false;
    boolean allComplete = false;
    /**
     * Cached from the analytics volume callback and reset to 1.0 on each player build. getVolume
     * returns this value and does not ask the player.
     */
    private float volume;
    /** 再構築後の再生開始状態 (playWhenReady, 再生位置) */
    @Nullable private Pair resumeState;
    private boolean threadWarned = false;
    /**
     * Rebuilt by each prepareMedia and kept in monitorList, so rate changes reach it.
     * releasePlayer releases it and drops it.
     */
    private LiveEdgeChecker liveEdgeChecker;
    private final PlayerDataSourceProvider dataSourceProvider;
    /**
     * Copy-on-write, so listeners can be added or removed while a dispatch loop iterates.
     * addIfAbsent keeps each listener only once.
     */
    private final CopyOnWriteArrayList<STRPlayerListener> playerListeners;
    /**
     * Receives play, pause, seek and rate calls with a wall-clock timestamp: the monitor
     * controller when it is enabled, and the current live edge checker.
     */
    private final List<MonitorStateListener> monitorList;
    @Nullable
    private MonitorController monitorController;
    private com.google.android.exoplayer2.upstream.BandwidthMeter bandwidthMeter;
    private STRSubtitleView subtitleView;
    private String lastAdTagUrl = null;
    @Nullable
    private com.google.android.exoplayer2.source.ads.AdsLoader adsLoader;
    private HlsMetadataManager hlsMetadataManager;
    /**
     * Last state reported by the content player's onPlaybackStateChanged, using the 1 to 4 values
     * named there. checkBufferEmpty acts only when it is 3 (ready).
     */
    private int playbackState;
    private EPGCheckerImpl epgRequester;
    private final CopyOnWriteArrayList<StreaksApiCallback.EPGCallback> epgCallbacks = new CopyOnWriteArrayList<>();
    private SwitchableTrackManager switchableTrackManager;
    private StreaksTracksChecker tracksChecker;
    /**
     * Play time carried across player rebuilds. getPlaybackTimeMs adds it to the stats collector's
     * total, and only a final release sets it back to zero.
     */
    private long timeOffset = 0L;
    /**
     * Set by release and cleared by restart. While it is true, prepareMedia does nothing,
     * switchToNextSource gives up and only TERMINATE lifecycle events are sent.
     */
    private boolean released = false;
    /** ライブウィンドウ外エラーからの復帰回数 */
    private int liveBehindRetryCount = 0;
    /** 再生エラー時のリトライ回数 */
    private int retryCount = 0;
    /** 再生エラー時のリトライ間隔 */
    private long retryDelayMs;
    /** 再生エラー時の最大リトライ回数 */
    private int maxRetries;
    /**
     * Delay before BUFFERING_TIMEOUT fires once buffering starts. It is copied from the player
     * params at each build.
     */
    private long bufferingTimeoutMs;
    /**
     * Mirrors the content player's playWhenReady as its listener reports it.
     */
    private boolean playWhenReady;

    /**
     * Built by setupDrm for the current DRM source and handed to each media source factory through
     * the provider methods. Each releasePlayer drops it.
     */
    private DefaultDrmSessionManager drmSessionManager;

    static {
        TAG = "STRPlayBackSession";
    }

    /**
     * Play-time statistics for getPlaybackTimeMs. The collector is attached to each new content
     * player and removed when that player is released.
     */
    private final PlaybackStatsListener analyticsCollector = new PlaybackStatsListener(false, null);
    /**
     * Forwards load, format, playback-parameter and volume events from the content player's
     * analytics stream to the player listeners.
     */
    private final AnalyticsListener analyticsListener = new AnalyticsListener() {
        @Override
        public void onLoadCompleted(AnalyticsListener.EventTime eventTime, com.google.android.exoplayer2.source.LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
            // Only loads that have a URI are reported, keyed by the URI's string. Failures also
            // need a non-null exception.
            if (loadEventInfo.uri != null) {
                for (STRPlayerListener listener : playerListeners) {
                    listener.onLoadSucceed(loadEventInfo.uri.toString());
                }
            }
        }

        @Override
        public void onLoadError(AnalyticsListener.EventTime eventTime, com.google.android.exoplayer2.source.LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData, IOException error, boolean wasCanceled) {
            if (loadEventInfo.uri != null && error != null) {
                // Ad loading failures are rewrapped as STRAdLoadException, keeping the message and
                // the cause. Any other IOException is passed on unchanged.
                Throwable reported = error instanceof AdsMediaSource.AdLoadException
                        ? new STRAdLoadException(error.getMessage(), error) : error;
                for (STRPlayerListener listener : playerListeners) {
                    listener.onLoadFailed(loadEventInfo.uri.toString(), reported);
                }
            }
        }

        @Override
        public void onPlaybackParametersChanged(AnalyticsListener.EventTime eventTime, PlaybackParameters playbackParameters) {
            notifyLifecycleEvent(LifecycleEvent.PLAYBACK_PARAMETER_CHANGE);
        }

        @Override
        public void onVideoInputFormatChanged(AnalyticsListener.EventTime eventTime, Format format, @Nullable DecoderReuseEvaluation decoderReuseEvaluation) {
            for (STRPlayerListener listener : playerListeners) {
                listener.onVideoInputFormatChanged(new STRFormat(format));
            }
        }

        @Override
        public void onVolumeChanged(AnalyticsListener.EventTime eventTime, float volume) {
            STRPlayBackSession.this.volume = volume;
            notifyLifecycleEvent(LifecycleEvent.VOLUME_CHANGE);
        }

        @Override
        public void onAudioInputFormatChanged(AnalyticsListener.EventTime eventTime, Format format, @Nullable DecoderReuseEvaluation decoderReuseEvaluation) {
            for (STRPlayerListener listener : playerListeners) {
                listener.onAudioInputFormatChanged(new STRFormat(format));
            }
        }
    };
    /**
     * Listens to the separate ad ExoPlayer of the composite players and forwards its events
     * through the ad-specific listener callbacks. The ad status is refreshed on state and
     * playWhenReady changes.
     */
    private final Player.Listener adPlayerListener = new Player.Listener() {
        @Override
        public void onVideoSizeChanged(VideoSize videoSize) {
            for (STRPlayerListener listener : playerListeners) {
                listener.onVideoSizeChanged(videoSize.width, videoSize.height, videoSize.unappliedRotationDegrees, videoSize.pixelWidthHeightRatio);
            }
        }

        @Override
        public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
            for (STRPlayerListener listener : playerListeners) {
                listener.onAdPositionDiscontinuity(reason);
            }
        }

        @Override
        public void onPlaybackStateChanged(int playbackState) {
            // The ad status is refreshed before listeners hear of the ad player's new state.
            updateAdStatus();
            for (STRPlayerListener listener : playerListeners) {
                listener.onAdPlaybackStateChanged(playbackState);
            }
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            for (STRPlayerListener listener : playerListeners) {
                listener.onAdPlayerStateChanged(playWhenReady, playbackState);
            }
        }

        @Override
        public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
            updateAdStatus();
            for (STRPlayerListener streaksPlayerListener : playerListeners) {
                streaksPlayerListener.onAdPlayWhenReadyChanged(playWhenReady, reason);
            }
        }

        @Override
        public void onSurfaceSizeChanged(int width, int height) {
            for (STRPlayerListener playerListener : playerListeners) {
                playerListener.onSurfaceSizeChanged(width, height);
            }
        }

        @Override
        public void onPlayerError(PlaybackException playbackError) {
            StreaksPlaybackException error = StreaksPlaybackException.from(playbackError);
            for (STRPlayerListener listener : playerListeners) {
                listener.onAdPlayerError(error);
            }
        }

        @Override
        public void onRenderedFirstFrame() {
            // Shares the flag with the content player's listener, so whichever player renders
            // first sends READY and the other does not repeat it.
            if (!firstFrameRendered) {
                notifyLifecycleEvent(LifecycleEvent.READY);
                firstFrameRendered = true;
            }
            for (STRPlayerListener stringPlayerListener : playerListeners) {
                stringPlayerListener.onRenderedFirstFrame();
            }
        }
    };
    /**
     * Main listener on the content ExoPlayer. It forwards events to the player listeners and
     * drives the lifecycle events, error recovery, buffering timeout and completion flags.
     */
    private final Player.Listener playerListenerSink = new Player.Listener() {
        @Override
        public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
            // Events that arrive after releasePlayer has dropped the wrapper are ignored.
            if (player == null) {
                return;
            }
            STRPlayBackSession.this.playWhenReady = playWhenReady;
            for (STRPlayerListener listener : playerListeners) {
                listener.onPlayWhenReadyChanged(playWhenReady, reason);
            }
            // Uses the content player's own state, so PLAY or PAUSE is sent only while that player
            // is ready.
            handlePlayWhenReady(playWhenReady, player.getVideoPlayer().getPlaybackState());
        }

        @Override
        public void onSurfaceSizeChanged(int width, int height) {
            for (STRPlayerListener playerListener : playerListeners) {
                playerListener.onSurfaceSizeChanged(width, height);
            }
        }

        @Override
        public void onPlayerError(PlaybackException playbackError) {
            StreaksPlaybackException error = StreaksPlaybackException.from(playbackError);
            // An error for falling behind the live window takes its own recovery path. It never
            // reaches retries, fallback or the listener error callbacks.
            if (error.getCause() instanceof BehindLiveWindowException) {
                handleLiveBehindError();
                return;
            }
            // The steps run in a fixed order: buffer-empty check, a delayed retry while retries
            // remain, silence while an ad is playing, fallback to the next source. Only when all
            // of these pass through is the error classified and reported.
            checkBufferEmpty();
            // For example, with maxRetries 3 the first three retryable errors each schedule
            // MSG_RETRY and return. The fourth goes on to fallback and reporting.
            if (STRUtil.isRetryableError(error)) {
                if (scheduleRetry()) return;
            }
            error.getErrorCodeName();
            if (isPlaying() && isPlayingAd()) {
                return;
            }
            // A successful fallback has already rebuilt and prepared the next source, so the error
            // is not reported.
            if (switchToNextSource()) {
                return;
            }
            // DRM codes are checked first, then license codes, then the ExoPlaybackException type.
            // Each error sends exactly one error lifecycle event, with ERROR as the catch-all.
            if (isDrmErrorCode(error.errorCode)) {
                notifyLifecycleEvent(LifecycleEvent.DRM_ERROR);
            } else if (isLicenseErrorCode(error.errorCode)) {
                notifyLifecycleEvent(LifecycleEvent.LICENSE_ERROR);
            } else if (!handleExoPlayerError(playbackError)) {
                notifyLifecycleEvent(LifecycleEvent.ERROR);
            }
            for (STRPlayerListener listener : playerListeners) {
                listener.onPlayerError(error);
            }
            // Drops any pending BUFFERING_TIMEOUT, so a reported error is not followed by a
            // timeout event from the same buffering period.
            cancelBufferingTimeout();
        }

        /** Called from onPositionDiscontinuity for a seek; the served listener has no such callback. */
        public void onSeekProcessed() {
            for (STRPlayerListener listener : playerListeners) {
                listener.onSeekProcessed();
            }
        }

        @Override
        public void onTimelineChanged(Timeline newTimeline, int reason) {
            // 1: ソース更新によるタイムライン変更
            if (reason == 1) {
                notifyLifecycleEvent(LifecycleEvent.TIMELINE_UPDATE);
                // Only source-update changes replace the stored timeline; other reasons leave it
                // as it was.
                timeline = newTimeline;
                // Completion and ad status are evaluated only when the new timeline has at least
                // one period.
                if (newTimeline.getPeriodCount() > 0) {
                    checkContentComplete();
                    updateAdStatus();
                }
            }
        }

        @Override
        public void onRenderedFirstFrame() {
            if (!firstFrameRendered) {
                notifyLifecycleEvent(LifecycleEvent.READY);
                firstFrameRendered = true;
            }
            for (STRPlayerListener stringPlayerListener : playerListeners) {
                stringPlayerListener.onRenderedFirstFrame();
            }
        }

        @Override
        public void onTracksChanged(final Tracks streaksTrackGroups) {
            // Null tracks are ignored. Otherwise the tracks are converted once, and the same
            // STRTrackGroupArray goes to every listener.
            if (streaksTrackGroups == null) return;
            final STRTrackGroupArray strTracks = STRUtil.convertTracks(streaksTrackGroups);
            for (STRPlayerListener listener : playerListeners) {
                listener.onTracksChanged(strTracks);
            }
        }

        @Override
        public void onVideoSizeChanged(VideoSize videoSize) {
            for (STRPlayerListener listener : playerListeners) {
                listener.onVideoSizeChanged(videoSize.width, videoSize.height, videoSize.unappliedRotationDegrees, videoSize.pixelWidthHeightRatio);
            }
        }

        @Override
        public void onCues(CueGroup cues) {
            if (subtitleView != null) {
                // Each library cue is copied field by field into an STRCue. Cues are dropped when
                // no subtitle view is set.
                List<STRCue> strCues = new ArrayList<>();
                for (com.google.android.exoplayer2.text.Cue cue : cues.cues) {
                    strCues.add(new STRCue(cue.text, cue.textAlignment, cue.bitmap, cue.line, cue.lineType,
                            cue.lineAnchor, cue.position, cue.positionAnchor, cue.size, cue.bitmapHeight,
                            cue.windowColorSet, cue.windowColor, cue.verticalType));
                }
                subtitleView.setCues(strCues);
            }
        }

        @Override
        public void onPlayerStateChanged(final boolean playWhenReady, final int playbackState) {
            isPlayingAd();
            for (STRPlayerListener listener : playerListeners) {
                listener.onPlayerStateChanged(playWhenReady, playbackState);
            }
        }

        @Override
        public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
            if (player == null) {
                return;
            }
            for (STRPlayerListener listener : playerListeners) {
                listener.onPositionDiscontinuity(reason);
            }
            // onSeekProcessed is the local method above, not a library override, so seeks are
            // announced only from here.
            if (reason == Player.DISCONTINUITY_REASON_SEEK) {
                onSeekProcessed();
            }
            // The timeout starts again from zero after each discontinuity: it is cancelled, then
            // scheduled again only if the player is still buffering.
            cancelBufferingTimeout();
            // 2: バッファリング中
            if (player.getVideoPlayer().getPlaybackState() == 2) {
                startBufferingTimeout();
            }
            // The check runs before the resets. Reaching the end latches the flags, and a
            // discontinuity that canResetCompleteFlag accepts clears them, so CONTENT_COMPLETE and
            // ALL_COMPLETE can fire again.
            checkContentComplete();
            resetContentCompleteFlag();
            resetAllCompleteFlag();
            updateAdStatus();
        }

        @Override
        public void onIsLoadingChanged(boolean isLoading) {
            for (STRPlayerListener listener : playerListeners) {
                listener.onLoadingChanged(isLoading);
            }
        }

        @Override
        public void onPlaybackStateChanged(final int newState) {
            // The previous state is kept so the ready case can tell a recovery from buffering,
            // which sends LIKELY_TO_KEEP_UP, from other transitions.
            final int oldState = playbackState;
            playbackState = newState;
            for (STRPlayerListener listener : playerListeners) {
                listener.onPlaybackStateChanged(newState);
            }

            switch (newState) {
                case 2: // buffering
                    // Entering buffering sends BUFFER_EMPTY and then BUFFERING, and starts the
                    // timeout. A timeout that is already pending keeps running.
                    notifyLifecycleEvent(LifecycleEvent.BUFFER_EMPTY);
                    notifyLifecycleEvent(LifecycleEvent.BUFFERING);
                    startBufferingTimeout();
                    break;
                case 4: // ended
                    cancelBufferingTimeout();
                    // Content completion is checked before all-complete, so CONTENT_COMPLETE comes
                    // before ALL_COMPLETE and END when all of them apply.
                    checkContentComplete();
                    checkAllComplete();
                    notifyLifecycleEvent(LifecycleEvent.END);
                    break;
                case 1: // idle
                    notifyLifecycleEvent(LifecycleEvent.IDLE);
                    cancelBufferingTimeout();
                    break;
                case 3: // ready
                    cancelBufferingTimeout();
                    // Reaching ready ends any recovery. The live-window and error retry counts go
                    // back to zero and the resume state is used up. The start position is zeroed,
                    // so a later rebuild without a resume state does not jump back to the first
                    // start position.
                    liveBehindRetryCount = 0;
                    resumeState = null;
                    getPlaybackParams().startPositionMs(0L);
                    resetRetryState();
                    if (oldState == 2) {
                        notifyLifecycleEvent(LifecycleEvent.LIKELY_TO_KEEP_UP);
                    }
                    break;
                default:
            }

            // PLAY or PAUSE is evaluated after every state change, so a move into ready reports
            // the current play intent.
            if (player != null) {
                handlePlayWhenReady(player.getVideoPlayer().getPlayWhenReady(), newState);
            }
        }
    };


    /**
     * Created lazily, so callers always get a non-null object. setPlaybackParams replaces it, and
     * a final release sets it back to null.
     */
    @Override
    @NonNull
    public PlaybackParams getPlaybackParams() {
        // 未設定の場合は新規作成する
        if (playbackParams == null) playbackParams = new PlaybackParams();
        return playbackParams;
    }

    /**
     * ライブウィンドウ外エラーから、ライブ位置で再構築して復帰する
     */
    private void handleLiveBehindError() {
        // Recovery is allowed only while recoverFromBehindLiveWindow is set and the count is at
        // most 3, so four rebuilds can run before LIVE_BEHIND_ERROR is sent. A ready state resets
        // the count.
        if (player == null) return;
        final PlaybackParams _p = getPlaybackParams();
        if (!_p.recoverFromBehindLiveWindow || liveBehindRetryCount > 3) {
            notifyLifecycleEvent(LifecycleEvent.LIVE_BEHIND_ERROR);
            return;
        }
        // Position -1 makes prepareMedia keep the configured start position. For DVR and plain
        // composite players, a start at or below zero seeks to the default position. playWhenReady
        // carries over from the old player.
        final boolean wasPlaying = player.getPlayWhenReady();
        restartWithResumeState(Pair.create(wasPlaying, -1L));
        liveBehindRetryCount++;
    }

    private boolean handleExoPlayerError(PlaybackException error) {
        // Type 0 is reported as SOURCE_ERROR and type 1 as RENDERER_ERROR. Any other type, or an
        // exception that is not an ExoPlaybackException, returns false, and the caller then sends
        // the generic ERROR.
        if (!(error instanceof ExoPlaybackException)) {
            return false;
        }

        int exoType = ((ExoPlaybackException) error).type;
        if (exoType == 0) {
            notifyLifecycleEvent(LifecycleEvent.SOURCE_ERROR);
            return true;
        }

        if (exoType == 1) {
            notifyLifecycleEvent(LifecycleEvent.RENDERER_ERROR);
            return true;
        }

        return false;
    }

    /**
     * ライセンスエラー コード番号が1000001または6008
     *
     * @param errorCode エラーコード
     * @return true:ライセンスエラー
     */
    private boolean isLicenseErrorCode(int errorCode) {
        return errorCode == 1000001
                || errorCode == 6008;
    }

    /**
     * DRMエラー コード番号が6000から6007
     *
     * @param errorCode エラーコード
     * @return true:DRMエラー
     */
    private boolean isDrmErrorCode(int errorCode) {
        return errorCode == 6000
                || errorCode == 6001
                || errorCode == 6002
                || errorCode == 6003
                || errorCode == 6004
                || errorCode == 6005
                || errorCode == 6006
                || errorCode == 6007;
    }

    private void notifyLifecycleEvent(final LifecycleEvent event) {
        //releaseの後はTERMINATEのみ受け付ける
        if (released && event != LifecycleEvent.TERMINATE) return;
        // On the session looper listeners are called directly; from any other thread the event is
        // posted there, so listeners receive lifecycle events on that looper in both cases. The
        // released check is made when the event is raised, not when a posted event runs.
        if (Looper.myLooper() == handler.getLooper()) {
            for (STRPlayerListener listener : playerListeners) {
                listener.onReceiveLifecycleEvent(event);
            }
        } else {
            handler.post(() -> dispatchLifecycleEvent(event));
        }
    }

    private void notifyReachLiveEdge(long utcMs) {
        for (STRPlayerListener listener : playerListeners) {
            listener.onReachToLiveEdge(utcMs);
        }
    }


    private void notifyFallBackExecuted(String before, String after) {
        for (STRPlayerListener listener : playerListeners) {
            listener.onFallBackExecuted(before, after);
        }
    }

    private void notifyCurrentMediaSet(STRSource source) {
        for (STRPlayerListener listener : playerListeners) {
            listener.onCurrentMediaSet(source);
        }
    }

    private void addPlayerListener(STRPlayerListener listener) {
        playerListeners.addIfAbsent(listener);
    }

    /**
     * Runs the posted form of notifyLifecycleEvent. It does not check the released flag again.
     */
    private void dispatchLifecycleEvent(LifecycleEvent event) {
        for (STRPlayerListener listener : playerListeners) {
            listener.onReceiveLifecycleEvent(event);
        }
    }

    private void removeListener(STRPlayerListener listener) {
        playerListeners.remove(listener);
    }

    private void updateAdStatus() {
        // DVR/SSAIは広告位置をプレイヤーから取得する
        if (this.player instanceof CompositeDVRVideoPlayer
                || this.player instanceof CompositeSSAIPlayer) {
            // A missing or empty positions array sends nothing. Otherwise the raw array goes to
            // notifyLiveAdStatus, and the timeline-based path below is skipped.
            long[][] positions = ((CompositeVideoPlayer) this.player).getAdPositions();
            if (positions == null || positions.length == 0) {
                return;
            }

            for (STRPlayerListener streaksPlayerListener : playerListeners) {
                streaksPlayerListener.notifyLiveAdStatus(positions);
            }

            return;
        }

        // Other players get their ad groups from the timeline through the shared window and
        // period. Nothing is sent when there is no status or there are no ad groups.
        final STRPlayerUtil.AdStatus adStatus = STRPlayerUtil.updateAdStatus(this.player, this.window, this.period);
        if (adStatus != null) {
            if (adStatus.adGroupCount > 0) {
                for (STRPlayerListener streaksPlayerListener : playerListeners) {
                    streaksPlayerListener.notifyAdStatus(adStatus.adGroupTimesMs, adStatus.playedAdGroups, adStatus.adGroupCount);
                }
            }
        }


    }

    private void checkContentComplete() {
        if (player == null) {
            return;
        }

        // The contentComplete latch means CONTENT_COMPLETE goes out once, until
        // resetContentCompleteFlag clears it.
        if (!contentComplete && player.isContentComplete(timeline, this.period)) {
            contentComplete = true;
            notifyLifecycleEvent(LifecycleEvent.CONTENT_COMPLETE);
        }
    }

    private void resetContentCompleteFlag() {
        if (contentComplete) {
            if (player != null && player.canResetCompleteFlag(timeline, this.period)) {
                contentComplete = false;
            }
        }
    }

    private void checkAllComplete() {
        if (player == null || allComplete) {
            return;
        }

        // 4: 再生終了
        if (player.getVideoPlayer().getPlaybackState() != 4) {
            return;
        }

        // For composite players, a value from isPostRollFinished other than -1 or 3 holds back
        // ALL_COMPLETE. The ad error and ALL_ADS_COMPLETED paths of adListener call this method
        // again later.
        if (player instanceof CompositeVideoPlayer) {
            int onPostRoll = ((CompositeVideoPlayer) player).isPostRollFinished();
            if (onPostRoll != -1 && onPostRoll != 3) {
                return;
            }
        }

        allComplete = true;
        notifyLifecycleEvent(LifecycleEvent.ALL_COMPLETE);
    }

    private void resetAllCompleteFlag() {
        if (allComplete) {
            if (player != null && player.canResetCompleteFlag(timeline, this.period)) {
                allComplete = false;
            }
        }
    }

    private void cancelBufferingTimeout() {
        if (handler.hasMessages(MSG_BUFFERING_TIMEOUT)) {
            handler.removeMessages(MSG_BUFFERING_TIMEOUT);
        }
    }

    /**
     * The handler runs on the given looper with this class as its callback, so MSG_RETRY and
     * MSG_BUFFERING_TIMEOUT arrive in handleMessage. getPlaybackLooper reports this looper, and
     * buildPlayer builds every player on it.
     */
    STRPlayBackSession(Context context, Looper looper, String userAgent, String playerId, boolean withMonitor, MonitorLoader.MonitorInfoAdapter infoAdapter) {
        this.context = context;
        this.userAgent = userAgent;
        firstFrameRendered = false;
        playerListeners = new CopyOnWriteArrayList<>();
        monitorList = new CopyOnWriteArrayList<>();
        this.playerId = playerId;
        handler = new Handler(looper, this);
        period = new Timeline.Period();
        window = new Timeline.Window();

        if (withMonitor) {
            // Without an adapter from the caller, the monitor uses DefaultInfoAdapter. The
            // controller then becomes both a player listener and a monitor state listener.
            MonitorLoader.MonitorInfoAdapter monitorInfoAdapter = (infoAdapter == null) ? new DefaultInfoAdapter(context) : infoAdapter;
            monitorController = new MonitorController<>(context, monitorInfoAdapter, userAgent);
            playerListeners.addIfAbsent(monitorController);
            monitorList.add(monitorController);
        }

        dataSourceProvider = new PlayerDataSourceProvider(userAgent, context, this);
    }

    private void releaseAdsLoader() {
        if (adsLoader != null) {
            adsLoader.release();
            adsLoader = null;
        }
        // Clearing lastAdTagUrl makes wrapWithAds treat the next tag as new.
        lastAdTagUrl = null;
    }

    private void releaseMonitor() {
        if (monitorController == null) {
            return;
        }

        monitorController.release();
        monitorController = null;
    }

    private MediaSource createMediaSource(Uri streamingUrl, DeliveryMethod deliveryMethod) {
        // The source is captured before setupDrm because a DRM failure can call
        // switchToNextSource. That call replaces this.source and prepares again on its own.
        final STRSource drmSource = this.source;
        setupDrm();
        // A failed DRM setup may already have switched to and prepared the next source.
        if (this.source != drmSource) {
            return null;
        }

        MediaSource mediaSource;
        final PlaybackParams _p = getPlaybackParams();
        final boolean allowChunklessPreparation = _p.allowChunklessPreparation;
        final DashSkipOption dashSkipOption = _p.dashSkipOption;

        switch (deliveryMethod) {
            case MPEG_DASH:
                STRDefaultDashChunkSource.Factory factory;
                if (media.isOfflinePlay()) {
                    factory = new STRDefaultDashChunkSource.Factory(
                            dataSourceProvider.buildDefaultDataSourceFactory(media.isOfflinePlay(), media.getAssetId()))
                            .setDashSkipOption(dashSkipOption);
                } else {
                    factory = new STRDefaultDashChunkSource.Factory(
                            dataSourceProvider.buildDefaultDataSourceFactory(media.isOfflinePlay(), media.getAssetId()))
                            .setDashSkipOption(dashSkipOption);
                }

                com.google.android.exoplayer2.source.dash.DashMediaSource.Factory dash;

                // Offline DASH reads the manifest through the same offline-aware default factory
                // as the chunks. Online playback fetches the manifest over HTTP.
                if (media.isOfflinePlay()) {
                    dash = new com.google.android.exoplayer2.source.dash.DashMediaSource.Factory(
                            factory,
                            dataSourceProvider.buildDefaultDataSourceFactory(media.isOfflinePlay(), media.getAssetId())
                    );
                } else {
                    dash = new com.google.android.exoplayer2.source.dash.DashMediaSource.Factory(
                            factory,
                            dataSourceProvider.buildHttpDataSourceFactory()
                    );
                }

                // The DRM provider is attached only when setupDrm has built a manager; otherwise
                // the factory keeps its own setting.
                if (drmSessionManager != null) {
                    dash.setDrmSessionManagerProvider(this::drmSessionProviderDash);
                }
                mediaSource = dash.createMediaSource(MediaItem.fromUri(streamingUrl));
                break;
            case SMOOTH_STREAMING:
                com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource.Factory smooth =
                        new com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource.Factory(
                                dataSourceProvider.buildHttpDataSourceFactory()
                        );
                if (drmSessionManager != null) {
                    smooth.setDrmSessionManagerProvider(this::drmSessionProviderSmooth);
                }
                mediaSource = smooth.createMediaSource(MediaItem.fromUri(streamingUrl));
                break;
            case HLS:
                List metadataProviders = new ArrayList<>();
                com.google.android.exoplayer2.source.hls.HlsMediaSource.Factory hlsMediaSource;
                if (media.isOfflinePlay()) {
                    // A download is read from the offline manager's store, where its task kept it.
                    hlsMediaSource = new com.google.android.exoplayer2.source.hls.HlsMediaSource.Factory(
                            jp.melrovio.streaksplayer.download.STROfflinePlaybackManager.getInstance().getOfflineDataSourceFactory(media.getAssetId()));
                } else {
                    hlsMediaSource = new com.google.android.exoplayer2.source.hls.HlsMediaSource.Factory(
                            dataSourceProvider.buildHttpDataSourceFactory());
                    // Only online SSAI playback adds the player's date-range tag searcher. Offline
                    // HLS gets no searcher.
                    if (player instanceof CompositeSSAIPlayer) {
                        metadataProviders.add(((CompositeSSAIPlayer) player).getDateRangeTagSearcher());
                    }
                }

                // Each call replaces the HLS metadata manager, releasing the previous one. The new
                // manager reports to dateRangeListener and is attached to the current content
                // player.
                if (hlsMetadataManager != null) {
                    hlsMetadataManager.release();
                }
                hlsMetadataManager = new HlsMetadataManager(dateRangeListener);
                if (player != null) {
                    hlsMetadataManager.attachPlayer(player.getVideoPlayer());
                }
                // The served HLS source keeps each playlist's tags, and the searchers read them
                // from the player's manifest.
                for (Object searcher : metadataProviders) {
                    if (player != null) {
                        ((STRHlsTagSearcher) searcher).attachPlayer(player.getVideoPlayer());
                    }
                }
                hlsMediaSource.setAllowChunklessPreparation(allowChunklessPreparation);

                if (drmSessionManager != null) {
                    hlsMediaSource.setDrmSessionManagerProvider(this::drmSessionProviderHls);
                }
                mediaSource = hlsMediaSource.createMediaSource(MediaItem.fromUri(streamingUrl));
                break;
            default:
                // Any delivery method other than DASH, Smooth Streaming and HLS is played as
                // progressive media through the offline-aware default factory.
                com.google.android.exoplayer2.source.ProgressiveMediaSource.Factory defaultFactory =
                        new com.google.android.exoplayer2.source.ProgressiveMediaSource.Factory(dataSourceProvider.buildDefaultDataSourceFactory(media.isOfflinePlay(), media.getAssetId()));

                if (drmSessionManager != null) {
                    defaultFactory.setDrmSessionManagerProvider(this::drmSessionProviderDefault);
                }
                mediaSource =
                        defaultFactory.createMediaSource(MediaItem.fromUri(streamingUrl));
                break;
        }
        return mediaSource;
    }


    /**
     * All four provider methods ignore the MediaItem and return the one manager built by setupDrm,
     * read when the factory calls them.
     */
    private com.google.android.exoplayer2.drm.DrmSessionManager drmSessionProviderHls(final MediaItem ignored) {
        return drmSessionManager;
    }

    private com.google.android.exoplayer2.drm.DrmSessionManager drmSessionProviderDash(final MediaItem ignored) {
        return drmSessionManager;
    }

    private com.google.android.exoplayer2.drm.DrmSessionManager drmSessionProviderSmooth(final MediaItem ignored) {
        return drmSessionManager;
    }

    private com.google.android.exoplayer2.drm.DrmSessionManager drmSessionProviderDefault(final MediaItem ignored) {
        return drmSessionManager;
    }

    private void setupPlayer(@Nullable PlayerParams params) {
        // Any current player is torn down first with a non-final release, so listeners, timers,
        // checkers and the DRM manager of the old player are dropped before the new one exists.
        releasePlayer(false);
        // A null argument reuses the last params, or defaults when there are none, so a rebuild
        // keeps the caller's settings.
        if (params == null) {
            if (playerParams != null) {
                params = playerParams;
            } else {
                params = new PlayerParams();
            }
        }
        Pair playerPair = applyPlayerParams(params);
        ExoPlayer videoPlayer = (ExoPlayer) playerPair.first;
        playerParams = params;
        // A TextureView takes precedence over a SurfaceView when both are set. The raw Surface is
        // passed separately.
        View videoView = params.textureView;
        if (videoView == null) {
            videoView = params.surfaceView;
        }

        // Ad library types 3, 4 and 5 each build a second ExoPlayer for ads and the matching
        // composite wrapper. Any other value, including 1, whose ads come from wrapWithAds, uses a
        // SinglePlayer.
        if (params.adLibraryType == 3) {
            Pair adPlayerPair = createAdPlayerPair(params);
            player = new CompositeVODVideoPlayer.Builder(context, videoPlayer,
                    (com.google.android.exoplayer2.trackselection.DefaultTrackSelector) playerPair.second, dataSourceProvider, (ExoPlayer) adPlayerPair.first,
                    (com.google.android.exoplayer2.trackselection.DefaultTrackSelector) adPlayerPair.second)
                    .setVideoView(videoView)
                    .setSurface(params.surface)
                    .setStrAdListener(adListener)
                    .setMonitorAdListener(monitorController)
                    .build();
        } else if (params.adLibraryType == 4) {
            Pair adPlayerPair = createAdPlayerPair(params);
            player = new CompositeDVRVideoPlayer.Builder(context, videoPlayer,
                    (com.google.android.exoplayer2.trackselection.DefaultTrackSelector) playerPair.second, dataSourceProvider, (ExoPlayer) adPlayerPair.first,
                    (com.google.android.exoplayer2.trackselection.DefaultTrackSelector) adPlayerPair.second)
                    .setVideoView(videoView)
                    .setSurface(params.surface)
                    .setStrAdListener(adListener)
                    .setMonitorAdListener(monitorController)
                    .build();
        } else if (params.adLibraryType == 5) {
            Pair adPlayerPair = createAdPlayerPair(params);
            player = new CompositeSSAIPlayer.Builder(context, videoPlayer,
                    (com.google.android.exoplayer2.trackselection.DefaultTrackSelector) playerPair.second, dataSourceProvider, (ExoPlayer) adPlayerPair.first,
                    (com.google.android.exoplayer2.trackselection.DefaultTrackSelector) adPlayerPair.second)
                    .setVideoView(videoView)
                    .setSurface(params.surface)
                    .setStrAdListener(adListener)
                    .setMonitorAdListener(monitorController)
                    .build();
        } else {
            player = new SinglePlayer(videoPlayer, (com.google.android.exoplayer2.trackselection.DefaultTrackSelector) playerPair.second, videoView, params.surface);
        }

        // The session listeners go on the content player only. The ad player received
        // adPlayerListener in createAdPlayerPair.
        videoPlayer.addListener(playerListenerSink);
        videoPlayer.addAnalyticsListener(analyticsListener);
        videoPlayer.addAnalyticsListener(analyticsCollector);
        if (monitorController != null) {
            monitorController.attachPlayer(player);
            monitorController.attachPlayerView(videoView);
            // The meter is shared across builds, so the monitor is registered on it again here
            // after releasePlayer removed it.
            if (bandwidthMeter != null) {
                bandwidthMeter.addEventListener(handler, monitorController);
            }
        }
        volume = 1.0f;
    }

    private Pair createAdPlayerPair(PlayerParams params) {
        Pair adPlayerPair = buildPlayer(params);

        ExoPlayer adPlayer = (ExoPlayer) adPlayerPair.first;
        // Ad player events reach the listeners only through this listener, and releasePlayer
        // removes it.
        adPlayer.addListener(adPlayerListener);
        return adPlayerPair;
    }

    private Pair buildPlayer(@NonNull PlayerParams params) {
        assertPlaybackThread();

        // Every player type uses the adaptive track selection factory.
        com.google.android.exoplayer2.trackselection.DefaultTrackSelector trackSelector = new com.google.android.exoplayer2.trackselection.DefaultTrackSelector(context,
                new com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection.Factory());
        // Each limit applies only when it is set: a channel count above 0, and a minimum size when
        // both sides are positive. A minimum bitrate applies only together with a positive
        // maximum; a maximum on its own is applied further down.
        com.google.android.exoplayer2.trackselection.DefaultTrackSelector.Parameters.Builder parameterBuilder = trackSelector.getParameters().buildUpon();
        int maxAudioChannelCount = params.maxAudioChannelCount;
        if (maxAudioChannelCount > 0) {
            parameterBuilder.setMaxAudioChannelCount(maxAudioChannelCount);
        }
        int minWidth = params.minVideoWidth;
        int minHeight = params.minVideoHeight;
        if (minWidth > 0 && minHeight > 0) {
            parameterBuilder.setMinVideoSize(minWidth, minHeight);
        }
        int maxBitrate = params.maxBitrate;
        int minBitrate = params.minVideoBitrate;
        if (maxBitrate > 0 && minBitrate > 0) {
            parameterBuilder.setMaxVideoBitrate(maxBitrate).setMinVideoBitrate(minBitrate);
        }

        if (!params.preferredTextLanguages.isEmpty()) {
            parameterBuilder.setPreferredTextLanguages(params.preferredTextLanguages.toArray(new String[0]));
        }

        int maxVideoBitrate = params.maxBitrate;
        if (maxVideoBitrate > 0) {
            parameterBuilder.setMaxVideoBitrate(maxVideoBitrate);
        }

        int maxVideoWidth = params.maxVideoWidth;
        int maxVideoHeight = params.maxVideoHeight;
        // The maximum size is applied as a viewport size and needs both sides positive. Whether
        // the orientation may swap follows the params.
        if (maxVideoWidth > 0 && maxVideoHeight > 0) {
            parameterBuilder.setViewportSize(maxVideoWidth, maxVideoHeight, params.viewportOrientationMaySwap);
        }

        parameterBuilder.setAllowVideoMixedMimeTypeAdaptiveness(params.mixedMimeAdaptiveness);

        parameterBuilder.setAllowAudioMixedMimeTypeAdaptiveness(params.allowMixedMimeTypes)
                .setPreferredTextLanguage(params.preferredTextLanguage)
                .setPreferredAudioLanguage(params.preferredAudioLanguage);

        parameterBuilder.build();
        trackSelector.setParameters(parameterBuilder);


        com.google.android.exoplayer2.DefaultRenderersFactory renderersFactory = new com.google.android.exoplayer2.DefaultRenderersFactory(context);
        // Decoder fallback can only be switched on here; audio offload follows the params in both
        // directions.
        if (params.decoderFallbackEnabled) {
            renderersFactory.setEnableDecoderFallback(true);
        }
        renderersFactory.setEnableAudioOffload(params.offloadEnabled);

        ExoPlayer.Builder playerBuilder =
                new ExoPlayer.Builder(context, renderersFactory)
                        .setTrackSelector(trackSelector)
                        .setBandwidthMeter(createBandwidthMeter(params));

        // A custom load control is built only when minBufferMs or maxBufferMs is positive. Unset
        // values then fall back to 50000, 50000, 2500 and 5000 ms, with the unset minimum capped
        // by maxBufferMs and the unset playback values capped by the minimum. For example,
        // minBufferMs 15000 with everything else 0 gives (15000, 50000, 2500, 5000).
        if (params.minBufferMs > 0 || params.maxBufferMs > 0) {
            com.google.android.exoplayer2.DefaultLoadControl.Builder loadControlBuilder = new com.google.android.exoplayer2.DefaultLoadControl.Builder();
            int minBuffer = params.minBufferMs;
            if (minBuffer <= 0) {
                minBuffer = Math.min(50000, params.maxBufferMs);
            }
            int maxBuffer = params.maxBufferMs;
            if (maxBuffer <= 0) {
                maxBuffer = 50000;
            }
            int bufferForPlayback = params.bufferForPlaybackMs;
            if (bufferForPlayback <= 0) {
                bufferForPlayback = Math.min(2500, minBuffer);
            }
            int bufferForPlaybackAfterRebuffer = params.bufferForPlaybackAfterRebufferMs;
            if (bufferForPlaybackAfterRebuffer <= 0) {
                bufferForPlaybackAfterRebuffer = Math.min(5000, minBuffer);
            }
            loadControlBuilder.setBufferDurationsMs(minBuffer, maxBuffer, bufferForPlayback, bufferForPlaybackAfterRebuffer);
            playerBuilder.setLoadControl(loadControlBuilder.build());
        }

        playerBuilder.setHandleAudioBecomingNoisy(params.handleAudioBecomingNoisy);
        // Every player, ad players included, runs on the session looper. That is why the player
        // callbacks can change session state without locking.
        playerBuilder.setLooper(getPlaybackLooper());

        ExoPlayer videoPlayer = playerBuilder.build();
        // A session id of 0 or below keeps the player's own audio session id.
        if (params.audioSessionId > 0) {
            videoPlayer.setAudioSessionId(params.audioSessionId);
        }
        // A subtitle view in the params replaces the session's view. A null value keeps any view
        // set earlier through setSubtitleView.
        if (params.subtitleView != null) {
            subtitleView = params.subtitleView;
        }

        videoPlayer.addAnalyticsListener(new com.google.android.exoplayer2.util.EventLogger());
        // handleAudioFocus decides whether the player manages audio focus for these media and
        // movie attributes.
        videoPlayer.setAudioAttributes(
                new AudioAttributes.Builder()
                        .setUsage(com.google.android.exoplayer2.C.USAGE_MEDIA)
                        .setContentType(com.google.android.exoplayer2.C.AUDIO_CONTENT_TYPE_MOVIE)
                        .build(),
                params.handleAudioFocus);

        return Pair.create(videoPlayer, trackSelector);
    }

    private com.google.android.exoplayer2.upstream.BandwidthMeter createBandwidthMeter(PlayerParams playerParams) {
        // Built once and then reused for every player, content and ad. selectInitTrackLower
        // therefore matters only at the first build, where it sets a starting estimate of 100
        // bit/s.
        if (bandwidthMeter == null) {
            com.google.android.exoplayer2.upstream.DefaultBandwidthMeter.Builder recorderBuilder = new com.google.android.exoplayer2.upstream.DefaultBandwidthMeter.Builder(context);
            if (playerParams != null) {
                if (playerParams.selectInitTrackLower) {
                    recorderBuilder.setInitialBitrateEstimate(100L);
                }
            }
            bandwidthMeter = recorderBuilder.build();
        }

        return bandwidthMeter;
    }

    private void handlePlayWhenReady(boolean playWhenReady, int playbackState) {
        // 3: 再生準備完了
        if (playbackState == 3) {
            notifyLifecycleEvent(playWhenReady ? LifecycleEvent.PLAY : LifecycleEvent.PAUSE);
        }

        // 2: バッファリング中
        if (playbackState == 2 && playWhenReady) {
            checkContentComplete();
        }
    }

    private void applyRate(float rate) {
        // The rate is stored in the params so that a rebuilt player starts at it, and then applied
        // to the live player. The live edge checker also calls this method to restore a rate.
        if (playerParams != null) {
            playerParams.rate = rate;
        }
        if (player != null) {
            player.setRate(rate);
        }
    }

    private Pair applyPlayerParams(@NonNull PlayerParams params) {
        Pair playerDetails = buildPlayer(
                params
        );
        ExoPlayer videoPlayer = (ExoPlayer) playerDetails.first;

        // A non-positive rate or pitch falls back to 1.0. For example, rate 0 with pitch 1.2 gives
        // PlaybackParameters(1.0, 1.2).
        float playbackSpeed = params.rate;
        if (playbackSpeed <= 0) {
            playbackSpeed = 1f;
        }

        float pitch = params.pitch;
        if (pitch <= 0) {
            pitch = 1.0f;
        }

        videoPlayer.setPlaybackParameters(new PlaybackParameters(playbackSpeed, pitch));

        // Retry and timeout settings are reloaded from the params at every build, replacing any
        // values set earlier through setRetryParams.
        maxRetries = params.retryCount;
        retryDelayMs = params.retryDelayMs;
        bufferingTimeoutMs = params.bufferingTimeoutMillis;
        // The switchable-track manager is bound to the content player and its selector, never to
        // the ad player.
        switchableTrackManager = new SwitchableTrackManager(videoPlayer, (com.google.android.exoplayer2.trackselection.DefaultTrackSelector) playerDetails.second);
        return playerDetails;
    }

    private void setupLiveEdgeChecker(PlaybackParams params) {
        if (player == null) {
            return;
        }

        // The previous checker is released and taken out of monitorList before the new one is
        // added, so only one checker receives rate callbacks.
        if (liveEdgeChecker != null) {
            liveEdgeChecker.release();
            monitorList.remove(liveEdgeChecker);
        }
        // Without params the threshold is STRC.TIME_UNSET. The checker posts through the session
        // handler.
        liveEdgeChecker = new LiveEdgeChecker(
                params == null ? STRC.TIME_UNSET : params.liveEdgeThresholdMs,
                player,
                this.handler);
        monitorList.add(liveEdgeChecker);

        // Reaching the edge is forwarded to listeners. The checker can force normal speed, or
        // restore a rate through applyRate, which also updates the stored params.
        liveEdgeChecker.setOnReachLiveEdgeListener(this::notifyReachLiveEdge);
        liveEdgeChecker.setNeedSpeedDownListener(this::resetToNormalSpeed);
        liveEdgeChecker.setCanResetRateListener(this::applyRate);
    }

    /**
     * Widevine security level 1 or 3 is set on each media DRM the manager opens; 0 keeps the
     * device's default.
     */
    private static com.google.android.exoplayer2.drm.ExoMediaDrm.Provider mediaDrmProvider(int securityLevel) {
        return uuid -> {
            com.google.android.exoplayer2.drm.ExoMediaDrm mediaDrm =
                    com.google.android.exoplayer2.drm.FrameworkMediaDrm.DEFAULT_PROVIDER.acquireExoMediaDrm(uuid);
            // For example, level 3 sets securityLevel to L3. Level 2, or a PlayReady UUID, leaves
            // the media DRM unchanged.
            if (com.google.android.exoplayer2.C.WIDEVINE_UUID.equals(uuid) && (securityLevel == 1 || securityLevel == 3)) {
                mediaDrm.setPropertyString("securityLevel", "L" + securityLevel);
            }
            return mediaDrm;
        };
    }

    private void setupDrm() {
        final STRSource source = this.source;
        // Clear sources, a null DRM type, or a type other than Widevine and PlayReady return
        // before any manager is built.
        if (source == null || !source.isDrm()) {
            return;
        }

        DrmType drm = this.source.getDrmType();
        String licenseUrl = this.source.getLicenseUrl();
        int securityLevel = this.source.getSecurityLevel();
        Map licenseRequestProperties = this.source.getLicenseRequestProperties();
        if (drm == null) {
            return;
        }

        UUID drmUuid;
        switch (drm) {
            case WIDE_VINE:
                drmUuid = com.google.android.exoplayer2.C.WIDEVINE_UUID;
                break;
            case PLAY_READY:
                drmUuid = com.google.android.exoplayer2.C.PLAYREADY_UUID;
                break;
            default:
                drmUuid = null;
                break;
        }

        if (drmUuid == null) {
            return;
        }

        // On API level 18 or lower, nothing is built.
        if (Util.SDK_INT > 18) {
            Uri licenseUri = Uri.parse(licenseUrl);
            // The player id is added as the piid query parameter. For example, a license URL
            // ending in /license becomes /license?piid=<playerId>.
            licenseUri = licenseUri.buildUpon().appendQueryParameter("piid", playerId).build();

            if (media.isOfflinePlay()) {
                StreaksMediaDrmCallback mediaDrmCallback = new StreaksMediaDrmCallback(
                        dataSourceProvider.buildDefaultHttpDataSourceFactory(), licenseUri.toString());
                try {
                    drmSessionManager = new com.google.android.exoplayer2.drm.DefaultDrmSessionManager.Builder()
                            .setUuidAndExoMediaDrmProvider(drmUuid, mediaDrmProvider(securityLevel))
                            .setMultiSession(getPlaybackParams().multiSession)
                            .build(mediaDrmCallback);

                    final String assetId = media.getAssetId();
                    // Stored offline key set ids are looked up by asset id. When none are stored,
                    // the manager stays in its default mode.
                    Map keySetIds = STRKeyData.getInstance().getOfflineLicenseKeys(context, assetId);
                    if (keySetIds.size() != 0) {
                        // Unexpired keys are used in query mode. Expired keys send LICENSE_ERROR,
                        // but the manager built above is still kept.
                        if (STRMediaData.getInstance().checkExpirationOfflineLicenseKey(context, assetId)) {
                            // The served manager takes one offline key set: the first stored one.
                            drmSessionManager.setMode(com.google.android.exoplayer2.drm.DefaultDrmSessionManager.MODE_QUERY,
                                    (byte[]) keySetIds.values().iterator().next());
                        } else {
                            notifyLifecycleEvent(LifecycleEvent.LICENSE_ERROR);
                        }
                    }
                } catch (Exception e) {
                    // If the manager fails to build, fallback is tried, and it prepares the next
                    // source itself. DRM_UNSUPPORTED_ERROR is sent only when no source is left.
                    if (switchToNextSource()) {
                        return;
                    }

                    this.notifyLifecycleEvent(LifecycleEvent.DRM_UNSUPPORTED_ERROR);
                }
            } else {
                // Online licenses use the URL with piid added. forceLicenseUrl decides whether
                // that URL is used even for requests that carry their own license URL.
                com.google.android.exoplayer2.drm.HttpMediaDrmCallback drmCallBack = new com.google.android.exoplayer2.drm.HttpMediaDrmCallback(
                        licenseUri.toString(),
                        getPlaybackParams().forceLicenseUrl,
                        dataSourceProvider.buildHttpDataSourceFactory());

                if (licenseRequestProperties != null) {
                    for (String key : (Set<String>) licenseRequestProperties.keySet()) {
                        // Entries with empty keys are skipped. Values are cast to String and set
                        // as key request headers.
                        if (TextUtils.isEmpty(key)) continue;

                        drmCallBack.setKeyRequestProperty(key, (String) licenseRequestProperties.get(key));
                    }
                }

                try {
                    drmSessionManager = new com.google.android.exoplayer2.drm.DefaultDrmSessionManager.Builder()
                            .setUuidAndExoMediaDrmProvider(drmUuid, mediaDrmProvider(securityLevel))
                            .setMultiSession(getPlaybackParams().multiSession)
                            .build(drmCallBack);
                } catch (Exception e) {
                    if (switchToNextSource()) {
                        return;
                    }

                    this.notifyLifecycleEvent(LifecycleEvent.DRM_UNSUPPORTED_ERROR);
                }
            }
        }
    }

    private void assertPlaybackThread() {
        if (Looper.myLooper() != getPlaybackLooper()) {
            Thread.currentThread().getName();
            if (!threadWarned) {
                new IllegalStateException();
            }
            threadWarned = true;
        }
    }

    private void releasePlayer(boolean finalRelease) {
        // The meter outlives the player, so the monitor's bandwidth listener is removed here, and
        // setupPlayer adds it back.
        if (monitorController != null && bandwidthMeter != null) {
            bandwidthMeter.removeEventListener(monitorController);
        }

        // Only a final release tears down the monitor. Rebuilds keep it attached to the session.
        if (finalRelease) {
            releaseMonitor();
        }
        if (liveEdgeChecker != null) {
            liveEdgeChecker.release();
            monitorList.remove(liveEdgeChecker);
            liveEdgeChecker = null;
        }
        if (player != null) {
            // The wrapper is released before its listeners are detached, and then TERMINATE is
            // sent. TERMINATE is the one event notifyLifecycleEvent lets through after release.
            player.release();
            ExoPlayer videoPlayer = player.getVideoPlayer();
            videoPlayer.removeListener(playerListenerSink);
            videoPlayer.removeAnalyticsListener(analyticsListener);
            videoPlayer.removeAnalyticsListener(analyticsCollector);
            if (player instanceof CompositeVideoPlayer) {
                ExoPlayer adPlayer = ((CompositeVideoPlayer) player).getAdPlayer();
                adPlayer.removeListener(adPlayerListener);
            }
            player = null;
            notifyLifecycleEvent(LifecycleEvent.TERMINATE);
        }
        if (subtitleView != null) {
            subtitleView.setCues(null);
        }
        // The IMA loader survives rebuilds so wrapWithAds can reuse it, but it is detached from
        // the old player here. Only release() frees it.
        if (adsLoader != null) {
            adsLoader.setPlayer(null);
        }

        if (epgRequester != null) {
            epgRequester.destroy();
            epgRequester = null;
        }

        if (tracksChecker != null) {
            tracksChecker.destroy();
            tracksChecker = null;
        }

        if (hlsMetadataManager != null) {
            hlsMetadataManager.release();
            hlsMetadataManager = null;
        }

        // Pending retries and buffering timeouts belong to the old player, so they are dropped.
        handler.removeMessages(MSG_RETRY);
        handler.removeMessages(MSG_BUFFERING_TIMEOUT);

        if (drmSessionManager != null) {
            drmSessionManager = null;
        }

        // A final release also clears listeners, params, EPG callbacks, monitors and the carried
        // play time, so the object keeps no caller state.
        if (finalRelease) {
            playerListeners.clear();
            playerParams = null;
            playbackParams = null;
            adParams = null;
            firstFrameRendered = false;
            epgCallbacks.clear();
            monitorList.clear();
            timeOffset = 0;
        }

        // Every release clears resumeState. Callers that need it across a rebuild, such as
        // switchToNextSource, save it first.
        resetRetryState();
        resumeState = null;
        switchableTrackManager = null;
    }

    private void updatePlayerView(@Nullable PlayerParams params) {
        if (player == null || params == null) {
            return;
        }

        // Same choice of view as setupPlayer: a TextureView over a SurfaceView, with the Surface
        // passed alongside.
        View videoView = params.textureView;
        if (videoView == null) {
            videoView = params.surfaceView;
        }

        this.player.updatePlayerView(videoView, params.surface);
    }

    private void restartWithResumeState(@Nullable Pair resume) {
        // Nothing happens without a player or media. A null resume captures the current
        // playWhenReady and position.
        if (player == null) return;
        if (media == null) return;

        //現在の再生時間を残す
        this.timeOffset = getPlaybackTimeMs();

        if (resume == null) {
            resume = Pair.create(player.getPlayWhenReady(), player.getCurrentPosition());
        }

        //SSAIは元のURLに戻したソースでプレイヤーを作り直す
        if (player instanceof CompositeSSAIPlayer) {
            ArrayList<STRSource> orgSources = media.getSources();
            final ArrayList<STRSource> newResetSources = new ArrayList<>();
            if (orgSources != null && !orgSources.isEmpty()) {
                for (STRSource _src : orgSources) {
                    // Each source is rebuilt with getOriginalUrl as its video URL. A null or empty
                    // list gives media with no sources.
                    final STRSource resetSource = _src.buildUpon().videoUrl(_src.getOriginalUrl()).build();
                    newResetSources.add(resetSource);
                }
            }
            setMedia(this.media.buildUpon().sources(newResetSources).build());

            // The player is rebuilt with the stored params, and the pre-roll is marked as skipped
            // on adParams.
            releasePlayer(false);
            adParams.skipPreRoll(true);
            setupPlayer(playerParams);
        }

        // Set after any releasePlayer above, because releasePlayer clears resumeState.
        // prepareMedia reads it for the position and playWhenReady.
        resumeState = resume;
        Objects.toString(resume.first);
        Objects.toString(resume.second);
        prepareMedia();
    }

    void prepareMedia() {
        if (released) {
            return;
        }

        assertPlaybackThread();

        final PlaybackParams _p = getPlaybackParams();
        Objects.toString(_p);
        Objects.toString(resumeState);

        com.google.android.exoplayer2.util.Assertions.checkNotNull(media, "動画データがセットされていません。setMediaを使用してセットしてください。");

        // autoPlay is the default play intent; a resume state overrides it below.
        boolean playWhenReady = getPlaybackParams().autoPlay;

        if (player instanceof CompositeSSAIPlayer) {
            CompositeSSAIPlayer sp = (CompositeSSAIPlayer) player;
            sp.setListener(ssaiListener);
            // When SSAI setup is needed, preparation stops here. ssaiListener.onSetupFinish later
            // sets the updated media and calls prepareMedia again.
            if (sp.needSetUp()) {
                sp.setup(this.media, this.userAgent, this.adParams, playWhenReady);
                return;
            }
        }
        long startTimeMs = getPlaybackParams().startPositionMs;
        if (resumeState != null && resumeState.first != null && resumeState.second != null) {
            playWhenReady = (Boolean) resumeState.first;
            long resumePosition = (Long) resumeState.second;
            // A negative position, such as the -1 used for live-window recovery, keeps
            // startPositionMs. For example, a resume of (false, 42000) starts paused at 42000 ms.
            if (0 <= resumePosition) {
                startTimeMs = resumePosition;
            }
        }

        // A player is built with the last params on first use, or after a release.
        if (player == null) {
            setupPlayer(null);
        }

        if (source == null) {
            return;
        }
        // Listeners learn the source before its media source is built, even when DRM setup then
        // falls back.
        notifyCurrentMediaSet(source);

        String url;
        // Offline play ignores the source URL and opens the stored manifest: index.m3u8 for HLS,
        // index.mpd for DASH, and the asset directory itself otherwise.
        if (media.isOfflinePlay()) {
            String manifestPath;
            DeliveryMethod deliveryMethod = source.getDeliveryMethod();
            switch (deliveryMethod) {
                case HLS:
                    manifestPath = "index.m3u8";
                    break;
                case MPEG_DASH:
                    manifestPath = "index.mpd";
                    break;
                default:
                    manifestPath = "";
                    break;
            }
            // Example: with no recorded download path, asset A1 over HLS resolves to <files
            // dir>/STRMovieFileDir/A1/index.m3u8.
            String downloadPath = STRMediaData.getInstance().getDownloadPath(context, media.getAssetId());
            final String filePath;
            //ダウンロード先が記録されている場合
            if (!TextUtils.isEmpty(downloadPath)) {
                filePath = downloadPath + "/STRMovieFileDir/" + media.getAssetId();
            }
            //記録されていない場合
            else {
                filePath = context.getFilesDir() + "/STRMovieFileDir/" + media.getAssetId();
            }
            url = new File(filePath, manifestPath).getPath();
        } else {
            // Online play reads the URL through media.getCurrentSource(), which setMedia also
            // stored in source.
            url = media.getCurrentSource().getVideoUrl();
        }

        MediaSource mediaSource = createMediaSource(Uri.parse(url), source.getDeliveryMethod());
        // A null media source means setupDrm fell back and a newer prepareMedia has already run,
        // so this pass stops.
        if (mediaSource == null) {
            return;
        }
        // DRM key events of this source go to drmEventListener on the session handler.
        mediaSource.addDrmEventListener(handler, drmEventListener);

        // EPG polling starts here once a player and a source exist, if callbacks were registered
        // earlier.
        startEpgPolling();

        if (player instanceof SinglePlayer) {
            // Only the single player can carry IMA ads. A null result from wrapWithAds keeps the
            // plain source.
            MediaSource wrappedSource = wrapWithAds(mediaSource);
            if (wrappedSource != null) {
                mediaSource = wrappedSource;
            }
            if (adsLoader != null) {
                adsLoader.setPlayer(player.getVideoPlayer());
            }
            // playWhenReady is set before the source is attached, so preparation starts with the
            // intended play state.
            player.setPlayWhenReady(playWhenReady);
            player.setMediaSource(mediaSource, startTimeMs);
            player.prepare();
        } else if (player instanceof CompositeVideoPlayer) {
            // The VOD composite receives playWhenReady through init after prepare, not on the
            // player directly.
            if (player instanceof CompositeVODVideoPlayer) {
                player.setMediaSource(mediaSource, startTimeMs);
                player.prepare();

                ((CompositeVODVideoPlayer) player).init(adParams, playWhenReady);
            } else if (player instanceof CompositeDVRVideoPlayer) {
                player.setMediaSource(mediaSource, startTimeMs);
                // A start at or below zero means the default position, which for a live stream is
                // near the live edge. DVR and plain composite players seek there explicitly.
                if (startTimeMs <= 0) {
                    player.getVideoPlayer().seekToDefaultPosition();
                }
                player.prepare();
                ((CompositeDVRVideoPlayer) player).init(adParams, playWhenReady);
            } else {
                if (player instanceof CompositeSSAIPlayer) {
                    // SSAI sources always start at position -1, and no playWhenReady is set here;
                    // autoPlay was handed to sp.setup on the setup pass.
                    player.setMediaSource(mediaSource, -1L);
                } else {
                    player.setPlayWhenReady(playWhenReady);
                    player.setMediaSource(mediaSource, startTimeMs);
                    if (startTimeMs <= 0) {
                        player.getVideoPlayer().seekToDefaultPosition();
                    }
                }
                player.prepare();
            }
        }


        // A new live edge checker is built for each prepared source from the playback params.
        setupLiveEdgeChecker(_p);
    }

    private MediaSource wrapWithAds(MediaSource contentMediaSource) {
        Objects.toString(adParams);

        // CSAI(1)で広告タグがない場合は何もしない
        if (playerParams == null
                || playerParams.adLibraryType != 1
                || contentMediaSource == null
                || adParams == null
                || TextUtils.isEmpty(adParams.adTagUrl)
                || adParams.adViewProvider == null) {
            return null;
        }

        // A new tag URL releases the old loader so that a fresh one is built for it. The same tag
        // reuses the loader across rebuilds.
        if (!adParams.adTagUrl.equals(lastAdTagUrl)) {
            releaseAdsLoader();

            lastAdTagUrl = adParams.adTagUrl;
        }

        if (adsLoader == null && playerParams.adLibraryType == 1) {
            ImaSdkSettings sdkSettings = ImaSdkFactory.getInstance().createImaSdkSettings();
            String language = adParams.language;
            if (language != null) {
                sdkSettings.setLanguage(language);
            }

            // The SDK's own ad and monitor listeners are not handed to the served loader, which
            // takes no such listeners.
            com.google.android.exoplayer2.ext.ima.ImaAdsLoader.Builder builder = new com.google.android.exoplayer2.ext.ima.ImaAdsLoader.Builder(this.context)
                    .setImaSdkSettings(sdkSettings)
                    .setAdMediaMimeTypes(adParams.adMediaMimeTypes)
                    .setEnableContinuousPlayback(adParams.continuousPlayback)
                    .setAdPreloadTimeoutMs(adParams.adPreloadTimeoutMs)
                    .setVastLoadTimeoutMs(adParams.vastLoadTimeoutMs)
                    .setMaxMediaBitrate(adParams.maxMediaBitrate)
                    .setDebugModeEnabled(adParams.debugModeEnabled)
                    .setCompanionAdSlots(adParams.getCompanionAdSlots());

            int loadVideoTimeout = adParams.loadVideoTimeout;
            if (loadVideoTimeout > 0) {
                // loadVideoTimeout is in seconds; for example, 8 becomes 8000 ms. Zero or below
                // keeps the loader's default.
                builder.setMediaLoadTimeoutMs(loadVideoTimeout * 1000);
            }

            Set uiElements = adParams.adUiElements;
            if (uiElements != null) {
                builder.setAdUiElements(uiElements);
            }

            adsLoader = builder.build();
        }

        if (adsLoader == null) {
            return null;
        }
        MediaSource.Factory dataSourceFactory = dataSourceProvider.createAdMediaSourceFactory();
        // The tag URL serves both as the ad tag data spec and as the ads id. Ad media is loaded
        // through the provider's ad factory.
        return new AdsMediaSource(contentMediaSource,
                new com.google.android.exoplayer2.upstream.DataSpec(Uri.parse(this.adParams.adTagUrl)),
                this.adParams.adTagUrl,
                dataSourceFactory,
                adsLoader,
                this.adParams.adViewProvider);
    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        switch (msg.what) {
            case MSG_RETRY:
                // A retry rebuilds from resumeState when one is pending, otherwise from the
                // player's current intent and position. With no player the retry is dropped.
                if (player != null) {
                    getCurrentPosition();
                    restartWithResumeState(resumeState);
                }
                return true;
            case MSG_BUFFERING_TIMEOUT:
                // BUFFERING_TIMEOUT is only reported; playback is not changed.
                notifyLifecycleEvent(LifecycleEvent.BUFFERING_TIMEOUT);
                return true;
            default:
                return false;
        }
    }

    void setPlaybackParams(PlaybackParams playbackParams) {
        assertPlaybackThread();
        this.playbackParams = playbackParams;
    }

    void setAdParams(AdParams adParams) {
        assertPlaybackThread();
        this.adParams = adParams;
    }

    void setMedia(STRMedia media) {
        assertPlaybackThread();
        // The current source is recorded here. Fallbacks later replace source without calling
        // setMedia.
        this.media = media;
        this.source = media.getCurrentSource();
    }

    void refreshMedia() {
        com.google.android.exoplayer2.util.Assertions.checkNotNull(this.media, "動画データがセットされていません。setMediaを使用してセットしてください。");
        // The result of refreshBuild replaces the media and its current source; media must already
        // be set, or checkNotNull throws.
        setMedia(this.media.refreshBuild());
    }

    boolean retryWithNextSource() {
        assertPlaybackThread();
        return switchToNextSource();
    }


    void removeEpgCallback(StreaksApiCallback.EPGCallback callback) {
        this.epgCallbacks.remove(callback);
    }

    void addEpgCallback(StreaksApiCallback.EPGCallback callback) {
        this.epgCallbacks.addIfAbsent(callback);
        // Adding a callback starts polling at once if playback is already prepared; otherwise
        // prepareMedia starts it.
        startEpgPolling();
    }

    void setSurfaceView() {
        assertPlaybackThread();
        if (player == null) return;
        player.setSurfaceView();
    }

    void clearSurfaceView() {
        assertPlaybackThread();
        if (player == null) return;
        player.setSurfaceViewClear();
    }

    void setSingleSource(STRSource singleSource) {
        ArrayList<STRSource> sourceList = new ArrayList<>();
        sourceList.add(singleSource);
        // The single source is wrapped in new media built from a sources list alone.
        setMedia(new STRMedia.Builder().sources(sourceList).build());
    }

    void setSources(ArrayList srcs) {
        setMedia(new STRMedia.Builder().sources(srcs).build());
    }

    void setVolume(float volume) {
        assertPlaybackThread();
        if (player != null) player.setVolume(volume);
    }

    void setPlaybackRate(float speed) {
        assertPlaybackThread();
        // Monitors hear of the rate change, with a wall-clock timestamp, before it is applied.
        for (MonitorStateListener listener : monitorList) {
            listener.callSetRate(speed, System.currentTimeMillis());
        }
        applyRate(speed);
    }

    void setPitch(float pitch) {
        assertPlaybackThread();
        if (playerParams != null) playerParams.pitch = pitch;
        if (player != null) player.setPitch(pitch);
    }

    void setRetryParams(int maxRetries, long retryDelayMs) {
        // New retry settings take effect at once: a pending retry fires now instead of after the
        // old delay.
        this.maxRetries = maxRetries;
        this.retryDelayMs = retryDelayMs;
        flushRetryMessage();
    }

    void setPreferredAudioLanguage(String language) {
        assertPlaybackThread();
        if (playerParams != null) playerParams.preferredAudioLanguage = language;
        // Each track setter first stores the value in playerParams, so the next player build uses
        // it. It then updates the live track selector when there is one.
        if (player != null && player.getTrackSelector() != null) {
            com.google.android.exoplayer2.trackselection.DefaultTrackSelector trackSelector = player.getTrackSelector();
            trackSelector.setParameters(trackSelector.buildUponParameters().setPreferredAudioLanguage(language));
        }
    }

    void setPreferredAudioChannels(int channels) {
        assertPlaybackThread();
        // The served track selector has no preferred channel count; the value is only kept.
        if (playerParams != null) playerParams.maxPreferredAudioChannelCount = channels;
    }

    void setMaxVideoBitrate(int maxVideoBitrate) {
        assertPlaybackThread();
        if (playerParams != null) playerParams.maxBitrate = maxVideoBitrate;
        if (player != null && player.getTrackSelector() != null) {
            com.google.android.exoplayer2.trackselection.DefaultTrackSelector trackSelector = player.getTrackSelector();
            trackSelector.setParameters(trackSelector.buildUponParameters().setMaxVideoBitrate(maxVideoBitrate));
        }
    }

    void setMinVideoSize(int minWidth, int minHeight) {
        assertPlaybackThread();
        if (playerParams != null) {
            playerParams.minVideoWidth = minWidth;
            playerParams.minVideoHeight = minHeight;
        }
        if (player != null && player.getTrackSelector() != null) {
            com.google.android.exoplayer2.trackselection.DefaultTrackSelector trackSelector = player.getTrackSelector();
            trackSelector.setParameters(trackSelector.buildUponParameters().setMinVideoSize(minWidth, minHeight));
        }
    }

    void setVideoSizeLimit(int width, int height, boolean viewportOrientationMaySwap) {
        assertPlaybackThread();
        if (playerParams != null) {
            playerParams.maxVideoWidth = width;
            playerParams.maxVideoHeight = height;
            playerParams.viewportOrientationMaySwap = viewportOrientationMaySwap;
        }
        if (player != null && player.getTrackSelector() != null) {
            com.google.android.exoplayer2.trackselection.DefaultTrackSelector trackSelector = player.getTrackSelector();
            trackSelector.setParameters(trackSelector.buildUponParameters().setViewportSize(width, height, viewportOrientationMaySwap));
        }
    }

    void setVideoBitrateRange(int maxBitrate, int minBitrate) {
        assertPlaybackThread();
        if (playerParams != null) {
            playerParams.maxBitrate = maxBitrate;
            playerParams.minVideoBitrate = minBitrate;
        }
        if (player != null && player.getTrackSelector() != null) {
            com.google.android.exoplayer2.trackselection.DefaultTrackSelector trackSelector = player.getTrackSelector();
            trackSelector.setParameters(trackSelector.buildUponParameters().setMaxVideoBitrate(maxBitrate).setMinVideoBitrate(minBitrate));
        }
    }

    void setOffloadEnabled(boolean isOffloadEnabled) {
        assertPlaybackThread();
        // Audio offload is a renderers factory setting, so it applies from the next player build.
        if (playerParams != null) playerParams.offloadEnabled = isOffloadEnabled;

    }

    void setAudioSessionId(int sessionId) {
        assertPlaybackThread();
        // The session id is applied to the content player only.
        if (playerParams != null) playerParams.audioSessionId = sessionId;
        if (player != null) {
            player.getVideoPlayer().setAudioSessionId(sessionId);
        }
    }

    void setTrackSwitchingDisabled(boolean isDisabled) {
        assertPlaybackThread();
        // The served track selector has no switch for this; the value is only kept.
        if (playerParams != null) playerParams.trackSwitchingDisabled = isDisabled;
    }

    void setAllowMixedMimeTypes(boolean isAllowed) {
        assertPlaybackThread();
        if (playerParams != null) playerParams.allowMixedMimeTypes = isAllowed;
        if (player != null && player.getTrackSelector() != null) {
            com.google.android.exoplayer2.trackselection.DefaultTrackSelector trackSelector = player.getTrackSelector();
            trackSelector.setParameters(trackSelector.buildUponParameters().setAllowAudioMixedMimeTypeAdaptiveness(isAllowed));
        }
    }

    void setMaxAudioChannelCount(int channels) {
        assertPlaybackThread();
        if (playerParams != null) {
            playerParams.maxAudioChannelCount = channels;
        }
        if (player != null && player.getTrackSelector() != null) {
            com.google.android.exoplayer2.trackselection.DefaultTrackSelector trackSelector = player.getTrackSelector();
            trackSelector.setParameters(trackSelector.buildUponParameters().setMaxAudioChannelCount(channels));
        }
    }

    void setPreferredTextLanguage(String preferredTextLanguage) {
        assertPlaybackThread();
        if (playerParams != null) playerParams.preferredTextLanguage = preferredTextLanguage;
        if (player != null && player.getTrackSelector() != null) {
            com.google.android.exoplayer2.trackselection.DefaultTrackSelector trackSelector = player.getTrackSelector();
            trackSelector.setParameters(trackSelector.buildUponParameters().setPreferredTextLanguage(preferredTextLanguage));
        }
    }

    void setPreferredTextLanguages(List preferredTextLanguages) {
        assertPlaybackThread();
        if (playerParams != null) playerParams.preferredTextLanguages = preferredTextLanguages;
        if (player != null && player.getTrackSelector() != null) {
            com.google.android.exoplayer2.trackselection.DefaultTrackSelector trackSelector = player.getTrackSelector();
            trackSelector.setParameters(trackSelector.buildUponParameters().setPreferredTextLanguages((String[]) preferredTextLanguages.toArray(new String[0])));
        }
    }

    void setSubtitleView(STRSubtitleView subtitleView) {
        assertPlaybackThread();
        this.subtitleView = subtitleView;
    }

    void restart(PlayerParams params) {
        assertPlaybackThread();
        // Clearing released lets prepareMedia run again. The new player uses the given params, or
        // the last ones when the argument is null.
        released = false;
        setupPlayer(params);
    }

    void play() {
        assertPlaybackThread();
        // Monitors are told first, with a timestamp. Without a player, the choice is stored as
        // autoPlay for the next prepareMedia; pause below does the same.
        if (player != null) {
            for (MonitorStateListener listener : monitorList) {
                listener.callPlay(System.currentTimeMillis());
            }

            player.setPlayWhenReady(true);
        } else {
            currentPlaybackParams().autoPlay(true);
        }
    }

    void pause() {
        assertPlaybackThread();
        if (player != null) {
            for (MonitorStateListener listener : monitorList) {
                listener.callPause(System.currentTimeMillis());
            }

            player.setPlayWhenReady(false);
        } else {
            currentPlaybackParams().autoPlay(false);
        }
    }

    void seekToDefaultPosition() {
        assertPlaybackThread();
        if (player == null) {
            return;
        }

        player.seekToDefaultPosition();
    }

    void seekTo(long position) {
        assertPlaybackThread();
        if (player != null) {
            for (MonitorStateListener listener : monitorList) {
                listener.callSeekTo(position, System.currentTimeMillis());
            }

            player.seekTo(position);
        }
        // A pending retry runs right away after a seek, whether or not a player exists.
        flushRetryMessage();
    }

    boolean seekToUtc(long position) {
        assertPlaybackThread();
        if (player == null) {
            return false;
        }

        return player.seekToUtc(position);
    }

    void addPlayerListenerSafely(STRPlayerListener listener) {
        // Listener changes from other threads are posted to the session looper and applied in the
        // order they were made.
        if (Looper.myLooper() == handler.getLooper()) {
            playerListeners.addIfAbsent(listener);
        } else {
            handler.post(() -> addPlayerListener(listener));
        }
    }

    void removePlayerListenerSafely(STRPlayerListener listener) {
        if (Looper.myLooper() == handler.getLooper()) {
            playerListeners.remove(listener);
        } else {
            handler.post(() -> removeListener(listener));
        }
    }

    private void startBufferingTimeout() {
        // Only one timeout is pending at a time. A second start leaves the first countdown
        // running.
        if (handler.hasMessages(MSG_BUFFERING_TIMEOUT)) {
            return;
        }

        handler.sendMessageDelayed(handler.obtainMessage(MSG_BUFFERING_TIMEOUT), bufferingTimeoutMs);
    }

    private void resetToNormalSpeed() {
        applyRate(1.0f);
    }

    private boolean switchToNextSource() {
        // The failed source's URL is kept for onFallBackExecuted. setError then records the
        // failure, and media.getCurrentSource is read as the replacement.
        final String from = source.getVideoUrl();
        media.setError(source);
        STRSource newSource = media.getCurrentSource();
        // After release the failure is still recorded, but nothing is rebuilt or reported.
        if (released) {
            return false;
        }

        if (newSource == null || player == null) {
            notifyFallBackExecuted(from, null);
            return false;
        } else {
            source = newSource;
        }
        // Play time, intent and position are captured before releasePlayer clears them.
        timeOffset = getPlaybackTimeMs();
        boolean playWhenReady = player.getPlayWhenReady();
        long startTimeMs = getCurrentPosition();
        final Pair pendingResume = resumeState;
        releasePlayer(false);

        // A pending resume state takes precedence over the live position. Example: a failure at
        // 30000 ms while playing resumes the next source at (true, 30000), unless an earlier
        // resume state was pending.
        resumeState = pendingResume;
        if (resumeState == null) {
            resumeState = Pair.create(playWhenReady, startTimeMs);
        }
        notifyFallBackExecuted(from, source.getVideoUrl());
        prepareMedia();
        return true;
    }

    private boolean scheduleRetry() {
        // Retries are counted per recovery. With maxRetries 2 the check passes at counts 0 and 1,
        // so two retries run. A ready state or a release resets the count.
        if (maxRetries <= retryCount) {
            return false;
        }

        // Scheduling again replaces a pending retry, so only one is queued.
        if (handler.hasMessages(MSG_RETRY)) {
            handler.removeMessages(MSG_RETRY);
        }

        ++retryCount;
        handler.sendMessageDelayed(handler.obtainMessage(MSG_RETRY), retryDelayMs);
        return true;
    }

    /**
     * 再生準備完了中に再生位置がプレイヤーの位置と1秒未満の差の場合、BUFFER_EMPTYを通知する
     */
    private void checkBufferEmpty() {
        if (playbackState != 3) {
            return;
        }

        long position = getCurrentPosition();
        long target = getVideoPosition();
        // Example: the wrapper at 12000 ms and the content player at 12400 ms differ by 400, which
        // is under 1000, so BUFFER_EMPTY is sent.
        long diff = Math.abs(position - target);
        if (diff < 1000) {
            notifyLifecycleEvent(LifecycleEvent.BUFFER_EMPTY);
        }
    }

    private void resetRetryState() {
        retryCount = 0;
        if (handler.hasMessages(MSG_RETRY)) {
            handler.removeMessages(MSG_RETRY);
        }
    }

    private void flushRetryMessage() {
        // Runs a pending retry immediately instead of after retryDelayMs. With no retry pending,
        // nothing happens.
        if (!handler.hasMessages(MSG_RETRY)) {
            return;
        }

        handler.removeMessages(MSG_RETRY);
        handler.sendEmptyMessage(MSG_RETRY);
    }

    String getUserAgent() {
        assertPlaybackThread();
        return this.userAgent;
    }

    PlaybackParams currentPlaybackParams() {
        return getPlaybackParams();
    }

    /**
     * コンテンツ自体の再生位置を取得します。
     *
     * @return コンテンツ自体の再生位置（ミリ秒）
     */
    long getContentPosition() {
        assertPlaybackThread();
        if (player == null) {
            return 0;
        }

        return player.getContentPosition();
    }

    long getCurrentPositionUtc() {
        assertPlaybackThread();
        if (player == null) return 0;
        return player.getCurrentPositionAsUTC();
    }

    long getCurrentPosition() {
        assertPlaybackThread();
        if (player != null) return player.getCurrentPosition();
        return 0L;
    }

    long getDuration() {
        assertPlaybackThread();
        if (player != null) return player.getDuration();
        return 0L;
    }

    long getVideoPosition() {
        // Reads the content ExoPlayer directly instead of the wrapper; checkBufferEmpty compares
        // the two values.
        if (player != null && player.getVideoPlayer() != null) {
            return player.getVideoPlayer().getContentPosition();
        }

        return 0;
    }

    long getVideoBufferedPosition() {
        if (player != null && player.getVideoPlayer() != null) {
            return player.getVideoPlayer().getBufferedPosition();
        }

        return 0;
    }

    boolean isPlaying() {
        assertPlaybackThread();
        if (player != null) return player.isPlaying();
        return false;
    }

    boolean isPlayingAd() {
        if (player == null) return false;
        return player.isPlayingAd();
    }

    boolean isReleased() {
        return this.released;
    }

    boolean isLive() {
        assertPlaybackThread();
        if (player == null) return false;
        return player.isLive();
    }

    void release() {
        assertPlaybackThread();
        // released is set before teardown, so only the TERMINATE from releasePlayer gets through.
        // The IMA loader is freed last.
        released = true;
        releasePlayer(true);
        releaseAdsLoader();
    }

    long getPlaybackTimeMs() {
        assertPlaybackThread();
        // Total play time from the stats listener plus timeOffset, or 0 when no stats exist yet.
        // For example, 20000 ms played on this player after 15000 carried over gives 35000.
        return (analyticsCollector.getPlaybackStats() != null) ? analyticsCollector.getPlaybackStats().getTotalPlayTimeMs() + timeOffset : 0L;
    }

    List getFailedSources() {
        return this.media.getFailedSources();
    }

    STRTrackGroupArray getCurrentTrackGroups() {
        assertPlaybackThread();
        if (player == null) return null;
        return player.getCurrentTrackGroupArray();
    }

    int getLiveEdgeStatus() {
        // -1 means no live edge checker exists, as before the first prepareMedia or after a
        // release.
        return (null != this.liveEdgeChecker) ? this.liveEdgeChecker.atLiveEdge() : -1;
    }

    long getSeekableEnd() {
        assertPlaybackThread();
        if (null == this.liveEdgeChecker) {
            return 0L;
        }
        return this.liveEdgeChecker.getSeekableEnd();
    }

    long getAdCurrentPosition() {
        assertPlaybackThread();
        if (player == null) {
            return 0;
        }

        // Composite players report their ad player's position. A single player's own position is
        // returned.
        if (player instanceof CompositeVideoPlayer) {
            return ((CompositeVideoPlayer) player).getAdCurrentPosition();
        }

        return player.getCurrentPosition();
    }

    long getAdDuration() {
        assertPlaybackThread();
        if (player == null) {
            return 0;
        }

        if (player instanceof CompositeVideoPlayer) {
            return ((CompositeVideoPlayer) player).getAdDuration();
        }

        return player.getDuration();
    }

    void stopMonitor() {
        if (monitorController == null) {
            return;
        }

        monitorController.stopMonitoring();
    }

    void startMonitor() {
        if (monitorController == null) {
            return;
        }

        monitorController.startMonitoring();
    }

    void addMonitorEventListener(MonitorLoader.MonitorEventListener listener) {
        if (monitorController == null || listener == null) {
            return;
        }

        monitorController.addEventListener(listener);
    }

    void removeMonitorEventListener(MonitorLoader.MonitorEventListener listener) {
        if (monitorController == null || listener == null) {
            return;
        }

        monitorController.removeEventListener(listener);
    }

    void skipAd() {
        // An IMA loader, when present, takes the request and the current ad is skipped. Composite
        // players are asked only when there is no loader.
        if (this.adsLoader != null) {
            ((com.google.android.exoplayer2.ext.ima.ImaAdsLoader) this.adsLoader).skipAd();
            return;
        }

        if (this.player instanceof CompositeVideoPlayer) {
            ((CompositeVideoPlayer) player).skipAd();
        }
    }

    void finishAd() {
        // With an IMA loader the current ad is skipped, as in skipAd. Composite players get
        // finishAd instead.
        if (this.adsLoader != null) {
            ((com.google.android.exoplayer2.ext.ima.ImaAdsLoader) this.adsLoader).skipAd();
            return;
        }

        if (this.player instanceof CompositeVideoPlayer) {
            ((CompositeVideoPlayer) player).finishAd();
        }
    }

    Looper getPlaybackLooper() {
        return handler.getLooper();
    }

    TracksChecker getTracksChecker() {
        assertPlaybackThread();
        // Created on first request and destroyed by releasePlayer, so callers get a new checker
        // after a rebuild.
        if (tracksChecker == null) {
            tracksChecker = new StreaksTracksChecker();
        }

        return tracksChecker;
    }

    /**
     * 切り替え可能なトラックグループを取得.
     */
    STRSwitchableTrackGroup[] getSwitchableTrackGroups() {
        // Null until a player is built, and again after any release.
        if (switchableTrackManager == null) return null;
        return switchableTrackManager.getTrackGroups();
    }

    /**
     * トラックグループを適用.
     *
     * @param groups 適用したいトラックグループ
     */
    void setSwitchableTrackGroups(STRSwitchableTrackGroup[] groups) {
        if (switchableTrackManager == null) return;
        switchableTrackManager.applyTrackGroups(groups);
    }

    float getVolume() {
        assertPlaybackThread();
        return volume;
    }

    float getRate() {
        assertPlaybackThread();
        if (player == null) return 0.0f;
        return player.getRate();
    }

    float getPitch() {
        assertPlaybackThread();
        if (player == null) return 0.0f;
        return player.getPitch();
    }

    STRSource getCurrentSource() {
        return this.source;
    }

    STRMedia getMedia() {
        assertPlaybackThread();
        return this.media;
    }

    private void startEpgPolling() {
        // Polling needs registered callbacks, no running requester, a player, linear media with a
        // project id, and a source with an EPG id or a channel id.
        if (epgCallbacks.isEmpty()) {
            return;
        }

        if (epgRequester != null) {
            return;
        }

        STRMedia media = getMedia();
        if (player == null || media == null
                || !TextUtils.equals(media.getType(), "linear")
                || TextUtils.isEmpty(media.getProjectId())) {
            return;
        }

        STRSource source = this.getCurrentSource();
        if (source == null
                || (TextUtils.isEmpty(source.getEpg()) && TextUtils.isEmpty(source.getChannel()))) {
            return;
        }

        epgRequester = new EPGCheckerImpl();
        epgRequester.setVideoPlayer(player);
        epgRequester.addCallback(epgCallback);
        EPGSettings epgSettings = new EPGSettings.Builder(this.context)
                .userAgent(userAgent)
                .projectId(media.getProjectId())
                .epgId(source.getEpg())
                .channelId(source.getChannel())
                .build();

        // Polls every 30000 ms (30 s) until releasePlayer destroys the requester.
        epgRequester.getRepeatedly(epgSettings, 30000L);
    }

    public void updateSurface(@Nullable Surface surface) {
        assertPlaybackThread();
        if (playerParams == null) {
            return;
        }

        playerParams.surface(surface);
        // A non-null surface clears both views, so only one output is set. A null surface keeps
        // the views as they are.
        if (surface != null) {
            playerParams.surfaceView(null);
            playerParams.textureView(null);
        }

        updatePlayerView(playerParams);
    }

    public void updateSurfaceView(@Nullable SurfaceView surfaceView) {
        assertPlaybackThread();
        if (playerParams == null) {
            return;
        }

        playerParams.surfaceView(surfaceView);
        // Same rule as updateSurface: a view set here clears the other two outputs, and
        // updateTextureView below follows it too.
        if (surfaceView != null) {
            playerParams.textureView(null);
            playerParams.surface(null);
        }

        updatePlayerView(playerParams);
    }

    public void updateTextureView(@Nullable TextureView textureView) {
        assertPlaybackThread();
        if (playerParams == null) {
            return;
        }

        playerParams.textureView(textureView);
        if (textureView != null) {
            playerParams.surfaceView(null);
            playerParams.surface(null);
        }

        updatePlayerView(playerParams);
    }

    /**
     * The single callback given to the EPG requester. It passes each result on to every callback
     * registered through addEpgCallback.
     */
    private final StreaksApiCallback.EPGCallback epgCallback = new StreaksApiCallback.EPGCallback() {

        @Override
        public void onGetModel(String model) {
            for (StreaksApiCallback.EPGCallback callback : epgCallbacks) {
                callback.onGetModel(model);
            }
        }

        @Override
        public void onGetModelFailed(Exception error) {
            for (StreaksApiCallback.EPGCallback callback : epgCallbacks) {
                callback.onGetModelFailed(error);
            }
        }

        @Override
        public void onModelUpdated(STREPG epg) {
            for (StreaksApiCallback.EPGCallback callback : epgCallbacks) {
                callback.onModelUpdated(epg);
            }
        }

        @Override
        public <T extends STREPGEvent> void onProgramUpdated(T program) {
            for (StreaksApiCallback.EPGCallback callback : epgCallbacks) {
                callback.onProgramUpdated(program);
            }
        }

        @Override
        public <T extends STREPGEvent> void onProgramChanged(T program) {
            for (StreaksApiCallback.EPGCallback callback : epgCallbacks) {
                callback.onProgramChanged(program);
            }
        }

    };

    /**
     * DRM outcomes are reported through the load callbacks, keyed by the asset id instead of a
     * URI. Media without an asset id reports nothing.
     */
    private final com.google.android.exoplayer2.drm.DrmSessionEventListener drmEventListener = new com.google.android.exoplayer2.drm.DrmSessionEventListener() {

        @Override
        public void onDrmKeysLoaded(int windowIndex, @Nullable MediaSource.MediaPeriodId mediaPeriodId) {
            String assetId = media != null ? media.getAssetId() : null;
            if (assetId != null) {
                for (STRPlayerListener listener : playerListeners) {
                    listener.onLoadSucceed(assetId);
                }
            }
        }

        @Override
        public void onDrmSessionManagerError(int windowIndex, @Nullable MediaSource.MediaPeriodId mediaPeriodId, Exception error) {
            String assetId = media != null ? media.getAssetId() : null;
            if (assetId != null && error != null) {
                for (STRPlayerListener listener : playerListeners) {
                    listener.onLoadFailed(assetId, error);
                }
            }
        }
    };

    /**
     * Receives the result of the CompositeSSAIPlayer setup started in prepareMedia.
     */
    private final CompositeSSAIPlayer.SsaiPlayerListener ssaiListener = new CompositeSSAIPlayer.SsaiPlayerListener() {
        @Override
        public void onSetupFinish(final STRMedia updateSsaiMedia) {
            // During a resume, a tracking-enabled source that SsaiManager says needs a session
            // request is retried later instead of prepared. Once the retries run out, it is
            // prepared anyway.
            if (resumeState != null && updateSsaiMedia != null) {
                final STRSource _src = updateSsaiMedia.getCurrentSource();
                if (_src != null && _src.isSsaiTrackingEnabled() && SsaiManager.needsSessionRequest(_src)) {
                    boolean retrying = scheduleRetry();
                    if (retrying) {
                        return;
                    }

                }
            }
            Objects.toString(updateSsaiMedia);
            // The updated media replaces the current one, and prepareMedia runs again with it.
            setMedia(updateSsaiMedia);
            prepareMedia();
        }

        @Override
        public void onSsaiExpired() {
            notifyLifecycleEvent(LifecycleEvent.SSAI_SESSION_INVALID);
        }
    };

    private final HlsMetadataManager.DateRangeListener dateRangeListener = new HlsMetadataManager.DateRangeListener() {

        private void dispatchDateRange(STRMeta meta) {
            for (STRPlayerListener listener : playerListeners) {
                listener.onDetectMetadata(meta);
            }
        }

        @Override
        public void onDateRangeDetect(STRMeta meta) {
            // Dispatch is posted to the session looper before listeners see the metadata.
            handler.post(() -> dispatchDateRange(meta));
        }
    };

    /**
     * Ad events from the composite players. Errors and ALL_ADS_COMPLETED run checkAllComplete
     * again, which can now pass the check on isPostRollFinished.
     */
    private final AdEventListener adListener = new AdEventListener() {
        @Override
        public void onAdLoadingChanged(boolean isAdShowing, int gap) {
            notifyAdLoadingChanged(isAdShowing, gap);
        }

        @Override
        public void onAdChanged(boolean isContentEmpty, int index, int count) {
            for (STRPlayerListener streaksPlayerListener : playerListeners) {
                streaksPlayerListener.onAdModeChanged(isContentEmpty, index, count);
            }
        }

        @Override
        public void onAdError(AdsMediaSource.AdLoadException exception) {
            for (STRPlayerListener listener : playerListeners) {
                listener.onAdError(new STRAdLoadException(exception.getMessage(), exception));
            }
            checkAllComplete();
        }

        @Override
        public void onAdEvent(STRAd ad) {
            if (ad != null) {
                if (ad.getEventType() == STRAd.STRAdEventType.ALL_ADS_COMPLETED) {
                    checkAllComplete();
                }
            }

            for (STRPlayerListener listener : playerListeners) {
                listener.onAdEvent(ad);
            }
        }
    };

    private void notifyAdLoadingChanged(boolean isAdShowing, int gap) {
        // Loading changes are always posted, even when raised on the session looper, so they reach
        // listeners after the current callback returns.
        handler.post(() -> dispatchCsaiLoading(isAdShowing, gap));
    }

    private void dispatchCsaiLoading(boolean isAdShowing, int gap) {
        for (STRPlayerListener streaksPlayerListener : playerListeners) {
            streaksPlayerListener.onCSAILoadingChanged(isAdShowing, gap);
        }
    }
}
