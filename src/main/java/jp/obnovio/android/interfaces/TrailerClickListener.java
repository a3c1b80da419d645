package jp.obnovio.android.interfaces;

import jp.obnovio.android.model.Meta;

/**
 * 予告ボタンのクリック
 */
public interface TrailerClickListener {
    /**
     * 予告へ遷移するアクション
     * @param meta 情報
     */
    void onTrailerClick(Meta meta);

}
