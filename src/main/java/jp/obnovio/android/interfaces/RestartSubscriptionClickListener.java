package jp.obnovio.android.interfaces;

import jp.obnovio.android.model.Meta;

/**
 * 登録再開ボタンのクリックイベントを受け取るリスナー
 */
public interface RestartSubscriptionClickListener {
    /**
     * 登録再開ボタン押下時のコールバック
     * @param meta Meta情報
     */
    void onRestartSubscriptionClick(Meta meta);
}
