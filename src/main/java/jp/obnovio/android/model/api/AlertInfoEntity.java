/*
 * Alert section of the init response. It adds an alert id and a display count, kept as text, to
 * the fields inherited from UpdateInfoEntity.
 */
package jp.obnovio.android.model.api;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import jp.obnovio.android.common.Log;

public class AlertInfoEntity extends UpdateInfoEntity {
    public static final String TAG = "AlertInfoEntity";

    @SerializedName("alert_id")
    @Expose
    public String alertId;

    @SerializedName("show_count")
    @Expose
    public String showCount;

    /**
     * A null or empty show_count gives 0. "3" gives 3, while "abc" logs a debug line and also
     * gives 0.
     */
    public int getShowCount() {
        if (TextUtils.isEmpty(showCount)) {
            return 0;
        }
        int count = 0;
        try {
            count = Integer.parseInt(showCount);
        } catch (NumberFormatException e) {
            Log.d(TAG, "show_count のパースに失敗");
        }
        return count;
    }
}
