package jp.obnovio.android.googleplaybilling;

/**
 * The subscription products sold through Google Play.
 */
public enum SubscriptionProduct {
    SVOD("svod_subscription"),
    SVOD_NO_TRIAL("svod_subscription_no_trial");

    private final String itemId;

    SubscriptionProduct(String itemId) {
        this.itemId = itemId;
    }

    /**
     * @return the Google Play product ids of every subscription product
     */
    public static String[] itemIds() {
        SubscriptionProduct[] products = values();
        String[] ids = new String[products.length];
        for (int i = 0; i < products.length; i++) {
            ids[i] = products[i].itemId;
        }
        return ids;
    }
}
