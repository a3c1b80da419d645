/*
 * Dispatches lifecycle events to PlayerAuthManager, calling its onPause on ON_PAUSE.
 */
package jp.obnovio.android.manager;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class PlayerAuthManager_LifecycleAdapter implements GeneratedAdapter {
    final PlayerAuthManager manager;

    PlayerAuthManager_LifecycleAdapter(PlayerAuthManager manager) {
        this.manager = manager;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean hasLogger, MethodCallsLogger logger) {
        boolean hasOnPause = logger != null;
        // Whenever hasLogger is true the method returns at once, so onPause is dispatched only on
        // calls where it is false.
        if (hasLogger){
            return;
        }
        if (event == Lifecycle.Event.ON_PAUSE) {
            // With no logger the call runs directly; otherwise approveCall decides whether onPause
            // runs for this event.
            if (!hasOnPause || logger.approveCall("onPause", 1)) {
                this.manager.onPause();
            }
        }
    }
}
