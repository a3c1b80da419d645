/*
 * Detail row holding one Meta as given, with no selection state, unlike the header row.
 */
package jp.obnovio.android.feature.user_collection.adapter.item;

import jp.obnovio.android.model.Meta;

public class UserCollectionDetailMetaItem implements UserCollectionDetailItem {

	private final Meta meta;

	public UserCollectionDetailMetaItem(Meta meta) {
		this.meta = meta;
	}

	public Meta getMeta() {
		return meta;
	}
}
