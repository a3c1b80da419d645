package jp.obnovio.android.download;

import io.realm.Realm;
import io.realm.RealmResults;

/**
 * A null results field makes execute throw NullPointerException.
 */
class DeleteResultsTransaction implements Realm.Transaction {
    RealmResults results;

    @Override // io.realm.Realm.Transaction
    public void execute(Realm realm) {
        this.results.deleteAllFromRealm();
    }
}
