/* Stand-in for Realm Java's io.realm.DynamicRealm (realm-android-library 10.x): the schema view that a RealmMigration receives. */
package io.realm;

/**
 * The string-based view of a Realm that a migration works on. The in-memory Realm starts empty in
 * each process, so it never hands an older schema to a migration.
 */
public class DynamicRealm {
    private final RealmSchema schema = new RealmSchema();

    DynamicRealm() {
    }

    public RealmSchema getSchema() {
        return schema;
    }
}
