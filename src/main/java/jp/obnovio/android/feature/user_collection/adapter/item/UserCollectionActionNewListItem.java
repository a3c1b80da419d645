/*
 * Action row that carries no data, typed only as a UserCollectionActionItem.
 */
package jp.obnovio.android.feature.user_collection.adapter.item;

public class UserCollectionActionNewListItem implements UserCollectionActionItem {
}
