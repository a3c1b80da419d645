/*
 * Empty marker interface grouping the action row types into one list type.
 */
package jp.obnovio.android.feature.user_collection.adapter.item;

public interface UserCollectionActionItem {
}
