/*
 * Callback with no arguments, raised when the sign-up action is chosen.
 */
package jp.obnovio.android.interfaces;

public interface SignupClickListener {
    /**
     * 登録アクション
     */
    void onSignupClick();
}
