/*
 * Joins two ExoPlayer instances, one for content and one for ads, behind PlayerWrapper, and runs
 * Google IMA ads through an inner listener that serves as IMA's video ad player, content progress
 * provider and loader/manager listener. requestAds builds the display container and loader lazily
 * and tags each request with a fresh context object. onAdsManagerLoaded keeps only the manager
 * whose context matches the latest request, then initializes and starts it. IMA's play, pause and
 * stop calls update adPlaybackState and fan out to registered callbacks, while listeners on both
 * players report buffering, end, errors and content completion back to IMA and to subclass hooks.
 * switchPlayerForAd moves the video surface and playWhenReady between the players, and a 100 ms
 * main-thread loop pushes ad progress and calls onProgressTick. initialize must run before ads are
 * requested, because it creates the media source factory and the component listener that
 * requestAds registers.
 */
package jp.melrovio.streaksplayer.player;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.ads.interactivemedia.v3.api.Ad;
import com.google.ads.interactivemedia.v3.api.AdDisplayContainer;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdPodInfo;
import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.AdsManager;
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent;
import com.google.ads.interactivemedia.v3.api.AdsRenderingSettings;
import com.google.ads.interactivemedia.v3.api.AdsRequest;
import com.google.ads.interactivemedia.v3.api.FriendlyObstruction;
import com.google.ads.interactivemedia.v3.api.FriendlyObstructionPurpose;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;
import com.google.ads.interactivemedia.v3.api.player.AdMediaInfo;
import com.google.ads.interactivemedia.v3.api.player.ContentProgressProvider;
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.StreaksPlaybackException;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.DeviceInfo;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.source.ads.AdsMediaSource;
import com.google.android.exoplayer2.source.hls.HlsManifest;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.text.CueGroup;
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.video.VideoSize;
import com.google.android.exoplayer2.MediaMetadata;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

import jp.melrovio.streaksplayer.imaad.AdEventListener;
import jp.melrovio.streaksplayer.imaad.model.TimeOffset;
import jp.melrovio.streaksplayer.imaad.model.vmap.AdBreak;
import jp.melrovio.streaksplayer.model.STRAd;
import jp.melrovio.streaksplayer.model.STRTrackGroupArray;
import jp.melrovio.streaksplayer.monitor.AdTrackingListener;
import jp.melrovio.streaksplayer.util.STRAdUtil;
import jp.melrovio.streaksplayer.util.STRUtil;

/**
 * Subclasses supply the abstract hooks for ad events, errors, ad play, content completion,
 * playback changes, progress ticks and ad position queries. adParams must be set before requestAds
 * does anything, and initialize must have run before it.
 */
public abstract class CompositeVideoPlayer implements PlayerWrapper {

    /**
     * Cursor over a list that starts before its first item. setItems and reset put the index back
     * to -1, so advance must be called before getCurrentItem returns an element.
     */
    protected static class AdIndexes<T> {
        public static final String TAG = "AdIndexes";
        List<T> items = null;
        /**
         * A value of -1 means the cursor sits before the first item.
         */
        int index = -1;

        void reset() {
            items = null;
            index = -1;
        }

        void setItems(List<T> items) {
            this.items = items;
            this.index = -1;
        }

        List<T> getItems() {
            return items;
        }

        T getCurrentItem() {
            return getItem(index);
        }

        void advance() {
            index++;
        }

        /**
         * Returns true when there are no items or the cursor lies outside 0..size-1, and that
         * includes the state before the first advance. With three items, index -1 is exhausted,
         * index 0 after one advance is not, and index 3 after four advances is exhausted again.
         */
        boolean isExhausted() {
            return items == null || items.isEmpty() || 0 > index || items.size() <= index;
        }

        /**
         * Returns null for a null list, an empty list or an index at or past the end.
         */
        T getItem(int index) {
            if (items == null || items.isEmpty() || items.size() <= index) {
                return null;
            }
            return items.get(index);
        }
    }

    /**
     * Marker annotation with no elements and source retention, so it has no effect at runtime.
     */
    @Documented
    @Retention(RetentionPolicy.SOURCE)
    @interface ImaAdState {
    }

    public static final String TAG = CompositeVideoPlayer.class.getSimpleName();

    /**
     * Created in initialize. loadAd and createRenderingSettings use it, so both need initialize to
     * have run first.
     */
    MediaSource.Factory mediaSourceFactory;
    /**
     * Created in initialize. postProgressUpdate returns early while this is still null.
     */
    ComponentListener componentListener;
    /**
     * Created by the first requestAds and reused for later requests. releaseAdsLoader clears it,
     * so the next request builds a new one.
     */
    private AdsLoader adsLoader;
    /**
     * A fresh object for each request. It serves as an identity token, and onAdsManagerLoaded
     * compares it with the loaded event's context to drop managers from superseded requests.
     */
    private Object adRequestContext;
    /**
     * Cached by getRenderingSettings once it has been built successfully.
     */
    private AdsRenderingSettings renderingSettings;
    private AdDisplayContainer adDisplayContainer;
    /**
     * Handed out once by takeAdLoadError, which clears it.
     */
    AdsMediaSource.AdLoadException adLoadError;
    /**
     * Set only in onAdsManagerLoaded when the request context matches and rendering settings
     * exist. finishAd, skipAd, createAdBreak and the notify methods do nothing while it is null.
     */
    AdsManager adsManager;
    final Context context;
    /**
     * An extra IMA event listener that is attached to each manager loaded after
     * setImaAdEventListener and detached in releaseAdsManager.
     */
    private AdEvent.AdEventListener imaAdEventListener;
    View videoView;
    Surface surface;
    final AdEventListener adListener;
    final ExoPlayer contentPlayer;
    final ExoPlayer adPlayer;
    final com.google.android.exoplayer2.trackselection.DefaultTrackSelector trackSelector;
    final com.google.android.exoplayer2.trackselection.DefaultTrackSelector adTrackSelector;
    final PlayerDataSourceProvider dataSourceProvider;
    AdParams adParams;
    private ImaSdkSettings imaSdkSettings;
    AdTrackingListener adMonitor;
    final com.google.android.exoplayer2.ext.ima.ImaUtil.ImaFactory imaFactory;
    /**
     * Tells which player currently owns the video surface and playWhenReady. It is changed only by
     * switchPlayerForAd, and getCurrentPlayer reads it.
     */
    boolean playingAd;
    // Set once the ad player reaches the ready state, cleared when it goes idle or ends.
    boolean adPlayerReady;
    /**
     * Set by playAd when an ad starts from the stopped state. It is the media info passed to
     * callbacks for progress, buffering, end and error.
     */
    AdMediaInfo currentAdMediaInfo;
    protected AdBreak currentAdBreak;
    protected STRAd currentAd;
    /**
     * IMA-driven ad state: 0 after stopAd or release, 1 after playAd, and 2 after pauseAd when not
     * stopped.
     */
    int adPlaybackState;
    /**
     * In milliseconds. It is C.TIME_UNSET until the first handled timeline and -1 for an empty
     * timeline.
     */
    long contentDuration;
    boolean initialized = false;
    /**
     * Makes onContentComplete fire once per pass through the end. It is re-armed when the position
     * moves more than 5 s before the end.
     */
    private boolean contentComplete = false;
    /**
     * The period and window are reused scratch objects, and each getPeriod or getWindow call into
     * them overwrites the previous contents.
     */
    final Timeline.Period period = new Timeline.Period();
    final Timeline.Window window = new Timeline.Window();
    Timeline currentTimeline;
    /**
     * Filled by IMA through addCallback. All ad callbacks fan out over this list in registration
     * order.
     */
    final List<VideoAdPlayer.VideoAdPlayerCallback> adCallbacks = new ArrayList<>(1);
    final Handler mainHandler;
    /**
     * Runs postProgressUpdate, which reposts this same runnable to keep the loop going.
     */
    private final Runnable progressRunnable;
    /**
     * When true, postProgressUpdate finishes its current tick but does not schedule the next one.
     */
    private boolean progressPaused = false;
    /**
     * Bound to the content player's application looper, the thread on which that player expects to
     * be called.
     */
    final Handler playbackHandler;
    /**
     * Set by requestAds from the ad sequence and passed along when IMA events are converted for
     * adListener.
     */
    private STRAd.STRAdRoll currentRoll = null;
    /**
     * Added to the content position by getCurrentPositionAsUTC. A value of 0 or less makes that
     * method return 0.
     */
    protected long utcOffsetMs = 0;
    /**
     * The previous HLS media playlist, stored with the computed offset as its start time. A
     * non-null value lets later playlists without program date time still be processed.
     */
    private com.google.android.exoplayer2.source.hls.playlist.HlsMediaPlaylist lastPlaylist = null;
    // True while an ad request is in flight.
    private boolean adLoading = false;
    private boolean live = false;

