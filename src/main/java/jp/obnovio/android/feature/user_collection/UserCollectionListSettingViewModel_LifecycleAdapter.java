/*
 * Passes the owner's lifecycle events to the view model: ON_START calls onStart, ON_STOP calls
 * onStop, and every other event, as well as any onAny call, does nothing. When a logger is given,
 * each method runs only if logger.approveCall approves it.
 */
package jp.obnovio.android.feature.user_collection;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class UserCollectionListSettingViewModel_LifecycleAdapter implements GeneratedAdapter {

    /**
     * The view model that receives the calls, fixed at construction.
     */
    final UserCollectionListSettingViewModel mReceiver;

    UserCollectionListSettingViewModel_LifecycleAdapter(
            UserCollectionListSettingViewModel receiver) {
        this.mReceiver = receiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny,
                  MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        if (onAny) {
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
    }
}
