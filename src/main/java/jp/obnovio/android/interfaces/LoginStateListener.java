package jp.obnovio.android.interfaces;

/**
 * ログイン状態の変更を通知するためのインターフェース。
 */
public interface LoginStateListener {
    /**
     * ログイン状態変更
     * （ログイン→ログアウト、ログアウト→ログイン）のタイミングで呼び出される
     */
    void onLoginStateChanged();
}
