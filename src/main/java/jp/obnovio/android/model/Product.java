/*
 * Gson model of a sellable product. It holds sales, publish and delivery periods as date strings
 * and derives sales state, dates, pricing and button labels from them on demand. Dates are parsed
 * on each getter call with the pattern yyyy/MM/dd HH:mm:ss, and a missing or unparsable value
 * becomes null. Per-product extras live in the nested ProductValues, so every getter built on it
 * returns null when that object is absent. getLabel prefers a server-supplied button label and
 * falls back to a string chosen by product type.
 */
package jp.obnovio.android.model;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import jp.obnovio.android.R;
import jp.obnovio.android.common.DateUtil;

public class Product extends BaseModel {
    /**
     * Marker annotation on getSalesState's return type. It has no members or value constraints, so
     * it documents the 0 to 3 codes without checking them.
     */
    public @interface SALES_STATE {
    }

    /**
     * 商品ID.
     */
    @Expose
    @SerializedName("product_id")
    public int product_id;

    /**
     * 外部キー.
     */
    @Expose
    @SerializedName("ref_id")
    public String ref_id;

    /**
     * 商品種別.
     */
    @Expose
    @SerializedName("product_type")
    public String product_type;

    /**
     * 商品名.
     */
    @Expose
    @SerializedName("name")
    public String name;

    /**
     * 商品名（ふりがな）.
     */
    @Expose
    @SerializedName("name_ruby")
    public String name_ruby;

    /**
     * 商品説明.
     */
    @Expose
    @SerializedName("description")
    public String description;

    /**
     * 値段.
     */
    @Expose
    @SerializedName("payment_price")
    public String payment_price;

    /**
     * プッシュ優先順位.
     */
    @Expose
    @SerializedName("push_rank")
    public int push_rank;

    /**
     * 課金利用ルール.
     */
    @Expose
    @SerializedName("payment_method_rule")
    public String payment_method_rule;

    /**
     * 販売開始日時.
     */
    @Expose
    @SerializedName("sales_start_at")
    public String sales_start_at;

    /**
     * 販売終了日時.
     */
    @Expose
    @SerializedName("sales_end_at")
    public String sales_end_at;

    /*
     * 付加価値配列.
     */
    @Expose
    @SerializedName("right_ids")
    private List<Integer> right_ids;

    /**
     * 商品ごとにクライアントが参照して商品ボタンなどの表示を変える為の基準データ.
     */
    @Expose
    @SerializedName("values")
    public ProductValues values;

    /*
     * 価格.
     */
    @Expose
    @SerializedName("product_pricings")
    public List<ProductPricing> product_pricings;

    /**
     * 付加価値.
     */
    @Expose
    @SerializedName("rights")
    public List<Right> rights;

    /**
     * 配信利用ルール.
     */
    @Expose
    @SerializedName("publish_geo_rule")
    public String publish_geo_rule;

    /**
     * 配信機器利用ルール.
     */
    @Expose
    @SerializedName("publish_device_rule")
    public String publish_device_rule;

    /**
     * 配信開始日時.
     */
    @Expose
    @SerializedName("publish_start_at")
    public String publish_start_at;

    /**
     * 配信終了日時.
     */
    @Expose
    @SerializedName("publish_end_at")
    public String publish_end_at;

    /**
     * 販売利用ルール.
     */
    @Expose
    @SerializedName("sale_geo_rule")
    public String sale_geo_rule;

    /**
     * 販売機器利用ルール.
     */
    @Expose
    @SerializedName("sale_device_rule")
    public String sale_device_rule;

    /**
     * 販売特殊利用ルール.
     */
    @Expose
    @SerializedName("sale_special_rule")
    public String sale_special_rule;

    /**
     * The pricing in effect now; getDiscountProductProductPricing compares each entry of
     * product_pricings against its payment_amount.
     */
    @Expose
    @SerializedName("active_pricing")
    public ProductPricing active_pricing;

    /**
     * Returns a raw List. A missing right_ids array yields an immutable empty list rather than
     * null.
     */
    public List getRightIds() {
        return right_ids != null ? right_ids : Collections.emptyList();
    }

    /**
     * Returns 2 if DateUtil.isInRange(start, end) holds, else 1 if isFuture(start) holds, else 3
     * if isPast(end) holds, otherwise 0. The range test runs first, so it decides whenever it
     * passes. Unparsable dates reach DateUtil as null, and the result then rests on how DateUtil
     * treats null.
     */
    public @SALES_STATE int getSalesState() {
        Date start = parseDate(sales_start_at);
        Date end = parseDate(sales_end_at);

        if (DateUtil.isInRange(start, end)) {
            return 2; // on sale
        } else if (DateUtil.isFuture(start) == true) {
            return 1; // sales not started yet
        } else if (DateUtil.isPast(end) == true) {
            return 3; // sales ended
        }
        return 0;
    }


    /** The sales states of getSalesState, as the how-to-play rows ask them. */
    public boolean isBeforeSales() {
        return getSalesState() == 1;
    }

