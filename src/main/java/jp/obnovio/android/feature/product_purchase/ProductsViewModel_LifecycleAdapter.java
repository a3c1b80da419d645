/*
 * Passes lifecycle events from an owner to ProductsViewModel. Only ON_STOP calls its onStop, and
 * when a MethodCallsLogger is supplied, the call runs only if the logger approves it.
 */
package jp.obnovio.android.feature.product_purchase;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class ProductsViewModel_LifecycleAdapter implements GeneratedAdapter {
    final ProductsViewModel viewModel;

    ProductsViewModel_LifecycleAdapter(ProductsViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event,
            boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // ON_ANY dispatch is skipped because no handler is registered for it.
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_STOP) {
            if (!hasLogger || logger.approveCall("onStop", 1)) {
                viewModel.onStop();
            }
        }
    }
}
