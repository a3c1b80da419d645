/* Stand-in for Realm Java's io.realm.Realm (realm-android-library 10.x): an in-memory store, since Realm's native core and bytecode enhancement can't run on the JVM. */
package io.realm;

import android.content.Context;

import java.io.Closeable;
import java.util.Collection;

/**
 * A handle on the in-memory store of one configuration. Every handle of a configuration sees the
 * same objects; queries return the stored objects themselves, so changes made to them inside a
 * write transaction are kept. Nothing outlives the process, so a migration never has an older
 * schema to upgrade.
 */
public class Realm implements Closeable {

    private static RealmConfiguration defaultConfiguration;

    final RealmStore store;

    private Realm(RealmConfiguration configuration) {
        this.store = RealmStore.forName(configuration.getRealmFileName());
    }

    public static synchronized void init(Context context) {
        if (defaultConfiguration == null) {
            defaultConfiguration = new RealmConfiguration.Builder().build();
        }
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        defaultConfiguration = configuration;
    }

    public static synchronized Realm getDefaultInstance() {
        if (defaultConfiguration == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        return new Realm(defaultConfiguration);
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(store, clazz);
    }

    public void beginTransaction() {
        store.beginWrite();
    }

    public void commitTransaction() {
        store.endWrite();
    }

    public boolean isInTransaction() {
        return store.isInWrite();
    }

    public void executeTransaction(Transaction transaction) {
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        beginTransaction();
        try {
            transaction.execute(this);
        } catch (RuntimeException | Error e) {
            // The transaction ends; changes already made are not rolled back.
            if (isInTransaction()) {
                store.endWrite();
            }
            throw e;
        }
        commitTransaction();
    }

    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        return store.copyToStore(object, true);
    }

    /** Like copyToRealmOrUpdate, but also takes objects without a primary key, which it adds. */
    public void insertOrUpdate(RealmModel object) {
        store.copyToStore(object, object != null && RealmStore.primaryKeyField(object.getClass()) != null);
    }

    public void insertOrUpdate(Collection<? extends RealmModel> objects) {
        for (RealmModel object : objects) {
            insertOrUpdate(object);
        }
    }

    public <E extends RealmModel> E copyFromRealm(E object) {
        if (!RealmObject.isValid(object)) {
            throw new IllegalArgumentException("Only valid managed objects can be copied from Realm.");
        }
        return RealmStore.detachedCopy(object);
    }

    public void delete(Class<? extends RealmModel> clazz) {
        store.removeAll(clazz);
    }

    public void deleteAll() {
        store.clear();
    }

    public void close() {
    }

    public interface Transaction {
        void execute(Realm realm);
    }
}
