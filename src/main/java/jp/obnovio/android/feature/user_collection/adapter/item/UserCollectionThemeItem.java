/*
 * Wraps a CollectionTheme as a selectable row whose selected flag starts false. getId reads the
 * theme's id field directly, while the title and thumbnail URL are fetched on every call by
 * passing the caller's Context through to the theme, so nothing is cached here and a Context is
 * needed each time.
 */
package jp.obnovio.android.feature.user_collection.adapter.item;

import android.content.Context;

import jp.obnovio.android.model.CollectionTheme;

public class UserCollectionThemeItem {

	private final CollectionTheme collectionTheme;
	private boolean selected;

	public UserCollectionThemeItem(CollectionTheme collectionTheme) {
		this.collectionTheme = collectionTheme;
	}

	public int getId() {
		return collectionTheme.id;
	}

	public String getTitle(Context context) {
		return collectionTheme.getTitle(context);
	}

	public String getNormalThumbnailUrl(Context context) {
		return collectionTheme.getNormalThumbnailUrl(context);
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
