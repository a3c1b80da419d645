/*
 * Gson-mapped device message giving a target device, an interval, a last supported version,
 * localized title and message, and a status. Numeric fields arrive as strings and are parsed on
 * read.
 */
package jp.obnovio.android.model;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import jp.obnovio.android.manager.LocaleManager;

public class DeviceSpecificMessageEntity extends BaseModel {
    @Expose
    @SerializedName("device")
    private TargetDeviceEntity device;

    @Expose
    @SerializedName("interval_days")
    private String intervalDays;

    @Expose
    @SerializedName("last_supported_device_version")
    private String lastSupportedVersion;

    @Expose
    @SerializedName("message")
    private MessageEntity message;

    @Expose
    @SerializedName("title")
    private MessageEntity title;

    @Expose
    @SerializedName("status")
    private String status;

    public TargetDeviceEntity getDevice() {
        return device;
    }

    public Integer getIntervalDays() {
        return parseIntOrZero(intervalDays);
    }

    public Integer getLastSupportedVersion() {
        return parseIntOrZero(lastSupportedVersion);
    }

    /**
     * A null context gives "". Otherwise the Japanese or English text is chosen by LocaleManager.
     */
    public String getMessage(Context context) {
        if (context == null) {
            return "";
        }

        return LocaleManager.isJapanese(context) ? message.getJa() : message.getEn();
    }

    public String getTitle(Context context) {
        if (context == null) {
            return "";
        }

        return LocaleManager.isJapanese(context) ? title.getJa() : title.getEn();
    }

    /**
     * Any status other than exactly "ended" counts as active, including a null status.
     */
    public boolean isActive() {
        return !"ended".equals(status);
    }

    /**
     * Empty, null or non-numeric text gives 0. For example, "7" gives 7 and "7d" gives 0, so a bad
     * value cannot be told apart from a real zero.
     */
    private static int parseIntOrZero(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }

        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException ignored) {
            return 0;
        }
    }
}