    /**
     * Hands each call straight to ImaSdkFactory. The constructor creates an instance of this class
     * as the player's imaFactory.
     */
    private static final class DefaultImaFactory implements com.google.android.exoplayer2.ext.ima.ImaUtil.ImaFactory {
        DefaultImaFactory() {
        }

        @Override
        public AdsLoader createAdsLoader(Context context, ImaSdkSettings imaSdkSettings, AdDisplayContainer adDisplayContainer) {
            return ImaSdkFactory.getInstance().createAdsLoader(context, imaSdkSettings, adDisplayContainer);
        }

        @Override
        public AdDisplayContainer createAdDisplayContainer(ViewGroup container, VideoAdPlayer player) {
            return ImaSdkFactory.createAdDisplayContainer(container, player);
        }

        @Override
        public AdDisplayContainer createAudioAdDisplayContainer(Context context, VideoAdPlayer player) {
            return ImaSdkFactory.createAudioAdDisplayContainer(context, player);
        }

        @Override
        public AdsRequest createAdsRequest() {
            return ImaSdkFactory.getInstance().createAdsRequest();
        }

        @Override
        public ImaSdkSettings createImaSdkSettings() {
            ImaSdkSettings imaSdkSettings = ImaSdkFactory.getInstance().createImaSdkSettings();
            // Uses the first system language code. configureImaSettings replaces it when adParams
            // carries a language.
            imaSdkSettings.setLanguage(Util.getSystemLanguageCodes()[0]);
            return imaSdkSettings;
        }

        @Override
        public AdsRenderingSettings createAdsRenderingSettings() {
            return ImaSdkFactory.getInstance().createAdsRenderingSettings();
        }

        @Override
        public FriendlyObstruction createFriendlyObstruction(View view, FriendlyObstructionPurpose purpose, @Nullable String reasonDetail) {
            return ImaSdkFactory.getInstance().createFriendlyObstruction(view, purpose, reasonDetail);
        }
    }

    /**
     * One object plays several IMA roles: the VideoAdPlayer inside the display container, the
     * ContentProgressProvider on each request, and the error, loaded and event listener on both
     * the loader and the manager.
     */
    final class ComponentListener implements VideoAdPlayer, ContentProgressProvider, AdErrorEvent.AdErrorListener, AdsLoader.AdsLoadedListener, AdEvent.AdEventListener {
        ComponentListener() {
        }

        /**
         * The subclass hook runs first, and then the state becomes 1. If the previous state was 0
         * this is a new ad, so its media info is remembered and callbacks get onPlay; otherwise,
         * whether paused or already playing, they get onResume. For example, play, pause, play
         * produces onPlay, onPause, onResume.
         */
        public void playAd(AdMediaInfo adMediaInfo) {
            handleAdPlay(adMediaInfo);
            int previousState = adPlaybackState;
            adPlaybackState = 1;
            if (previousState == 0) {
                currentAdMediaInfo = adMediaInfo;
                for (int i = 0; i < adCallbacks.size(); i++) {
                    adCallbacks.get(i).onPlay(adMediaInfo);
                }
                return;
            }
            for (int i = 0; i < adCallbacks.size(); i++) {
                adCallbacks.get(i).onResume(adMediaInfo);
            }
        }

        /**
         * Ignored while stopped (state 0). Otherwise the state becomes 2 and each callback gets
         * onPause.
         */
        public void pauseAd(AdMediaInfo adMediaInfo) {
            if (adPlaybackState != 0) {
                adPlaybackState = 2;
                for (int i = 0; i < adCallbacks.size(); i++) {
                    adCallbacks.get(i).onPause(adMediaInfo);
                }
            }
        }

        /**
         * Only resets the state and fires no callback, so the next playAd counts as a new ad and
         * triggers onPlay.
         */
        public void stopAd(AdMediaInfo adMediaInfo) {
            adPlaybackState = 0;
        }

        public void addCallback(VideoAdPlayer.VideoAdPlayerCallback videoAdPlayerCallback) {
            adCallbacks.add(videoAdPlayerCallback);
        }

        public void removeCallback(VideoAdPlayer.VideoAdPlayerCallback videoAdPlayerCallback) {
            CompositeVideoPlayer.this.adCallbacks.remove(videoAdPlayerCallback);
        }

        /**
         * Builds a media source from the ad URL with the ad media source factory and prepares the
         * ad player. Preparing alone does not start playback. It does nothing until a manager has
         * been stored and adParams exists.
         */
        public void loadAd(AdMediaInfo adMediaInfo, AdPodInfo adPodInfo) {
            if (adsManager != null && adParams != null) {
                adPlayer.setMediaSource(mediaSourceFactory.createMediaSource(MediaItem.fromUri(Uri.parse(adMediaInfo.getUrl()))));
                adPlayer.prepare();
            }
        }

        public void release() {
        }

        @Override
        public VideoProgressUpdate getContentProgress() {
            // No content timeline has arrived yet, so IMA is told progress is not ready.
            if (currentTimeline == null) {
                return VideoProgressUpdate.VIDEO_TIME_NOT_READY;
            }
            // The position comes from PlayerUtil relative to the current window, and an unknown
            // duration is reported as -1.
            return new VideoProgressUpdate(PlayerUtil.getWindowPosition(contentPlayer, currentTimeline, period), contentDuration == C.TIME_UNSET ? -1 : contentDuration);
        }

        /**
         * The condition means adListener is non-null and a request is in flight. Loading-finished
         * (tag 1) is reported only for a pending request, and the subclass hook then handles the
         * error whether or not that was sent.
         */
        public void onAdError(AdErrorEvent adErrorEvent) {
            if (!(adListener == null || !adLoading)) {
                adLoading = false;
                adListener.onAdLoadingChanged(false, 1);
            }
            handleAdError(adErrorEvent);
        }

        public void onAdsManagerLoaded(AdsManagerLoadedEvent adsManagerLoadedEvent) {
            AdsManager adsManager = adsManagerLoadedEvent.getAdsManager();
            // Only the manager for the latest request is used. Managers for older requests fall
            // through to destroy.
            if (Util.areEqual(adRequestContext, adsManagerLoadedEvent.getUserRequestContext())) {
                if (adListener != null && adLoading) {
                    adLoading = false;
                    adListener.onAdLoadingChanged(false, 1);
                }
                // Null when adParams is null, and in that case the method returns without storing
                // or starting the manager.
                AdsRenderingSettings renderingSettings = getRenderingSettings();
                if (renderingSettings != null) {
                    CompositeVideoPlayer.this.adsManager = adsManager;
                    // The listeners are attached before init and start, so the earliest events of
                    // this manager reach them.
                    adsManager.addAdErrorListener(this);
                    adsManager.addAdEventListener(this);
                    if (imaAdEventListener != null) {
                        adsManager.addAdEventListener(imaAdEventListener);
                    }
                    adsManager.init(renderingSettings);
                    adsManager.start();
                    return;
                }
                return;
            }
            // Destroys a manager from a superseded request so it never plays.
            adsManager.destroy();
        }

