/*
 * Analytics sending settings read from JSON, plus a helper that narrows the raw send mode to 0, 1
 * or 2 for a value tagged with HLAnalyticsUtil.MODE.
 */
package jp.obnovio.android.model.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import jp.obnovio.android.utils.HLAnalyticsUtil;

public class AnalyticsSettingEntity {

    @SerializedName("send_mode")
    @Expose
    public int send_mode;

    @SerializedName("thinning_size")
    @Expose
    public int thinning_size;

    /**
     * 0 and 1 pass through unchanged. Any other value, such as -1 or 5, becomes 2.
     */
    @HLAnalyticsUtil.MODE
    public int convertSendMode() {
        switch (send_mode) {
            case 0:
                return 0;
            case 1:
                return 1;
            default:
                return 2;
        }
    }
}
