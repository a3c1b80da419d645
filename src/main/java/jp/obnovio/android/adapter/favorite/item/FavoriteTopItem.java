/*
 * Marker type with no members, shared by the row classes so one list can hold category, new-list
 * and collection rows together.
 */
package jp.obnovio.android.adapter.favorite.item;

public interface FavoriteTopItem {
}
