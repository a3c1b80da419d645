/*
 * Tracks whether the active network is connected. On each CONNECTIVITY_ACTION broadcast it
 * recomputes the state on its own HandlerThread and passes it to every registered listener. Adding
 * and removing listeners are also posted to that thread, so the list is read and changed only
 * there, in posting order. One shared instance comes from getInstance, whose constructor registers
 * the receiver with the given context.
 */
package jp.obnovio.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import jp.obnovio.android.common.Log;

public class ConnectionReceiver extends BroadcastReceiver {
    private static final String TAG = "ConnectionReceiver";
    /**
     * Set by the first getInstance call; peekInstance reads it without creating one.
     */
    private static ConnectionReceiver instance = null;
    private final ConnectivityManager connectivityManager;
    /**
     * Last result of isNetworkConnected. Written only in the constructor and in
     * onConnectionChanged.
     */
    private boolean connected;
    /**
     * Raw list whose entries are cast to ExternalOfflineListener when notified. Only
     * addExternalOfflineListener adds to it, and that method takes only that type.
     */
    private final List externalListeners = new ArrayList<>();
    // Listener changes and notifications all run on this background handler thread
    private final Handler handler;

    public ConnectionReceiver(Context context) {
        Log.d(TAG, "<" + Thread.currentThread().getName() + "> new ConnectionReceiver");
        HandlerThread thread = new HandlerThread(ConnectionReceiver.class.getSimpleName());
        // The thread must be started before getLooper, which returns null for a thread that isn't
        // running.
        thread.start();
        handler = new Handler(thread.getLooper());

        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // connectivityManager is assigned on the line above, so isNetworkConnected can use it.
        connected = isNetworkConnected();

        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registration comes last, after handler and connectivityManager are set, so a broadcast
        // finds both ready.
        context.registerReceiver(this, filter);
    }

    /**
     * Only the first call's context is used; later calls ignore the argument.
     */
    public static ConnectionReceiver getInstance(Context context) {
        if (instance == null) {
            instance = new ConnectionReceiver(context);
        }
        return instance;
    }

    public static ConnectionReceiver peekInstance() {
        return instance;
    }

    /**
     * Each broadcast notifies every listener, even when the state hasn't changed, such as true
     * followed by true.
     */
    private void onConnectionChanged() {
        connected = isNetworkConnected();
        Log.d(TAG, "<" + Thread.currentThread().getName() + "> onConnectionChanged : " + connected);
        if (externalListeners != null && !externalListeners.isEmpty()) {
            for (Object externalListener : externalListeners) {
                ((ConnectionReceiver.ExternalOfflineListener) externalListener).onConnectionStateChanged(connected);
            }
        }
    }

    private void postToHandler(Runnable runnable) {
        if (handler != null) {
            handler.post(runnable);
        }
    }

    /**
     * Returns before the listener is added. A notification already queued on the handler runs
     * first and skips it. Adding the same listener twice makes it get each state twice.
     */
    public void addExternalOfflineListener(final ConnectionReceiver.ExternalOfflineListener listener) {
        postToHandler(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "<" + Thread.currentThread().getName() + "> addExternalOfflineListener : " + listener);
                if (externalListeners != null) {
                    externalListeners.add(listener);
                }
            }
        });
    }

    /**
     * Runs on the caller's thread. A null NetworkInfo counts as disconnected.
     */
    public boolean isNetworkConnected() {
        boolean connected = false;

        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

        if (networkInfo != null) {
            Log.d(TAG, "connected : " + networkInfo.isConnected());
            Log.d(TAG, "type : " + networkInfo.getTypeName());
            Log.d(TAG, "subtype : " + networkInfo.getSubtypeName());
            Log.d(TAG, "reason : " + networkInfo.getReason());
            Log.d(TAG, "state : " + networkInfo.getState());
        } else {
            Log.d(TAG, "networkInfo is null.");
        }

        if (networkInfo != null && networkInfo.isConnected()) {
            connected = true;
        }

        return connected;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.trace(TAG);
        // Other actions are ignored.
        if (TextUtils.equals(intent.getAction(), ConnectivityManager.CONNECTIVITY_ACTION)) {
            postToHandler(new Runnable() {
                @Override
                public void run() {
                    onConnectionChanged();
                }
            });
        }
    }

    /**
     * Removal is also queued, so a notification posted before it still reaches the listener.
     * List.remove drops only the first occurrence.
     */
    public void removeExternalOfflineListener(final ExternalOfflineListener listener) {
        postToHandler(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "<" + Thread.currentThread().getName() + "> removeExternalOfflineListener : " + listener);
                if (externalListeners != null) {
                    externalListeners.remove(listener);
                }
            }
        });
    }

    public interface ExternalOfflineListener {
        void onConnectionStateChanged(boolean connected);
    }
}
