/*
 * Callback with no arguments, raised when a purchase state changes.
 */
package jp.obnovio.android.interfaces;

/**
 * 購入状態変更通知用リスナー
 */
public interface PurchasedChangeListener {
    void onPurchaseChanged();
}
