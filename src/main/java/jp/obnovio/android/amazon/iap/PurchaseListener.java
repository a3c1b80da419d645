/*
 * Callback for a purchase: the receipt ID on success, otherwise a failure string.
 */
package jp.obnovio.android.amazon.iap;

public interface PurchaseListener {
    void onSuccess(String receiptId);
    void onFailure(String errorCode);
}
