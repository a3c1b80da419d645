/* Stand-in for the IMA SDK (com.google.ads.interactivemedia.v3, not served here): the called members only; no ad server stands behind it, so a request ends in an ad error and content plays on. */
package com.google.ads.interactivemedia.v3.api;

import java.util.List;
import java.util.Map;

public interface Ad {
    String getAdId();
    String getCreativeId();
    String getCreativeAdId();
    UniversalAdId[] getUniversalAdIds();
    String getUniversalAdIdValue();
    String getUniversalAdIdRegistry();
    String getAdSystem();
    String[] getAdWrapperIds();
    String[] getAdWrapperSystems();
    String[] getAdWrapperCreativeIds();
    boolean isLinear();
    boolean isSkippable();
    double getSkipTimeOffset();
    boolean isUiDisabled();
    String getDescription();
    String getTitle();
    String getContentType();
    String getAdvertiserName();
    String getSurveyUrl();
    String getDealId();
    int getWidth();
    int getHeight();
    int getVastMediaWidth();
    int getVastMediaHeight();
    int getVastMediaBitrate();
    String getTraffickingParameters();
    double getDuration();
    AdPodInfo getAdPodInfo();
    List<CompanionAd> getCompanionAds();
}
