/*
 * Loads a preview's sources and drives its playback, reporting progress to the fragment as single
 * Event objects on one LiveData stream plus a loading flag. fetchPlayInfo takes the play info from
 * a local cache as JSON through Gson, or requests it on an RxJava io thread, observes the result
 * on the main thread and caches it. The fragment answers PlayInfoFetched by calling startPlayback,
 * which builds the beacon manager and the player with this class as listener. Player lifecycle
 * events then clear loading on errors, confirm a start after 250 ms, poll progress and report the
 * end. resetState drops pending work and emits Canceled, and stopPreview also releases the player.
 */
package jp.obnovio.android.ui.fragment;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.android.exoplayer2.StreaksPlaybackException;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;

import jp.obnovio.android.api.playback.PlaybackSessionApi;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.common.SingleLiveEvent;
import jp.obnovio.android.manager.BeaconManager;
import jp.obnovio.android.manager.CachePreviewPlayInfoManager;
import jp.obnovio.android.model.PreviewVideo;
import jp.obnovio.android.model.realm.CachePreviewPlayInfo;
import jp.melrovio.streaksplayer.enums.LifecycleEvent;
import jp.melrovio.streaksplayer.imaad.STRAdLoadException;
import jp.melrovio.streaksplayer.model.STRAd;
import jp.melrovio.streaksplayer.model.STRFormat;
import jp.melrovio.streaksplayer.model.STRMeta;
import jp.melrovio.streaksplayer.model.STRSource;
import jp.melrovio.streaksplayer.model.STRTrackGroupArray;
import jp.melrovio.streaksplayer.player.STRPlayBackController;
import jp.melrovio.streaksplayer.player.STRPlayerListener;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class PreviewPlayerViewModel extends ViewModel implements STRPlayerListener {
    private static final String LOG_TAG = PreviewPlayerViewModel.class.getSimpleName();

    /**
     * Emitted by every resetState, even when nothing was loading or playing.
     */
    public static class Canceled implements Event {

    }

    public static class PlayFinished implements Event {

    }

    public static class OnProgress implements Event {
        public int position;
        public int duration;

        public OnProgress(int position, int duration) {
            this.position = position;
            this.duration = duration;
        }
    }

    public static class PlayStarted implements Event {

    }

    /**
     * Carries play info from either the cache or the network; the fragment responds by calling
     * startPlayback.
     */
    public static class PlayInfoFetched implements Event {
        public final PlayInfo info;

        public PlayInfoFetched(PlayInfo info) {
            this.info = info;
        }
    }

    public static class VideoWidthRatioChanged implements Event {
        public final float ratio;

        public VideoWidthRatioChanged(float ratio) {
            this.ratio = ratio;
        }
    }

    /**
     * Stored in the cache as Gson JSON and rebuilt with fromJson; toString leaves out the source
     * list.
     */
    public static class PlayInfo implements Serializable {
        public final PreviewVideo video;
        public final ArrayList<STRSource> sources;

        public PlayInfo(PreviewVideo video, ArrayList<STRSource> sources) {
            this.video = video;
            this.sources = sources;
        }

        @Override
        public String toString() {
            return "PlayInfo{video=" + video + '}';
        }
    }

    public interface Event {
    }

    private final CompositeSubscription subscriptions = new CompositeSubscription();
    private final CachePreviewPlayInfoManager cacheManager = new CachePreviewPlayInfoManager();

    /**
     * LiveData setValue must run on the main thread, which is why API results are observed on the
     * main thread and delayed work goes through main-looper handlers.
     */
    private final SingleLiveEvent eventLiveData = new SingleLiveEvent<Event>();
    public final LiveData<Event> events = eventLiveData;

    /**
     * Set true when a fetch begins and false on an API error, on player error lifecycle events, or
     * once playback is confirmed started.
     */
    private final MutableLiveData loadingLiveData = new MutableLiveData<Boolean>();
    public final LiveData<Boolean> loading = loadingLiveData;

    /**
     * Holds the delayed start check, kept apart from progress polling so that starting progress
     * updates does not remove it.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Handler progressHandler = new Handler(Looper.getMainLooper());
    /**
     * Created in startPlayback and nulled by releasePlayer; null means no playback, and the other
     * methods check for that.
     */
    private STRPlayBackController player;
    private BeaconManager beaconManager;

    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    private void startProgressUpdates() {
        // Re-posts itself only while playing, so polling ends by itself once playback stops or
        // pauses.
        Runnable progressRunnable = new Runnable() {
            @Override
            public void run() {
                if (isPlaying()) {
                    int position = player.getCurrentPosition();
                    int duration = player.getDuration();
                    eventLiveData.setValue(new OnProgress(position, duration));
                    progressHandler.postDelayed(this, 100); // 100msごとに更新
                }
            }
        };

        progressHandler.removeCallbacksAndMessages(null); // 既存のコールバックをクリア
        progressHandler.post(progressRunnable); // 初回実行
    }

    /**
     * Cancels timers, the in-flight request and beacon reporting, but leaves the player running;
     * stopPreview adds the release.
     */
    private void resetState() {
        mainHandler.removeCallbacksAndMessages(null);
        progressHandler.removeCallbacksAndMessages(null);
        subscriptions.clear();
        if (beaconManager != null) {
            beaconManager.destroy();
            beaconManager = null;
        }
        eventLiveData.setValue(new Canceled());
    }

    /**
     * A cache hit emits PlayInfoFetched synchronously, and the cached entry already holds prepared
     * sources. A network call is added to the composite so a later reset drops its late result.
     */
    private void fetchPlayInfo(PreviewVideo previewVideo) {
        loadingLiveData.setValue(true);
        int assetId = previewVideo.getAssetId();
        CachePreviewPlayInfo cacheInfo = cacheManager.getPlayInfo(assetId);
        if (cacheInfo != null) {
            Gson gson = new Gson();
            PlayInfo info = gson.fromJson(cacheInfo.getPreviewPlayInfoJsonStr(), PlayInfo.class);
            Log.error(LOG_TAG, "onCache:" + info.sources);
            eventLiveData.setValue(new PlayInfoFetched(info));
        } else {
            Subscription subscription = PlaybackSessionApi.requestStreaksPlaybackMedia(String.valueOf(assetId))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(list -> onPlayInfoSuccess(previewVideo, assetId, list),
                            error -> onPlayInfoError(error));
            subscriptions.add(subscription);
        }
    }

    private boolean isPlaying() {
        if (player != null) {
            return player.isPlaying();
        }
        return false;
    }

    private void onPlayInfoSuccess(PreviewVideo previewVideo, int assetId, ArrayList<STRSource> sources) {
        Log.error(LOG_TAG, "onSuccess:" + sources);
        PlayInfo info = new PlayInfo(previewVideo, prepareSources(sources));
        Gson gson = new Gson();
        // The entry is stamped with the current time and stored before the event, so the next load
        // of this asset hits the cache.
        CachePreviewPlayInfo cacheInfo = new CachePreviewPlayInfo(assetId, gson.toJson(info), System.currentTimeMillis());
        cacheManager.updatePlayInfo(cacheInfo);
        eventLiveData.setValue(new PlayInfoFetched(info));
    }

    /**
     * Only clears loading; no event is sent, so the fragment keeps showing its cover frame.
     */
    private void onPlayInfoError(Throwable error) {
        Log.error(LOG_TAG, "onError:" + error);
        loadingLiveData.setValue(false);
    }

    /**
     * Runs 250 ms after PLAY; if playback already paused or stopped, nothing happens, otherwise
     * start, progress polling and volume 1 follow together.
     */
    private void onPlayStartDelayed() {
        if (isPlaying()) {
            loadingLiveData.setValue(false);
            eventLiveData.setValue(new PlayStarted());
            startProgressUpdates();
            player.setVolume(1);
        }
    }

    /**
     * Keeps the source order and changes the STRSource objects themselves, so the input list sees
     * the change too; a list with one source passes through unchanged.
     */
    private ArrayList<STRSource> prepareSources(ArrayList<STRSource> sources) {
        ArrayList<STRSource> result = new ArrayList<>();
        for (int i = 0; i < sources.size(); i++) {
            STRSource source = sources.get(i);
            if (i == 1) {   // 2番目のソースはセキュリティレベルを3にする
                source.setSecurityLevel(3);
            }
            result.add(source);
        }
        return result;
    }

    /**
     * Resetting first cancels a previous request and emits Canceled before the new fetch; any
     * earlier player is released later by startPlayback.
     */
    public void loadPreview(PreviewVideo previewVideo) {
        resetState();
        fetchPlayInfo(previewVideo);
    }

    public void stopPreview() {
        resetState();
        releasePlayer();
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        stopPreview();
        if (cacheManager != null) {
            cacheManager.close();
        }
        // Runs after stopPreview has cleared the composite; once unsubscribed, the composite
        // unsubscribes any subscription added to it later.
        subscriptions.unsubscribe();
    }

    /**
     * Most callbacks below only defer to the listener interface's default methods; lifecycle and
     * video size changes add behaviour, and a few others only log.
     */
    @Override
    public void notifyAdStatus(long[] adGroupTimesMs, boolean[] playedAdGroups, int adGroupCount) {
        STRPlayerListener.super.notifyAdStatus(adGroupTimesMs, playedAdGroups, adGroupCount);
    }

    @Override
    public void notifyLiveAdStatus(long[][] adTimesMs) {
        STRPlayerListener.super.notifyLiveAdStatus(adTimesMs);
    }

    @Override
    public void onAdError(STRAdLoadException e) {
        STRPlayerListener.super.onAdError(e);
    }

    @Override
    public void onAdEvent(STRAd strAd) {
        STRPlayerListener.super.onAdEvent(strAd);
    }

    @Override
    public void onAdModeChanged(boolean isAdMode, int adGroupIndex, int adIndex) {
        STRPlayerListener.super.onAdModeChanged(isAdMode, adGroupIndex, adIndex);
    }

    @Override
    public void onAdPlayWhenReadyChanged(boolean playWhenReady, int reason) {
        STRPlayerListener.super.onAdPlayWhenReadyChanged(playWhenReady, reason);
    }

    @Override
    public void onAdPlaybackStateChanged(int playbackState) {
        STRPlayerListener.super.onAdPlaybackStateChanged(playbackState);
    }

    @Override
    public void onAdPlayerError(StreaksPlaybackException e) {
        STRPlayerListener.super.onAdPlayerError(e);
    }

    @Override
    public void onAdPlayerStateChanged(boolean playWhenReady, int playbackState) {
        STRPlayerListener.super.onAdPlayerStateChanged(playWhenReady, playbackState);
    }

    @Override
    public void onAdPositionDiscontinuity(int reason) {
        STRPlayerListener.super.onAdPositionDiscontinuity(reason);
    }

    @Override
    public void onAudioInputFormatChanged(STRFormat strFormat) {
        STRPlayerListener.super.onAudioInputFormatChanged(strFormat);
    }

    @Override
    public void onCSAILoadingChanged(boolean isLoading, int adGroupIndex) {
        STRPlayerListener.super.onCSAILoadingChanged(isLoading, adGroupIndex);
    }

    @Override
    public void onCurrentMediaSet(STRSource strSource) {
        STRPlayerListener.super.onCurrentMediaSet(strSource);
    }

    @Override
    public void onDetectMetadata(STRMeta strMeta) {
        STRPlayerListener.super.onDetectMetadata(strMeta);
    }

    @Override
    public void onFallBackExecuted(String failedUrl, String succeedUrl) {
        Log.error(LOG_TAG, "onFallBackExecuted:" + failedUrl);
    }

    @Override
    public void onLoadFailed(String url, Throwable throwable) {
        STRPlayerListener.super.onLoadFailed(url, throwable);
    }

    @Override
    public void onLoadSucceed(String url) {
        STRPlayerListener.super.onLoadSucceed(url);
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        STRPlayerListener.super.onLoadingChanged(isLoading);
    }

    @Override
    public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
        STRPlayerListener.super.onPlayWhenReadyChanged(playWhenReady, reason);
    }

    @Override
    public void onPlaybackStateChanged(int playbackState) {
        STRPlayerListener.super.onPlaybackStateChanged(playbackState);
    }

    @Override
    public void onPlayerError(StreaksPlaybackException e) {
        // Only logs; the loading flag is cleared through the error lifecycle events instead.
        Log.info(LOG_TAG, "onPlayerError:" + e);
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        STRPlayerListener.super.onPlayerStateChanged(playWhenReady, playbackState);
    }

    @Override
    public void onPositionDiscontinuity(int reason) {
        Log.error(LOG_TAG, "onPositionDiscontinuity:" + reason);
    }

    @Override
    public void onReachToLiveEdge(long positionMs) {
        STRPlayerListener.super.onReachToLiveEdge(positionMs);
    }

    @Override
    public void onReceiveLifecycleEvent(LifecycleEvent lifecycleEvent) {
        Log.error(LOG_TAG, "onReceiveLifecycleEvent:" + lifecycleEvent);
        // Every lifecycle event reaches the beacon manager before the switch handles it.
        if (beaconManager != null) {
            beaconManager.onLifecycleEvent(BeaconManager.toPlayerLifecycleEvent(lifecycleEvent));
        }
        switch (lifecycleEvent) {
            // Updates the beacon's CDN from the source the player actually selected, which may
            // differ from the first source used at build time.
            case READY:
                if (player != null) {
                    STRSource currentSource = player.getCurrentSource();
                    if (currentSource != null) {
                        if (beaconManager != null) {
                            beaconManager.setCdn(currentSource.getCdn());
                        }
                    }
                }
                break;
            case PLAY:
                mainHandler.postDelayed(() -> onPlayStartDelayed(), 250);
                break;
            default:
                break;
            // Every error kind only clears loading, leaving the player and the cover frame as they
            // are.
            case ERROR:
            case SOURCE_ERROR:
            case DRM_ERROR:
            case DRM_UNSUPPORTED_ERROR:
            case LIVE_BEHIND_ERROR:
            case RENDERER_ERROR:
            case LICENSE_ERROR:
                loadingLiveData.setValue(false);
                break;
            case END:
                eventLiveData.setValue(new PlayFinished());
                break;
        }
    }

    @Override
    public void onRenderedFirstFrame() {
        STRPlayerListener.super.onRenderedFirstFrame();
    }

    @Override
    public void onSeekProcessed() {
        STRPlayerListener.super.onSeekProcessed();
    }

    @Override
    public void onSurfaceSizeChanged(int width, int height) {
        STRPlayerListener.super.onSurfaceSizeChanged(width, height);
    }

    @Override
    public void onTracksChanged(STRTrackGroupArray strTrackGroupArray) {
        Log.error(LOG_TAG, "onTracksChanged:" + strTrackGroupArray);
    }

    @Override
    public void onVideoInputFormatChanged(STRFormat strFormat) {
        Log.error(LOG_TAG, "onVideoInputFormatChanged:" + strFormat);
    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        // Display width over height with pixel aspect applied; 1920x1080 with ratio 1.0 gives 1920
        // / 1080 ≈ 1.78, and a zero height falls back to 1.
        float ratio = height == 0 ? 1 : (width * pixelWidthHeightRatio) / height;
        eventLiveData.setValue(new VideoWidthRatioChanged(ratio));
    }

    /**
     * Requires at least one source, since the CDN is read from the first. The beacon manager is
     * built before the player, and any previous player is released before the new one is created.
     */
    public void startPlayback(Context context, SurfaceView surfaceView, PlayInfo playInfo) {
        String cdn = playInfo.sources.get(0).getCdn();
        int assetId = playInfo.video.getAssetId();
        // The adapter reads the player field on each call, so it sees the player created below and
        // reports -1 or false while none exists.
        beaconManager = new BeaconManager.Builder(new BeaconManager.Player() {
            @NonNull
            @Override
            public Looper getLooper() {
                return Looper.getMainLooper();  // MainLooperを返す
            }

            public int getCurrentPosition() {
                if (player != null) {
                    return player.getCurrentPosition();
                }
                return -1;
            }

            public int getDuration() {
                if (player != null) {
                    return player.getDuration();
                }
                return -1;
            }

            public boolean isLive() {
                if (player != null) {
                    return player.isLive();
                }
                return false;
            }
        }, assetId, playInfo.video.getSeriesId(), false, false, false, BeaconManager.ScreenMode.PREVIEW)
                .setContentType(playInfo.video.getProgrammingType())
                .setCdn(cdn)
                .build();

        releasePlayer();
        // This view model is registered as the player listener, so the lifecycle callbacks above
        // drive the events.
        player = StreaksPlayerUtils.setupPlayBackController(context, surfaceView, playInfo.video.getMedia(),
                playInfo.video.isEnabled(), this);
        player.setSource(playInfo.sources);
        player.prepare();
    }
}
