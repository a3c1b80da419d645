/*
 * Maps send_status from JSON; isSend is true only for exactly 1, so a missing key, read as 0,
 * gives false.
 */
package jp.obnovio.android.model.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NpawSettingEntity {

    @Expose
    @SerializedName("send_status")
    public int sendStatus;

    public boolean isSend() {
        return sendStatus == 1;
    }
}
