/* Stand-in for the IMA SDK (com.google.ads.interactivemedia.v3, not served here): the called members only; no ad server stands behind it, so a request ends in an ad error and content plays on. */
package com.google.ads.interactivemedia.v3.api;

import java.util.List;

public interface AdsManager {
    void addAdErrorListener(AdErrorEvent.AdErrorListener listener);
    void removeAdErrorListener(AdErrorEvent.AdErrorListener listener);
    void addAdEventListener(AdEvent.AdEventListener listener);
    void removeAdEventListener(AdEvent.AdEventListener listener);
    void init(AdsRenderingSettings settings);
    void start();
    void pause();
    void resume();
    void skip();
    void discardAdBreak();
    void destroy();
    Ad getCurrentAd();
    List<Float> getAdCuePoints();
}