        /**
         * Events are handled only once a manager is stored. STARTED and RESUMED open a break if
         * none is open and report the ad start. COMPLETED and PAUSED report the ad end, and
         * CONTENT_RESUME_REQUESTED closes the break. The subclass hook then sees every event, and
         * adListener receives a converted copy only when adParams enables event notification.
         */
        public void onAdEvent(AdEvent adEvent) {
            if (CompositeVideoPlayer.this.adsManager != null) {
                switch (adEvent.getType()) {
                    case STARTED:
                    case RESUMED:
                        startAdBreak();
                        notifyAdStarted();
                        break;
                    case COMPLETED:
                    case PAUSED:
                        notifyAdEnded();
                        break;
                    case CONTENT_RESUME_REQUESTED:
                        endAdBreak();
                        break;
                    default:
                        break;
                }
                handleAdEvent(adEvent);
                if (adListener != null && adParams != null) {
                    if (adParams.adEventNotificationEnabled) {
                        adListener.onAdEvent(STRAdUtil.convertImaAd(adEvent, currentRoll));
                    }
                }
            }
        }

        /**
         * Reports not-ready until the ad player knows the ad's duration.
         */
        public VideoProgressUpdate getAdProgress() {
            long duration = adPlayer.getDuration();
            if (duration == C.TIME_UNSET) {
                return VideoProgressUpdate.VIDEO_TIME_NOT_READY;
            }
            return new VideoProgressUpdate(adPlayer.getCurrentPosition(), duration);
        }

        /**
         * Reads the content player, not the ad player. When the volume command is available, the
         * 0.0 to 1.0 volume scales to 0..100, so 0.5f gives 50. Otherwise it returns 100 if track
         * type 1 is selected and 0 if not.
         */
        public int getVolume() {
            Player ePlayer = contentPlayer;
            if (ePlayer == null) {
                return 0;
            }
            if (ePlayer.isCommandAvailable(22)) {
                return (int) (ePlayer.getVolume() * 100.0f);
            }
            return ePlayer.getCurrentTracks().isTypeSelected(1) ? 100 : 0;
        }
    }

    /**
     * Runs for every IMA event after the built-in break and monitor handling.
     */
    abstract void handleAdEvent(AdEvent adEvent);

    /**
     * Runs for loader and manager errors after the loading flag has been cleared.
     */
    abstract void handleAdError(AdErrorEvent adErrorEvent);

    /**
     * Runs at the start of playAd, before adPlaybackState changes.
     */
    abstract void handleAdPlay(AdMediaInfo adMediaInfo);

    /**
     * Runs once per completion, after the IMA callbacks' onContentComplete and before
     * contentComplete is set.
     */
    abstract void handleContentComplete();

    /**
     * Called with false when content becomes ready while playing and no ad is shown, and with true
     * when the ad player becomes ready with playWhenReady set.
     */
    abstract void handlePlayback(boolean playWhenReady);

    public abstract int isPostRollFinished();

    /**
     * Called on every 100 ms progress tick, whether or not an ad is playing.
     */
    abstract void onProgressTick();

    public abstract Pair<long[], boolean[]> getAdPlayingStatus();

    public abstract long[][] getAdPositions();

    /**
     * Jumps the ad player to the ad's end by turning IMA's duration in seconds into milliseconds,
     * so 15 s seeks to 15000 ms. It acts only while an ad is shown and the manager has a current
     * ad.
     */
    public void finishAd() {
        if (adsManager != null) {
            Ad ad = adsManager.getCurrentAd();
            if (ad != null && isPlayingAd()) {
                getAdPlayer().seekTo((long) ad.getDuration() * 1000L);
            }
        }
    }

    /**
     * Only the first STARTED or RESUMED of a break creates it, and later ones do nothing until
     * endAdBreak clears it. The monitor gets the break id, the offset as a string (-2 when there
     * is no offset) and the type string through notifyAdClick.
     */
    private void startAdBreak() {
        if (currentAdBreak == null) {
            createAdBreak();
            if (!(adMonitor == null || currentAdBreak == null)) {
                adMonitor.notifyAdClick(currentAdBreak.breakId, currentAdBreak.timeOffset == null ? "-2" : String.valueOf(currentAdBreak.timeOffset.getFloatOffset()), currentAdBreak.brakeTypeStr);
            }
        }
    }

    /**
     * Reports the closing break through adMonitor.notifyAdError with the same values startAdBreak
     * used, then clears the break and the ad. Both are cleared only when a monitor is present.
     */
    private void endAdBreak() {
        if (adMonitor != null && currentAdBreak != null) {
            String breakId = currentAdBreak.breakId;
            String timeOffset = currentAdBreak.timeOffset == null ? "-2" : String.valueOf(currentAdBreak.timeOffset.getFloatOffset());
            adMonitor.notifyAdError(breakId, timeOffset, currentAdBreak.brakeTypeStr);
            currentAdBreak = null;
            currentAd = null;
        }
    }

    /**
     * Builds a break with an empty id and type None, taking its offset from the IMA pod offset
     * rounded down. For example, 30.9 becomes 30, a pod offset of -1.0 stays -1, and a missing pod
     * gives 0.
     */
    protected void createAdBreak() {
        if (adsManager != null) {
            Ad ad = adsManager.getCurrentAd();
            if (ad != null) {
                AdBreak adBreak = new AdBreak();
                adBreak.breakId = "";
                adBreak.breakType = AdBreak.BreakType.None;
                AdPodInfo adPodInfo = ad.getAdPodInfo();
                adBreak.timeOffset = new TimeOffset(adPodInfo == null ? 0 : (int) Math.floor(adPodInfo.getTimeOffset()));
                currentAdBreak = adBreak;
            }
        }
    }

    /**
     * Classifies the roll from the break offset: 0 (or no offset) is pre-roll, -1 is post-roll,
     * and anything else, such as 30, is mid-roll. currentAd is rebuilt from IMA's current ad
     * before the start is reported, and nothing is reported if the conversion returns null.
     */
    private void notifyAdStarted() {
        STRAd.STRAdRoll adRoll;
        if (adMonitor != null && adsManager != null && currentAdBreak != null) {
            float floatOffset = currentAdBreak.timeOffset == null ? 0.0f : currentAdBreak.timeOffset.getFloatOffset();
            if (floatOffset == 0.0f) {
                adRoll = STRAd.STRAdRoll.PRE_ROLL;
            } else if (floatOffset == -1.0f) {
                adRoll = STRAd.STRAdRoll.POST_ROLL;
            } else {
                adRoll = STRAd.STRAdRoll.MID_ROLL;
            }
            currentAd = STRAdUtil.createSTRAdFromImaAd(adsManager.getCurrentAd(), adRoll);
            if (currentAd != null) {
                adMonitor.notifyAdStart(currentAd);
            }
        }
    }

    /**
     * Uses the same roll classification as notifyAdStarted and rebuilds currentAd from IMA's
     * current ad before reporting the end.
     */
    private void notifyAdEnded() {
        STRAd.STRAdRoll adRoll;
        if (adMonitor != null && adsManager != null && currentAdBreak != null) {
            float floatOffset = currentAdBreak.timeOffset == null ? 0.0f : currentAdBreak.timeOffset.getFloatOffset();
            if (floatOffset == 0.0f) {
                adRoll = STRAd.STRAdRoll.PRE_ROLL;
            } else if (floatOffset == -1.0f) {
                adRoll = STRAd.STRAdRoll.POST_ROLL;
            } else {
                adRoll = STRAd.STRAdRoll.MID_ROLL;
            }
            currentAd = STRAdUtil.createSTRAdFromImaAd(adsManager.getCurrentAd(), adRoll);
            if (currentAd != null) {
                adMonitor.notifyAdEnd(currentAd);
            }
        }
    }

    @Override
    public boolean canResetCompleteFlag(Timeline timeline, Timeline.Period period) {
        return PlayerUtil.isPositionOutOfSync(this, timeline, period);
    }

    @Override
    public boolean isContentComplete(Timeline timeline, Timeline.Period period) {
        return PlayerUtil.isPlaybackAtEnd(this, timeline, period);
    }

