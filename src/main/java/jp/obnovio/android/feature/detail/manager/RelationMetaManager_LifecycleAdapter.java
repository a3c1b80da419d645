/*
 * Routes lifecycle events to RelationMetaManager's four annotated handlers: ON_CREATE, ON_START,
 * ON_STOP and ON_DESTROY each call the matching method. Calls flagged onAny return at once,
 * because no handler is registered for ON_ANY. When a MethodCallsLogger is given, a method runs
 * only if approveCall permits it under that method's name.
 */
package jp.obnovio.android.feature.detail.manager;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class RelationMetaManager_LifecycleAdapter implements GeneratedAdapter {

    /**
     * The manager that receives every dispatched event.
     */
    final RelationMetaManager mReceiver;

    RelationMetaManager_LifecycleAdapter(RelationMetaManager receiver) {
        mReceiver = receiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_CREATE) {
            if (!hasLogger || logger.approveCall("onCreate", 1)) {
                mReceiver.onCreate();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_START) {
            if (!hasLogger || logger.approveCall("onStart", 1)) {
                mReceiver.onStart();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_STOP) {
            if (!hasLogger || logger.approveCall("onStop", 1)) {
                mReceiver.onStop();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_DESTROY) {
            if (!hasLogger || logger.approveCall("onDestroy", 1)) {
                mReceiver.onDestroy();
            }
            return;
        }
    }
}
