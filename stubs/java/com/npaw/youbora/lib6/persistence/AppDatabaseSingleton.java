/* Stand-in for NPAW Youbora lib6's com.npaw.youbora.lib6.persistence.AppDatabaseSingleton (no registry serves the library): the SQLite database of offline events that EventDAOImpl reads and writes. */
package com.npaw.youbora.lib6.persistence;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** Null until init is called, which EventDAOImpl treats as "no database". */
public class AppDatabaseSingleton extends SQLiteOpenHelper {
    private static AppDatabaseSingleton instance;

    private AppDatabaseSingleton(Context context) {
        super(context, "youbora_offline.db", null, 1);
    }

    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new AppDatabaseSingleton(context.getApplicationContext());
        }
    }

    public static AppDatabaseSingleton getInstance() {
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE Event (uid INTEGER PRIMARY KEY AUTOINCREMENT, json_events TEXT,"
                + " date_update INTEGER, offline_id INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
