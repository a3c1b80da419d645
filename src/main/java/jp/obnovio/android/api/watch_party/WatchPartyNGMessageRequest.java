/*
 * Request body for an NG-message update; Gson sends the single flag under the key isNgMessage.
 */
package jp.obnovio.android.api.watch_party;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WatchPartyNGMessageRequest implements Serializable {
    @SerializedName("isNgMessage")
    @Expose
    public boolean isNgMessage;

    public WatchPartyNGMessageRequest(boolean isNgMessage) {
        this.isNgMessage = isNgMessage;
    }
}
