/*
 * Routes each process lifecycle event to the matching handler of an ApplicationLifecycle, one
 * handler per event from create through destroy. callMethods compares the event with each value in
 * turn and returns after the first match, so at most one handler runs per call.
 */
package jp.obnovio.android.common;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class ApplicationLifecycle_LifecycleAdapter implements GeneratedAdapter {

    /**
     * The observer whose handlers are called; it is set once in the constructor.
     */
    final ApplicationLifecycle receiver;

    ApplicationLifecycle_LifecycleAdapter(ApplicationLifecycle receiver) {
        this.receiver = receiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // The receiver has no handler for any-event callbacks, so those calls return without doing
        // anything.
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_CREATE) {
            // When a logger is present, a handler runs only if the logger approves its name with
            // call type 1; when there is no logger, it always runs.
            if (!hasLogger || logger.approveCall("onCreate", 1)) {
                receiver.onCreate();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_START) {
            if (!hasLogger || logger.approveCall("onStart", 1)) {
                receiver.onStart();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_RESUME) {
            if (!hasLogger || logger.approveCall("onResume", 1)) {
                receiver.onResume();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_PAUSE) {
            if (!hasLogger || logger.approveCall("onPause", 1)) {
                receiver.onPause();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_STOP) {
            if (!hasLogger || logger.approveCall("onStop", 1)) {
                receiver.onStop();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_DESTROY) {
            if (!hasLogger || logger.approveCall("onDestroy", 1)) {
                receiver.onDestroy();
            }
        }
    }
}
