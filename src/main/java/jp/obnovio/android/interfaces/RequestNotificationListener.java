package jp.obnovio.android.interfaces;

/**
 * 通知許可リクエストの結果通知。
 */
public interface RequestNotificationListener {
    /** 許可時の処理 */
    void onNotificationGranted();
    /** 拒否時の処理 */
    void onNotificationDenied();
}
