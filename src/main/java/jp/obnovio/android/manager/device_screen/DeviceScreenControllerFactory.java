/*
 * Lazily creates one shared controller, picked by Utils.isPointsUnsupported, and returns it on
 * every call.
 */
package jp.obnovio.android.manager.device_screen;

import android.content.Context;

import jp.obnovio.android.utils.Utils;

public class DeviceScreenControllerFactory {
    private static DeviceScreenController instance = null;

    /**
     * Only the first call's context is used; later calls return without changing the instance.
     */
    public static void initialize(Context context) {
        if (instance == null) {
            // デバイスによって分岐
            if (Utils.isPointsUnsupported()) {
                instance = new FireTVScreenControllerAsync(context);
            } else {
                instance = new AndroidTVScreenController(context);
            }
        }
    }

    public static DeviceScreenController getInstance(Context context) {
        initialize(context);

        return instance;
    }
}
