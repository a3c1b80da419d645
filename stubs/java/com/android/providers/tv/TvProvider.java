/* Stand-in for the device's TV provider (authority android.media.tv, a system app that no registry serves): keeps the channels and programs written through TvContract URIs, in an in-memory SQLite database. */
package com.android.providers.tv;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.tv.TvContract;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * One table per first path segment (channel, program, preview_program, watch_next_program ...),
 * with a column for every key that is written or asked for. content://android.media.tv/channel/7
 * is row 7, ?input=ID keeps the channels of one TV input, and channel/7/logo is the logo file.
 * Register it for TvContract.AUTHORITY where no device provides one (Robolectric:
 * Robolectric.setupContentProvider(TvProvider.class, TvContract.AUTHORITY)).
 */
public class TvProvider extends ContentProvider {
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        return true;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String table = table(uri);
        if (projection != null) {
            addColumns(table, Arrays.asList(projection));
        }
        List<String> args = new ArrayList<>();
        String where = where(uri, selection, selectionArgs, args);
        return db.query(table, projection, where, args.toArray(new String[0]), null, null, sortOrder);
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        String table = table(uri);
        addColumns(table, values.keySet());
        long id = db.insert(table, null, values);
        if (id < 0) {
            return null;
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public synchronized int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        String table = table(uri);
        addColumns(table, values.keySet());
        List<String> args = new ArrayList<>();
        int count = db.update(table, values, where(uri, selection, selectionArgs, args), args.toArray(new String[0]));
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        String table = table(uri);
        List<String> args = new ArrayList<>();
        int count = db.delete(table, where(uri, selection, selectionArgs, args), args.toArray(new String[0]));
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public String getType(Uri uri) {
        // Always null here, where the device's provider answers with the TvContract MIME type that
        // matches the URI.
        return null;
    }

    /** Only channel logos are files: channel/ID/logo. */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        List<String> segments = uri.getPathSegments();
        if (segments.size() != 3 || !"logo".equals(segments.get(2))) {
            throw new FileNotFoundException(uri.toString());
        }
        File logo = new File(getContext().getCacheDir(), "tv_channel_logo_" + Long.parseLong(segments.get(1)) + ".png");
        return ParcelFileDescriptor.open(logo, ParcelFileDescriptor.parseMode(mode));
    }

    private String table(Uri uri) {
        String table = uri.getPathSegments().isEmpty() ? null : uri.getPathSegments().get(0);
        if (table == null) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // Any first path segment gets its own table, made on first use, where the device's
        // provider takes only the TvContract paths and throws IllegalArgumentException on any
        // other URI.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + quote(table) + " (" + TvContract.BaseTvColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT)");
        return table;
    }

    private String where(Uri uri, String selection, String[] selectionArgs, List<String> args) {
        List<String> conditions = new ArrayList<>();
        if (uri.getPathSegments().size() > 1) {
            conditions.add(TvContract.BaseTvColumns._ID + " = ?");
            args.add(uri.getPathSegments().get(1));
        }
        String input = uri.getQueryParameter("input");
        if (input != null) {
            addColumns(table(uri), Collections.singleton(TvContract.Channels.COLUMN_INPUT_ID));
            conditions.add(TvContract.Channels.COLUMN_INPUT_ID + " = ?");
            args.add(input);
        }
        if (!TextUtils.isEmpty(selection)) {
            conditions.add("(" + selection + ")");
            if (selectionArgs != null) {
                Collections.addAll(args, selectionArgs);
            }
        }
        return conditions.isEmpty() ? null : TextUtils.join(" AND ", conditions);
    }

    private void addColumns(String table, Iterable<String> columns) {
        List<String> existing = new ArrayList<>();
        try (Cursor cursor = db.rawQuery("PRAGMA table_info(" + quote(table) + ")", null)) {
            while (cursor.moveToNext()) {
                existing.add(cursor.getString(cursor.getColumnIndexOrThrow("name")));
            }
        }
        for (String column : columns) {
            if (!existing.contains(column)) {
                db.execSQL("ALTER TABLE " + quote(table) + " ADD COLUMN " + quote(column));
                existing.add(column);
            }
        }
    }

    private static String quote(String name) {
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }
}
