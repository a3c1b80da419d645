package jp.melrovio.streaksplayer.enums;

/**
 * DRM の種類
 */
public enum DrmType {
    WIDE_VINE,
    PLAY_READY
}
