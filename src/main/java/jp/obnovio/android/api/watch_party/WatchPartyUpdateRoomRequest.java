/*
 * Request body for updating a room. It converts the response-side CustomData into its own nested
 * form, with the password and start time as strings, together with the new user count and end
 * time.
 */
package jp.obnovio.android.api.watch_party;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WatchPartyUpdateRoomRequest implements Serializable {
    @SerializedName("customData")
    @Expose
    public CustomData customData;
    @SerializedName("endAt")
    @Expose
    public long endAt;

    /**
     * customData must be non-null. Its int pass is turned into a String, so 1234 becomes "1234". A
     * startAt of 0 becomes null rather than "0", and any other value becomes its decimal text, so
     * 5000 becomes "5000".
     */
    public WatchPartyUpdateRoomRequest(jp.obnovio.android.api.watch_party.CustomData customData, int userCount, long startAt, long endAt) {
        this.customData = new CustomData(customData.aid,
                customData.pid,
                String.valueOf(customData.pass),
                customData.metaId,
                userCount,
                startAt != 0 ? String.valueOf(startAt) : null
        );
        this.endAt = endAt;
    }

    /**
     * Same fields as the create-room custom data, plus startAt held as a String.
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
        @SerializedName("startAt")
        @Expose
        public String startAt;

        public CustomData(int aid,
                          int pid,
                          String pass,
                          int metaId,
                          int userCount,
                          String startAt) {
            this.aid = aid;
            this.pid = pid;
            this.pass = pass;
            this.metaId = metaId;
            this.userCount = userCount;
            this.startAt = startAt;
        }
    }
}
