/*
 * Gson-mapped sending settings whose send mode is normalized to 0, 1 or 2.
 */
package jp.obnovio.android.model.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GASettingEntity {
    @Expose
    @SerializedName("send_mode")
    public int send_mode;

    @Expose
    @SerializedName("thinning_size")
    public int thinning_size;

    /**
     * Any value other than 0 or 1, including negatives, collapses to 2.
     */
    public int convertSendMode(){
        switch (send_mode){
            case 0: return 0;
            case 1: return 1;
            default: return 2;
        }
    }
}
