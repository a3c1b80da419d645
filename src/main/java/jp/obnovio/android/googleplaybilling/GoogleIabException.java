package jp.obnovio.android.googleplaybilling;

/**
 * A failed step of a Google Play purchase or subscription. The message is the one to show, and
 * may be empty.
 */
public class GoogleIabException extends Exception {

    public GoogleIabException(String message) {
        super(message);
    }
}
