/* Stand-in for Realm Java's io.realm.DynamicRealmObject (realm-android-library 10.x). */
package io.realm;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/** One row of a DynamicRealm, read and written by field name. */
public class DynamicRealmObject {
    private final Map<String, Object> values = new HashMap<>();

    DynamicRealmObject() {
    }

    @SuppressWarnings("unchecked")
    public <E> E get(String fieldName) {
        return (E) values.get(fieldName);
    }

    public String getString(String fieldName) {
        return (String) values.get(fieldName);
    }

    public void setString(String fieldName, String value) {
        values.put(fieldName, value);
    }

    /** Integers are stored as long, as in Realm. */
    public void setInt(String fieldName, int value) {
        values.put(fieldName, (long) value);
    }

    public void setDate(String fieldName, Date value) {
        values.put(fieldName, value);
    }
}
