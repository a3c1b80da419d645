/*
 * Wraps one Meta with a selected flag that starts false; unlike the action and detail rows, it
 * implements no marker interface.
 */
package jp.obnovio.android.feature.user_collection.adapter.item;

import jp.obnovio.android.model.Meta;

public class UserCollectionContentItem {

	private final Meta meta;
	private boolean selected;

	public UserCollectionContentItem(Meta meta) {
		this.meta = meta;
	}

	public Meta getMeta() {
		return meta;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
