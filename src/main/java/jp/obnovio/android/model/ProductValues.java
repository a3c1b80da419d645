/*
 * Gson model of per-product display settings: ids, flags, free text and date strings for several
 * delivery and sales windows. Product parses the date strings with its own parser and reads the
 * text fields directly. The only logic here turns button_label into a ProductButtonLabel when it
 * has text.
 */
package jp.obnovio.android.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProductValues extends BaseModel {

    @Expose
    @SerializedName("cp_id")
    public String cp_id;

    @Expose
    @SerializedName("servicer_id")
    public String servicer_id;

    @Expose
    @SerializedName("holder_main_id")
    public String holder_main_id;

    @Expose
    @SerializedName("holder_sub_id")
    public String holder_sub_id;

    /**
     * Product.hasGroupKey checks only whether this is non-empty.
     */
    @Expose
    @SerializedName("group_key")
    public String group_key;

    /**
     * Primitive booleans here stay false when their key is missing from the JSON.
     */
    @Expose
    @SerializedName("go_to_event_flag")
    public boolean go_to_event_flag;

    @Expose
    @SerializedName("free_description_title")
    public String free_description_title;

    @Expose
    @SerializedName("free_description_text")
    public String free_description_text;

    /**
     * Read through getButtonLabel, where null and empty both mean no custom label.
     */
    @Expose
    @SerializedName("button_label")
    public String button_label;

    /**
     * The date strings in this class are parsed by Product with the pattern yyyy/MM/dd HH:mm:ss;
     * any other format becomes a null date there.
     */
    @Expose
    @SerializedName("tvod_live_delivery_start_at")
    public String tvod_live_delivery_start_at;

    @Expose
    @SerializedName("tvod_live_delivery_end_at")
    public String tvod_live_delivery_end_at;

    @Expose
    @SerializedName("tvod_live_delivery_date_text")
    public String tvod_live_delivery_date_text;

    @Expose
    @SerializedName("tvod_live_sales_start_at")
    public String tvod_live_sales_start_at;

    @Expose
    @SerializedName("tvod_live_sales_end_at")
    public String tvod_live_sales_end_at;

    @Expose
    @SerializedName("delay_delivery_start_at")
    public String delay_delivery_start_at;

    @Expose
    @SerializedName("delay_delivery_end_at")
    public String delay_delivery_end_at;

    @Expose
    @SerializedName("delay_delivery_text")
    public String delay_delivery_text;

    @Expose
    @SerializedName("repeat_delivery_start_at")
    public String repeat_delivery_start_at;

    @Expose
    @SerializedName("repeat_delivery_end_at")
    public String repeat_delivery_end_at;

    @Expose
    @SerializedName("repeat_delivery_text")
    public String repeat_delivery_text;

    @Expose
    @SerializedName("missed_delivery_start_at")
    public String missed_delivery_start_at;

    @Expose
    @SerializedName("missed_delivery_end_at")
    public String missed_delivery_end_at;

    @Expose
    @SerializedName("missed_delivery_text")
    public String missed_delivery_text;

    @Expose
    @SerializedName("viewing_period_undisplay_flag")
    public boolean viewing_period_undisplay_flag;

    /**
     * Returned by Product.getViewingPeriodText, which gives null when values is absent.
     */
    @Expose
    @SerializedName("viewing_period_text")
    public String viewing_period_text;

    @Expose
    @SerializedName("sales_period_text")
    public String sales_period_text;

    @Expose
    @SerializedName("has_purchase_benefits_flag")
    public boolean has_purchase_benefits_flag;

    @Expose
    @SerializedName("product_description")
    public String product_description;

    /**
     * Returned by Product.getDisclaimer under the same null rule.
     */
    @Expose
    @SerializedName("disclaimer")
    public String disclaimer;

    @Expose
    @SerializedName("notes_on_purchase")
    public String notes_on_purchase;

    /**
     * Returns null rather than an empty label, which lets Product.getLabel fall back to its
     * type-based text.
     */
    public ProductButtonLabel getButtonLabel() {
        if (!TextUtils.isEmpty(button_label)) {
            return new ProductButtonLabel(button_label);
        }
        return null;
    }
}
