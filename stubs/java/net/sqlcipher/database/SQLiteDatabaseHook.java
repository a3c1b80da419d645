/* Stand-in for SQLCipher for Android's net.sqlcipher.database.SQLiteDatabaseHook (android-database-sqlcipher 4.5): SQLCipher's native library can't load on the JVM. */
package net.sqlcipher.database;

/**
 * Called around the keying of a database that openDatabase opens.
 */
public interface SQLiteDatabaseHook {
    void preKey(SQLiteDatabase database);

    void postKey(SQLiteDatabase database);
}
