/*
 * Deletes the CachePreviewPlayInfo held in playInfo when run as a Realm transaction, so that field
 * must hold an object managed by the executing Realm.
 */
package jp.obnovio.android.manager;

import io.realm.Realm;

import jp.obnovio.android.model.realm.CachePreviewPlayInfo;

class CachePlayInfoTransaction implements Realm.Transaction {
    CachePreviewPlayInfo playInfo;

    @Override
    public void execute(Realm realm) {
        playInfo.deleteFromRealm();
    }
}
