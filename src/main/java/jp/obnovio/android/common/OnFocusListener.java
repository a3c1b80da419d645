/*
 * Callback with one method, onFocus, that takes no arguments and returns nothing.
 */
package jp.obnovio.android.common;

public interface OnFocusListener {
    void onFocus();
}
