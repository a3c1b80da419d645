/*
 * Row that carries no data; its class alone identifies this kind of row.
 */
package jp.obnovio.android.adapter.favorite.item;

public class FavoriteTopNewListItem implements FavoriteTopItem {
}
