/*
 * Receives debug broadcasts and, in debug builds only, posts each intent to the main thread as a
 * DebugActionRunnable.
 */
package jp.obnovio.android.debug;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import jp.obnovio.android.BuildConfig;

public class DebugBroadcastReceiver extends BroadcastReceiver
{

    private static final String logTag = DebugBroadcastReceiver.class.getSimpleName();
    /**
     * Each receiver instance has one handler bound to the main looper, so posted actions run on
     * the UI thread in the order they arrive, after onReceive returns.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    static String getLogTag()
    {
        return logTag;
    }

    @Override
    public void onReceive(final Context context, final Intent intent)
    {
        if (!BuildConfig.DEBUG)
        {
            return;
        }

        mainHandler.post(new DebugActionRunnable(context, intent));
    }
}
