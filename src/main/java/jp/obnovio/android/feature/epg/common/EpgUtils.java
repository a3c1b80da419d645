package jp.obnovio.android.feature.epg.common;

import java.util.Collections;
import java.util.List;

import jp.obnovio.android.model.EventMeta;

/**
 * Helpers for the events of the EPG grid.
 */
public class EpgUtils {

    /**
     * Puts one channel's events of a day in start order, so that the grid and the adapter's time
     * lookups can walk them in sequence. Events without a start time go last; a null list is left
     * alone.
     */
    public static void normalizeEvents(List<EventMeta> events) {
        if (events == null || events.size() < 2) {
            return;
        }
        Collections.sort(events, (a, b) -> {
            if (a.startDate == null || b.startDate == null) {
                return a.startDate == null ? (b.startDate == null ? 0 : 1) : -1;
            }
            return a.startDate.compareTo(b.startDate);
        });
    }
}
