/* Stand-in for the IMA SDK (com.google.ads.interactivemedia.v3, not served here): the called members only; no ad server stands behind it, so a request ends in an ad error and content plays on. */
package com.google.ads.interactivemedia.v3.api;

import java.util.List;
import java.util.Set;

public interface AdsRenderingSettings {
    void setUiElements(Set<UiElement> uiElements);
    void setMimeTypes(List<String> mimeTypes);
    void setLoadVideoTimeout(int loadVideoTimeout);
    void setFocusSkipButtonWhenAvailable(boolean focusSkipButtonWhenAvailable);
    void setBitrateKbps(int bitrate);
    void setEnablePreloading(boolean enablePreloading);
}
