/*
 * Plain holder of one payment method: its service, names, type, mode and numeric id.
 */
package jp.obnovio.android.model;

public class PaymentMethod extends BaseModel
{
    /**
     * Pinned so Java serialization keeps matching after recompiling.
     */
    private static final long serialVersionUID = 5052005041310877673L;

    public String service;
    public String name;
    public String display_name;
    public String pay_method;
    public String payment_method_type;
    public String payment_method_type_name;
    public String mode;
    public int payment_method_id;
}
