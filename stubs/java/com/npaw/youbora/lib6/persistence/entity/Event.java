/* Stand-in for NPAW Youbora lib6's com.npaw.youbora.lib6.persistence.entity.Event (no registry serves the library): one stored offline event batch. */
package com.npaw.youbora.lib6.persistence.entity;

public class Event {
    private final int uid;
    private final String jsonEvents;
    private final long dateUpdate;
    private final int offlineId;

    public Event(int uid, String jsonEvents, long dateUpdate, int offlineId) {
        this.uid = uid;
        this.jsonEvents = jsonEvents;
        this.dateUpdate = dateUpdate;
        this.offlineId = offlineId;
    }

    public String getJsonEvents() {
        return jsonEvents;
    }

    public int getOfflineId() {
        return offlineId;
    }
}
