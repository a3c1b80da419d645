/*
 * Parses a watch party user reply into Gson model classes. fromMap wraps a Map in a JSONObject,
 * renders it as a JSON string and has Gson parse that string, with both calls going through New
 * Relic instrumentation wrappers. The nested User holds the parsed fields, reports whether the
 * user is currently joined and converts itself into a WatchPartyUser.
 */
package jp.obnovio.android.api.watch_party;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import java.io.Serializable;
import java.util.Map;

import jp.obnovio.android.watchparty.WatchPartyUser;

import org.json.JSONObject;

@Instrumented
public class WatchPartyUserResponse implements Serializable {

    @SerializedName("user")
    @Expose
    public User user;

    /**
     * Any exception while building or parsing the JSON is swallowed and null is returned, so
     * callers must check for null.
     */
    public static WatchPartyUserResponse fromMap(Map map) {
        try {
            JSONObject jsonObject = new JSONObject(map);
            return GsonInstrumentation.fromJson(new Gson(), JSONObjectInstrumentation.toString(jsonObject), WatchPartyUserResponse.class);
        } catch (Exception e) {
        }
        return null;
    }

    public static class User implements Serializable {

        @SerializedName("id")
        @Expose
        public String id;

        @SerializedName("name")
        @Expose
        public String name;

        @SerializedName("customData")
        @Expose
        public CustomData customData;

        @SerializedName("createdAt")
        @Expose
        public long createdAt;

        @SerializedName("updatedAt")
        @Expose
        public long updatedAt;

        @SerializedName("roomId")
        @Expose
        public String roomId;

        @SerializedName("lastJoinAt")
        @Expose
        public long lastJoinAt;

        @SerializedName("lastLeaveAt")
        @Expose
        public long lastLeaveAt;

        @SerializedName("profileId")
        @Expose
        public int profileId;

        public boolean isJoined() {
            // Joined means a join was recorded and either no leave was recorded or the join is
            // later. For example, join 200 and leave 150 give true, while join 100 and leave 150
            // give false.
            return (lastJoinAt > 0) && (lastLeaveAt == 0 || lastJoinAt > lastLeaveAt);
        }

        public WatchPartyUser toWatchPartyUser() {
            WatchPartyUser watchPartyUser = new WatchPartyUser();
            watchPartyUser.setId(this.id);
            watchPartyUser.setName(this.name);

            // Only the icon is taken from customData; when customData is null the icon URL is
            // never set.
            if (this.customData != null) {
                watchPartyUser.setIconUrl(this.customData.icon);
            }

            return watchPartyUser;
        }
    }
}
