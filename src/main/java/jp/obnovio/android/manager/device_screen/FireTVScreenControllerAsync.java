/*
 * Runs each update of FireTVScreenController on its own HandlerThread, so update returns at once
 * and the blocking fetch happens off the caller's thread. Queued updates run one after another,
 * and the listener is called on that thread.
 */
package jp.obnovio.android.manager.device_screen;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

public class FireTVScreenControllerAsync extends FireTVScreenController {
    private final Handler handler;

    FireTVScreenControllerAsync(Context context) {
        super(context);
        final HandlerThread thread = new HandlerThread(FireTVScreenController.class.getSimpleName());
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    @Override
    public void update(final DeviceScreenController.UpdateListener updateListener) {
        handler.post(() -> updateOnThread(updateListener));
    }

    private void updateOnThread(DeviceScreenController.UpdateListener updateListener) {
        super.update(updateListener);
    }
}
