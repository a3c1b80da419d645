/*
 * Stores downloaded-media records in an encrypted SQLCipher table, str_media_data, with one row
 * looked up per download_asset_id. Each row holds Java-serialized STRMedia and STRDownloadStatus
 * objects, a license key blob, an expiry time, an estimated size, a download timestamp and a
 * storage path. Each data method first calls openSqLiteDatabase to refresh the shared static
 * connection, and most then run inside a transaction that endTransaction in finally commits only
 * if setTransactionSuccessful was reached. Objects are written through getBinaryObject and read
 * back with ObjectInputStream, while getCursor and getAllCursor supply single-row and whole-table
 * queries.
 */
package jp.melrovio.streaksplayer.download.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.text.TextUtils;

import androidx.core.util.Pair;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

import jp.melrovio.streaksplayer.model.STRDownloadStatus;
import jp.melrovio.streaksplayer.model.STRMedia;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * Data-access object for the str_media_data table; instances hold no state of their own, and every
 * query goes through the one static connection.
 */
public final class STRMediaData {
    /**
     * Shared by all instances and replaced on every openSqLiteDatabase call; it is null after
     * closeSqLiteDatabase until the next data method reopens it.
     */
    private static SQLiteDatabase sqLiteDatabase;
    private static final String COMMA = ",";

    /**
     * Returns a fresh object on each call, so the synchronized methods lock that object only, and
     * two instances do not exclude each other.
     */
    public static STRMediaData getInstance() {
        return new STRMediaData();
    }

    public static void openSqLiteDatabase(Context context) {
        // Overwrites the shared reference with whatever the helper hands back; the data methods
        // call this on every entry, so they never rely on an earlier open.
        sqLiteDatabase = STRDataDbHelper.getInstance(context).getWritableDatabase();
    }

    public static void closeSqLiteDatabase() {
        if (sqLiteDatabase != null) {
            // Setting the field to null afterwards makes a second close call a no-op and forces
            // the next data method to reopen.
            sqLiteDatabase.close();
            sqLiteDatabase = null;
        }
    }

    /**
     * Inserts or updates the row for id. Arguments equal to -1, null or empty are left out of the
     * values, so on update the stored column keeps its old value; for example, update(ctx, "a1",
     * null, null, status, -1, -1, null) on an existing row rewrites only status and downloaded_at.
     */
    public synchronized void update(Context context, String id, byte[] file, Object source, Object status, long estimateDownloadSize, long expiredAt, String downloadPath) {
        Cursor cursor = null;
        // The flag keeps endTransaction from running when openSqLiteDatabase or beginTransaction
        // threw before a transaction existed.
        boolean transactionStarted = false;
        try {
            openSqLiteDatabase(context);
            sqLiteDatabase.beginTransaction();
            transactionStarted = true;
            ContentValues values = new ContentValues();
            values.put("download_asset_id", id);
            if (source != null) {
                values.put("source", getBinaryObject(source));
            }
            // A status of any other type is silently left out rather than serialized.
            if (status != null && status instanceof STRDownloadStatus) {
                values.put("status", getBinaryObject(status));
            }
            if (expiredAt != -1) {
                values.put("expired_at", expiredAt);
            }
            if (file != null) {
                values.put("file", file);
            }
            if (estimateDownloadSize != -1) {
                values.put("capacity", estimateDownloadSize);
            }
            // Set on every call, so the timestamp records the last write, not the first insert.
            values.put("downloaded_at", System.currentTimeMillis());
            if (!TextUtils.isEmpty(downloadPath)) {
                values.put("download_path", downloadPath);
            }
            // The existence check runs inside the same transaction as the write, so it decides
            // between insert and update for this one call.
            cursor = getCursor(sqLiteDatabase, id);
            if (cursor.getCount() == 0) {
                sqLiteDatabase.insert("str_media_data", null, values);
            } else {
                // 存在する場合は更新
                sqLiteDatabase.update("str_media_data", values, "download_asset_id = ?", new String[]{String.valueOf(id)});
            }
            // Without this mark, endTransaction in finally would roll back the insert or update.
            sqLiteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            // After logging, the exception propagates; finally still closes the cursor and ends
            // the transaction, which then rolls back.
            throw e;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (transactionStarted && sqLiteDatabase != null) {
                sqLiteDatabase.endTransaction();
            }
        }
    }

