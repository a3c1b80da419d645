/*
 * Holds the reason_value details of one point-history entry and turns its raw strings into Dates
 * or a localized product name on demand. Both date getters share one SimpleDateFormat, read in the
 * device's default time zone.
 */
package jp.obnovio.android.model.api;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import jp.obnovio.android.manager.LocaleManager;

/** ユーザポイント履歴API */
public class ReasonValue {
  /**
   * SimpleDateFormat is lenient by default, so an out-of-range field such as month 13 rolls into
   * the following year instead of failing.
   */
  private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.JAPAN);
  /** ポイント数 */
  @Expose
  @SerializedName("amount")
  public int amount;
  /** キャンペーン名(英語) */
  @Expose
  @SerializedName("campaign_name_en")
  public String campaignNameEn;
  /** キャンペーン名(日本語) */
  @Expose
  @SerializedName("campaign_name_ja")
  public String campaignNameJa;
  /** コンテンツ */
  @Expose
  @SerializedName("contents")
  private String contents;
  /** デバイス */
  @Expose
  @SerializedName("device")
  public String device;
  /** 有効期限 */
  @Expose
  @SerializedName("expiration_date")
  public String expirationDate;
  /** 商品名(英語) */
  @Expose
  @SerializedName("product_name_en")
  private String productNameEn;
  /** 商品名(日本語) */
  @Expose
  @SerializedName("product_name_ja")
  private String productNameJa;
  /** 購入日時 */
  @Expose
  @SerializedName("purchase_at")
  public String purchaseAt;

  /**
   * Returns null for a missing value or for text whose start does not match the pattern. parse
   * ignores any trailing text after a valid date.
   */
  @Nullable
  public Date getExpirationDate() {
      if (expirationDate == null) return null;

      try {
          return DATE_FORMAT.parse(expirationDate);
      } catch (ParseException ex) {
          return null;
      }
  }

  /**
   * Picks the Japanese name when LocaleManager reports a Japanese context and the English one
   * otherwise. There is no fallback, so the chosen field may be null even when the other is set.
   */
  @Nullable
  public String getProductName(@NonNull Context context) {
    return LocaleManager.isJapanese(context)
            ? productNameJa
            : productNameEn;
  }

  /**
   * Uses the same null-or-parse rule as getExpirationDate, applied to purchase_at.
   */
  @Nullable
  public Date getPurchaseAt() {
      if (purchaseAt == null) return null;

      try {
          return DATE_FORMAT.parse(purchaseAt);
      } catch (ParseException ex) {
          return null;
      }
  }
}
