/*
 * Caches preview play info in Realm, looked up by assetId and capped at 100 rows. Each instance
 * opens the default Realm in its constructor and owns it until close, which first deletes every
 * cached row and then closes the Realm. updatePlayInfo trims the oldest rows before each insert,
 * and objects returned by getPlayInfo belong to this instance's Realm.
 */
package jp.obnovio.android.manager;

import io.realm.Realm;
import io.realm.RealmResults;

import jp.obnovio.android.common.Log;
import jp.obnovio.android.model.realm.CachePreviewPlayInfo;

public class CachePreviewPlayInfoManager {
    public static final String TAG = "CachePreviewPlayInfoManager";

    private final Realm realm;

    public CachePreviewPlayInfoManager() {
        realm = Realm.getDefaultInstance();
    }

    // 100件以上ある場合、updateSeconds順で先頭から削除して99件にする
    private void trimOldRows() {
        if (realm == null) { return; }
        final RealmResults<CachePreviewPlayInfo> results =
                realm.where(CachePreviewPlayInfo.class).sort("updateSeconds").findAll();
        final int size = results.size();
        final int rowsToDelete;
        // Example: 105 rows give rowsToDelete 6, so the six with the smallest updateSeconds go; at
        // exactly 100 rows one is removed, and a following insert of a new row brings the table
        // back to 100.
        if (size < 100) { return; }
        rowsToDelete = size - 99;

        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                for (int i = 0; i < rowsToDelete; i++) {
                    // Deleting from index rowsToDelete-1 down to 0 keeps each remaining target
                    // index in place even if the results shift after a removal.
                    results.deleteFromRealm(rowsToDelete - 1 - i);
                }
                Log.error(TAG, "[CachePlayInfo] deleteOldRow:" + rowsToDelete);
            }
        });
    }

    public void clearAll() {
        if (realm == null) { return; }
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                CachePreviewPlayInfoManager.this.realm.delete(CachePreviewPlayInfo.class);
            }
        });

    }

    public CachePreviewPlayInfo getPlayInfo(int assetId) {
        if (realm == null) { return null; }
        return realm.where(CachePreviewPlayInfo.class)
                .equalTo("assetId", assetId).findFirst();
    }

    public void close() {
        if (realm == null) { return; }
        clearAll();
        realm.close();
        Log.debug(TAG, "[CachePlayInfo] release");
    }

    public void updatePlayInfo(final CachePreviewPlayInfo playInfo) {
        if (realm == null) { return; }
        trimOldRows();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // insertOrUpdate replaces a row with the same primary key or adds a new one.
                realm.insertOrUpdate(playInfo);
                Log.error(TAG, "[CachePlayInfo] update完了 " + playInfo);
            }
        });
    }
}
