/*
 * Empty marker interface that lets header and meta rows share one detail list type.
 */
package jp.obnovio.android.feature.user_collection.adapter.item;

public interface UserCollectionDetailItem {
}
