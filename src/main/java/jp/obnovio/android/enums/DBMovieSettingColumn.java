/*
 * Names the movie-setting columns; for example, getValue maps AUTO_PLAY to "autoplay".
 */
package jp.obnovio.android.enums;

public enum DBMovieSettingColumn {
    PROFILE_ID("profileId"),
    QUALITY("quality"),
    CAPTION_LANGUAGE("captionLanguage"),
    AUTO_PLAY("autoplay"),
    CLOSED_CAPTION("closedCaption");

    private final String value;

    DBMovieSettingColumn(String value) {
        this.value = value;
    }

    public String getValue() {
        return this.value;
    }
}
