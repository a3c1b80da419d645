/*
 * Callback for a my-list item click that passes the item's Meta and the event tracking parameters.
 */
package jp.obnovio.android.interfaces;

import jp.obnovio.android.model.EventTrackingParams;
import jp.obnovio.android.model.Meta;

public interface MyListClickListener {
    /**
     * マイリストのクリック
     * @param meta クリックされたサムネイルに紐づくデータ
     */
    void onMyListItemClick(Meta meta, EventTrackingParams trackingParams);
}
