/* Stand-in for the IMA SDK (com.google.ads.interactivemedia.v3, not served here): the called members only; no ad server stands behind it, so a request ends in an ad error and content plays on. */
package com.google.ads.interactivemedia.v3.api;

import java.util.Map;

public interface AdEvent {

    interface AdEventListener {
        void onAdEvent(AdEvent adEvent);
    }

    enum AdEventType {
        ALL_ADS_COMPLETED, AD_BREAK_FETCH_ERROR, CLICKED, COMPLETED, CUEPOINTS_CHANGED, CONTENT_PAUSE_REQUESTED,
        CONTENT_RESUME_REQUESTED, FIRST_QUARTILE, LOG, AD_BREAK_READY, MIDPOINT, PAUSED, RESUMED, SKIPPABLE_STATE_CHANGED,
        SKIPPED, STARTED, TAPPED, ICON_TAPPED, IMPRESSION, THIRD_QUARTILE, LOADED, AD_PROGRESS,
        AD_BUFFERING, AD_BREAK_STARTED, AD_BREAK_ENDED, AD_PERIOD_STARTED, AD_PERIOD_ENDED
    }

    AdEventType getType();

    Ad getAd();

    Map<String, String> getAdData();
}
