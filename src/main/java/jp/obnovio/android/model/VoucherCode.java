/*
 * Data holder for one voucher code, with its text, availability and test flags, use limits and
 * validity window, plus its parent voucher as both id and nested object.
 */
package jp.obnovio.android.model;

public class VoucherCode extends BaseModel {

    private static final long serialVersionUID = -6723807381687460037L;

    public int voucher_code_id;
    public String code;
    public boolean is_available;
    public boolean test_flag;
    public String expire_at;
    public int max_number_of_uses_all;
    public int max_number_of_uses_user;
    public String validity_start_at;
    public String validity_end_at;
    public int voucher_id;
    public Voucher voucher;
}
