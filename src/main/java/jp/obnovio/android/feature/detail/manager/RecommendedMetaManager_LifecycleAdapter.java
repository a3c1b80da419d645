/*
 * Routes lifecycle events to the matching RecommendedMetaManager methods: ON_CREATE, ON_START,
 * ON_STOP and ON_DESTROY each call their method. Calls flagged onAny and any other event do
 * nothing.
 */
package jp.obnovio.android.feature.detail.manager;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

/**
 * Adapter для RecommendedMetaManager, генерируется.
 */
@SuppressWarnings("deprecation")
public class RecommendedMetaManager_LifecycleAdapter implements GeneratedAdapter {

    /**
     * The manager whose lifecycle methods this adapter invokes.
     */
    final RecommendedMetaManager manager;

    RecommendedMetaManager_LifecycleAdapter(RecommendedMetaManager receiver) {
        this.manager = receiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        if (onAny) {
            // There is no ON_ANY handler, so passes with onAny set return without calling
            // anything.
            return;
        }
        if (event == Lifecycle.Event.ON_CREATE) {
            // Without a logger the method is always called; with one, it runs only when
            // approveCall allows it for that name.
            if (!hasLogger || logger.approveCall("onCreate", 1)) {
                manager.onCreate();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_START) {
            if (!hasLogger || logger.approveCall("onStart", 1)) {
                manager.onStart();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_STOP) {
            if (!hasLogger || logger.approveCall("onStop", 1)) {
                manager.onStop();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_DESTROY) {
            if (!hasLogger || logger.approveCall("onDestroy", 1)) {
                manager.onDestroy();
            }
            return;
        }
    }
}
