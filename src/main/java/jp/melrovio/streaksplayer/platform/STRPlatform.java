/*
 * Base platform for a playback device: it recommends Widevine as the DRM unless a subclass
 * overrides getRecommendedDrm.
 */
package jp.melrovio.streaksplayer.platform;

import jp.melrovio.streaksplayer.enums.DrmType;

/**
 * 再生する端末のプラットフォーム
 */
public class STRPlatform {

    /**
     * このプラットフォームで推奨される DRM を返します。
     */
    public DrmType getRecommendedDrm() {
        return DrmType.WIDE_VINE;
    }
}
