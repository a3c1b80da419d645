package jp.obnovio.android.googleplaybilling;

import com.android.billingclient.api.Purchase;

import java.util.List;

/**
 * The values of a Google Play purchase that the server's subscription call takes.
 */
public class HuluPurchase {

    private final Purchase purchase;

    public HuluPurchase(Purchase purchase) {
        this.purchase = purchase;
    }

    /**
     * The first product of the purchase; a subscription purchase holds one. Null when it holds
     * none.
     */
    public String getProductId() {
        List<String> products = purchase.getProducts();
        return products.isEmpty() ? null : products.get(0);
    }

    public String getPurchaseToken() {
        return purchase.getPurchaseToken();
    }

    public String getOrderId() {
        return purchase.getOrderId();
    }
}
