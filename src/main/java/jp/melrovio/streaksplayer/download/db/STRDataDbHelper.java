package jp.melrovio.streaksplayer.download.db;

import android.content.ContentValues;
import android.content.Context;

import androidx.annotation.NonNull;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteDatabaseHook;
import net.sqlcipher.database.SQLiteOpenHelper;

public class STRDataDbHelper extends SQLiteOpenHelper {

    // If you change the database schema, you must increment the database version.
    private static final int DB_VERSION = 2;
    private static final String DB_NAME = "StreaksData.db";
    /**
     * Created lazily by getInstance and shared by every caller, STRKeyData among them.
     */
    private static STRDataDbHelper singleton = null;

    private static final String DB_ENCRYPT_KEY = "YOUR_DB_ENCRYPT_KEY";
    /**
     * Each type fragment starts with a space so it can be appended straight after a column name.
     */
    private static final String INGER_TYPE = " INTEGER";
    private static final String STRING_TEXT = " TEXT";
    private static final String BLOB_TYPE = " BLOB";
    private static final String COMMA_SEP = ",";

    private static final String TAG = STRDataDbHelper.class.getSimpleName();

    /**
     * _id is an INTEGER PRIMARY KEY, so SQLite assigns it when an insert leaves it out. file,
     * source and status are stored as BLOB columns.
     */
    private static final String SQL_CREATE_TABLE_MEDIA_DATA =
            "CREATE TABLE str_media_data (" +
                    "_id" + INGER_TYPE + " PRIMARY KEY" + COMMA_SEP +
                    "download_asset_id" + STRING_TEXT + COMMA_SEP +
                    "file" + BLOB_TYPE + COMMA_SEP +
                    "downloaded_at" + INGER_TYPE + COMMA_SEP +
                    "capacity" + INGER_TYPE + COMMA_SEP +
                    "expired_at" + INGER_TYPE + COMMA_SEP +
                    "source" + BLOB_TYPE + COMMA_SEP +
                    "status" + BLOB_TYPE + COMMA_SEP +
                    "download_path" + STRING_TEXT + " " +
                    ")"; // SQL文の終了
    /**
     * Created both by onCreate and by the version 1 upgrade. Rows are found by download_asset_id,
     * and by licence_key_id when a single key is needed.
     */
    private static final String SQL_CREATE_TABLE_KEY_DATA =
            "CREATE TABLE str_key_data (" +
                    "_id" + INGER_TYPE + " PRIMARY KEY" + COMMA_SEP +
                    "download_asset_id" + STRING_TEXT + COMMA_SEP +
                    "key_index" + INGER_TYPE + COMMA_SEP +
                    "licence_type" + STRING_TEXT + COMMA_SEP +
                    "licence_key_id" + STRING_TEXT + COMMA_SEP +
                    "licence_key" + BLOB_TYPE + COMMA_SEP +
                    "str_media_data_id" + INGER_TYPE + COMMA_SEP +
                    "FOREIGN KEY(str_media_data_id) REFERENCES str_key_data(id) " + // SQL文の終了
                    ")";

    public STRDataDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        // Loads the SQLCipher native libraries. It runs in the constructor so they are present
        // before any database is opened.
        SQLiteDatabase.loadLibs(context);
    }

    /**
     * Synchronized so two threads making the first call still create only one helper. Only the
     * first call's context is used; later contexts are ignored.
     */
    public static synchronized STRDataDbHelper getInstance(Context context) {
        if (singleton == null) {
            // 多重生成避け
            singleton = new STRDataDbHelper(context);
        }

        return singleton;
    }

    /**
     * Replaces the no-argument getter so every caller gets the database opened with the fixed
     * passphrase.
     */
    public synchronized SQLiteDatabase getReadableDatabase() {

        return super.getReadableDatabase(DB_ENCRYPT_KEY);
    }

    public synchronized SQLiteDatabase getWritableDatabase() {

        return super.getWritableDatabase(DB_ENCRYPT_KEY);
    }


    /**
     * To migrate the database to the compatible format for SQLCipher.
     * If the SQLCipher database file is already compatible with the current version of the SQLCipher library,
     * it does nothing (the PRAGMA statement has no effect).
     *
     * @param context e.g., the android context.
     */
    public void migrateSqlCipher(@NonNull Context context) {

        final SQLiteDatabaseHook hook = new SQLiteDatabaseHook() {
            public void preKey(SQLiteDatabase database) {
            }

            public void postKey(SQLiteDatabase database) {
                Cursor cursor = database.rawQuery("PRAGMA cipher_migrate", null);
                String migrateStatusString = "";
                if (null != cursor) {
                    if (cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        migrateStatusString = cursor.getString(0);
                    }
                    cursor.close();
                }
                int migrateStatus = Integer.parseInt(migrateStatusString);
            }
        };
        SQLiteDatabase database = null;
        try {
            // CREATE_IF_NECESSARY creates the file if it is missing, and the hook runs during this
            // open. Any exception is caught, so database stays null and nothing is closed.
            database = SQLiteDatabase.openDatabase(context.getDatabasePath(DB_NAME).getPath(), DB_ENCRYPT_KEY, null, SQLiteDatabase.CREATE_IF_NECESSARY, hook);
        } catch (Exception e) {
            e.toString();
        }
        if (null != database) {
            database.close();
        }
    }


    /**
     * SQLiteOpenHelper calls this only for a file with no stored version. It creates the media
     * table and then the key table.
     */
    public void onCreate(SQLiteDatabase db) {

        db.execSQL(SQL_CREATE_TABLE_MEDIA_DATA);
        db.execSQL(SQL_CREATE_TABLE_KEY_DATA);
    }

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        if (oldVersion < newVersion) {

            db.beginTransaction();

            Cursor cursor = null;

            try {

                // Only version 1 has a migration. For any other old version no statement runs, and
                // endTransaction commits nothing.
                if (oldVersion == 1) {
                    // VERSION 2へのアップグレード

                    // keyの保存用のtable追加。
                    db.execSQL(SQL_CREATE_TABLE_KEY_DATA);

                    // 旧テーブルのデータを秘匿データ用テーブルに移行

                    // 旧テーブルのデータを全部取得
                    cursor = db.rawQuery("SELECT * FROM str_media_data", null);

                    // ↓内容を新テーブルに挿入
                    while (cursor.moveToNext()) {

                        // インデックス取得
                        int assetIdIndex = cursor.getColumnIndex("download_asset_id");
                        int fileIndex = cursor.getColumnIndex("file");

                        // Example: a media row with asset id "a1" and some file bytes becomes a
                        // key row with download_asset_id "a1" and licence_key set to those bytes.
                        // licence_type and licence_key_id stay null.
                        String assetId = cursor.getString(assetIdIndex);
                        byte[] licenseKey = cursor.getBlob(fileIndex);

                        // 挿入する値をcontent valuesにセット
                        ContentValues insertValues = new ContentValues();
                        insertValues.put("download_asset_id", assetId);
                        insertValues.put("licence_key", licenseKey);
                        db.insert("str_key_data", null, insertValues);
                    }

                    // ↑がsuccessが実行されるまでupdateとみなされないのでひとまず実行
                    db.setTransactionSuccessful();
                }
            } catch (Exception e) {
                // If an exception occurs before setTransactionSuccessful, the finally block's
                // endTransaction rolls back the new table and every copied row.
                e.getMessage();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                // Runs exactly once for the beginTransaction above, whether the upgrade succeeded
                // or failed.
                db.endTransaction();
            }
        }
    }
}
