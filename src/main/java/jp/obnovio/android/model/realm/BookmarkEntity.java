/*
 * Realm-persisted bookmark keyed by series id, holding an episode id, a user id and a save time.
 * The constructor parses a "yyyy-MM-dd HH:mm:ss" text into epoch milliseconds kept in
 * updateSeconds. getUpdateTimeText formats that value back with the same shared formatter. Both
 * uses lock on the formatter because SimpleDateFormat keeps mutable parse and format state.
 */
package jp.obnovio.android.model.realm;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import jp.obnovio.android.common.Log;

public class BookmarkEntity extends RealmObject {

    public static final String logTag = BookmarkEntity.class.getSimpleName();

    /**
     * Primary key, so at most one stored bookmark exists per series id, whatever the episode or
     * user.
     */
    @PrimaryKey
    private int seriesMetaId;
    private int episodeMetaId;
    private long updateSeconds;
    private int userId;

    /**
     * Shared by every instance and thread. The device's default time zone decides which instant a
     * given text maps to and how it prints back.
     */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.JAPAN);

    public BookmarkEntity() {
    }

    public BookmarkEntity(int seriesId, int episodeId, String savedDate, int userId) {
        setSeriesMetaId(seriesId);
        setEpisodeMetaId(episodeId);
        // If savedDate is null or does not match the pattern, the failure is only logged and
        // updateSeconds stays 0. userId is still set afterwards.
        try {
            long date;
            synchronized (dateFormat) {
                // getTime() yields epoch milliseconds. getUpdateTimeText hands the same value to
                // Date.setTime, which also expects milliseconds.
                date = dateFormat.parse(savedDate).getTime();
            }
            setUpdateSeconds(date);
        } catch (ParseException | NullPointerException e) {
            Log.info(logTag, "[BOOKMARK] 生成に失敗 " + savedDate);
        }
        setUserId(userId);
    }

    public void setEpisodeMetaId(int episodeMetaId) {
        this.episodeMetaId = episodeMetaId;
    }

    public void setSeriesMetaId(int seriesMetaId) {
        this.seriesMetaId = seriesMetaId;
    }

    public void setUpdateSeconds(long savedDate) {
        this.updateSeconds = savedDate;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public long getUpdateSeconds() {
        return this.updateSeconds;
    }

    /**
     * A bookmark whose date failed to parse still holds 0, so this prints the epoch start in the
     * device time zone.
     */
    public String getUpdateTimeText() {
        Date date = new Date();
        date.setTime(getUpdateSeconds());

        synchronized (dateFormat) {
            return dateFormat.format(date);
        }
    }

    public int getUserId() {
        return userId;
    }

    public int getSeriesMetaId() {
        return seriesMetaId;
    }

    public int getEpisodeMetaId() {
        return episodeMetaId;
    }

    @Override
    public String toString() {
        // Shows the formatted time rather than the raw number, so it also goes through the
        // synchronized formatter.
        return "BookmarkEntity{" +
                "seriesMetaId=" + getSeriesMetaId() +
                ", episodeMetaId=" + getEpisodeMetaId() +
                ", updateSeconds=" + getUpdateTimeText() +
                ", userId=" + getUserId() +
                '}';
    }
}
