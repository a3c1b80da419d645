/*
 * Checked exception that carries a message about an in-app purchase error.
 */
package jp.obnovio.android.amazon.iap;

public class AmazonIapException extends Exception {

    public AmazonIapException(String message) {
        super(message);
    }

}
