/*
 * Checked exception with one constructor, which passes its message up to Exception.
 */
package jp.obnovio.android.api;

public class AlreadyLoginException extends Exception {
    public AlreadyLoginException(String message) {
        super(message);
    }
}
