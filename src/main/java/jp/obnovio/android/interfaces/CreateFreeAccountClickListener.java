package jp.obnovio.android.interfaces;

/**
 * 無料アカウントを作成ボタンクリック処理インターフェース
 */
public interface CreateFreeAccountClickListener {
    /**
     * 無料アカウントを作成ボタンタップ
     */
    void onCreateFreeAccountClicked();
}
