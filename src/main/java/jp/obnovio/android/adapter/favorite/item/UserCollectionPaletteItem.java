/*
 * Immutable list row that holds a category, a collection id, a description and the Palette behind
 * the collection. The palette may be null: getNickName then returns null instead of reading from
 * it, and getPalette returns the null unchanged.
 */
package jp.obnovio.android.adapter.favorite.item;

import jp.obnovio.android.model.Palette;

public class UserCollectionPaletteItem implements FavoriteTopItem {
    private final FavoriteTopCategory category;
    private final String collectionId;
    private final String description;
    private final Palette palette;

    public UserCollectionPaletteItem(FavoriteTopCategory category, String collectionId, String description, Palette palette) {
        this.category = category;
        this.collectionId = collectionId;
        this.description = description;
        this.palette = palette;
    }

    public FavoriteTopCategory getCategory() {
        return category;
    }

    public String getNickName() {
        // Only the palette itself is null-checked; a non-null palette is assumed to have non-null
        // paletteValues.
        return palette != null ? palette.paletteValues.nick_name : null;
    }

    public Palette getPalette() {
        return palette;
    }

    public String getCollectionId() {
        return collectionId;
    }

    public String getDescription() {
        return description;
    }
}
