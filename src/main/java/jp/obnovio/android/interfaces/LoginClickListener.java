package jp.obnovio.android.interfaces;

/**
 * ログインボタンのクリック通知
 */
public interface LoginClickListener {
    /**
     * ログインボタン押下時のアクション
     */
    void onLoginClick();
}
