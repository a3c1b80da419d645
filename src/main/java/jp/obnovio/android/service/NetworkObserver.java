/*
 * Passes broadcasts to one listener held through a WeakReference, so this receiver doesn't keep
 * the listener alive. Each broadcast posts a check of Utils.isNetworkConnected and then calls
 * either onNetworkAvailable or onNetworkUnavailable. It reacts the same way to every action it
 * receives.
 */
package jp.obnovio.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import java.lang.ref.WeakReference;

import jp.obnovio.android.utils.Utils;

public class NetworkObserver extends BroadcastReceiver {
    private WeakReference listenerRef;

    /**
     * Null clears the listener; a non-null value replaces any earlier one.
     */
    public void setNetworkListener(NetworkObserver.NetworkListener listener) {
        if (listener == null) {
            listenerRef = null;
        } else {
            listenerRef = new WeakReference(listener);
        }
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        (new Handler()).post(new Runnable() {
            @Override
            public void run() {
                // The reference is read when the runnable runs, not when the broadcast arrives. A
                // listener set or cleared in between is the one used, and a collected listener is
                // skipped.
                if (listenerRef != null && listenerRef.get() != null) {
                    NetworkObserver.NetworkListener listener = (NetworkObserver.NetworkListener) listenerRef.get();
                    if (Utils.isNetworkConnected(context)) {
                        listener.onNetworkAvailable();
                    } else {
                        listener.onNetworkUnavailable();
                    }
                }
            }
        });
    }

    public interface NetworkListener {
        void onNetworkUnavailable();

        void onNetworkAvailable();
    }
}
