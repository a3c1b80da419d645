package jp.obnovio.android.interfaces;

/**
 * カメラボタンクリック処理インターフェース
 */
public interface CameraInfoClickListener {
    /**
     * カメラボタンタップ
     */
    void onCameraInfoClicked();
}
