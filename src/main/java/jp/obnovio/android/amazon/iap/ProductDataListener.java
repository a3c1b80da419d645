/*
 * Callback for a product-data request: the matched SKU on success, otherwise a failure string.
 */
package jp.obnovio.android.amazon.iap;

public interface ProductDataListener {
    void onSuccess(String sku);
    void onFailure(String errorCode);
}
