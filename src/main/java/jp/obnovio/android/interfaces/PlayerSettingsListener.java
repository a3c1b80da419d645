package jp.obnovio.android.interfaces;

/**
 * プレイヤー設定用
 */
public interface PlayerSettingsListener {
    /**
     * 設定変更
     * @param enabled 有効:true、無効:false
     */
    void onSettingToggled(boolean enabled);
}
