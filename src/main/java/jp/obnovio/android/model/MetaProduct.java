/*
 * Holds one product of a meta, filled by Gson from the keys named in its SerializedName
 * annotations: an id, sales and publish windows kept as strings, and four delivery flags that
 * Meta.getBadges turns into badges. isSalesActive parses the sales window on each call and passes
 * it to DateUtil.isInRange.
 */
package jp.obnovio.android.model;

import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import jp.obnovio.android.common.DateUtil;

public class MetaProduct extends BaseModel {
    @SerializedName("product_id")
    private int productId;

    @SerializedName("sales_start_at")
    private String salesStartAt;
    @SerializedName("sales_end_at")
    private String salesEndAt;
    @SerializedName("publish_start_at")
    private String publishStartAt;
    @SerializedName("publish_end_at")
    private String publishEndAt;

    // Badge

    @SerializedName("has_missed_delivery")
    public boolean hasMissedDelivery;

    @SerializedName("has_repeat_delivery")
    public boolean hasRepeatDelivery;

    @SerializedName("has_delay_delivery")
    public boolean hasDelayDelivery;

    @SerializedName("has_purchase_benefits")
    public boolean hasPurchaseBenefits;

    public int getProductId() {
        return productId;
    }

    /**
     * Returns null both for a null string and for one that fails the "yyyy/MM/dd HH:mm:ss"
     * pattern, so a malformed bound reaches isInRange the same way as a missing one.
     */
    private static Date parseDate(String date) {
        if (date == null) {
            return null;
        }
        try {
            return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.JAPAN).parse(date);
        } catch (Exception e) {
            return null;
        }
    }

    public boolean isSalesActive() {
        final Date from = parseDate(salesStartAt);
        final Date to = parseDate(salesEndAt);
        return DateUtil.isInRange(from, to);
    }
}
