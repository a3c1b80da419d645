/*
 * Gson model of a room as returned by the watch-party endpoints, with helpers built on it.
 * getShareText and getWatchUrl build the invitation text and link from the room id and
 * customData.metaId. getTimeLimitMs and getRemainingTime work out durations in milliseconds,
 * falling back to WatchPartyManager's room time limit when the times are not set.
 */
package jp.obnovio.android.api.watch_party;

import android.content.Context;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Locale;

import jp.obnovio.android.watchparty.WatchPartyManager;

public class WatchPartyRoomResponse implements Serializable {
    @SerializedName("room")
    @Expose
    public Room room;

    public static class Room implements Serializable {
        @SerializedName("createdAt")
        @Expose
        public long createdAt;
        @SerializedName("customData")
        @Expose
        public CustomData customData;
        @SerializedName("projectId")
        @Expose
        public String projectId;
        @SerializedName("type")
        @Expose
        public String type;
        @SerializedName("updatedAt")
        @Expose
        public long updatedAt;
        @SerializedName("id")
        @Expose
        public String id;
        /**
         * endAt and startAt are doubles here, whereas customData.startAt is a long;
         * updateRoomUserCount casts endAt to long.
         */
        @SerializedName("endAt")
        @Expose
        public double endAt;
        @SerializedName("name")
        @Expose
        public String name;
        @SerializedName("startAt")
        @Expose
        public double startAt;

        /**
         * Returns "" when there is no context. The text is the invitation line, then the watch
         * URL and the password line, which are added only when customData is present.
         */
        public String getShareText(final Context context) {
            if (context == null) {
                return "";
            }
            StringBuilder sb = new StringBuilder();
            sb.append(context.getString(2131822217, name));
            sb.append("\n");
            if (customData != null) {
                sb.append(getWatchUrl());
                sb.append("\n");
                sb.append(String.format("%s: %s", context.getString(2131822222), customData.pass));
            }
            return sb.toString();
        }

        public String getWatchUrl() {
            // customData must be non-null; getShareText checks this before calling. With metaId 42
            // and id "r1", the result is the base address followed by "watch/42?wp=r1", and %d
            // uses the default locale.
            return String.format(Locale.getDefault(), "%swatch/%d?wp=%s", "https://www.streaming.example/", customData.metaId, id);
        }

        /** The room's length in ms: from its start to its end once both are set, else the configured limit. */
        public long getTimeLimitMs() {
            // For example, startAt 1,000 and endAt 3,601,000 give 3,600,000; if endAt is not after
            // startAt, the configured limit is used instead.
            return startAt > 0 && endAt > startAt ? (long) (endAt - startAt) : WatchPartyManager.getRoomTimeLimitMs();
        }

        public long getRemainingTime() {
            // A missing customData or a start time of 0 means the room has not started, so the
            // full limit remains.
            if (customData == null || customData.startAt == 0) {
                return WatchPartyManager.getRoomTimeLimitMs();
            }
            // For example, with a limit of 3,600,000 and a start 600,000 ms ago, the result is
            // 3,000,000. The value goes negative once the limit has passed.
            return WatchPartyManager.getRoomTimeLimitMs() - (System.currentTimeMillis() - customData.startAt);
        }
    }
}
