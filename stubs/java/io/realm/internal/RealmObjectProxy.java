/* Stand-in for Realm Java's io.realm.internal.RealmObjectProxy (realm-android-library 10.x): the interface of Realm-generated proxies. */
package io.realm.internal;

/**
 * Implemented by the proxy classes that Realm's annotation processor generates. The in-memory
 * Realm stores the model classes themselves, so no class implements it here.
 */
public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
