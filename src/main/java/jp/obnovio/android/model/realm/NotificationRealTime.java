/*
 * Realm record for a scheduled live-delivery notification, holding ids, title, channel name and
 * delivery date, with the start time kept as epoch milliseconds but exchanged as a Date. Its
 * checks compare that start time with the device clock, and the profile id with the user id that
 * DataManager returns.
 */
package jp.obnovio.android.model.realm;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.io.Serializable;
import java.util.Date;

import jp.obnovio.android.DataManager;

/**
 * Notification Realtime保管用
 */
public class NotificationRealTime extends RealmObject implements Serializable {

    @PrimaryKey
    private int id;
    private int profileId;
    /**
     * Milliseconds since the epoch; it is 0 until setStartAt is called, and getStartAt then
     * returns the epoch as a Date.
     */
    private long startAt;
    private String refId;
    private String uniqueId;
    private String title;
    private String channelName;
    private String deliveryDate;

    public String getChannelName() {
        return channelName;
    }

    public String getDeliveryDate() {
        return deliveryDate;
    }

    public int getId() {
        return id;
    }

    public int getProfileId() {
        return profileId;
    }

    public String getRefId() {
        return refId;
    }

    public Date getStartAt() {
        return new Date(startAt);
    }

    public String getTitle() {
        return title;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    /**
     * Strictly before now, so a start time equal to the current millisecond does not count as
     * started.
     */
    public boolean isAlreadyStarted(){
        return this.startAt < System.currentTimeMillis();
    }

    /**
     * Compares the stored profileId with the user id of whatever DataManager.peekInstance()
     * returns.
     */
    public boolean isCurrentUserContent(){
        return this.profileId == DataManager.peekInstance().getUserId();
    }

    /**
     * True from ten minutes (600000 ms) before the start onward, and it stays true after the
     * start: with a start at 12:00:00 it turns true just after 11:50:00.
     */
    public boolean isDeliveryStartSoon(){
        // 10分前
        long tenMinuteMs = 10 * 60 * 1000;
        return System.currentTimeMillis() > this.startAt - tenMinuteMs;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setDeliveryDate(String deliveryDate) {
        this.deliveryDate = deliveryDate;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setProfileId(int profileId) {
        this.profileId = profileId;
    }

    public void setRefId(String refId) {
        this.refId = refId;
    }

    /**
     * A null Date throws NullPointerException here.
     */
    public void setStartAt(Date startAt) {
        this.startAt = startAt.getTime();
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }
}