    /**
     * videoView, surface, adListener, adMonitor and imaSdkSettings may be null, but the other
     * references are checked and throw NullPointerException when null.
     */
    public CompositeVideoPlayer(@NonNull Context context, @NonNull ExoPlayer contentPlayer, @NonNull com.google.android.exoplayer2.trackselection.DefaultTrackSelector trackSelector, ExoPlayer adPlayer, @NonNull com.google.android.exoplayer2.trackselection.DefaultTrackSelector adTrackSelector, @NonNull PlayerDataSourceProvider dataSourceProvider, View videoView, Surface surface, AdEventListener adListener, AdTrackingListener adMonitor, ImaSdkSettings imaSdkSettings) {
        com.google.android.exoplayer2.util.Assertions.checkNotNull(context);
        com.google.android.exoplayer2.util.Assertions.checkNotNull(contentPlayer);
        com.google.android.exoplayer2.util.Assertions.checkNotNull(trackSelector);
        com.google.android.exoplayer2.util.Assertions.checkNotNull(dataSourceProvider);
        com.google.android.exoplayer2.util.Assertions.checkNotNull(adPlayer);
        com.google.android.exoplayer2.util.Assertions.checkNotNull(adTrackSelector);
        this.context = context;
        this.contentPlayer = contentPlayer;
        this.trackSelector = trackSelector;
        this.adPlayer = adPlayer;
        this.adTrackSelector = adTrackSelector;
        this.dataSourceProvider = dataSourceProvider;
        this.videoView = videoView;
        this.surface = surface;
        this.adListener = adListener;
        this.imaSdkSettings = imaSdkSettings;
        this.adMonitor = adMonitor;
        this.imaFactory = new DefaultImaFactory();
        this.contentDuration = C.TIME_UNSET;
        // Field initializers run before the constructor body, so both player listeners already
        // exist here. release removes them again.
        contentPlayer.addListener(this.contentPlayerListener);
        adPlayer.addListener(this.adPlayerListener);
        // Progress ticks run on the main looper, whichever thread builds this object.
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.progressRunnable = () -> postProgressUpdate();
        this.playbackHandler = new Handler(contentPlayer.getApplicationLooper());
    }

    /**
     * While the ad player is ready and an ad media info is known, pushes ad progress to every
     * callback. onProgressTick runs on every tick. Any pending copy of the runnable is removed
     * before reposting, so calls from startProgressUpdates never create a second loop.
     */
    private void postProgressUpdate() {
        if (componentListener == null) {
            return;
        }
        if (adPlayerReady) {
            VideoProgressUpdate adProgress = componentListener.getAdProgress();
            if (currentAdMediaInfo != null) {
                AdMediaInfo adMediaInfo = com.google.android.exoplayer2.util.Assertions.checkNotNull(currentAdMediaInfo);
                for (int i = 0; i < adCallbacks.size(); i++) {
                    adCallbacks.get(i).onAdProgress(adMediaInfo, adProgress);
                }
            }
        }
        onProgressTick();
        mainHandler.removeCallbacks(progressRunnable);
        if (progressPaused) {
            return;
        }
        mainHandler.postDelayed(progressRunnable, 100);
    }

    /**
     * An empty or null timeline resets the flag to false. A window with no manifest leaves the
     * previous value unchanged.
     */
    private void updateIsLive(Timeline timeline) {
        if (timeline == null || timeline.isEmpty()) {
            this.live = false;
            return;
        }
        timeline.getWindow(this.contentPlayer.getCurrentMediaItemIndex(), this.window);
        if (this.window.manifest == null) {
            return;
        }
        if (this.window.manifest instanceof HlsManifest) {
            HlsManifest sectionedPlaylistManifest = (HlsManifest) this.window.manifest;
            // HLS is live when the media playlist has no end tag. With no media playlist it counts
            // as not live.
            this.live = sectionedPlaylistManifest.mediaPlaylist != null ? true ^ sectionedPlaylistManifest.mediaPlaylist.hasEndTag : false;
        } else if (this.window.manifest instanceof com.google.android.exoplayer2.source.dash.manifest.DashManifest) {
            // DASH is live only when the manifest is dynamic and declares a minimum update period.
            this.live = ((com.google.android.exoplayer2.source.dash.manifest.DashManifest) this.window.manifest).dynamic && ((com.google.android.exoplayer2.source.dash.manifest.DashManifest) this.window.manifest).minUpdatePeriodMs != C.TIME_UNSET;
        } else {
            // Any other manifest type falls back to the player's own live check for the current
            // item.
            this.live = this.contentPlayer.isCurrentMediaItemLive();
        }
    }

    /**
     * Works in microseconds despite the Ms names, and the usToMs call at the end yields
     * utcOffsetMs. The summary string collects playlist details for diagnostics and does not
     * affect the offset.
     */
    private void updateUtcOffset(Timeline timeline) {
        long startOffsetMs;
        long offsetMs = 0;
        StringBuilder logSummary = new StringBuilder();
        if (timeline == null || timeline.isEmpty()) {
            startOffsetMs = 0;
        } else {
            timeline.getWindow(this.contentPlayer.getCurrentMediaItemIndex(), this.window);
            if (this.window.manifest instanceof HlsManifest) {
                HlsManifest sectionedPlaylistManifest = (HlsManifest) this.window.manifest;
                // The HLS branch goes ahead when an earlier playlist exists, the playlist is
                // missing, or it carries program date time. A first playlist without date tags
                // leaves the offset at 0.
                if (this.lastPlaylist != null || sectionedPlaylistManifest.mediaPlaylist == null || sectionedPlaylistManifest.mediaPlaylist.hasProgramDateTime) {
                    startOffsetMs = 0;
                    if (sectionedPlaylistManifest.mediaPlaylist != null) {
                        logSummary.append("【新playlist】日付タグを持つか:");
                        logSummary.append(sectionedPlaylistManifest.mediaPlaylist.hasProgramDateTime);
                        logSummary.append(", 連番:");
                        logSummary.append(sectionedPlaylistManifest.mediaPlaylist.mediaSequence);
                        logSummary.append(", 開始時刻:");
                        logSummary.append(sectionedPlaylistManifest.mediaPlaylist.startTimeUs);
                        if (this.lastPlaylist != null) {
                            logSummary.append("【古playlist】日付タグを持つか:");
                            logSummary.append(sectionedPlaylistManifest.mediaPlaylist.hasProgramDateTime);
                            logSummary.append(", 連番:");
                            logSummary.append(this.lastPlaylist.mediaSequence);
                            logSummary.append(", 開始時刻:");
                            logSummary.append(this.lastPlaylist.startTimeUs);
                        }
                        // Holds the playlist's start time in microseconds, used only for the
                        // summary.
                        startOffsetMs = sectionedPlaylistManifest.mediaPlaylist.startTimeUs;
                    }
                    // PlayerUtil derives the offset from the previous and current playlists.
                    offsetMs = PlayerUtil.computeLiveOffset(this.lastPlaylist, sectionedPlaylistManifest.mediaPlaylist);
                    if (logSummary.length() != 0) {
                        logSummary.append(", ");
                    }
                    logSummary.append("計算された時刻:").append(offsetMs);
                    if (0 < startOffsetMs) {
                        logSummary.append(" 差分:").append(startOffsetMs - offsetMs);
                    }
                    // Only a positive result is kept, as a copy of the current playlist whose
                    // start time is the computed offset. That copy feeds the next computation.
                    if (0 < offsetMs) {
                        this.lastPlaylist = sectionedPlaylistManifest.mediaPlaylist.copyWith(offsetMs, sectionedPlaylistManifest.mediaPlaylist.discontinuitySequence);
                    }
                } else {
                    startOffsetMs = 0;
                    logSummary.append("新Playlistが日付タグを持たないため差し替え不可");
                }
            } else if (this.window.manifest instanceof com.google.android.exoplayer2.source.dash.manifest.DashManifest) {
                // The served DASH manifest keeps no SupplementalProperty start time, so this is unset.
                long windowStartTimeMs = com.google.android.exoplayer2.C.TIME_UNSET;
                logSummary.append("SupplementalPropertyの値セット:").append(windowStartTimeMs);
                // A negative (unset) start time falls back to the window's start time in
                // milliseconds.
                if (0 > windowStartTimeMs) {
                    windowStartTimeMs = this.window.windowStartTimeMs;
                    if (logSummary.length() > 0) {
                        logSummary.append(", ");
                    }
                    logSummary.append("window.windowStartTimeMsセット:").append(windowStartTimeMs);
                }
                // Converts milliseconds to microseconds so the final usToMs restores them, so 5000
                // ms becomes 5000000 and then 5000 again. A negative value stays as it is, so
                // TIME_UNSET passes through unchanged and getCurrentPositionAsUTC then returns 0.
                offsetMs = 0 <= windowStartTimeMs ? windowStartTimeMs * 1000 : windowStartTimeMs;
                startOffsetMs = 0;
            } else {
                startOffsetMs = 0;
                logSummary.append("想定外のManifest型 ").append(this.window.manifest);
                offsetMs = 0;
            }
        }
        this.utcOffsetMs = Util.usToMs(offsetMs);
    }

