package jp.obnovio.android.interfaces;

import jp.obnovio.android.model.EventTrackingParams;

/**
 * 視聴中一覧関連のクリックリスナー
 */
public interface ViewingItemClickListener extends CommonClickListener {
    /**
     * 視聴中アイテム選択時の通知
     *
     * @param viewingItem 選択された視聴中アイテム
     * @param eventTrackingParams EventTracker に送信する遷移元情報のインスタンス
     */
    void onViewingItemClick(Object viewingItem, EventTrackingParams eventTrackingParams);
}
