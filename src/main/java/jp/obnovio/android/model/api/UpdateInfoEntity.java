/*
 * Holds app-update information: version thresholds, a display window, a link, and a bilingual
 * title and message. getTitle and getMessage choose the language through LocaleManager.
 */
package jp.obnovio.android.model.api;

import android.content.Context;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import jp.obnovio.android.manager.LocaleManager;

public class UpdateInfoEntity {
  @Expose
  @SerializedName("message")
  public MessageEntity message;
  /**
   * Absent integer keys stay 0, because Gson leaves primitive fields at their defaults.
   */
  @Expose
  @SerializedName("optional_device_version")
  public int optionalDeviceVersion;
  @Expose
  @SerializedName("optional_version_expired_days")
  public int optionalVersionExpiredDays;
  @Expose
  @SerializedName("required_device_version")
  public int requiredDeviceVersion;
  @Expose
  @SerializedName("title")
  public MessageEntity title;
  @Expose
  @SerializedName("url")
  public String url;
  /**
   * The display window is kept as raw strings; nothing here parses or compares them.
   */
  @Expose
  @SerializedName("view_end_date")
  public String viewEndDate;
  @Expose
  @SerializedName("view_start_date")
  public String viewStartDate;

  /**
   * Returns an empty string when either the context or the message is null. Otherwise it returns
   * the Japanese or the English text.
   */
  public String getMessage(Context context) {
      if (context == null) {
          return "";
      }

      if (message == null) {
          return "";
      }

      return LocaleManager.isJapanese(context) ? message.getJa() : message.getEn();
  }

  public String getTitle(Context context) {
      if (context == null) {
          return "";
      }

      if (title == null) {
          return "";
      }

      return LocaleManager.isJapanese(context) ? title.getJa() : title.getEn();
  }
}
