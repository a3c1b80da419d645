/*
 * Declares two callbacks: one when the user asks to log in, one when they ask to dismiss.
 */
package jp.obnovio.android.feature.product_purchase;

public interface NoLoginViewListener {
    void onLoginRequested();

    void onDismissRequested();
}
