package jp.melrovio.offline_log_tracker.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.UUID;

public class PreferenceHelper {
    /**
     * A random UUID is stored only on the first call; later calls keep the existing value. apply()
     * writes in the background.
     */
    public static void ensureUuid(Context context) {
        SharedPreferences instance = PreferenceManager.getDefaultSharedPreferences(context);
        if (!instance.contains("uuid")) {
            instance.edit().putString("uuid", UUID.randomUUID().toString()).apply();
        }
    }
}
