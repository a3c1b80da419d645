package jp.obnovio.android.feature.point.usagehistory;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;
import java.util.UUID;

import jp.obnovio.android.R;
import jp.obnovio.android.manager.LocaleManager;

public class PointHistoryDateItem implements PointHistoryItem {
    /**
     * Derived from the timestamp, so a date header rebuilt with the same timestamp stays the same
     * item in the list diff.
     */
    private final String uuid;// for list update
    private final long timestamp;

    public PointHistoryDateItem(long timestamp) {
        this.timestamp = timestamp;
        this.uuid = UUID.nameUUIDFromBytes(String.valueOf(timestamp).getBytes()).toString();
    }

    /**
     * Pattern comes from a string resource and the app locale, not the device locale, so headers
     * follow the in-app language setting.
     */
    public String formatDate(Context context) {
        Locale locale = new LocaleManager(context).getAppLocale();
        SimpleDateFormat sdf = new SimpleDateFormat(context.getString(R.string.S4), locale);

        return sdf.format(new Date(timestamp));
    }

    public String getUuid() {
        return uuid;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PointHistoryDateItem that = (PointHistoryDateItem) o;
        // The uuid follows the timestamp, so headers built separately for the same time compare
        // equal.
        return timestamp == that.timestamp && Objects.equals(uuid, that.uuid);
    }

    @Override
    public int hashCode() {
        return Objects.hash(uuid, timestamp);
    }
}
