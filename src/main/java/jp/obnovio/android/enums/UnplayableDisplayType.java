/*
 * Picks what to show when content can't be played and whether the login area goes with it; only
 * SIGN_UP shows the login area.
 */
package jp.obnovio.android.enums;

public enum  UnplayableDisplayType {
    /** 何も表示しない **/
    NONE(false),
    /** サインアップを促す **/
    SIGN_UP(true),
    /** 連携アカウントでのログインを促す */
    LOGIN_BY_LINKED_ACCOUNT(false),
    /** 正式サイトへの誘導 */
    CLASSIC(false),
    /** サブスク再開を促す */
    RESTART_SUBSCRIPTION(false),
    ;

    private final boolean isVisibleLoginLayout;

    /**
     * Constructer
     *
     * @param isVisibleLoginLayout ログインエリア表示を行うかどうか
     */
    UnplayableDisplayType(boolean isVisibleLoginLayout) {
        this.isVisibleLoginLayout = isVisibleLoginLayout;
    }

    public boolean isLoginLayoutVisible() {
        return isVisibleLoginLayout;
    }
}
