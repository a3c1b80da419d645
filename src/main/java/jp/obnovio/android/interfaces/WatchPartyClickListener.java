package jp.obnovio.android.interfaces;

/**
 * WatchPartyボタンのクリックイベントを受け取るリスナー
 */
public interface WatchPartyClickListener {
    /**
     * watchPartyボタン押下時のコールバック
     */
    void onWatchPartyClick();
}
