/*
 * Broadcast receiver that, for each intent delivered to it, logs the current thread and the
 * intent. It then asks the device-screen controller from DeviceScreenControllerFactory to
 * initialize, passing null.
 */
package jp.obnovio.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import jp.obnovio.android.common.Log;
import jp.obnovio.android.manager.device_screen.DeviceScreenControllerFactory;

public class InitializeProgramsReceiver extends BroadcastReceiver {

    private static final String logTag = InitializeProgramsReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.debug(logTag, "<" + Thread.currentThread().getName() + ">onReceive: intent=" + intent);
        DeviceScreenControllerFactory.getInstance(context).initialize(null);
    }
}
