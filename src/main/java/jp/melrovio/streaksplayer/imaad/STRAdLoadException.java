/*
 * Checked, so callers must catch or declare it; the cause stays reachable through getCause.
 */
package jp.melrovio.streaksplayer.imaad;

/**
 * 広告の読み込みに失敗した時の例外
 */
public class STRAdLoadException extends Exception {
    public STRAdLoadException(String message, Throwable cause) {
        super(message, cause);
    }
}
