/*
 * Lists the subscription products, and each constant carries the item id that getItemId returns.
 * getAllSkus collects the item ids of all constants in declaration order.
 */
package jp.obnovio.android.utils.billing.sku;

/**
 * The subscription SKUs sold through Google Play.
 */
public enum SubscriptionSku implements Sku {
    SVOD("svod_subscription"),
    SVOD_NO_TRIAL("svod_subscription_no_trial");

    private final String itemId;

    SubscriptionSku(String itemId) {
        this.itemId = itemId;
    }

    @Override
    public String getItemId() {
        return itemId;
    }

    /**
     * Builds a new array on each call, for example {"svod_subscription",
     * "svod_subscription_no_trial"}, in values() order.
     */
    public static String[] getAllSkus() {
        SubscriptionSku[] skus = values();
        String[] ids = new String[skus.length];
        for (int i = 0; i < skus.length; i++) {
            ids[i] = skus[i].itemId;
        }
        return ids;
    }
}
