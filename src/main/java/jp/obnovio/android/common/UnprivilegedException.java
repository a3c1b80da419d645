/*
 * Checked exception whose only state is the message passed to its constructor.
 */
package jp.obnovio.android.common;

/**
 * ユーザが特権を持たない際に使用される例外
 */
public class UnprivilegedException extends Exception {
    public UnprivilegedException(String message) {
        super(message);
    }
}
