package jp.obnovio.android.utils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import jp.obnovio.android.model.Event;
import jp.obnovio.android.model.EventMeta;

public class EpgUtils {

    /**
     * Minimum length for an EPG event; both passes stretch shorter events to exactly this span.
     */
    public static final long QUARTER_HOUR_MILLIS = TimeUnit.MINUTES.toMillis(15); // 15分単位

    /**
     * event のリストに対し必要な修正を行う
     * @param dataList event のリスト
     */
    public static synchronized void adjustEpgEvents(List<Event> dataList) {
        if (dataList == null || dataList.isEmpty()) {
            return;
        }
        // Events' own Date objects are changed in place, hence synchronized. Boundaries are fixed
        // first, then the midnight pass may push start times later again.
        adjustEventBoundaries(dataList);
        adjustMidnightStart(dataList);
    }

    /**
     * EPGリストにて、時間幅が15分に満たない event の開始時間を前にずらす
     *
     * @param dataList EPGのリスト
     */
    private static void adjustEventBoundaries(List<Event> dataList) {
        // Walks from the last entry down to index 1. Going backwards means an earlier event whose
        // end was pulled back is checked again on its own turn. Index 0 is never stretched itself.
        for (int index = (dataList.size() - 1); index > 0; index--) {
            Event event = dataList.get(index);
            // Holds the entry before event in the list. Start and end are passed swapped with a
            // negative span, so an event lasting 10:05–10:10 gets start 09:55, and an entry ending
            // after 09:55 is cut back to end there.
            Event nextEvent = dataList.get(index - 1);

            // 一つ前の event の終了時間と重ならないように処理を行う
            adjustTimeSpan(event.displayValue.endDate,
                    event.displayValue.startDate,
                    nextEvent != null ? nextEvent.displayValue.endDate : null,
                    -1 * QUARTER_HOUR_MILLIS,
                    false);
        }
    }

    /**
     * EPGが0:00から始まる場合、時間幅が15分に満たない event の終了時間を後ろにずらす
     *
     * @param dataList EPGのリスト
     */
    private static void adjustMidnightStart(List<Event> dataList) {
        int cnt = dataList.size();
        if(dataList.isEmpty()) {
            return;
        }
        // getHours and getMinutes use the default time zone, so this means local 0:00. Other lists
        // get only the backward pass.
        if(!(dataList.get(0).displayValue.startDate.getHours() == 0 && dataList.get(0).displayValue.startDate.getMinutes() == 0)) {
            return;
        }
        int loopCount = cnt - 1;
        // Stops at the first event that needs no change or doesn't push its neighbour. For
        // example, 00:00–00:05 followed by a start at 00:05 becomes 00:00–00:15, and the next
        // event starts at 00:15.
        for(int index = 0; index < loopCount; index++) {
            Event event = dataList.get(index);
            Event nextEvent = dataList.get(index + 1);

            if(!adjustTimeSpan(event.displayValue.startDate, event.displayValue.endDate, nextEvent != null ? nextEvent.displayValue.startDate : null, QUARTER_HOUR_MILLIS, true)) {
                return;
            }
        }
    }

    /**
     * 時間幅の調整を行う
     * @param startTime 開始時間
     * @param endTime 終了時間
     * @param nextEventStartTime 隣の event の時間（null 可）
     * @param timeSpanMillis 時間幅
     * @param isTimeChangeToEnd startTime 側を開始時間とし endTime 側を終了時間と考える。
     *                          false の場合、逆順で処理する
     * @return 隣の event の時間も調整した場合のみ true。それ以外は false を返す
     */
    private static boolean adjustTimeSpan(Date startTime, Date endTime, Date nextEventStartTime, long timeSpanMillis, boolean isTimeChangeToEnd) {
        // endTime and nextEventStartTime are mutated in place. A negative span moves endTime
        // before startTime, which is how the backward pass pulls starts earlier.
        long startTimeMillis = startTime.getTime();
        long endTimeMillis = endTime.getTime();
        long margin = endTimeMillis - startTimeMillis;

        if (isTimeChangeToEnd) {
            // startTimeからendTimeまでの時間が指定した時間幅に満たない場合、startTimeを基準としてendTimeを調整
            if (margin < timeSpanMillis) {
                long adjustEndTime = startTimeMillis + timeSpanMillis;
                endTime.setTime(adjustEndTime);

                // 隣の event と時間が重ならないように調整する
                if (nextEventStartTime != null) {
                    long nextEventStartApproxMillis = nextEventStartTime.getTime();
                    if (adjustEndTime > nextEventStartApproxMillis) {
                        nextEventStartTime.setTime(adjustEndTime);
                        return true;
                    }
                }
            }
        } else {
            // 逆順で時間幅が指定した時間幅に満たない場合、startTimeを基準としてendTimeを調整
            if (margin > timeSpanMillis) {
                long adjustEndTime = startTimeMillis + timeSpanMillis;
                endTime.setTime(adjustEndTime);

                // 隣の event と時間が重ならないように調整する
                if (nextEventStartTime != null) {
                    long nextEventStartApproxMillis = nextEventStartTime.getTime();
                    if (adjustEndTime < nextEventStartApproxMillis) {
                        nextEventStartTime.setTime(adjustEndTime);
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Puts one channel's events of a day (the TV guide's EventMeta) in start order, so that the grid
     * and the adapter's time lookups walk them in sequence. Events without a start time go last; a
     * null list is left alone.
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

    // phoneguide: the phone guide reads the API's events (EventMeta) as Event
    /**
     * The events of an events answer as the phone guide's Event, read from their JSON as
     * NotificationRealTimeFragment does; a null entry stays null, a null list gives null.
     */
    public static List<Event> toEvents(List<EventMeta> metas) {
        if (metas == null) {
            return null;
        }
        Gson gson = new Gson();
        List<Event> events = new ArrayList<>();
        for (EventMeta meta : metas) {
            events.add(meta == null ? null : Event.fromJson(gson.toJsonTree(meta)));
        }
        return events;
    }
}
