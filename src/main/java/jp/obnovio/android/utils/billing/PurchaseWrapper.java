/*
 * Thin read-only view over a Purchase that exposes its package name, token, order id and first
 * SKU, as emitted by fetchPurchasesSingle.
 */
package jp.obnovio.android.utils.billing;

import com.android.billingclient.api.Purchase;

import java.util.List;

public class PurchaseWrapper {
    private final Purchase purchase;

    public PurchaseWrapper(Purchase purchase) {
        this.purchase = purchase;
    }

    public String getPackageName() {
        return purchase.getPackageName();
    }

    public String getPurchaseToken() {
        return purchase.getPurchaseToken();
    }

    public String getOrderId() {
        return purchase.getOrderId();
    }

    /**
     * Returns only the first SKU. A purchase with [a, b] yields a, and one with no SKUs yields
     * null.
     */
    public String getSku() {
        final List skus = purchase.getSkus();
        return skus.isEmpty() ? null : (String) skus.get(0);
    }
}
