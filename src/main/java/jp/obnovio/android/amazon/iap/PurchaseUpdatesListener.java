package jp.obnovio.android.amazon.iap;

import java.util.List;

/**
 * Callback for requestPurchaseUpdates, called once after the last page.
 */
public interface PurchaseUpdatesListener {
    void onSuccess(List purchaseReceipts);
    void onFailure(String errorCode);
}
