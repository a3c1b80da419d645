/*
 * Gson-mapped record of one reason's details: amount, campaign and product names in two languages,
 * device and two timestamps kept as text. The date getters parse those timestamps with one shared
 * pattern, and getProductName picks the name matching the app language.
 */
package jp.obnovio.android.model;

import android.content.Context;

import androidx.annotation.Nullable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import jp.obnovio.android.manager.LocaleManager;

public class ReasonValue {
    @Expose
    @SerializedName("amount")
    public int amount;

    @Expose
    @SerializedName("campaign_name_ja")
    public String campaignNameJa;

    @Expose
    @SerializedName("campaign_name_en")
    public String campaignNameEn;

    @Expose
    @SerializedName("contents")
    private String contents;

    @Expose
    @SerializedName("device")
    public String device;

    @Expose
    @SerializedName("expiration_date")
    public String expirationDate;

    @Expose
    @SerializedName("product_name_ja")
    private String productNameJa;

    @Expose
    @SerializedName("product_name_en")
    private String productNameEn;
    @Expose
    @SerializedName("purchase_at")
    public String purchaseAt;
    /**
     * Pattern is year/month/day hour:minute:second with the Japan locale; text not starting in
     * that layout makes parse throw, which the getters turn into null.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.JAPAN);

    @Nullable
    public Date getExpirationDate() {
        if (expirationDate == null) {
            return null;
        }
        try {
            return dateFormat.parse(expirationDate);
        } catch (ParseException ignored) {
            return null;
        }
    }

    @Nullable
    public Date getPurchaseDate() {
        if (purchaseAt == null) {
            return null;
        }
        try {
            return dateFormat.parse(purchaseAt);
        } catch (ParseException ignored) {
            return null;
        }
    }

    public String getProductName(final Context context) {
        // A Japanese locale gets the Japanese name and every other locale gets the English one,
        // with no fallback between them.
        if (LocaleManager.isJapanese(context)) {
            return productNameJa;
        } else {
            return productNameEn;
        }
    }
}
