package jp.obnovio.android.feature.point.adapter.item;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

import jp.obnovio.android.manager.LocaleManager;

/**
 * A date header row in the point history list.
 */
public class PointHistoryDateItem implements PointHistoryItem {

    /**
     * The id is derived from the timestamp. Two items made from the same timestamp are equal
     * and the same item, so a rebuild keeps their identity.
     */
    private final String         id;
    private final long timestamp;

    public PointHistoryDateItem(long timestamp) {
        this.timestamp = timestamp;
        this.id = "date_" + timestamp;
    }

    /**
     * Uses the pattern from resources in the app's chosen locale, not the device default.
     */
    public String formatDate(Context context) {
        Locale locale = new LocaleManager(context).getAppLocale();
        return new SimpleDateFormat(context.getString(2131821593), locale).format(new Date(timestamp));
    }

    public String getId() {
        return id;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        PointHistoryDateItem item = (PointHistoryDateItem) obj;
        return timestamp == item.timestamp && Objects.equals(id, item.id);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, timestamp);
    }
}
