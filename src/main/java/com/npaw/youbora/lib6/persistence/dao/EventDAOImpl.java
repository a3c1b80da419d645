/*
 * Stores and reads rows of a SQLite table named Event, where each row holds a JSON events string,
 * an update time in milliseconds and an offline_id that groups rows. Every method first gets the
 * database from AppDatabaseSingleton. When that singleton is absent, the method returns 0 or an
 * empty list without touching storage. Reads map rows to Event objects through getAllColumns and
 * generateEvent. getFirstId and getLastId find the smallest and largest offline_id, and
 * insertNewEvent stamps the current time on each row it adds.
 */
package com.npaw.youbora.lib6.persistence.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;
import com.npaw.youbora.lib6.YouboraLog;
import com.npaw.youbora.lib6.persistence.AppDatabaseSingleton;
import com.npaw.youbora.lib6.persistence.entity.Event;

import java.util.ArrayList;
import java.util.List;

@Instrumented
public class EventDAOImpl implements EventDAO {

    /**
     * Shared instance, built on the first getInstance call and then kept in this static field.
     */
    private static EventDAOImpl instance = null;

    public static EventDAOImpl getInstance() {
        if (instance == null) {
            instance = new EventDAOImpl();
        }
        return instance;
    }

    /**
     * Deletes rows whose offline_id matches referenceId and returns the count the delete reports,
     * or 0 with no database. The id is bound as a string argument, so 7 is passed as "7".
     */
    public int deleteEvents(int referenceId) {
        SQLiteDatabase db = getWritableDatabase();
        if (db == null) return 0;
        return SQLiteInstrumentation.delete(db, "Event",
                "offline_id LIKE ?",
                new String[]{String.valueOf(referenceId)});
    }

    /**
     * Returns every row, each mapped by generateEvent, in whatever order SQLite yields them
     * because no ordering is given. The cursor is closed before returning.
     */
    public List<Event> getAll() {
        List<Event> list = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        if (db == null) return list;

        Cursor cursor = SQLiteInstrumentation.query(db, "Event",
                getAllColumns(), null, null, null, null, null);

        while(cursor.moveToNext()) {
            Event item = generateEvent(cursor);
            list.add(item);
        }

        cursor.close();
        return list;
    }

    /**
     * Like getAll but limited to rows whose offline_id equals referenceId; an id with no rows
     * gives an empty list.
     */
    public List<Event> getByOfflineId(int referenceId) {
        List<Event> list = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        if (db == null) return list;

        Cursor cursor = SQLiteInstrumentation.query(db, "Event",
                getAllColumns(),
                "offline_id = ?",
                new String[]{String.valueOf(referenceId)},
                null, null, null);

        while(cursor.moveToNext()) {
            Event item = generateEvent(cursor);
            list.add(item);
        }

        cursor.close();
        return list;
    }

    /**
     * Reads only offline_id, sorted ascending with a limit of 1, so the single row is the smallest
     * id: ids 3, 5 and 9 give 3. An empty table or a missing database also gives 0.
     */
    public int getFirstId() {
        SQLiteDatabase db = getReadableDatabase();
        if (db == null) return 0;

        Cursor cursor = SQLiteInstrumentation.query(db, "Event",
                new String[]{"offline_id"},
                null, null, null, null,
                "offline_id ASC", "1");

        // Both branches close the cursor before returning, so it is not left open on either path.
        if (cursor.moveToNext()) {
            int ret = cursor.getInt(cursor.getColumnIndex("offline_id"));
            cursor.close();
            return ret;
        }

        cursor.close();
        return 0;
    }

    /**
     * Same as getFirstId but sorted descending, so ids 3, 5 and 9 give 9.
     */
    public int getLastId() {
        SQLiteDatabase db = getReadableDatabase();
        if (db == null) return 0;

        Cursor cursor = SQLiteInstrumentation.query(db, "Event",
                new String[]{"offline_id"},
                null, null, null, null,
                "offline_id DESC", "1");

        if (cursor.moveToNext()) {
            int ret = cursor.getInt(cursor.getColumnIndex("offline_id"));
            cursor.close();
            return ret;
        }

        cursor.close();
        return 0;
    }

    /**
     * Returns null when AppDatabaseSingleton has no instance, and every caller above checks for
     * that null first.
     */
    public SQLiteDatabase getReadableDatabase() {
        return AppDatabaseSingleton.getInstance() == null ? null : AppDatabaseSingleton.getInstance().getReadableDatabase();
    }

    public SQLiteDatabase getWritableDatabase() {
        return AppDatabaseSingleton.getInstance() == null ? null : AppDatabaseSingleton.getInstance().getWritableDatabase();
    }

    /**
     * Returns the row id the insert reports, or 0 with no database. date_update comes from the
     * clock at insert time, not from the event.
     */
    public long insertNewEvent(Event event) {
        SQLiteDatabase db = getWritableDatabase();
        if (db == null) return 0;

        ContentValues values = new ContentValues();
        values.put("json_events", event.getJsonEvents());
        values.put("date_update", System.currentTimeMillis());
        values.put("offline_id", event.getOfflineId());

        return SQLiteInstrumentation.insert(db, "Event", null, values);
    }

    /**
     * Builds an Event from the cursor's current row. Any exception while reading is logged, and
     * fields not yet read keep their defaults of 0 or an empty string. A bad row therefore gives a
     * partly filled Event instead of stopping the whole read.
     */
    private Event generateEvent(Cursor cursor) {
        int uid = 0;
        String jsonEvents = "";
        long dateUpdate = 0;
        int offlineId = 0;

        try {
            uid = cursor.getInt(cursor.getColumnIndexOrThrow("uid"));
            jsonEvents = cursor.getString(cursor.getColumnIndex("json_events"));
            dateUpdate = cursor.getLong(cursor.getColumnIndex("date_update"));
            offlineId =  cursor.getInt(cursor.getColumnIndex("offline_id"));
        } catch (Exception e) {
            YouboraLog.error(e);
        }

        return new Event(uid, jsonEvents, dateUpdate, offlineId);
    }

    /**
     * Shared by getAll and getByOfflineId; these names must match the columns generateEvent reads.
     */
    private String[] getAllColumns() {
        return new String[]{
                "uid",
                "json_events",
                "date_update",
                "offline_id"
        };
    }

}