    public boolean isDeliverySales() {
        return getSalesState() == 2;
    }

    public boolean isAfterSales() {
        return getSalesState() == 3;
    }

    @Nullable
    public Date getSalesStartAt() {
        return parseDate(sales_start_at);
    }

    /**
     * Unknown or missing product_type values give null.
     */
    @Nullable
    public ProductType getProductType() {
        return ProductType.toProductType(product_type);
    }

    /**
     * A pricing among product_pricings below the active one (the discounted price), or null.
     */
    @Nullable
    public ProductPricing getDiscountProductProductPricing() {
        // Returns the first pricing in list order whose payment_amount is strictly below the
        // active one. For example, an active price of 1000 with entries 1000, 800 and 500 returns
        // the 800 entry. Equal amounts never count, and a missing list or active pricing gives
        // null.
        if (product_pricings == null || active_pricing == null) {
            return null;
        }
        for (ProductPricing pricing : product_pricings) {
            if (pricing.payment_amount < active_pricing.payment_amount) {
                return pricing;
            }
        }
        return null;
    }

    /**
     * A new formatter per call avoids sharing SimpleDateFormat, which is not thread-safe, and it
     * parses in the device's default time zone. Null input, or text that does not match the
     * pattern (dashes instead of slashes, say), returns null instead of throwing.
     */
    private static Date parseDate(String date) {
        if (date == null) return null;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.JAPAN);
            return sdf.parse(date);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Each delivery and sales window getter below reads its string from values and parses it the
     * same way, so an absent values object and bad text both yield null.
     */
    @Nullable
    public Date getDelayDeliveryStart() {
        return values != null ? parseDate(values.delay_delivery_start_at) : null;
    }

    @Nullable
    public Date getDelayDeliveryEnd() {
        return values != null ? parseDate(values.delay_delivery_end_at) : null;
    }

    @Nullable
    public Date getRepeatDeliveryStart() {
        return values != null ? parseDate(values.repeat_delivery_start_at) : null;
    }

    @Nullable
    public Date getRepeatDeliveryEnd() {
        return values != null ? parseDate(values.repeat_delivery_end_at) : null;
    }

    @Nullable
    public Date getMissedDeliveryStart() {
        return values != null ? parseDate(values.missed_delivery_start_at) : null;
    }

    @Nullable
    public Date getMissedDeliveryEnd() {
        return values != null ? parseDate(values.missed_delivery_end_at) : null;
    }


    /**
     * TVOD ライブ商品詳細の配信開始日
     */
    @Nullable
    public Date getTvodLiveDeliveryStart () {
        return values != null ? parseDate(values.tvod_live_delivery_start_at) : null;
    }

    /**
     * TVOD ライブ商品詳細の配信終了日
     */
    @Nullable
    public Date getTvodLiveDeliveryEnd () {
        return values != null ? parseDate(values.tvod_live_delivery_end_at) : null;
    }

    /**
     * TVOD ライブ商品詳細の販売期間
     */
    @Nullable
    public Date getTvodLiveSalesStart() {
        return values != null ? parseDate(values.tvod_live_sales_start_at) : null;
    }
    /**
     * Like the other getters, it returns null when values is missing or the text does not parse.
     */
    public Date getTvodLiveSalesEnd() {
        return values != null ? parseDate(values.tvod_live_sales_end_at) : null;
    }

    /**
     * Plain pass-through of the ProductValues text, or null without values.
     */
    @Nullable
    public String getViewingPeriodText () {
        return values != null ? values.viewing_period_text : null;
    }

    @Nullable
    public String getDisclaimer() {
        return values != null ? values.disclaimer : null;
    }

    /**
     * Resolution order: a non-empty button_label from values wins and is formatted by
     * ProductButtonLabel according to isContract. Otherwise the product type picks one of two
     * string resources per type, and an unknown or missing type yields an empty string.
     */
    public String getLabel(Context context, boolean isContract) {
        if (values != null) {
            ProductButtonLabel buttonLabel = values.getButtonLabel();
            if (buttonLabel != null) {
                return buttonLabel.getText(context, isContract);
            }
        }

        // -1 marks that no resource was chosen, which turns into an empty string at the return.
        int resId = -1;
        ProductType productType = ProductType.toProductType(product_type);
        if (productType == null) {
            return "";
        }
        switch (productType) {
            case SELL_THROUGH:
                resId = isContract ? R.string.r5 : R.string.x0;
                break;
            // RENTAL falls through into the empty default, which does nothing, so the resource
            // chosen here stands.
            case RENTAL:
                resId = isContract ? R.string.t5 : R.string.A0;
            default:
        }

        return resId != -1 ? context.getString(resId) : "";
    }

    /**
     * True only when values exists and its group_key is neither null nor empty.
     */
    public boolean hasGroupKey() {
        return values != null ? !TextUtils.isEmpty(values.group_key) : false;
    }

    @NonNull
    @Override
    public String toString() {
        return "Product{" +
                "name='" + name + '\'' +
                ", active_pricing=" + active_pricing +
                '}';
    }
}
