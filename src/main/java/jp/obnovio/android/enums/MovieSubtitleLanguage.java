/*
 * Subtitle language settings, each with a stored value and a value passed to the player. Only
 * Japanese and English have a player value; the others have null.
 */
package jp.obnovio.android.enums;

/**
 * MovieSubtitleLanguageを表すEnum
 *
 */
public enum MovieSubtitleLanguage {
    JAPANESE("ja", "ja"), ENGLISH("en", "en"), NONE("none", null), CLOSED("closed", null), FORCED("forced", null);

    private final String mValue;
    private final String mPlayerSettingValue;

    MovieSubtitleLanguage(String value, String playerSettingValue) {
        mValue = value;
        mPlayerSettingValue = playerSettingValue;
    }

    public static MovieSubtitleLanguage getDefault() {
        return JAPANESE;
    }

    /**
     * 設定された値からMovieSubtitleLanguageを取得する
     * 未対応の設定ならデフォルトを返す
     *
     * @param value モデルから変換された文字列
     * @return 表示項目タイプ
     */
    public static MovieSubtitleLanguage fromValue(String value) {
        if (value == null) {
            return MovieSubtitleLanguage.getDefault();
        }
        for (MovieSubtitleLanguage language : MovieSubtitleLanguage.values()) {
            // Either value can match, so "en" hits ENGLISH. A null player value never equals the
            // non-null input, so "none" resolves only through its stored value. An unknown string
            // such as "fr" returns JAPANESE.
            if (value.equals(language.getValue()) || value.equals(language.getPlayerSettingValue())) {
                return language;
            }
        }

        // どれでもなければデフォルトを返す
        return MovieSubtitleLanguage.getDefault();
    }

    public String getPlayerSettingValue() {
        return mPlayerSettingValue;
    }

    public String getValue() {
        return mValue;
    }
}
