/*
 * Forwards lifecycle events to BillingDataSource, handling only ON_RESUME by calling resume and
 * returning early on the onAny pass. When a MethodCallsLogger is present, approveCall lets resume
 * run at most once for the same event.
 */
package jp.obnovio.android.utils.billing;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class BillingDataSource_LifecycleAdapter implements GeneratedAdapter {
    final BillingDataSource dataSource;

    BillingDataSource_LifecycleAdapter(BillingDataSource dataSource) {
        this.dataSource = dataSource;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event,
                            boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_RESUME) {
            if (!hasLogger || logger.approveCall("resume", 1)) {
                dataSource.resume();
            }
            return;
        }
    }
}
