/*
 * Records why a VTT download failed as a failure type plus an optional detail message, both
 * readable only through toString.
 */
package jp.obnovio.android.download.vtt;

/**
 * VTTダウンロードエラー理由
 */
public class VttDownloadErrorReason {
    public enum Type {
        /**
         * VTTのURLが無効
         */
        VTT_INVALID_URL,
        /**
         * VTTの保存ディレクトリーが作成失敗した
         */
        VTT_DIR_CREATE_FAILED,
        /**
         * VTTのレスポンスボディがnull
         */
        VTT_RESPONSE_BODY_NULL,
        /**
         * VTTファイルの書き込みに失敗した
         */
        VTT_FILE_WRITE_FAILED,
        /**
         * VTTファイルの読み込みに失敗した
         */
        VTT_FILE_READ_FAILED
    }

    private final Type type;
    private final String message;

    public VttDownloadErrorReason(Type type) {
        // The message stays null, so toString prints "errorMessage: null" for reasons built this
        // way.
        this(type, null);
    }

    public VttDownloadErrorReason(Type type, String message) {
        this.type = type;
        this.message = message;
    }

    @Override
    public String toString() {
        return "errorType : " + type
                + ", errorMessage: " + message;
    }
}
