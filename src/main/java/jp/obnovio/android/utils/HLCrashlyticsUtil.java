package jp.obnovio.android.utils;

import jp.obnovio.android.common.Log;
import android.text.TextUtils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import jp.obnovio.android.model.UserProfile;

public class HLCrashlyticsUtil {
    public static final String LOG_TAG = "HLCrashlyticsUtil";

    /**
     * log key and value
     *
     * @param key   key
     * @param value value
     */
    public static void logKeyValue(String key, String value) {
        Log.i(LOG_TAG, "[CRASHLYTICS] log key:" + key + ", value:" + value);
        // A null or empty key logs the value alone, without the " : " separator.
        if (key != null && !key.isEmpty()) {
            FirebaseCrashlytics.getInstance().log(key + " : " + value);
        } else {
            FirebaseCrashlytics.getInstance().log(value);
        }
    }

    /**
     * log exception error
     *
     * @param throwable throwable
     */
    public static void logException(Throwable throwable) {
        if (throwable != null) {
            FirebaseCrashlytics.getInstance().recordException(throwable);
        }
    }

    /**
     * log screen name for event tracking
     *
     * @param screenName　screen name
     */
    public static void logScreenName(String screenName) {
        Log.i(LOG_TAG, "[CRASHLYTICS] screenName:" + screenName);
        // A marker line first makes screen changes stand out in the crash log.
        logKeyValue("", "*** EventTracking ***");
        // The custom key keeps only the latest screen; the log lines keep the sequence.
        FirebaseCrashlytics.getInstance().setCustomKey("ScreenName", screenName);
        logKeyValue("ScreenName", screenName);
    }

    /**
     * set user id
     *
     * @param profile 現在ログイン中のユーザー
     */
    public static void setUserId(UserProfile profile) {
        // With no profile or no uuid, an empty id overwrites any earlier user id, for example
        // after logout.
        final String userId = profile != null && !TextUtils.isEmpty(profile.uuid_in_schema) ? profile.uuid_in_schema : "";
        FirebaseCrashlytics.getInstance().setUserId(userId);
    }

}
