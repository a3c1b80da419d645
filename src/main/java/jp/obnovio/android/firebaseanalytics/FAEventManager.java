/*
 * Builds Firebase Analytics parameter bundles and sends them through Application's
 * FirebaseAnalytics instance. A button event takes its bundle from the tapped object, then passes
 * through sendWithScreen, which adds service and screen names, and sendSelectContent, which logs
 * it as "select_content". Every path ends in logEvent, where
 * FirebaseAnalyticsUtils.shouldSendEvent decides on each call whether anything is sent.
 */
package jp.obnovio.android.firebaseanalytics;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import jp.obnovio.android.Application;
import jp.obnovio.android.R;
import jp.obnovio.android.adapter.holder.download.listitem.DownloadListContentsItem;
import jp.obnovio.android.model.BaseModel;
import jp.obnovio.android.model.Media;
import jp.obnovio.android.common.Log;

public class FAEventManager {
	private static final String logTag = FAEventManager.class.getSimpleName();

	public static void sendSelectContent(Bundle bundle) {
		FAEventManager.logEvent("select_content", bundle);
	}

	public static void sendWithScreen(int type, Bundle data, String currentTabTag) {
		data.putString("service_name", "Hulu");
		// A screen_name already present in the model's bundle wins, and currentTabTag only fills a
		// missing one, while service_name is always overwritten.
		if (!data.containsKey("screen_name")) {
			data.putString("screen_name", currentTabTag);
		}
		FAEventManager.sendSelectContent(data);
	}

	public static void sendButtonEvent(int type, String action, Object data, String currentTabTag) {
		Bundle mData;
		if (data instanceof BaseModel) {
			BaseModel model = (BaseModel) data;
			mData = model.getFirebaseAnalyticsParams();
		} else if (data instanceof DownloadListContentsItem) {
			DownloadListContentsItem model = (DownloadListContentsItem) data;
			mData = model.toBundle();
		} else if (data instanceof Media) {
			mData = new Bundle();
			mData.putString("button_name", ((Media) data).name);
		} else {
			mData = new Bundle();
		}

		// A non-null action replaces any button_name already in the bundle, including the Media
		// name set above.
		if (action != null) {
			mData.putString("button_name", action);
		}

		FAEventManager.sendWithScreen(type, mData, currentTabTag);
	}

	public static void sendButtonEventWithContext(Context context, String buttonName, String screenName) {
		Bundle data = new Bundle();
		data.putString("button_name", buttonName);
		data.putString("screen_name", screenName);
		data.putString("service_name", "Hulu");
		FAEventManager.logEvent(context.getString(R.string.fa_button_tap_event_label), data);
	}

	/**
	 * The sampling check runs before the debug log, so dropped events leave no log line; an empty
	 * or null name is logged but never sent.
	 */
	public static void logEvent(String name, Bundle params) {
		if (!FirebaseAnalyticsUtils.shouldSendEvent()) {
			return;
		}

		Log.debug(logTag, "[FIREBASE ANALYTICS] eventName :" + name + ", params :" + params);

		if (!TextUtils.isEmpty(name)) {
			Application.getInstance().getFirebaseAnalytics().logEvent(name, params);
		}
	}

	public static void logFAEvent(FAEvents.FAEvent event) {
		final int resId = event.getResId();
		final String eventName = Application.getAppContext().getString(resId);
		final Bundle params = event.getParams();
		logEvent(eventName, params);
	}
}
