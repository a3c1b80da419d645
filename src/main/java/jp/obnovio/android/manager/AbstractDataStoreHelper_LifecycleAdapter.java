/*
 * Routes lifecycle events to AbstractDataStoreHelper. Only ON_DESTROY is handled, by calling its
 * onDestroy; catch-all passes are ignored.
 */
package jp.obnovio.android.manager;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class AbstractDataStoreHelper_LifecycleAdapter implements GeneratedAdapter {
    final AbstractDataStoreHelper mReceiver;

    AbstractDataStoreHelper_LifecycleAdapter(AbstractDataStoreHelper receiver) {
        mReceiver = receiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_DESTROY) {
            // When a logger is present it must approve the call, so onDestroy runs at most once
            // per event dispatch.
            if (!hasLogger || logger.approveCall("onDestroy", 1)) {
                mReceiver.onDestroy();
            }
            return;
        }
    }
}
