package jp.obnovio.android.manager.device_screen;

public interface DeviceScreenController {
    /**
     * AndroidTVScreenController reports false when the context or the current profile is missing.
     */
    interface UpdateListener {
        void onUpdateResult(boolean result);
    }

    /**
     * デバイスの画面をupdate
     *
     * @param listener 更新結果を受け取るlistener
     */
    void update(UpdateListener listener);
}
