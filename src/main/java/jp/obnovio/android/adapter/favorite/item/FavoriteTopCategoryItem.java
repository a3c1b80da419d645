/*
 * Immutable list row that pairs a FavoriteTopCategory with a display title and an enabled flag.
 * All three values are fixed at construction and are read only through getters.
 */
package jp.obnovio.android.adapter.favorite.item;

public class FavoriteTopCategoryItem implements FavoriteTopItem {
    private final FavoriteTopCategory category;

    private final String title;
    /**
     * Only stored here; nothing in this class acts on it, so the code that renders the row decides
     * what a disabled row means.
     */
    private final boolean enabled;

    public FavoriteTopCategoryItem(FavoriteTopCategory category, String title, boolean enabled) {
        this.category = category;
        this.title = title;
        this.enabled = enabled;
    }

    public FavoriteTopCategory getCategory() {
        return category;
    }

    public String getTitle() {
        return title;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
