/*
 * A final class that declares no members and no constructor of its own.
 */
package jp.obnovio.android.feature.user_collection;

public final class UserCollectionConstants {
}
