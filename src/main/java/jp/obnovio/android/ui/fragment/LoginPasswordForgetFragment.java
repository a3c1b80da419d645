/*
 * Password-reset screen opened from login that keeps PasswordForgetFragment's behavior and adds
 * analytics page views: step one when the screen starts, and step two after the reset mail is
 * reported sent.
 */
package jp.obnovio.android.ui.fragment;

import jp.obnovio.android.api.google_analytics.GoogleAnalyticsApi;
import jp.obnovio.android.model.PageInfo;

public class LoginPasswordForgetFragment extends PasswordForgetFragment {

    /**
     * Arguments come from the base class helper; the return type is the base class.
     */
    public static PasswordForgetFragment newInstance(String email) {
        LoginPasswordForgetFragment fragment = new LoginPasswordForgetFragment();
        fragment.setArguments(PasswordForgetFragment.createArguments(email));
        return fragment;
    }

    @Override
    protected void showResetSent() {
        super.showResetSent();
        GoogleAnalyticsApi.sendPage(new PageInfo("ログイン｜パスワードをお忘れの方｜パスワードリセットメール送信2/2"));
    }

    @Override
    public void onStart() {
        super.onStart();
        GoogleAnalyticsApi.sendPage(new PageInfo("ログイン｜パスワードをお忘れの方｜パスワードリセットメール送信1/2"));
    }
}
