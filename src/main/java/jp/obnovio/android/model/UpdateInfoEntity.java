/*
 * Holds an update notice that Gson maps from JSON: a localized title and message, version
 * thresholds, a link and a display period kept as raw strings. The getters pick the Japanese or
 * English text by the context's locale through LocaleManager.
 */
package jp.obnovio.android.model;

import android.content.Context;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import jp.obnovio.android.manager.LocaleManager;

public class UpdateInfoEntity implements Serializable {
    @Expose
    @SerializedName("message")
    public MessageEntity message;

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

    @Expose
    @SerializedName("view_end_date")
    public String viewEndDate;

    @Expose
    @SerializedName("view_start_date")
    public String viewStartDate;

    /**
     * Returns an empty string when there is no context. Otherwise message must be non-null,
     * because it is dereferenced without a check; getLocalizedTitle follows the same rule for
     * title.
     */
    public String getLocalizedMessage(Context context) {
        if (context == null) return "";
        return LocaleManager.isJapanese(context) ? message.getJa() : message.getEn();
    }

    public String getLocalizedTitle(Context context) {
        if (context == null) return "";
        return LocaleManager.isJapanese(context) ? title.getJa() : title.getEn();
    }
}
