package jp.obnovio.android.interfaces;

/**
 * プレイヤーレイヤーのライフサイクルイベント
 */
public enum PlayerLayerLifecycleEvent {
    /** 生成時 */
    ON_CREATE,
    /** 展開時 */
    ON_EXPAND,
    /** 縮小時 */
    ON_COLLAPSE,
    /** 破棄時 */
    ON_DESTROY
}
