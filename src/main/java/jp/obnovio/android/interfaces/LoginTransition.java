package jp.obnovio.android.interfaces;

import jp.obnovio.android.model.LoginResult;
import jp.obnovio.android.model.UserProfile;
import jp.obnovio.android.ui.fragment.ProfileSelectMode;

public interface LoginTransition {
    /**
     * 認証時に発生するエラーコードの通知
     *
     * @param code エラーコード
     */
    void onErrorCode(int code);
    
    /**
     * 認証とユーザプロファイルの取得完了通知
     */
    void onLoginFinished();

    /**
     * 認証結果を通知
     *
     * @param result 認証結果
     */
    void onLoginResult(LoginResult result);
    
    /**
     * ログインエラーの通知
     */
    void onLoginError(String errorCode, String errorMessage);
    
    /**
     * プロファイル選択との切り替え
     *
     * @param mode プロファイル選択モード
     */
    void showProfileMode(ProfileSelectMode mode);

    /**
     * ログインボタン押下通知
     *
     * @param email    入力されたメールアドレス
     * @param password 入力されたパスワード
     */
    void onCredentialsSubmitted(String email, String password);
    
    /**
     * プロファイルを選択したときの通知
     *
     * @param mode          選択モード
     * @param userProfile   選択されたユーザープロファイル
     * @param isEditing     編集中フラグ
     * @param checkResponse 認証結果
     */
    void onProfileSelected(ProfileSelectMode mode, UserProfile userProfile, boolean isEditing, LoginResult checkResponse);
    
    /**
     * ログインのキャンセル通知
     */
    void onLoginCancelled();
    
    /**
     * ログイン画面の表示
     */
    void showLoginForm();
    
    /**
     * アニメーションの開始通知
     */
    void onTransitionStart();
    
    /**
     * アニメーションの終了通知
     */
    void onTransitionEnd();
    
    /**
     * 戻るキー押下通知
     */
    void onTransitionBack();

    /**
     * ログインの再試行通知
     */
    void onRetryLogin();
    
    /**
     * 次のステップへ進む
     *
     * @param step ステップ
     */
    void onTransitionStep(int step);

    /**
     * ユーザプロファイルが取得できたときの通知
     *
     * @param userProfile ユーザプロファイル
     */
    void onUserProfileLoaded(UserProfile userProfile);

    void openWebPage(String url, String title);
}