    /**
     * Returns every row whose source column deserializes to an STRMedia, in cursor order; rows
     * with a null source or another object type are dropped, and an empty table gives an empty
     * list.
     */
    public synchronized ArrayList<STRMedia> getAllMedia(Context context) {
        Cursor cursor = null;
        ArrayList<STRMedia> medias;
        ByteArrayInputStream inputStream = null;
        ObjectInputStream objectInputStream = null;
        boolean transactionStarted = false;
        try {
            openSqLiteDatabase(context);
            sqLiteDatabase.beginTransaction();
            transactionStarted = true;
            cursor = getAllCursor(sqLiteDatabase);
            medias = new ArrayList<>();
            while (cursor.moveToNext()) {
                // Rows that cannot be deserialized are skipped
                try {
                    // A null blob would make ByteArrayInputStream throw, so such rows are skipped
                    // before any stream is built.
                    if (cursor.getBlob(cursor.getColumnIndex("source")) == null) {
                        continue;
                    }
                    inputStream = new ByteArrayInputStream(cursor.getBlob(cursor.getColumnIndex("source")));
                    objectInputStream = new ObjectInputStream(inputStream);
                    Object source = objectInputStream.readObject();
                    if (source instanceof STRMedia) {
                        medias.add((STRMedia) source);
                    }
                } catch (IOException | ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
            sqLiteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        } finally {
            // Only the streams from the last deserialized row are still referenced here; they are
            // closed before the cursor and before the transaction ends.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (objectInputStream != null) {
                    objectInputStream.close();
                }
                if (cursor != null) {
                    cursor.close();
                }
            } catch (IOException e) {
                // An IOException from close is passed up unchecked, so this method need not
                // declare it.
                throw rethrow(e);
            }
            if (transactionStarted && sqLiteDatabase != null) {
                sqLiteDatabase.endTransaction();
            }
        }
        return medias;
    }

    /**
     * Removes every row for id and returns the total that delete reports; when no row matches, the
     * loop body never runs and 0 is returned.
     */
    public synchronized int delete(Context context, String id) {
        Cursor cursor = null;
        int deleteCount = 0;
        boolean transactionStarted = false;
        try {
            openSqLiteDatabase(context);
            sqLiteDatabase.beginTransaction();
            transactionStarted = true;
            cursor = sqLiteDatabase.rawQuery("SELECT * FROM str_media_data WHERE download_asset_id=?", new String[]{String.valueOf(id)});
            while (cursor.moveToNext()) {
                deleteCount += sqLiteDatabase.delete("str_media_data", "download_asset_id = ?", new String[]{String.valueOf(id)});
            }
            sqLiteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (transactionStarted && sqLiteDatabase != null) {
                sqLiteDatabase.endTransaction();
            }
        }
        return deleteCount;
    }

