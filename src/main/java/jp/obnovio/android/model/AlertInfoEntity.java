/*
 * Alert update info whose id and show count arrive as strings and are turned into ints when read.
 */
package jp.obnovio.android.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * アラートアップデート情報
 */
public class AlertInfoEntity extends UpdateInfoEntity {

    @SerializedName("alert_id")
    @Expose
    public String alertId;

    @SerializedName("show_count")
    @Expose
    public String showCount;

    /**
     * Null or empty text gives 0. Other text goes to Integer.parseInt, which throws
     * NumberFormatException for something like "1.5".
     */
    private static int parseCount(String stringValue) {
        if (TextUtils.isEmpty(stringValue)) {
            return 0;
        }
        return Integer.parseInt(stringValue);
    }

    public int getAlertIdValue() {
        return parseCount(alertId);
    }
    
    public int getShowCountValue() {
        return parseCount(showCount);
    }
}
