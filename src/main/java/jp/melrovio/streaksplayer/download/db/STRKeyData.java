/*
 * Stores and reads DRM license keys in str_key_data, grouped by download asset, using the
 * encrypted database from STRDataDbHelper. update writes the row for an asset id and key id pair,
 * inserting it if it is new and overwriting it otherwise. The map overload calls update once per
 * entry, and each entry gets its own transaction. getOfflineLicenseKeys returns every key id and
 * key blob stored for one asset. Both public paths put the writable database in a static field and
 * build their queries with the private getCursor helpers.
 */
package jp.melrovio.streaksplayer.download.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import androidx.annotation.NonNull;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import jp.melrovio.streaksplayer.download.enums.LicenseType;

import net.sqlcipher.database.SQLiteDatabase;

public final class STRKeyData {

    /**
     * Reassigned at the start of update and getOfflineLicenseKeys. Because it is static, every
     * instance shares it.
     */
    private static SQLiteDatabase sqLiteDatabase;

    private static final String TAG = "STRKeyData";

    /**
     * Selects every key row for one asset. The id is bound to the ? placeholder, so it is never
     * spliced into the SQL text.
     */
    private synchronized Cursor getCursor(@NonNull SQLiteDatabase sqLiteDatabase, @NonNull String downloadAssetId) {

        StringBuilder sql = new StringBuilder();
        sql.append("SELECT * FROM ").append("str_key_data");
        sql.append(" WHERE ");
        sql.append("download_asset_id").append("=?");

        return sqLiteDatabase.rawQuery(sql.toString(), new String[]{downloadAssetId});
    }

    /**
     * Narrows the lookup to one key id. update uses the row count to choose between insert and
     * update.
     */
    private synchronized Cursor getCursor(@NonNull SQLiteDatabase sqLiteDatabase, @NonNull String downloadAssetId, @NonNull String licenseKeyId) {

        StringBuilder sql = new StringBuilder();
        sql.append("SELECT * FROM ").append("str_key_data");
        sql.append(" WHERE ");
        sql.append("download_asset_id").append("=?");
        sql.append(" AND ");
        sql.append("licence_key_id").append(" = ?");

        return sqLiteDatabase.rawQuery(sql.toString(), new String[]{downloadAssetId, licenseKeyId});
    }

    /**
     * Example: the first call for asset "a1" with key "k1" finds no row and inserts one. A second
     * call with the same pair updates licence_type and licence_key in that row.
     */
    public synchronized void update(@NonNull Context context, @NonNull String downloadAssetId, @NonNull LicenseType type, @NonNull String keyId, @NonNull byte[] key) {
        Objects.toString(type);
        Arrays.toString(key);

        Cursor cursor = null;
        // Keeps endTransaction from running when opening the database or beginTransaction threw
        // first.
        boolean transactionStarted = false;

        try {
            sqLiteDatabase = STRDataDbHelper.getInstance(context).getWritableDatabase();

            // トランザクション開始
            sqLiteDatabase.beginTransaction();
            transactionStarted = true;

            // 挿入する値をcontent valuesにセット
            ContentValues insertValues = new ContentValues();
            insertValues.put("download_asset_id", downloadAssetId);
            // Stores whatever LicenseType.getValue returns for the given type.
            insertValues.put("licence_type", type.getValue());
            insertValues.put("licence_key_id", keyId);
            insertValues.put("licence_key", key);

            cursor = getCursor(sqLiteDatabase, downloadAssetId, keyId);

            if (cursor.getCount() == 0) {

                sqLiteDatabase.insert("str_key_data", null, insertValues);

            } else {
                // 既にある場合、更新
                StringBuilder sb = new StringBuilder();
                sb.append("download_asset_id").append(" = ").append("?")
                        .append(" AND ")
                        .append("licence_key_id").append(" = ").append("?");

                // The WHERE clause matches the same pair as getCursor, so every row with that pair
                // is overwritten.
                sqLiteDatabase.update("str_key_data", insertValues, sb.toString(), new String[]{downloadAssetId, keyId});
            }

            // 後続処理でトランザクションが失敗する可能性を考慮し、上記処理の成功を明示
            sqLiteDatabase.setTransactionSuccessful();

        } catch (Exception e) {
            e.getMessage();
            // The exception is rethrown after the finally block ends the transaction without
            // marking it successful, which rolls the write back.
            throw e;
        } finally {
            if (cursor != null)
                cursor.close();
            if (transactionStarted && null != sqLiteDatabase) {
                // transactionの開始・終了の数が対応していないとException（１つのトランザクション内では厳密に1つ endTransaction() を呼び出さなければならない）
                sqLiteDatabase.endTransaction();
            }
        }
    }

    /**
     * Entries with a null key or value are skipped. Each entry commits on its own, so an exception
     * partway through leaves the earlier entries stored and reaches the caller.
     */
    public void update(@NonNull Context context, @NonNull String downloadAssetId, @NonNull LicenseType type, @NonNull Map<String, byte[]> keys) {

        for (Map.Entry<String, byte[]> entry : keys.entrySet()) {

            if (entry.getKey() != null && entry.getValue() != null) {

                this.update(context, downloadAssetId, type, entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * Returns a new instance on every call; nothing is cached.
     */
    public static STRKeyData getInstance() {

        return new STRKeyData();
    }


    @NonNull
    public synchronized Map<String, byte[]> getOfflineLicenseKeys(@NonNull Context context, @NonNull String downloadAssetId) {

        Cursor cursor = null;
        Map<String, byte[]> licenseKeys = new HashMap<>();
        boolean transactionStarted = false;

        try {

            sqLiteDatabase = STRDataDbHelper.getInstance(context).getWritableDatabase();

            // トランザクション開始
            sqLiteDatabase.beginTransaction();
            transactionStarted = true;

            cursor = getCursor(sqLiteDatabase, downloadAssetId);

            while (cursor.moveToNext()) {
                int licenseKeyIdIndex = cursor.getColumnIndex("licence_key_id");
                int licenseKeyIndex = cursor.getColumnIndex("licence_key");

                String keyId = cursor.getString(licenseKeyIdIndex);
                byte[] key = cursor.getBlob(licenseKeyIndex);

                if (keyId != null && key != null) {
                    licenseKeys.put(keyId, key);
                }
            }

            // 後続処理でトランザクションが失敗する可能性を考慮し、上記処理の成功を明示
            sqLiteDatabase.setTransactionSuccessful();

        } catch (Exception e) {
            e.getMessage();
            throw e;
        } finally {
            if (cursor != null)
                cursor.close();
            if (transactionStarted && null != sqLiteDatabase) {
                // transactionの開始・終了の数が対応していないとException（１つのトランザクション内では厳密に1つ endTransaction() を呼び出さなければならない）
                sqLiteDatabase.endTransaction();
            }
        }
        return licenseKeys;
    }
}
