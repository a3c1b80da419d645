/* Stand-in for the IMA SDK (com.google.ads.interactivemedia.v3, not served here): the called members only; no ad server stands behind it, so a request ends in an ad error and content plays on. */
package com.google.ads.interactivemedia.v3.api;

import com.google.ads.interactivemedia.v3.api.player.ContentProgressProvider;

public interface AdsRequest {
    void setAdTagUrl(String adTagUrl);
    String getAdTagUrl();
    void setAdsResponse(String adsResponse);
    void setContentProgressProvider(ContentProgressProvider provider);
    void setUserRequestContext(Object userRequestContext);
    Object getUserRequestContext();
    void setVastLoadTimeout(float vastLoadTimeout);
}
