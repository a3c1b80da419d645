/*
 * Sends breadcrumbs, key-value lines, exceptions and the signed-in user's id to Firebase
 * Crashlytics, and also hands each one to the local Log class, whose methods do nothing. Every
 * text path ends in logToCrashlytics, which joins a non-empty prefix and the value with " : ". The
 * user id path goes through setAccountId.
 */
package jp.obnovio.android.common;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import jp.obnovio.android.model.UserToken;

/**
 * Crashlytics関連のユーティリティクラス.
 */
public final class CrashlyticsUtils {
    private static final String TAG = CrashlyticsUtils.class.getSimpleName();

    /**
     * Crashlyticsにログを送信する
     *
     * @param prefix ログのprefix
     * @param value  メッセージ
     */
    private static void logToCrashlytics(@NonNull String prefix,
                                         @NonNull String value) {
        // An empty prefix sends the value alone; for example, prefix "ScreenName" with value
        // "Home" sends "ScreenName : Home".
        if (prefix.isEmpty()) {
            FirebaseCrashlytics.getInstance().log(value);
        } else {
            FirebaseCrashlytics.getInstance().log(prefix + " : " + value);
        }
    }


    /**
     * Crashlyticsに値を送信する.
     *
     * @param key   キー
     * @param value 値
     */
    public static void logValue(String key,
                                String value) {
        // The fallback key only tags the local log line; Crashlytics receives the value with no
        // prefix.
        if (TextUtils.isEmpty(key)) {
            key = TAG;
        }
        Log.info(key, "[CRASHLYTICS] log value:" + value);
        logToCrashlytics("", value);
    }


    /**
     * Crashlyticsにスクリーン名を送信する
     *
     * @param screenName スクリーン名
     */
    public static void logScreenName(String screenName) {
        // Goes through logKeyValue, so the screen name is sent as "ScreenName : " followed by the
        // name.
        logKeyValue("ScreenName", screenName);
    }

    /**
     * Crashlyticsにkey-valueを記録する.
     *
     * @param key   キー
     * @param value 値
     */
    public static void logKeyValue(String key,
                                   String value) {
        Log.error(TAG, "[CRASHLYTICS] log key:" + key + ", value:" + value);
        logToCrashlytics(key, value);
    }

    /**
     * Crashlyticsにexceptionを送信する
     *
     * @param e 例外
     */
    public static void recordException(Throwable e) {
        Log.error(TAG, "[CRASHLYTICS] recordException:" + e);
        // A null exception is only logged locally, and nothing is sent to Crashlytics.
        if (e != null) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * アカウントIDをCrashlyticsに送信する.
     *
     * @param accountId アカウントID
     */
    private static void setAccountId(String accountId) {
        Log.error(TAG, "setAccountId : " + accountId);
        FirebaseCrashlytics.getInstance().setUserId(StringUtils.nullToEmpty(accountId));
    }

    /**
     * ログイン中のユーザートークンをCrashlyticsに記録する.
     *
     * @param token ユーザートークン
     */
    public static void setUser(UserToken token) {
        // A missing token, or one with no main profile, sets an empty user id, which replaces any
        // id set before.
        if (token != null && token.getMainProfile() != null) {
            setAccountId(token.getMainProfile().uuid_in_schema);
        } else {
            setAccountId("");
        }
    }
}
