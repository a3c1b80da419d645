/*
 * Plain data holder for a voucher, with public fields for its code rules, use limits, expiry
 * terms, discount, extension terms, target course and product lists and validity window, kept as
 * strings and ints with no logic.
 */
package jp.obnovio.android.model;

public class Voucher extends BaseModel{
    private static final long serialVersionUID = -7646207962860073205L;

    public int voucher_id;
    public String name;
    public String code_prefix;
    public int code_max_number_of_uses_all;
    public int code_max_number_of_uses_user;
    public int code_digit_number;
    public String expire_at;
    public String expire_end_of;
    public int expire_term;
    public String expire_term_unit;
    public int discount_apply_count;
    /**
     * Prices are strings rather than numbers, so callers must parse discount_price and limit_price
     * before doing any arithmetic on them.
     */
    public String discount_price;
    public String discount_unit;
    public String limit_price;
    public String expire_end_at;
    public String next_transaction_extend_end_of;
    public String trial_extend_end_of;
    public int next_transaction_extend_term;
    public String next_transaction_extend_term_unit;
    public int trial_extend_term;
    public String trial_extend_term_unit;
    public String display_name;
    public String description;
    public String values;
    public boolean course_flag;
    public String target_courses;
    public boolean product_flag;
    public String target_products;
    public String validity_start_at;
    public String validity_end_at;
}
