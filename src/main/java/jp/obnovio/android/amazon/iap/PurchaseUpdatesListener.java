/*
 * Callback for purchase updates: a list of receipts on success, otherwise a failure string.
 */
package jp.obnovio.android.amazon.iap;

import com.amazon.device.iap.model.Receipt;

import java.util.List;

public interface PurchaseUpdatesListener {
    void onSuccess(List<Receipt> purchaseReceipts);
    void onFailure(String errorCode);
}
