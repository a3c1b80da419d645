/*
 * Maps media-kind slugs to constants, falling back to OTHER for unknown ones.
 */
package jp.obnovio.android.enums;

/**
 * データ:メディア種別スラッグ定義
 *
 */
public enum MediaType {
    MOVIE("movie"),
    MUSIC_VIDEO("music_video"),
    SPORT("sport"),
    TV("tv"),
    WEB_ORIGINAL("web_original"),
    OTHER("other");

    private final String value;

    MediaType(String name) {
        this.value = name;
    }

    /**
     * インスタンス取得
     * @param type extType
     * @return      インスタンス (該当が無ければOTHER)
     */
    public static MediaType fromString(String type) {
        MediaType mediaType;
        try {
            // Matches by upper-casing the input against the constant names, so "music_video"
            // becomes MUSIC_VIDEO. A null type throws NullPointerException here and gets no
            // fallback.
            mediaType = MediaType.valueOf(type.toUpperCase());
        } catch (IllegalArgumentException e) {
            mediaType = MediaType.OTHER;
        }
        return mediaType;
    }

    /**
     * getクエリ取得
     */
    public String getValue() {
        return value;
    }
}
