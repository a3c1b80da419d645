/*
 * Gson model for a watch-party room's custom data as it comes back in room responses. Each field
 * maps to the JSON key given by its SerializedName. Being Serializable, it can be passed on
 * through Java serialization.
 */
package jp.obnovio.android.api.watch_party;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.io.Serializable;

@Instrumented
public class CustomData implements Serializable {
    @SerializedName("aid")
    @Expose
    public int aid;

    @SerializedName("pid")
    @Expose
    public int pid;

    @SerializedName("gaid")
    @Expose
    public String gaid;

    @SerializedName("gpid")
    @Expose
    public String gpid;

    @SerializedName("metaId")
    @Expose
    public int metaId;

    /**
     * pass is an int here, but the request-side custom data classes hold it as a String;
     * WatchPartyUpdateRoomRequest converts it with String.valueOf.
     */
    @SerializedName("pass")
    @Expose
    public int pass;

    @SerializedName("icon")
    @Expose
    public String icon;

    @SerializedName("userCount")
    @Expose
    public int userCount;

    @SerializedName("master")
    @Expose
    public int master;

    /**
     * Millisecond timestamp compared against System.currentTimeMillis in getRemainingTime, where 0
     * is read as not started.
     */
    @SerializedName("startAt")
    @Expose
    public long startAt;

    @Override
    public String toString() {
        // Prints only gaid, gpid, metaId, icon and master; pass, ids and counts are left out.
        return "CustomData{"
                + "gaid='"
                + gaid
                + "'gpid='"
                + gpid
                + "'metaId='"
                + metaId
                + "'icon='"
                + icon
                + "'master="
                + master
                + "}";
    }
}
