/* Stand-in for SQLCipher for Android's net.sqlcipher.Cursor (android-database-sqlcipher 4.5): SQLCipher's native library can't load on the JVM, so the store lives in the platform's SQLite. */
package net.sqlcipher;

/**
 * A cursor over a query of the stand-in database; the platform cursor's members.
 */
public interface Cursor extends android.database.Cursor {
}
