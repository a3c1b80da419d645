/*
 * Serializable pricing record with public fields. Price and tax are held as strings, while Product
 * compares the int payment_amount to find discounts.
 */
package jp.obnovio.android.model;

public class Pricing extends BaseModel {
    /**
     * Pins the serialized form's version so stored instances stay readable while the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 5940530277185161605L;
    public String ref_id;
    public String validity_start_at;
    public String validity_end_at;
    public String tax;
    public int user_role_id;
    public String price;
    public String unit;
    public int payment_amount;
    public double tax_rate;

    @Override
    public String toString() {
        return "Pricing" + "{" +
                "payment_amount=" + payment_amount +
                '}';
    }
}
