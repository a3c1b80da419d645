package jp.obnovio.android.interfaces;

/**
 * プレイヤー設定用リニアチャンネル設定
 */
public interface PlayerSettingLinearListener {
    /**
     * リニア設定変更時の通知
     */
    void onLinearSettingChanged();
}
