/*
 * Holds the outcome of one VTT download: the saved file path on success or the error reason on
 * failure. Each constructor sets one of these and leaves the other null.
 */
package jp.obnovio.android.download.vtt;

/**
 * Vttダウンロード結果
 */
public class VttDownloadResult {
    private final String filePath;
    private final VttDownloadErrorReason errorReason;

    /**
     * ダウンロード成功時に使用する
     *
     * @param filePath ダウンロードしたファイルパス
     */
    VttDownloadResult(String filePath) {
        this.filePath = filePath;
        this.errorReason = null;
    }

    /**
     * ダウンロード失敗時に使用する
     *
     * @param errorReason エラー発生状況
     */
    VttDownloadResult(VttDownloadErrorReason errorReason) {
        this.filePath = null;
        this.errorReason = errorReason;
    }

    /**
     * Null for results made with the success constructor.
     */
    VttDownloadErrorReason getErrorReason() {
        return errorReason;
    }

    String getFilePath() {
        return filePath;
    }

    @Override
    public String toString() {
        return "vttFilePath : " + filePath
                + ", errorReason: " + errorReason;
    }
}
