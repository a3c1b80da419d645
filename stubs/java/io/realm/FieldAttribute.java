/* Stand-in for Realm Java's io.realm.FieldAttribute (realm-android-library 10.x). */
package io.realm;

public enum FieldAttribute {
    PRIMARY_KEY
}