    @Override
    public long getContentPosition() {
        return this.contentPlayer.getContentPosition();
    }

    /**
     * Most overrides only call the interface defaults, and the two error overrides first wrap the
     * exception in StreaksPlaybackException. Timeline, playWhenReady, playback-state and
     * position-discontinuity changes carry the logic.
     */
    private final Player.Listener contentPlayerListener = new Player.Listener() {
        @Override
        public void onAudioAttributesChanged(AudioAttributes audioAttributes) { Player.Listener.super.onAudioAttributesChanged(audioAttributes); }

        public void onAudioSessionIdChanged(int audioSessionId) { Player.Listener.super.onAudioSessionIdChanged(audioSessionId); }

        @Override
        public void onAvailableCommandsChanged(Player.Commands availableCommands) { Player.Listener.super.onAvailableCommandsChanged(availableCommands); }

        @Override
        public void onCues(CueGroup cues) { Player.Listener.super.onCues(cues); }

        @Override
        @Deprecated
        public void onCues(List cues) { Player.Listener.super.onCues(cues); }

        @Override
        public void onDeviceInfoChanged(DeviceInfo deviceInfo) { Player.Listener.super.onDeviceInfoChanged(deviceInfo); }

        @Override
        public void onDeviceVolumeChanged(int volume, boolean muted) { Player.Listener.super.onDeviceVolumeChanged(volume, muted); }

        @Override
        public void onEvents(Player player, Player.Events events) { Player.Listener.super.onEvents(player, events); }

        @Override
        public void onIsLoadingChanged(boolean isLoading) { Player.Listener.super.onIsLoadingChanged(isLoading); }

        @Override
        public void onIsPlayingChanged(boolean isPlaying) { Player.Listener.super.onIsPlayingChanged(isPlaying); }

        @Override
        @Deprecated
        public void onLoadingChanged(boolean isLoading) { Player.Listener.super.onLoadingChanged(isLoading); }

        public void onMaxSeekToPreviousPositionChanged(long maxSeekToPreviousPositionMs) { Player.Listener.super.onMaxSeekToPreviousPositionChanged(maxSeekToPreviousPositionMs); }

        @Override
        public void onMediaItemTransition(@Nullable MediaItem mediaItem, int reason) { Player.Listener.super.onMediaItemTransition(mediaItem, reason); }

        @Override
        public void onMediaMetadataChanged(MediaMetadata mediaMetadata) { Player.Listener.super.onMediaMetadataChanged(mediaMetadata); }

        @Override
        public void onMetadata(Metadata metadata) { Player.Listener.super.onMetadata(metadata); }

        @Override
        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) { Player.Listener.super.onPlaybackParametersChanged(playbackParameters); }

