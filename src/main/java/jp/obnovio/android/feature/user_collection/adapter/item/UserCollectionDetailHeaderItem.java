/*
 * Header row for a detail list that exposes a Palette's name and description, fields from its
 * paletteValues, and a selected flag that starts false. getNickName and getThemeNumber dereference
 * palette.paletteValues, so both palette and paletteValues must be non-null when they are called.
 */
package jp.obnovio.android.feature.user_collection.adapter.item;

import jp.obnovio.android.model.Palette;

public class UserCollectionDetailHeaderItem implements UserCollectionDetailItem {

	private final Palette palette;
	private boolean selected;

	public UserCollectionDetailHeaderItem(Palette palette) {
		this.palette = palette;
	}

	public String getDescription() {
		return palette.description;
	}

	public String getNickName() {
		return palette.paletteValues.nick_name;
	}

	public int getThemeNumber() {
		return palette.paletteValues.theme_number;
	}

	public String getName() {
		return palette.name;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
