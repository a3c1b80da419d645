/* Stand-in for Realm Java's io.realm.RealmResults (realm-android-library 10.x), for the in-memory Realm. */
package io.realm;

import java.util.AbstractList;
import java.util.List;

/**
 * The objects that a query found, in its order. The list is fixed when the query runs: deleting
 * one of its objects leaves the positions of the others as they are.
 */
public class RealmResults<E extends RealmModel> extends AbstractList<E> {

    private final List<E> objects;

    RealmResults(List<E> objects) {
        this.objects = objects;
    }

    @Override
    public E get(int location) {
        return objects.get(location);
    }

    @Override
    public int size() {
        return objects.size();
    }

    public void deleteFromRealm(int location) {
        ((RealmObject) objects.get(location)).deleteFromRealm();
    }

    public boolean deleteAllFromRealm() {
        boolean deleted = false;
        for (E object : objects) {
            if (RealmObject.isValid(object)) {
                ((RealmObject) object).deleteFromRealm();
                deleted = true;
            }
        }
        return deleted;
    }
}
