/*
 * Maps two JSON settings: an enabled flag, and a send_status integer for which only the value 1
 * makes isSend true, so absent keys give false.
 */
package jp.obnovio.android.model.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NewRelicEntity {

    @Expose
    @SerializedName("send_status")
    private int send_status;
    @Expose
    @SerializedName("enabled")
    private boolean enabled;

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isSend() {
        return send_status == 1;
    }
}
