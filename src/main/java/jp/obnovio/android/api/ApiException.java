/*
 * Checked exception that can be created with or without a message.
 */
package jp.obnovio.android.api;

public class ApiException extends Exception {
    public ApiException() {
    }

    public ApiException(String message) {
        super(message);
    }
}
