/*
 * A checked exception that adds nothing beyond the default constructor.
 */
package jp.obnovio.android.api;

public class AuthenticationException extends Exception {
}
