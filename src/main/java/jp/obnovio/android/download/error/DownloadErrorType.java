package jp.obnovio.android.download.error;

/**
 * ダウンロードエラータイプ
 */
public enum DownloadErrorType {
    /**
     * 実は無いエラー
     */
    NO_ERROR,
    /**
     * 不明
     */
    UNKNOWN,
    /**
     * Wi-FiOnlyエラー
     */
    WIFI_ONLY,
    /**
     * すでにダウンロード済み
     */
    ALREADY_DOWNLOADED,
    /**
     * ストレージ無効
     */
    STORAGE_INVALID,
    /**
     * 空き容量不足
     */
    INSUFFICIENT_SPACE_ERROR,
    /**
     * 認証エラー
     */
    AUTH_ERROR,
    /**
     * ダウンロード進捗キル
     */
    PROGRESS_KILL
}
