/*
 * Holds the global send policy that every analytics call here checks; applySettings replaces it
 * from an AnalyticsSettingEntity or, given null, resets it to send everything.
 */
package jp.obnovio.android.firebaseanalytics;

import java.util.Random;

import jp.obnovio.android.model.api.AnalyticsSettingEntity;
import jp.obnovio.android.common.Log;

public class FirebaseAnalyticsUtils {

	public static final String logTag = FirebaseAnalyticsUtils.class.getSimpleName();
	// 2: send everything, 0: send nothing, otherwise sample 1 in thinningSize
	private static int sendMode = 2;
	private static int thinningSize = 10;

	public static synchronized boolean shouldSendEvent() {
		if (sendMode == 2) {
			return true;
		}

		if (sendMode == 0) {
			return false;
		}

		// With thinningSize 10, nextInt returns 0 to 9 and only 0 sends, so about one call in ten
		// gets through; thinningSize must be positive or nextInt throws.
		Random rnd = new Random();
		int result = rnd.nextInt(thinningSize);

		Log.i(logTag, "[FIREBASE ANALYTICS] 乱数値:" + result);
		return (result == 0);
	}

	public static void applySettings(AnalyticsSettingEntity entity) {
		if (null == entity) { // デフォルトにリセット
			sendMode = 2;
			thinningSize = 10;
		} else {
			sendMode = entity.convertSendMode();
			thinningSize = entity.thinning_size;
		}
	}
}
