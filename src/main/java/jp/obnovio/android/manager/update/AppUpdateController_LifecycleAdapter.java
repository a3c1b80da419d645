/*
 * Routes lifecycle events to AppUpdateController: resume, pause, start and stop each call the
 * matching handler, and every other event does nothing. When a MethodCallsLogger is given, each
 * call runs only if approveCall accepts that method name, which lets the logger keep a handler
 * from running twice for one event.
 */
package jp.obnovio.android.manager.update;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class AppUpdateController_LifecycleAdapter implements GeneratedAdapter {

    final AppUpdateController controller;

    AppUpdateController_LifecycleAdapter(AppUpdateController controller) {
        this.controller = controller;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // The controller has no any-event handlers, so an onAny pass has nothing to run.
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_RESUME) {
            if (!hasLogger || logger.approveCall("onResume", 1)) {
                controller.onResume();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_PAUSE) {
            if (!hasLogger || logger.approveCall("onPause", 1)) {
                controller.onPause();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_START) {
            if (!hasLogger || logger.approveCall("onStart", 1)) {
                controller.onStart();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_STOP) {
            if (!hasLogger || logger.approveCall("onStop", 1)) {
                controller.onStop();
            }
            return;
        }
    }
}
