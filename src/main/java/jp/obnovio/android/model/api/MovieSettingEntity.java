/*
 * Read-only contract for playback preferences: quality and caption language as text, plus three
 * on/off flags.
 */
package jp.obnovio.android.model.api;

public interface MovieSettingEntity {
    String getQuality();

    String getCaptionLanguage();

    boolean isAutoplay();

    boolean isClosedCaption();

    boolean isBackgroundPlay();
}
