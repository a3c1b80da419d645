package jp.melrovio.streaksplayer.download;

/**
 * ダウンロードの失敗
 */
public class STRDownloadException extends Exception {

    public STRDownloadException(String message, Throwable cause) {
        super(message, cause);
    }
}
