/* Stand-in for Realm Java's io.realm.RealmModel (realm-android-library 10.x). */
package io.realm;

/** Marks a class whose objects the Realm stores. */
public interface RealmModel {
}
