/*
 * Realm-persisted resume position per meta id, with a user id and an update time held as epoch
 * milliseconds. getUpdateTimeText renders that time with a shared "yyyy-MM-dd HH:mm:ss" formatter.
 * toViewingData copies the position, the meta id and that text into a new ViewingData.
 */
package jp.obnovio.android.model.realm;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import jp.obnovio.android.model.ViewingData;

public class ResumePointEntity extends RealmObject {

    /**
     * Primary key, so one resume point is kept per meta id; userId is not part of the key.
     */
    @PrimaryKey
    private int metaId;
    private int resumePoint;
    private long updateSeconds;
    private int userId;

    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.JAPAN);

    public ResumePointEntity() {
    }

    public void setMetaId(int meta_id) {
        this.metaId = meta_id;
    }

    public void setResumePoint(int mResumePoint) {
        this.resumePoint = mResumePoint;
    }

    /**
     * getUpdateTimeText passes this value straight to Date.setTime, so it is read as epoch
     * milliseconds.
     */
    public void setUpdateSecondsValue(long updateSeconds) {
        this.updateSeconds = updateSeconds;
    }

    public long getUpdateSeconds() {
        return this.updateSeconds;
    }

    public String getUpdateTimeText() {
        Date date = new Date();
        date.setTime(getUpdateSeconds());

        return dateFormat.format(date);
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getResumePoint() {
        return resumePoint;
    }

    public int getMetaId() {
        return metaId;
    }

    @Override
    public String toString() {
        return "ResumePointEntity{" +
                "metaId=" + getMetaId() +
                ", resumePoint=" + getResumePoint() +
                ", updateSeconds=" + getUpdateTimeText() +
                ", userId=" + userId +
                '}';
    }

    public ViewingData toViewingData() {
        ViewingData viewingData = new ViewingData();
        viewingData.position = this.getResumePoint();
        viewingData.meta_id = this.getMetaId();
        // created_at and updated_at get the same text, since only one time is stored.
        viewingData.created_at = getUpdateTimeText();
        viewingData.updated_at = getUpdateTimeText();

        return viewingData;
    }

}
