/* Stand-in for Realm Java's io.realm.RealmSchema (realm-android-library 10.x). */
package io.realm;

import java.util.HashMap;
import java.util.Map;

/** The classes of a Realm by name. */
public class RealmSchema {
    private final Map<String, RealmObjectSchema> classes = new HashMap<>();

    RealmSchema() {
    }

    public RealmObjectSchema create(String className) {
        if (classes.containsKey(className)) {
            throw new IllegalArgumentException("Class already exists: " + className);
        }
        RealmObjectSchema objectSchema = new RealmObjectSchema(className);
        classes.put(className, objectSchema);
        return objectSchema;
    }

    /** Returns null when the Realm has no class of that name. */
    public RealmObjectSchema get(String className) {
        return classes.get(className);
    }
}
