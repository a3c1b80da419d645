/*
 * Gson request body for a watch party user: a name, a nested CustomData object and an optional
 * refId, each written under the key in its SerializedName annotation.
 */
package jp.obnovio.android.api.watch_party;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WatchPartyUserRequest implements Serializable {

    @SerializedName("name")
    @Expose
    private final String name;

    @SerializedName("customData")
    @Expose
    public CustomData customData;

    @SerializedName("refId")
    @Expose
    public String refId;

    /**
     * Leaves refId null, and Gson skips null fields by default, so the refId key is then left out
     * of the JSON.
     */
    public WatchPartyUserRequest(String name, CustomData customData) {
        super();
        this.name = name;
        this.customData = customData;
    }

    public WatchPartyUserRequest(String name, CustomData customData, String refId) {
        super();
        this.name = name;
        this.customData = customData;
        this.refId = refId;
    }

    public static class CustomData implements Serializable {

        @SerializedName("aid")
        @Expose
        public int aid;

        @SerializedName("pid")
        @Expose
        public int pid;

        @SerializedName("icon")
        @Expose
        public String icon;

        @SerializedName("master")
        @Expose
        public int master;

        public CustomData(int aid, int pid, String icon, boolean isMaster) {
            super();
            this.aid = aid;
            this.pid = pid;
            this.icon = icon;
            // The JSON carries master as an int, so true becomes 1 and false becomes 0.
            this.master = isMaster ? 1 : 0;
        }
    }
}
