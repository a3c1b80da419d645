/*
 * Holds one Palette as an add-to-list action row, with a selected flag that starts false;
 * getPaletteName reads the palette's name directly, so the palette must not be null.
 */
package jp.obnovio.android.feature.user_collection.adapter.item;

import jp.obnovio.android.model.Palette;

public class UserCollectionActionAddListItem implements UserCollectionActionItem {

	private final Palette palette;
	private boolean selected;

	public UserCollectionActionAddListItem(Palette palette) {
		this.palette = palette;
	}

	public String getPaletteName() {
		return palette.name;
	}

	public Palette getPalette() {
		return palette;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
