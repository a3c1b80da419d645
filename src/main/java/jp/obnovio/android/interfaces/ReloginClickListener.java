package jp.obnovio.android.interfaces;

/**
 * 再ログインクリックリスナー
 */
public interface ReloginClickListener {
    /**
     * 再ログイン処理を実行する
     */
    void onReloginClick();
}
