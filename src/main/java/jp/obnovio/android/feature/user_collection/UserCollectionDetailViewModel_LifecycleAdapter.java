/*
 * Routes lifecycle events from an observed owner to the ViewModel's handlers: ON_START calls
 * onStart, ON_STOP calls onStop, and every other event, as well as the onAny pass, does nothing.
 * When a MethodCallsLogger is given, a handler runs only if the logger approves the call.
 */
package jp.obnovio.android.feature.user_collection;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class UserCollectionDetailViewModel_LifecycleAdapter implements GeneratedAdapter {

    final UserCollectionDetailViewModel viewModel;

    UserCollectionDetailViewModel_LifecycleAdapter(UserCollectionDetailViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_START) {
            if (!hasLogger || logger.approveCall("onStart", 1)) {
                viewModel.onStart();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_STOP) {
            if (!hasLogger || logger.approveCall("onStop", 1)) {
                viewModel.onStop();
            }
        }
    }
}
