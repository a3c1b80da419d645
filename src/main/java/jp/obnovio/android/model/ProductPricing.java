/*
 * A Pricing that also carries its own numeric product_pricing_id.
 */
package jp.obnovio.android.model;

public class ProductPricing extends Pricing {
    private static final long serialVersionUID = 8428021991530318403L;
    public int product_pricing_id;
}
