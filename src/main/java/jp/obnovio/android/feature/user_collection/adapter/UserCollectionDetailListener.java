/*
 * Callbacks the collection detail header and its meta rows use to report user taps.
 */
package jp.obnovio.android.feature.user_collection.adapter;

import jp.obnovio.android.model.Meta;

public interface UserCollectionDetailListener {

    void onBackClick();

    void onDeleteClick();

    void onFlagClick();

    void onMenuClick();

    void onMetaClick(Meta meta);

    void onSelectAllClick();

    void onShareClick();
}
