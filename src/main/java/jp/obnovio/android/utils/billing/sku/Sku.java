package jp.obnovio.android.utils.billing.sku;

/**
 * A product sold through Google Play: the item id that a billing flow starts for.
 */
public interface Sku {
    String getItemId();
}
