/*
 * Listener with two callbacks: an error signal carrying no details and untyped data delivery.
 */
package jp.callevex.watchparty.sdk.interfaces;

public interface OnWpEventListener {
    void onError();
    void onData(Object data);
}
