/*
 * Stores a random UUID string under the "uuid" key in the app's default shared preferences, only
 * when no value exists there yet.
 */
package jp.melrovio.offline_log_tracker.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.UUID;

public class PreferenceHelper {
    public static void ensureUuid(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        if (!preferences.contains("uuid")) {
            preferences.edit().putString("uuid", UUID.randomUUID().toString()).apply();
        }
    }
}
