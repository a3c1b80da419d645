/*
 * Base for Realm-backed store helpers. Each instance opens the default Realm on construction and
 * owns it until close(). Subclasses write through executeTransaction. When a Lifecycle is
 * attached, ON_DESTROY closes the Realm.
 */
package jp.obnovio.android.manager;

import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import io.realm.Realm;
import io.realm.RealmObject;

/**
 * DataStoreHelper系に共通化された処理
 *
 * @param <T> RealmObject のサブクラス
 */
public abstract class AbstractDataStoreHelper<T extends RealmObject> implements LifecycleObserver {

    /** Realm インスタンス */
    protected final Realm realm = Realm.getDefaultInstance();

    private final Lifecycle lifecycle;

    protected AbstractDataStoreHelper() {
        this(null);
    }

    /**
     * コンストラクタ
     *
     * @param lifecycle ライフサイクルを利用したい場合のみ指定して下さい
     */
    private AbstractDataStoreHelper(@Nullable Lifecycle lifecycle) {
        this.lifecycle = lifecycle;
        // Registering lets onDestroy close the Realm without an explicit close() call.
        if (lifecycle != null) {
            lifecycle.addObserver(this);
        }
    }

    /** 終了処理 */
    public void close() {
        // After this the Realm is unusable, so no queries or transactions may follow.
        realm.close();

        if (this.lifecycle != null) {
            this.lifecycle.removeObserver(this);
        }
    }

    /**
     * トランザクションを実行
     *
     * @param execute トランザクションに実行させたい処理
     */
    protected void executeTransaction(Realm.Transaction execute) {
        // Runs synchronously on the calling thread; if the block throws, Realm cancels the
        // transaction and rethrows.
        this.realm.executeTransaction(execute);
    }

    /** ライフサイクルタイミングでの解放処理 */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onDestroy() {
        this.close();
    }
}
