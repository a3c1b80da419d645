/*
 * Lists the app events sent to Adjust. Each one is bound to a fixed event token that AdjustManager
 * passes to new AdjustEvent. The Javadoc on each constant says which user action it marks.
 */
package jp.obnovio.android.adjust;

public enum AdjustEventType {

    /**
     * - 新規アカウント作成完了
     */
    ACCOUNT_REGISTERED("gbe4gs"),
    /**
     * - ログイン完了
     */
    LOGIN("7m0pvd"),
    /**
     * - 再生開始
     */
    PLAY_START("tcdivf"),
    /**
     * - ログイン済ユーザーが再生開始
     */
    PLAY_START_LOGIN("9dodm0"),
    /**
     * - 再生終了
     */
    PLAY_END("sf8w1b"),
    /**
     * - ログイン済アカウントが再生終了
     */
    PLAY_END_LOGIN("rxwcgj"),
    /**
     * Facebook Dynamic Ads向け
     */
    FACEBOOK_DYNAMIC_ADS("ya1etv"),
    /**
     * - 無料期間登録完了
     */
    TRIAL_REGISTERED("bbs4n2"),
    /**
     * - 有料会員移行完了
     */
    RESTART_SUBSCRIPTION("xwt6wk"),
    /**
     * - ポイント購入完了
     */
    POINT_PURCHASED("4rsz6f");

    /**
     * Set once in the constructor, and getToken is the only way it is read.
     */
    private final String token;

    AdjustEventType(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
