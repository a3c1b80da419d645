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

    /**
     * デバイスの画面を初期化: the first setup of the device screen is the same scheduling and
     * refresh that update runs.
     *
     * @param listener 結果を受け取るlistener
     */
    default void initialize(UpdateListener listener) {
        update(listener);
    }
}
