/* Stand-in for Realm Java's io.realm.RealmMigration (realm-android-library 10.x). */
package io.realm;

/** Upgrades the schema and data of an older Realm; the configuration holds it. */
public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
