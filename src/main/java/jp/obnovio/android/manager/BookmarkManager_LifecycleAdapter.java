/*
 * Forwards lifecycle events to BookmarkManager's handlers: ON_CREATE, ON_RESUME, ON_PAUSE and
 * ON_DESTROY each call the matching method, and any other event, or an onAny dispatch, does
 * nothing. When a logger is supplied, a handler runs only if logger.approveCall accepts its name
 * with call type 1; with no logger it runs every time.
 */
package jp.obnovio.android.manager;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class BookmarkManager_LifecycleAdapter implements GeneratedAdapter{

	final BookmarkManager manager;

	BookmarkManager_LifecycleAdapter(BookmarkManager manager) {
		this.manager = manager;
	}

	@Override
	public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
		boolean hasLogger = logger != null;
		if (onAny) {
			return;
		}

		if (event == Lifecycle.Event.ON_CREATE) {
			if (!hasLogger || logger.approveCall("onCreate", 1)) {
				manager.onCreate();
			}
			return;
		}

		if (event == Lifecycle.Event.ON_RESUME) {
			if (!hasLogger || logger.approveCall("onResume", 1)) {
				manager.onResume();
			}
			return;
		}

		if (event == Lifecycle.Event.ON_PAUSE) {
			if (!hasLogger || logger.approveCall("onPause", 1)) {
				manager.onPause();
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
