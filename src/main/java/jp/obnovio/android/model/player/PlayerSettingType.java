/*
 * The five player settings, each fixed by a selection item subclass constructor.
 */
package jp.obnovio.android.model.player;

public enum PlayerSettingType {
    PLAYBACK_SPEED,
    SUBTITLE,
    SUBTITLE_GUIDE,
    CONTINUOUS_PLAYBACK,
    SOUND,
}
