/*
 * Maps the API's picture-quality query strings to quality settings, defaulting to AUTO.
 */
package jp.obnovio.android.enums;

/**
 * Movie 画質設定項目
 *
 */
public enum MovieQualityType {
    AUTO("automatic"),
    HIGHEST("highest"),
    HIGH("high"),
    /**
     * Name and value differ here: MIDDLE is sent as "medium".
     */
    MIDDLE("medium"),
    LOW("low"),
    LOWEST("lowest"),
    SAVING("saving"),
    ;
    private final String value;

    /**
     * Constructer
     *
     * @param qualityType APIの画質クエリ
     */
    MovieQualityType(String qualityType) {
        value = qualityType;
    }

    public static MovieQualityType getDefault() {
        return AUTO;
    }

    /**
     * 設定された値から表示する項目の種類を取得する
     * 未対応の設定ならデフォルトを返す
     *
     * @param value APIの画質クエリ
     * @return 表示項目タイプ
     */
    public static MovieQualityType fromValue(String value) {
        if (value == null) {
            return MovieQualityType.getDefault();
        }
        for (MovieQualityType qt : MovieQualityType.values()) {
            // Compares with the API value and is case-sensitive, so "automatic" gives AUTO, while
            // "AUTO" or "High" fall through to the default.
            if (value.equals(qt.getValue())) {
                return qt;
            }
        }

        // どれでもなければデフォルトを返す
        return MovieQualityType.getDefault();
    }

    /**
     * 画質設定値取得
     *
     * @return API設定値
     */
    public String getValue() {
        return value;
    }
}
