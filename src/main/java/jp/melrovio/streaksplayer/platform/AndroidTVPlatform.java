package jp.melrovio.streaksplayer.platform;

import jp.melrovio.streaksplayer.enums.DrmType;

/**
 * Android TV
 */
public class AndroidTVPlatform extends STRPlatform {

    /**
     * Android TV devices decrypt with Widevine.
     */
    @Override
    public DrmType getRecommendedDrm() {
        return DrmType.WIDE_VINE;
    }
}
