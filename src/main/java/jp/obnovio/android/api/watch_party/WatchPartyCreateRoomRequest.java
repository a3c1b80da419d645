/*
 * Request body for creating a watch-party room. Gson serializes its fields under their
 * SerializedName keys. The constructor fills in a fixed private type, an end time one hour away,
 * initial custom data and a Config whose user limit comes from WatchPartyManager.
 */
package jp.obnovio.android.api.watch_party;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.concurrent.TimeUnit;

import jp.obnovio.android.watchparty.WatchPartyManager;

public class WatchPartyCreateRoomRequest implements Serializable {
    @SerializedName("name")
    @Expose
    public String name;
    @SerializedName("type")
    @Expose
    public String type;
    @SerializedName("customData")
    @Expose
    public CustomData customData;
    @SerializedName("endAt")
    @Expose
    public long endAt;
    @SerializedName("config")
    @Expose
    public Config config;

    /**
     * Fixes type to "private" and sets endAt one hour after construction time; for example, built
     * at T it holds T + 3,600,000. The int password becomes a String (1234 becomes "1234"), and
     * the initial user count is 1.
     */
    public WatchPartyCreateRoomRequest(String name,
                                       int aid,
                                       int pid,
                                       int password,
                                       int metaId) {

        this.name = name;
        this.type = "private";
        this.endAt = System.currentTimeMillis() + TimeUnit.HOURS.toMillis(1);
        this.customData = new CustomData(aid, pid, String.valueOf(password), metaId, 1);
        this.config = new Config();
    }

    public static class Config implements Serializable {
        @SerializedName("userLimit")
        @Expose
        public int userLimit = WatchPartyManager.getRoomAccessLimit();
        @SerializedName("userUpdateAnnounce")
        @Expose
        public boolean userUpdateAnnounce = true;
    }

    /**
     * The request-side custom data holds pass as a String and has no startAt, unlike the response
     * CustomData.
     */
    public static class CustomData implements Serializable {
        @SerializedName("aid")
        @Expose
        public int aid;
        @SerializedName("pid")
        @Expose
        public int pid;
        @SerializedName("pass")
        @Expose
        public String pass;
        @SerializedName("metaId")
        @Expose
        public int metaId;
        @SerializedName("userCount")
        @Expose
        public int userCount;

        public CustomData(int aid,
                          int pid,
                          String pass,
                          int metaId,
                          int userCount) {
            this.aid = aid;
            this.pid = pid;
            this.pass = pass;
            this.metaId = metaId;
            this.userCount = userCount;
        }
    }
}