    /**
     * Deletes all rows whose id is in assetIds in one statement and returns the number removed.
     */
    public synchronized int deleteAssetIds(Context context, ArrayList<String> assetIds) {
        int ret = 0;
        boolean transactionStarted = false;
        try {
            openSqLiteDatabase(context);
            sqLiteDatabase.beginTransaction();
            transactionStarted = true;
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < assetIds.size(); i++) {
                // appendEscapedSQLString wraps each id in single quotes and doubles any quote
                // inside it; for ["a", "b'c"] the builder ends as 'a','b''c'.
                DatabaseUtils.appendEscapedSQLString(sb, String.valueOf(assetIds.get(i)));
                if (i != assetIds.size() - 1) {
                    sb.append(COMMA);
                }
            }
            // The ids are already inlined and quoted, so delete is called with null selection
            // arguments; the example above gives download_asset_id IN ('a','b''c').
            String selection = String.format("download_asset_id IN (%s)", sb.toString());
            ret = sqLiteDatabase.delete("str_media_data", selection, null);
            sqLiteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        } finally {
            if (transactionStarted && sqLiteDatabase != null) {
                sqLiteDatabase.endTransaction();
            }
        }
        return ret;
    }

    public synchronized void showAssetIds(Context context) {
        Cursor cursor = null;
        boolean transactionStarted = false;
        try {
            openSqLiteDatabase(context);
            sqLiteDatabase.beginTransaction();
            transactionStarted = true;
            cursor = sqLiteDatabase.rawQuery("SELECT * FROM str_media_data", null);
            while (cursor.moveToNext()) {
                cursor.getString(cursor.getColumnIndex("download_asset_id"));
            }
            sqLiteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            // Unlike the other methods, a failure here is only logged, so callers never see an
            // exception.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (transactionStarted && sqLiteDatabase != null) {
                sqLiteDatabase.endTransaction();
            }
        }
    }

    /**
     * Reports whether the download directory for id exists, under the stored download_path when
     * one is set, and otherwise under the app's files directory.
     */
    public boolean checkDownloadFile(Context context, String id) {
        Cursor cursor = null;
        boolean transactionStarted = false;
        try {
            openSqLiteDatabase(context);
            sqLiteDatabase.beginTransaction();
            transactionStarted = true;
            cursor = getCursor(sqLiteDatabase, id);
            String downloadPath = null;
            if (cursor.moveToNext()) {
                downloadPath = cursor.getString(cursor.getColumnIndex("download_path"));
            }
            if (!TextUtils.isEmpty(downloadPath)) {
                // With download_path "/sdcard/x" and id "a1", this checks
                // "/sdcard/x/STRMovieFileDir/a1".
                File file = new File(downloadPath + "/STRMovieFileDir/" + id);
                return file.isDirectory();
            }
            // Reached when no row exists or its path is null or empty, and it uses the internal
            // files directory as the base.
            File file = new File(context.getFilesDir() + "/STRMovieFileDir/" + id);
            return file.isDirectory();
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (transactionStarted && sqLiteDatabase != null) {
                sqLiteDatabase.endTransaction();
            }
        }
    }

    /**
     * Returns download_path from the first matching row, which can itself be null, or null when no
     * row matches.
     */
    public synchronized String getDownloadPath(Context context, String id) {
        Cursor cursor = null;
        boolean transactionStarted = false;
        try {
            openSqLiteDatabase(context);
            sqLiteDatabase.beginTransaction();
            transactionStarted = true;
            cursor = getCursor(sqLiteDatabase, id);
            while (cursor.moveToNext()) {
                String path = cursor.getString(cursor.getColumnIndex("download_path"));
                // The commit is marked before returning, because finally runs endTransaction right
                // after the return value is set.
                sqLiteDatabase.setTransactionSuccessful();
                return path;
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (transactionStarted && sqLiteDatabase != null) {
                sqLiteDatabase.endTransaction();
            }
        }
        return null;
    }

    /**
     * Only the first matching row is consulted, and no row at all gives false.
     */
    public boolean checkExpirationOfflineLicenseKey(Context context, String id) {
        Cursor cursor = null;
        boolean transactionStarted = false;
        try {
            openSqLiteDatabase(context);
            sqLiteDatabase.beginTransaction();
            transactionStarted = true;
            cursor = getCursor(sqLiteDatabase, id);
            while (cursor.moveToNext()) {
                long expiredAt = cursor.getLong(cursor.getColumnIndex("expired_at"));
                // A value of 0 counts as never expiring; for example, with now at 2000, expiredAt
                // 1000 gives false, while both 0 and 3000 give true. A value equal to now already
                // counts as expired.
                if (expiredAt <= System.currentTimeMillis() && expiredAt != 0) {
                    return false;
                } else {
                    sqLiteDatabase.setTransactionSuccessful();
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (transactionStarted && sqLiteDatabase != null) {
                sqLiteDatabase.endTransaction();
            }
        }
        return false;
    }

    /**
     * Returns the file blob of the first matching row, or null when no row exists or the blob is
     * null.
     */
    public synchronized byte[] getOfflineLicenseKey(Context context, String id) {
        Cursor cursor = null;
        boolean transactionStarted = false;
        try {
            openSqLiteDatabase(context);
            sqLiteDatabase.beginTransaction();
            transactionStarted = true;
            cursor = getCursor(sqLiteDatabase, id);
            while (cursor.moveToNext()) {
                byte[] key = cursor.getBlob(cursor.getColumnIndex("file"));
                if (key == null) {
                    return null;
                }
                sqLiteDatabase.setTransactionSuccessful();
                return key;
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (transactionStarted && sqLiteDatabase != null) {
                sqLiteDatabase.endTransaction();
            }
        }
        return null;
    }

    public synchronized STRDownloadStatus getDownloadStatus(Context context, String id) {
        // getMediaDataObject returns any deserialized type, so the instanceof check turns a wrong
        // type, as well as a missing row or a null column, into null.
        Object status = getMediaDataObject(context, id, "status");
        if (status instanceof STRDownloadStatus) {
            return (STRDownloadStatus) status;
        }
        return null;
    }

    public synchronized STRMedia getMedia(Context context, String id) {
        Object source = getMediaDataObject(context, id, "source");
        if (source instanceof STRMedia) {
            return (STRMedia) source;
        }
        return null;
    }

    public synchronized Pair<STRMedia, STRDownloadStatus> getMediaAndDownloadStatusPair(Context context, String id) {
        // Runs two separate lookups, each in its own transaction; Java locks are reentrant, so the
        // nested synchronized calls proceed on the thread that already holds this object's lock.
        return new Pair<>(getMedia(context, id), getDownloadStatus(context, id));
    }

    /**
     * Runs without a transaction and returns the first row's capacity, or 0 when no row matches.
     */
    public long getEstimateDownloadSize(Context context, String id) {
        Cursor cursor = null;
        try {
            openSqLiteDatabase(context);
            cursor = getCursor(sqLiteDatabase, id);
            while (cursor.moveToNext()) {
                return cursor.getLong(cursor.getColumnIndex("capacity"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return 0;
    }

    /**
     * Collects every row's status that deserializes to STRDownloadStatus. Unlike getAllMedia, a
     * row that fails to deserialize aborts the whole call instead of being skipped.
     */
    public synchronized ArrayList<STRDownloadStatus> getAllDownloadStatus(Context context) {
        Cursor cursor = null;
        ArrayList<STRDownloadStatus> statuses;
        ByteArrayInputStream inputStream = null;
        ObjectInputStream objectInputStream = null;
        boolean transactionStarted = false;
        try {
            openSqLiteDatabase(context);
            sqLiteDatabase.beginTransaction();
            transactionStarted = true;
            cursor = getAllCursor(sqLiteDatabase);
            statuses = new ArrayList<>();
            while (cursor.moveToNext()) {
                if (cursor.getBlob(cursor.getColumnIndex("status")) == null) {
                    continue;
                }
                inputStream = new ByteArrayInputStream(cursor.getBlob(cursor.getColumnIndex("status")));
                objectInputStream = new ObjectInputStream(inputStream);
                Object status = objectInputStream.readObject();
                if (status instanceof STRDownloadStatus) {
                    statuses.add((STRDownloadStatus) status);
                }
            }
            sqLiteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            // Checked IOException or ClassNotFoundException from readObject leave here unchecked
            // through rethrow, after finally has closed the streams and rolled back.
            throw rethrow(e);
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (objectInputStream != null) {
                    objectInputStream.close();
                }
                if (cursor != null) {
                    cursor.close();
                }
            } catch (IOException e) {
                throw rethrow(e);
            }
            if (transactionStarted && sqLiteDatabase != null) {
                sqLiteDatabase.endTransaction();
            }
        }
        return statuses;
    }

    /**
     * Deserializes the named blob column of the first row for id and returns it untyped, or null
     * when no row exists or the column is null; callers do the type check.
     */
    private synchronized Object getMediaDataObject(Context context, String id, String columnName) {
        Cursor cursor = null;
        ByteArrayInputStream inputStream = null;
        ObjectInputStream objectInputStream = null;
        boolean transactionStarted = false;
        try {
            openSqLiteDatabase(context);
            sqLiteDatabase.beginTransaction();
            transactionStarted = true;
            cursor = getCursor(sqLiteDatabase, id);
            while (cursor.moveToNext()) {
                if (cursor.getBlob(cursor.getColumnIndex(columnName)) == null) {
                    return null;
                }
                inputStream = new ByteArrayInputStream(cursor.getBlob(cursor.getColumnIndex(columnName)));
                objectInputStream = new ObjectInputStream(inputStream);
                Object mediaData = objectInputStream.readObject();
                // The commit is marked before the return, because finally ends the transaction
                // once the value is in hand.
                sqLiteDatabase.setTransactionSuccessful();
                return mediaData;
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw rethrow(e);
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (objectInputStream != null) {
                    objectInputStream.close();
                }
                if (cursor != null) {
                    cursor.close();
                }
            } catch (IOException e) {
                // Close failures are passed up unchecked; the transaction is then left without
                // endTransaction, since that call comes after this block.
                throw rethrow(e);
            }
            if (transactionStarted && sqLiteDatabase != null) {
                sqLiteDatabase.endTransaction();
            }
        }
        return null;
    }

    /**
     * The parameter has the same name as the static field, so the query runs on whichever
     * connection the caller passes.
     */
    private synchronized Cursor getAllCursor(SQLiteDatabase sqLiteDatabase) {
        return sqLiteDatabase.rawQuery("SELECT * FROM str_media_data", null);
    }

    private synchronized Cursor getCursor(SQLiteDatabase sqLiteDatabase, String id) {
        // id is bound as a query argument, so no escaping is needed; String.valueOf turns a null
        // id into the text "null", so that literal string is what gets matched.
        return sqLiteDatabase.rawQuery("SELECT * FROM str_media_data WHERE download_asset_id=?", new String[]{String.valueOf(id)});
    }

    /**
     * Serializes source with Java object serialization; an object that is not Serializable raises
     * NotSerializableException, which leaves unchecked through rethrow.
     */
    private byte[] getBinaryObject(Object source) {
        ByteArrayOutputStream byteArrayOutputStream = null;
        ObjectOutputStream objectOutputStream = null;
        try {
            byteArrayOutputStream = new ByteArrayOutputStream();
            objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
            objectOutputStream.writeObject(source);
            // ObjectOutputStream buffers block data, so the flush is needed before toByteArray, or
            // the tail of the object could be left out of the result.
            objectOutputStream.flush();
            return byteArrayOutputStream.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            throw rethrow(e);
        } finally {
            if (byteArrayOutputStream != null) {
                try {
                    byteArrayOutputStream.close();
                } catch (IOException e) {
                    throw rethrow(e);
                }
            }
            if (objectOutputStream != null) {
                try {
                    objectOutputStream.close();
                } catch (IOException e) {
                    throw rethrow(e);
                }
            }
        }
    }

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at each call site, and the unchecked cast is erased,
        // so the original checked throwable is thrown unchanged; the RuntimeException return type
        // lets callers write throw rethrow(e) so the compiler sees that the path ends.
        throw (T) thrown;
    }
}
