/*
 * Three constants used as the section tag carried by FavoriteTopCategoryItem and
 * UserCollectionPaletteItem.
 */
package jp.obnovio.android.adapter.favorite.item;

public enum FavoriteTopCategory {
    FAVORITE_CONTENT,
    MY_LIST,
    MY_FAVORITE_LIST,
}
