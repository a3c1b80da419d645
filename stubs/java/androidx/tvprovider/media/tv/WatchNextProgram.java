/* Stand-in for androidx.tvprovider's WatchNextProgram (androidx.tvprovider:tvprovider is served by no registry here): a watch-next row as TvContract ContentValues, read back from a Cursor. */
package androidx.tvprovider.media.tv;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.media.tv.TvContract;

public final class WatchNextProgram extends BaseProgram {

    private WatchNextProgram(ContentValues values) {
        super(values);
    }

    /** Reads the row at the cursor's position. */
    public static WatchNextProgram fromCursor(Cursor cursor) {
        ContentValues values = new ContentValues();
        DatabaseUtils.cursorRowToContentValues(cursor, values);
        return new WatchNextProgram(values);
    }

    /** Returns -1 when the row has no watch-next type. */
    public int getWatchNextType() {
        Integer type = values.getAsInteger(TvContract.WatchNextPrograms.COLUMN_WATCH_NEXT_TYPE);
        return type == null ? -1 : type;
    }

    public static final class Builder extends BaseProgram.Builder<Builder> {

        public Builder setWatchNextType(int watchNextType) {
            values.put(TvContract.WatchNextPrograms.COLUMN_WATCH_NEXT_TYPE, watchNextType);
            return this;
        }

        public Builder setLastEngagementTimeUtcMillis(long lastEngagementTimeUtcMillis) {
            values.put(TvContract.WatchNextPrograms.COLUMN_LAST_ENGAGEMENT_TIME_UTC_MILLIS, lastEngagementTimeUtcMillis);
            return this;
        }

        public WatchNextProgram build() {
            return new WatchNextProgram(values);
        }
    }
}
