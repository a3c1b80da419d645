/* Stand-in for the IMA SDK (com.google.ads.interactivemedia.v3, not served here): the called members only; no ad server stands behind it, so a request ends in an ad error and content plays on. */
package com.google.ads.interactivemedia.v3.api.player;

import com.google.ads.interactivemedia.v3.api.AdPodInfo;

public interface VideoAdPlayer {

    interface VideoAdPlayerCallback {
        void onAdProgress(AdMediaInfo adMediaInfo, VideoProgressUpdate videoProgressUpdate);
        void onBuffering(AdMediaInfo adMediaInfo);
        void onContentComplete();
        void onEnded(AdMediaInfo adMediaInfo);
        void onError(AdMediaInfo adMediaInfo);
        void onLoaded(AdMediaInfo adMediaInfo);
        void onPause(AdMediaInfo adMediaInfo);
        void onPlay(AdMediaInfo adMediaInfo);
        void onResume(AdMediaInfo adMediaInfo);
        void onVolumeChanged(AdMediaInfo adMediaInfo, int percentage);
    }

    void loadAd(AdMediaInfo adMediaInfo, AdPodInfo adPodInfo);
    void playAd(AdMediaInfo adMediaInfo);
    void pauseAd(AdMediaInfo adMediaInfo);
    void stopAd(AdMediaInfo adMediaInfo);
    void release();
    void addCallback(VideoAdPlayerCallback callback);
    void removeCallback(VideoAdPlayerCallback callback);
    VideoProgressUpdate getAdProgress();
    int getVolume();
}
