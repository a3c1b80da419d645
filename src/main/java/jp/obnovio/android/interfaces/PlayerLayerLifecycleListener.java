package jp.obnovio.android.interfaces;

/**
 * プレイヤーレイヤーのライフサイクルイベントを通知するインターフェース
 */
public interface PlayerLayerLifecycleListener {
    /**
     * プレイヤーレイヤーライフサイクルイベントコールバック
     *
     * @param event 発生したライフサイクルイベント
     */
    void onLifecycleEvent(PlayerLayerLifecycleEvent event);
}
