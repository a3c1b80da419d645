package jp.obnovio.android.manager;

import io.realm.Realm;

import java.util.List;

import jp.obnovio.android.common.Log;

/**
 * The entities field is read when the transaction runs, so assign it before executing.
 */
class ResumePointManager$3 implements Realm.Transaction {
    List entities;

    @Override
    public void execute( Realm realm ) {
        realm.deleteAll();
        realm.insertOrUpdate( entities );
        Log.warn( ResumePointManager.TAG, "[RESUMEPOINT] ダミーデータinsert終了" );
    }
}
