package jp.obnovio.android.interfaces;

/**
 * 再生制限ルール提供インターフェース。
 * プレイヤーの各種機能の有効/無効を判定する。
 */
public interface IPlaybackRule {
    /**
     * 再生速度変更が有効かどうかを返す。
     */
    boolean isPlaybackRateChangeEnabled();
}
