/*
 * Reports the current screen name for an activity to Firebase Analytics, under the same per-call
 * sampling as events.
 */
package jp.obnovio.android.firebaseanalytics;

import android.app.Activity;

import jp.obnovio.android.Application;
import jp.obnovio.android.common.Log;

public class FAScreenManager {
	private static final String logTag = FAScreenManager.class.getSimpleName();

	public static void trackScreen(Activity activity, String screenName) {
		if (!FirebaseAnalyticsUtils.shouldSendEvent()) {
			return;
		}

		Log.debug(logTag, "[FIREBASE ANALYTICS] スクリーントラッキング activity :" + activity + ", screenName :" + screenName);

		// Null inputs are checked only after sampling and the debug log, so they are still logged
		// but never sent.
		if (null == activity || null == screenName) {
			return;
		}

		Application.getInstance().getFirebaseAnalytics().setCurrentScreen(activity, screenName, null /* class override */);
	}
}