        @Override
        public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) { Player.Listener.super.onPlaybackSuppressionReasonChanged(playbackSuppressionReason); }

        @Override
        public void onPlayerError(PlaybackException playbackError) { StreaksPlaybackException error = StreaksPlaybackException.from(playbackError); Player.Listener.super.onPlayerError(error); }

        @Override
        public void onPlayerErrorChanged(@Nullable PlaybackException playbackError) { StreaksPlaybackException error = playbackError == null ? null : StreaksPlaybackException.from(playbackError); Player.Listener.super.onPlayerErrorChanged(error); }

        @Override
        @Deprecated
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) { Player.Listener.super.onPlayerStateChanged(playWhenReady, playbackState); }

        public void onPlaylistMetadataChanged(MediaMetadata mediaMetadata) { Player.Listener.super.onPlaylistMetadataChanged(mediaMetadata); }

        @Override
        @Deprecated
        public void onPositionDiscontinuity(int reason) { Player.Listener.super.onPositionDiscontinuity(reason); }

        @Override
        public void onRenderedFirstFrame() { Player.Listener.super.onRenderedFirstFrame(); }

        public void onRepeatModeChanged(int repeatMode) { Player.Listener.super.onRepeatModeChanged(repeatMode); }

        public void onSeekBackIncrementChanged(long seekBackIncrementMs) { Player.Listener.super.onSeekBackIncrementChanged(seekBackIncrementMs); }

        public void onSeekForwardIncrementChanged(long seekForwardIncrementMs) { Player.Listener.super.onSeekForwardIncrementChanged(seekForwardIncrementMs); }

        public void onSeekProcessed() { }

        public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) { Player.Listener.super.onShuffleModeEnabledChanged(shuffleModeEnabled); }

        @Override
        public void onSkipSilenceEnabledChanged(boolean skipSilenceEnabled) { Player.Listener.super.onSkipSilenceEnabledChanged(skipSilenceEnabled); }

        @Override
        public void onSurfaceSizeChanged(int width, int height) { Player.Listener.super.onSurfaceSizeChanged(width, height); }

        @Override
        public void onTrackSelectionParametersChanged(TrackSelectionParameters parameters) { Player.Listener.super.onTrackSelectionParametersChanged(parameters); }

        @Override
        public void onTracksChanged(Tracks trackGroups) { Player.Listener.super.onTracksChanged(trackGroups); }

        @Override
        public void onVideoSizeChanged(VideoSize videoSize) { Player.Listener.super.onVideoSizeChanged(videoSize); }

        @Override
        public void onVolumeChanged(float volume) { Player.Listener.super.onVolumeChanged(volume); }

        @Override
        public void onTimelineChanged(Timeline timeline, int reason) {
            handleTimelineChanged(timeline, reason);
        }

        // Both this and onPlaybackStateChanged feed handlePlaybackState, reading the other value
        // from the player so that each change sees the full pair.
        @Override
        public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
            handlePlaybackState(playWhenReady, contentPlayer.getPlaybackState());
        }

        @Override
        public void onPlaybackStateChanged(int state) {
            handlePlaybackState(contentPlayer.getPlayWhenReady(), state);
        }

        private void handlePlaybackState(boolean playWhenReady, int state) {
            if (state == Player.STATE_ENDED) {
                // Needs a timeline for the position, and skips the check once completion has
                // already fired.
                if (currentTimeline != null && !contentComplete) {
                    long windowPosition = PlayerUtil.getWindowPosition(contentPlayer, currentTimeline, period);
                    // Content counts as complete when the position is within a second of the end or unknown.
                    if (contentDuration <= 0 || windowPosition <= 0 || windowPosition + 1000 >= contentDuration) {
                        // IMA callbacks are told first, then the subclass hook runs, and only then
                        // is the flag set.
                        for (int i = 0; i < adCallbacks.size(); i++) {
                            adCallbacks.get(i).onContentComplete();
                        }
                        handleContentComplete();
                        contentComplete = true;
                    }
                }
                // If IMA has an ad in the playing state when content ends, the display is handed
                // to the ad player with autoplay on.
                if (adPlaybackState == 1) {
                    switchPlayerForAd(true, true);
                }
            } else if (state == Player.STATE_READY && !isPlayingAd() && playWhenReady) {
                handlePlayback(false);
            }
        }

        @Override
        public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
            if (currentTimeline != null) {
                long windowPosition = PlayerUtil.getWindowPosition(CompositeVideoPlayer.this.contentPlayer, currentTimeline, period);
                // Re-arms completion once the position lies more than 5 s before the end. With a
                // 60000 ms duration, a seek to 50000 gives 55000, which resets the flag, but 56000
                // gives 61000 and does not. The gap against the 1 s completion margin keeps the
                // flag from flipping near the end.
                if (contentComplete && windowPosition + 5000 < contentDuration) {
                    contentComplete = false;
                }
            }
        }
    };

    /**
     * The surface moves only when the shown player actually changes. It is cleared from the
     * outgoing player before being attached to the incoming one, and the player not shown is
     * always paused.
     */
    void switchPlayerForAd(boolean showAd, boolean playWhenReady) {
        boolean wasPlayingAd = this.playingAd;
        this.playingAd = showAd;
        if (showAd) {
            if (wasPlayingAd != showAd) {
                this.contentPlayer.clearVideoSurface();
                setVideoView(this.adPlayer, this.videoView, this.surface);
            }
            this.adPlayer.setPlayWhenReady(playWhenReady);
            this.contentPlayer.setPlayWhenReady(false);
        } else {
            if (wasPlayingAd != showAd) {
                this.adPlayer.clearVideoSurface();
                setVideoView(this.contentPlayer, this.videoView, this.surface);
            }
            this.adPlayer.setPlayWhenReady(false);
            this.contentPlayer.setPlayWhenReady(playWhenReady);
        }
    }

    private final Player.Listener adPlayerListener = new Player.Listener() {
        // Ensures each buffering spell sends one loading-started and one loading-finished report
        // (tag 2) to adListener.
        private boolean loadingNotified = false;

        @Override
        public void onAudioAttributesChanged(AudioAttributes audioAttributes) { Player.Listener.super.onAudioAttributesChanged(audioAttributes); }

        public void onAudioSessionIdChanged(int audioSessionId) { Player.Listener.super.onAudioSessionIdChanged(audioSessionId); }

        @Override
        public void onAvailableCommandsChanged(Player.Commands availableCommands) { Player.Listener.super.onAvailableCommandsChanged(availableCommands); }

        @Override
        public void onCues(CueGroup cues) { Player.Listener.super.onCues(cues); }

        @Override
        @Deprecated
        public void onCues(List cues) { Player.Listener.super.onCues(cues); }

        @Override
        public void onDeviceInfoChanged(DeviceInfo deviceInfo) { Player.Listener.super.onDeviceInfoChanged(deviceInfo); }

        @Override
        public void onDeviceVolumeChanged(int volume, boolean muted) { Player.Listener.super.onDeviceVolumeChanged(volume, muted); }

        @Override
        public void onEvents(Player player, Player.Events events) { Player.Listener.super.onEvents(player, events); }

        @Override
        public void onIsLoadingChanged(boolean isLoading) { Player.Listener.super.onIsLoadingChanged(isLoading); }

        @Override
        public void onIsPlayingChanged(boolean isPlaying) { Player.Listener.super.onIsPlayingChanged(isPlaying); }

        @Override
        @Deprecated
        public void onLoadingChanged(boolean isLoading) { Player.Listener.super.onLoadingChanged(isLoading); }

        public void onMaxSeekToPreviousPositionChanged(long maxSeekToPreviousPositionMs) { Player.Listener.super.onMaxSeekToPreviousPositionChanged(maxSeekToPreviousPositionMs); }

        @Override
        public void onMediaItemTransition(@Nullable MediaItem mediaItem, int reason) { Player.Listener.super.onMediaItemTransition(mediaItem, reason); }

        @Override
        public void onMediaMetadataChanged(MediaMetadata mediaMetadata) { Player.Listener.super.onMediaMetadataChanged(mediaMetadata); }

        @Override
        public void onMetadata(Metadata metadata) { Player.Listener.super.onMetadata(metadata); }

        @Override
        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) { Player.Listener.super.onPlaybackParametersChanged(playbackParameters); }

        @Override
        public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) { Player.Listener.super.onPlaybackSuppressionReasonChanged(playbackSuppressionReason); }

        @Override
        public void onPlayerErrorChanged(@Nullable PlaybackException playbackError) { StreaksPlaybackException error = playbackError == null ? null : StreaksPlaybackException.from(playbackError); Player.Listener.super.onPlayerErrorChanged(error); }

        @Override
        @Deprecated
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) { Player.Listener.super.onPlayerStateChanged(playWhenReady, playbackState); }

        public void onPlaylistMetadataChanged(MediaMetadata mediaMetadata) { Player.Listener.super.onPlaylistMetadataChanged(mediaMetadata); }

        @Override
        @Deprecated
        public void onPositionDiscontinuity(int reason) { Player.Listener.super.onPositionDiscontinuity(reason); }

        @Override
        public void onRenderedFirstFrame() { Player.Listener.super.onRenderedFirstFrame(); }

        public void onRepeatModeChanged(int repeatMode) { Player.Listener.super.onRepeatModeChanged(repeatMode); }

        public void onSeekBackIncrementChanged(long seekBackIncrementMs) { Player.Listener.super.onSeekBackIncrementChanged(seekBackIncrementMs); }

        public void onSeekForwardIncrementChanged(long seekForwardIncrementMs) { Player.Listener.super.onSeekForwardIncrementChanged(seekForwardIncrementMs); }

        public void onSeekProcessed() { }

        public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) { Player.Listener.super.onShuffleModeEnabledChanged(shuffleModeEnabled); }

        @Override
        public void onSkipSilenceEnabledChanged(boolean skipSilenceEnabled) { Player.Listener.super.onSkipSilenceEnabledChanged(skipSilenceEnabled); }

        @Override
        public void onSurfaceSizeChanged(int width, int height) { Player.Listener.super.onSurfaceSizeChanged(width, height); }

        @Override
        public void onTrackSelectionParametersChanged(TrackSelectionParameters parameters) { Player.Listener.super.onTrackSelectionParametersChanged(parameters); }

        @Override
        public void onTracksChanged(Tracks trackGroups) { Player.Listener.super.onTracksChanged(trackGroups); }

        @Override
        public void onVideoSizeChanged(VideoSize videoSize) { Player.Listener.super.onVideoSizeChanged(videoSize); }

        @Override
        public void onVolumeChanged(float volume) { Player.Listener.super.onVolumeChanged(volume); }

        // The ad player's timeline is ignored, since ad progress comes from its position and
        // duration.
        @Override
        public void onTimelineChanged(Timeline timeline, int reason) {
        }

        @Override
        public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
            handleAdPlaybackState(playWhenReady, adPlayer.getPlaybackState());
        }

        @Override
        public void onPlaybackStateChanged(int state) {
            handleAdPlaybackState(adPlayer.getPlayWhenReady(), state);
        }

        // Ready marks the ad player ready and, when it is meant to play, calls the playback hook
        // with true. Idle and ended clear readiness, which stops the progress pushes.
        private void handleAdPlaybackState(boolean playWhenReady, int state) {
            if (state == Player.STATE_READY) {
                adPlayerReady = true;
                if (playWhenReady) {
                    handlePlayback(true);
                }
            } else if (state == Player.STATE_IDLE || state == Player.STATE_ENDED) {
                adPlayerReady = false;
            }
            // Only an ad that IMA asked to play gets buffering and ended callbacks.
            AdMediaInfo adMediaInfo = currentAdMediaInfo;
            if (adMediaInfo != null) {
                if (state == Player.STATE_BUFFERING) {
                    for (int i = 0; i < adCallbacks.size(); i++) {
                        adCallbacks.get(i).onBuffering(adMediaInfo);
                    }
                } else if (state == Player.STATE_ENDED) {
                    for (int i = 0; i < adCallbacks.size(); i++) {
                        adCallbacks.get(i).onEnded(adMediaInfo);
                    }
                }
            }
            // Buffering, buffering, ready sends loading-started once and loading-finished once.
            // Any state other than buffering closes an open spell.
            if (state == Player.STATE_BUFFERING) {
                if (!loadingNotified) {
                    loadingNotified = true;
                    if (adListener != null) {
                        adListener.onAdLoadingChanged(true, 2);
                    }
                }
            } else {
                if (loadingNotified) {
                    if (adListener != null) {
                        adListener.onAdLoadingChanged(false, 2);
                    }
                }
                loadingNotified = false;
            }
        }

        @Override
        public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
        }

        // Errors from the ad player go to IMA as onError for the current ad, and nothing is sent
        // when no ad media info is set.
        @Override
        public void onPlayerError(PlaybackException playbackError) {
            StreaksPlaybackException error = StreaksPlaybackException.from(playbackError);
            AdMediaInfo adMediaInfo = currentAdMediaInfo;
            if (adMediaInfo != null) {
                for (int i = 0; i < adCallbacks.size(); i++) {
                    adCallbacks.get(i).onError(adMediaInfo);
                }
            }
        }
    };

    /**
     * Detaches all listeners before destroying the manager, then clears the field so the methods
     * that need a manager do nothing.
     */
    void releaseAdsManager() {
        if (adsManager != null) {
            adsManager.removeAdErrorListener(componentListener);
            adsManager.removeAdEventListener(componentListener);
            if (imaAdEventListener != null) {
                adsManager.removeAdEventListener(imaAdEventListener);
            }
            adsManager.destroy();
            adsManager = null;
        }
    }

    /**
     * Drops the container after unregistering its friendly obstructions, so the next requestAds
     * builds a new one.
     */
    void releaseAdDisplayContainer() {
        if (adDisplayContainer != null) {
            adDisplayContainer.unregisterAllFriendlyObstructions();
            adDisplayContainer = null;
        }
    }

    /**
     * Removes the listeners and drops the loader, so the next requestAds creates a new one,
     * reusing the display container if it is still set.
     */
    void releaseAdsLoader() {
        if (adsLoader != null) {
            adsLoader.removeAdsLoadedListener(componentListener);
            adsLoader.removeAdErrorListener(componentListener);
            adsLoader = null;
        }
    }

    /**
     * Removing before posting keeps a single loop when called repeatedly. The first tick comes
     * after 100 ms.
     */
    void startProgressUpdates() {
        this.progressPaused = false;
        this.mainHandler.removeCallbacks(this.progressRunnable);
        this.mainHandler.postDelayed(this.progressRunnable, 100);
    }

    /**
     * Any tick already running finishes, but it sees the flag and does not repost.
     */
    void stopProgressUpdates() {
        this.progressPaused = true;
        this.mainHandler.removeCallbacks(this.progressRunnable);
    }

    /**
     * Returns the first period's duration in milliseconds, or -1 for an empty timeline. An unset
     * duration passes through usToMs unchanged as C.TIME_UNSET.
     */
    long getContentDuration(Timeline timeline) {
        if (timeline == null || timeline.isEmpty()) {
            return -1;
        }
        return Util.usToMs(timeline.getPeriod(0, this.period).durationUs);
    }

    /**
     * Only reason 1 is handled. Other timeline change reasons leave the live flag, UTC offset,
     * timeline and duration as they were.
     */
    void handleTimelineChanged(Timeline timeline, int reason) {
        if (reason == 1) {
            updateIsLive(timeline);
            updateUtcOffset(timeline);
            this.currentTimeline = timeline;
            this.contentDuration = getContentDuration(timeline);
        }
    }

    @Override
    public boolean isPlayingAd() {
        return this.playingAd;
    }

    @Override
    public boolean isLive() {
        return this.live;
    }

    @Override
    @NonNull
    public ExoPlayer getVideoPlayer() {
        return this.contentPlayer;
    }

    public ExoPlayer getAdPlayer() {
        return this.adPlayer;
    }

    @Override
    public com.google.android.exoplayer2.trackselection.DefaultTrackSelector getTrackSelector() {
        return this.trackSelector;
    }

    public com.google.android.exoplayer2.trackselection.DefaultTrackSelector getAdTrackSelector() {
        return this.adTrackSelector;
    }

    @NonNull
    public ExoPlayer getCurrentPlayer() {
        // Follows playingAd, so play and pause requests and the surface go to whichever player is
        // shown.
        return this.playingAd ? this.adPlayer : this.contentPlayer;
    }

    /**
     * Returns null without adParams. It needs mediaSourceFactory for the MIME types, so initialize
     * must have run.
     */
    private AdsRenderingSettings createRenderingSettings() {
        if (adParams == null) {
            return null;
        }
        AdsRenderingSettings renderingSettings = this.imaFactory.createAdsRenderingSettings();
        renderingSettings.setMimeTypes(getSupportedContentTypes(this.mediaSourceFactory.getSupportedTypes()));
        int loadVideoTimeoutMs = adParams.loadVideoTimeoutMs;
        // The timeout is set only when positive, and the bitrate only when it is not -1. Otherwise
        // IMA's defaults remain.
        if (0 < loadVideoTimeoutMs) {
            renderingSettings.setLoadVideoTimeout(loadVideoTimeoutMs);
        }
        int bitrateKbps = adParams.bitrateKbps;
        if (-1 != bitrateKbps) {
            renderingSettings.setBitrateKbps(bitrateKbps);
        }
        renderingSettings.setFocusSkipButtonWhenAvailable(adParams.focusSkipButtonWhenAvailable);
        if (adParams.adUiElements != null) {
            renderingSettings.setUiElements(adParams.adUiElements);
        }
        return renderingSettings;
    }

    /**
     * Creates SDK settings when none were passed in. A language in adParams overrides the system
     * default, and the player type and version strings are stamped on every time.
     */
    private void configureImaSettings(AdParams adParams) {
        if (adParams != null) {
            if (this.imaSdkSettings == null) {
                this.imaSdkSettings = this.imaFactory.createImaSdkSettings();
            }
            String lang = adParams.language;
            if (lang != null) {
                this.imaSdkSettings.setLanguage(lang);
            }
            this.imaSdkSettings.setPlayerType("google/exo.ext.ima");
            this.imaSdkSettings.setPlayerVersion("2.18.6");
        }
    }

    /**
     * A null result is not cached, so later calls try again, for example once adParams has been
     * set.
     */
    AdsRenderingSettings getRenderingSettings() {
        if (this.renderingSettings != null) {
            return this.renderingSettings;
        }
        AdsRenderingSettings renderingSettings = createRenderingSettings();
        this.renderingSettings = renderingSettings;
        return renderingSettings;
    }

    @Override
    public List<String> getSupportedContentTypes(int... imaContentTypes) {
        return PlayerUtil.supportedContentTypes(this, imaContentTypes);
    }

    /**
     * False without adParams. With no position filter, every position is allowed.
     */
    boolean isAdAllowedAt(long positionMs) {
        return this.adParams != null && (this.adParams.adPositionFilter == null || this.adParams.adPositionFilter.apply(positionMs));
    }

    /**
     * True when content is meant to play and its playback state is 2 or 3.
     */
    boolean isPlaybackActive() {
        return this.contentPlayer.getPlayWhenReady() && (this.contentPlayer.getPlaybackState() == 2 || this.contentPlayer.getPlaybackState() == 3);
    }

    /**
     * The settings must be ready before requestAds creates the loader. The media source factory
     * serves loadAd and the rendering settings, and the component listener is what requestAds
     * registers.
     */
    void initialize() {
        configureImaSettings(this.adParams);
        this.mediaSourceFactory = this.dataSourceProvider.createAdMediaSourceFactory();
        this.componentListener = new ComponentListener();
    }

    @Override
    public long getCurrentPositionAsUTC() {
        // An unknown or non-positive offset yields 0. Otherwise, with an offset of 5000 and a
        // position of 12000, the result is 17000.
        if (this.utcOffsetMs <= 0) {
            return 0;
        }
        return this.contentPlayer.getContentPosition() + this.utcOffsetMs;
    }

    @Override
    public float getRate() {
        return this.contentPlayer.getPlaybackParameters().speed;
    }

    @Override
    public float getPitch() {
        return this.contentPlayer.getPlaybackParameters().pitch;
    }

    @Override
    public STRTrackGroupArray getCurrentTrackGroupArray() {
        return STRUtil.convertTracks(this.contentPlayer.getCurrentTracks());
    }

    @Override
    public long getCurrentPosition() {
        return this.contentPlayer.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return this.contentPlayer.getDuration();
    }

    public long getAdDuration() {
        return this.adPlayer.getDuration();
    }

    @Override
    public boolean isPlaying() {
        return getCurrentPlayer().isPlaying();
    }

    public long getAdCurrentPosition() {
        return this.adPlayer.getCurrentPosition();
    }

    @Override
    public boolean getPlayWhenReady() {
        return getCurrentPlayer().getPlayWhenReady();
    }

    @Override
    public boolean seekToUtc(long utcMs) {
        // The UTC time is turned into a content position. A negative result or one past the
        // duration makes the method return false without seeking.
        long posMs = convertUtcToPosition(utcMs, this.currentTimeline, this.window);
        if (0 > posMs || getVideoPlayer().getDuration() < posMs) {
            return false;
        }
        seekTo(posMs);
        return true;
    }

    @Override
    public long getCurrentPositionAsUtc() {
        return PlayerUtil.currentUtcPosition(this);
    }

    @Override
    public long convertUtcToPosition(long utcMs, Timeline timeline, Timeline.Window window) {
        return PlayerUtil.utcToPosition(this, utcMs, timeline, window);
    }

    @Override
    public void prepare() {
        this.contentPlayer.prepare();
    }

    /**
     * Releases both players and removes their listeners, stops the progress loop, tears down the
     * manager, loader and container, and resets ad, view, UTC, playlist, monitor and live state.
     */
    @Override
    public void release() {
        this.contentPlayer.release();
        this.contentPlayer.removeListener(this.contentPlayerListener);
        this.adPlayer.release();
        this.adPlayer.removeListener(this.adPlayerListener);
        this.adPlaybackState = 0;
        stopProgressUpdates();
        releaseAdsManager();
        releaseAdsLoader();
        releaseAdDisplayContainer();
        this.currentAdMediaInfo = null;
        this.adPlaybackState = 0;
        this.adLoadError = null;
        this.videoView = null;
        this.utcOffsetMs = 0;
        this.lastPlaylist = null;
        this.adMonitor = null;
        this.live = false;
    }

    @Override
    public void setMediaSource(MediaSource mediaSource, long startPositionMs) {
        // A negative start position lets the player use the default position.
        if (0 <= startPositionMs) {
            this.contentPlayer.setMediaSource(mediaSource, startPositionMs);
        } else {
            this.contentPlayer.setMediaSource(mediaSource);
        }
    }

    @Override
    public void seekTo(long positionMs) {
        PlayerUtil.seekToPosition(this, positionMs);
    }

    @Override
    public void seekToDefaultPosition() {
        this.contentPlayer.seekToDefaultPosition();
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        // Affects only the player currently shown.
        getCurrentPlayer().setPlayWhenReady(playWhenReady);
    }

    @Override
    public void setRate(float rate) {
        // Changes speed on the content player only, keeping its current pitch.
        this.contentPlayer.setPlaybackParameters(new PlaybackParameters(rate, this.contentPlayer.getPlaybackParameters().pitch));
    }

    @Override
    public void setPitch(float pitch) {
        // Changes pitch on the content player only, keeping its current speed.
        this.contentPlayer.setPlaybackParameters(new PlaybackParameters(this.contentPlayer.getPlaybackParameters().speed, pitch));
    }

    @Override
    public void setVideoView(ExoPlayer player, View videoView, Surface surface) {
        PlayerUtil.attachVideoView(this, player, videoView, surface);
    }

    @Override
    public void updatePlayerView(View videoView, Surface surface) {
        // Stores the new view and surface and attaches them to the player currently shown.
        this.videoView = videoView;
        this.surface = surface;
        setSurfaceView();
    }

    @Override
    public void setSurfaceView() {
        setVideoView(getCurrentPlayer(), this.videoView, this.surface);
    }

    @Override
    public void setSurfaceViewClear() {
        // Clears the surface from both players, whichever one is shown.
        this.contentPlayer.clearVideoSurface();
        this.adPlayer.clearVideoSurface();
    }

    @Override
    public void setVolume(float volume) {
        // Both players get the same volume, so switching between them keeps the level.
        this.contentPlayer.setVolume(volume);
        this.adPlayer.setVolume(volume);
    }

    /**
     * A one-shot read: the stored error is returned, cleared and reported to adListener once, and
     * a second call returns null.
     */
    AdsMediaSource.AdLoadException takeAdLoadError() {
        AdsMediaSource.AdLoadException error = this.adLoadError;
        if (error == null) {
            return null;
        }
        this.adLoadError = null;
        if (this.adListener != null) {
            this.adListener.onAdError(error);
        }
        return error;
    }

    @Override
    public int getRendererType(int rendererIndex) {
        return this.contentPlayer.getRendererType(rendererIndex);
    }

    public void skipAd() {
        // Does nothing until a manager has been stored.
        if (adsManager != null) {
            adsManager.skip();
        }
    }

    /**
     * Only managers loaded after this call get the listener, because onAdsManagerLoaded attaches
     * it at load time.
     */
    public void setImaAdEventListener(AdEvent.AdEventListener listener) {
        this.imaAdEventListener = listener;
    }

    /**
     * Does nothing without adParams. The display container (a video container when a view provider
     * exists, otherwise audio) and the loader are built once and reused.
     */
    void requestAds(int adSequence, String adTagUrl) {
        if (this.adParams == null) {
            return;
        }
        if (this.adsLoader == null) {
            if (this.adDisplayContainer == null) {
                if (this.adParams.adViewProvider != null) {
                    this.adDisplayContainer = this.imaFactory.createAdDisplayContainer(this.adParams.adViewProvider.getAdViewGroup(), this.componentListener);
                } else {
                    this.adDisplayContainer = this.imaFactory.createAudioAdDisplayContainer(this.context, this.componentListener);
                }
                if (this.adParams.companionSlots != null) {
                    this.adDisplayContainer.setCompanionSlots(this.adParams.getCompanionAdSlots());
                }
            }
            // The loader uses the application context rather than the given context.
            this.adsLoader = this.imaFactory.createAdsLoader(this.context.getApplicationContext(), this.imaSdkSettings, this.adDisplayContainer);
            this.adsLoader.addAdErrorListener(this.componentListener);
            this.adsLoader.addAdsLoadedListener(this.componentListener);
        }
        AdsRequest request = this.imaFactory.createAdsRequest();
        request.setAdTagUrl(adTagUrl);
        // A sequence of 0 means pre-roll, -1 post-roll, and any other value mid-roll. Each roll's
        // VAST timeout is applied only when it is positive.
        if (adSequence == 0) {
            currentRoll = STRAd.STRAdRoll.PRE_ROLL;
            if (0 < this.adParams.preRollVastLoadTimeoutMs) {
                request.setVastLoadTimeout((float) this.adParams.preRollVastLoadTimeoutMs);
            }
        } else if (adSequence == -1) {
            currentRoll = STRAd.STRAdRoll.POST_ROLL;
            if (0 < this.adParams.postRollVastLoadTimeoutMs) {
                request.setVastLoadTimeout((float) this.adParams.postRollVastLoadTimeoutMs);
            }
        } else {
            currentRoll = STRAd.STRAdRoll.MID_ROLL;
            if (0 < this.adParams.midRollVastLoadTimeoutMs) {
                request.setVastLoadTimeout((float) this.adParams.midRollVastLoadTimeoutMs);
            }
        }
        // A new token supersedes earlier requests, so any manager from them that arrives later is
        // destroyed in onAdsManagerLoaded.
        this.adRequestContext = new Object();
        request.setUserRequestContext(this.adRequestContext);
        request.setContentProgressProvider(this.componentListener);
        adsLoader.requestAds(request);
        if (adListener != null) {
            // The in-flight flag is set only when a listener exists, so onAdsManagerLoaded and
            // onAdError report completion only in that case.
            adLoading = true;
            adListener.onAdLoadingChanged(true, 1);
        }
    }
}
