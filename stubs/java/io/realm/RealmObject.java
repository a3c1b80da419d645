/* Stand-in for Realm Java's io.realm.RealmObject (realm-android-library 10.x), for the in-memory Realm. */
package io.realm;

/**
 * Base of the stored model classes. An object is managed once a Realm holds it; queries return
 * managed objects, and deleteFromRealm removes one from its Realm.
 */
public abstract class RealmObject implements RealmModel {

    /** The store that holds this object, or null while it is unmanaged or after deletion. */
    transient RealmStore store;

    public final void deleteFromRealm() {
        if (store == null) {
            throw new IllegalStateException("Object malformed: missing object in Realm. Make sure to instantiate RealmObjects with Realm.createObject()");
        }
        store.remove(this);
    }

    public static boolean isValid(RealmModel object) {
        if (!(object instanceof RealmObject)) {
            return false;
        }
        RealmStore store = ((RealmObject) object).store;
        return store != null && store.contains(object);
    }
}
