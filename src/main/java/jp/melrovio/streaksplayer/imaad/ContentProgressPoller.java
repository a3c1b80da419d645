/*
 * Builds an AdController from a sorted offset map and feeds it content progress read from a
 * ContentProgressProvider. The controller's fetch requests are forwarded to an AdFetchListener.
 * The provider is set on its own and can be cleared with null, which turns progress reads into
 * no-ops. start replaces any earlier controller after detaching its listener. release disables the
 * poller for good and removes queued poll tasks from the main-thread handler.
 */
package jp.melrovio.streaksplayer.imaad;

import android.os.Handler;
import android.os.Looper;

import com.google.ads.interactivemedia.v3.api.player.ContentProgressProvider;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;

import java.util.List;
import java.util.SortedMap;

/**
 * Polls content progress on the main thread every 100 ms and passes it to an AdController
 * built from the ad offsets.
 */
public class ContentProgressPoller {

    private AdController adPlayback;
    /**
     * While this holds a value other than -1, schedulePoll skips reporting progress but still
     * posts the next poll.
     */
    private int pendingSeekReportedContentPositionMs = -1;

    /**
     * 広告進捗を有効にすること.
     */
    private boolean enableForPlayAd = true;

    private double lastReportedContentPosition = -1.0d;
    private double lastContentDuration = -1.0d;

    private int count = 0;

    private boolean waitingReadyToPlay = false;

    private long lastTimeDiffCheck = 0L;

    private int retryAdCount = 0;

    private final Handler handler;

    public ContentProgressPoller() {
        // The handler is bound to the main looper, so pollTask runs on the main thread whichever
        // thread built the poller.
        handler = new Handler(Looper.getMainLooper(), null);
    }

    private ContentProgressProvider progressProvider;
    public void setProgressProvider(ContentProgressProvider provider) {
        this.progressProvider = provider;
    }

    public void start(SortedMap ads){
        // Only release clears this flag, so a start call after release does nothing.
        if(!enableForPlayAd){
            return;
        }
        // A null map leaves any existing controller in place.
        if(ads == null){
            return;
        }
        if (adPlayback != null) {
            // The listener is cleared before release so the replaced controller no longer forwards
            // fetch requests through it.
            adPlayback.setListener(null);
            adPlayback.release();
        }
        adPlayback = new AdController(ads);

        // 広告リクエスト
        adPlayback.setListener(new AdController.Listener() {
            @Override
            public void fetchAd(float position, int adGroupIndex, List adTagUrls) {
                // fetchListener is read when the request arrives; while it is null, requests are
                // dropped.
                if (fetchListener != null) {
                    fetchListener.onFetchAd(position, adGroupIndex, adTagUrls);
                }
            }

            @Override
            public void playAd(float position, int adGroupIndex) {
            }

            @Override
            public void cancelAd(float position, int adGroupIndex) {
            }

            @Override
            public void noAdAtPositionDiscontinuity() {
            }

        });

    }



    private AdFetchListener fetchListener;

    public interface AdFetchListener {
        void onFetchAd(float position, int adGroupIndex, List adTagUrls);
    }



    private void reportProgress() {

        if ( progressProvider == null ) return;
        VideoProgressUpdate videoProgressUpdate = progressProvider.getContentProgress();
        // The not-ready sentinel is compared by identity; until real times arrive, nothing is
        // reported.
        if (videoProgressUpdate == VideoProgressUpdate.VIDEO_TIME_NOT_READY) {
            return;
        }
        if (adPlayback != null) {
            adPlayback.reportProgress(videoProgressUpdate.getCurrentTime(), videoProgressUpdate.getDuration());
        }
    }


    private void cancelPoll() {
        handler.removeCallbacks(pollTask);
    }

    // 進捗を通知し、次のポーリングを予約する
    private void schedulePoll() {
        if ( pendingSeekReportedContentPositionMs == -1 ) {
            reportProgress();
        }
        // Removing the task before posting keeps at most one poll pending on the handler.
        handler.removeCallbacks(pollTask);
        handler.postDelayed(pollTask, PLAY_PROGRESS_INTERVAL_MS);
    }

    public void release() {
        enableForPlayAd = false;
        cancelPoll();
        if (adPlayback != null) {
            adPlayback.setListener(null);
            adPlayback.release();
            // Nulling the controller makes reportProgress skip it from here on.
            adPlayback = null;
        }
    }


    private static final long PLAY_PROGRESS_INTERVAL_MS = 100L;
    /**
     * Each run re-enters schedulePoll, which reports and re-posts itself, giving a 100 ms loop
     * until cancelPoll removes it.
     */
    final private Runnable pollTask = () -> schedulePoll();

}
