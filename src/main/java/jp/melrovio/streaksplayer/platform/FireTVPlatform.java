package jp.melrovio.streaksplayer.platform;

import jp.melrovio.streaksplayer.enums.DrmType;

/**
 * Fire TV
 */
public class FireTVPlatform extends STRPlatform {

    /**
     * Fire TV devices decrypt with PlayReady.
     */
    @Override
    public DrmType getRecommendedDrm() {
        return DrmType.PLAY_READY;
    }
}
