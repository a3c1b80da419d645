/*
 * Keeps a device UUID, a context string and the last-active time in a private SharedPreferences
 * file. Missing values come back as null for strings and -1 for the time. Each save uses apply(),
 * which updates memory at once and writes to disk in the background.
 */
package com.npaw.youbora.lib6.persistence.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

public class InfinitySharedPreferencesManager implements InfinityStorageContract {

    private SharedPreferences sharedPreferences;

    private final String PREFERENCES_FILE_NAME = "youbora_infinity";

    private final String PREFERENCES_SESSION_ID_KEY = "session_id";
    private final String PREFERENCES_CONTEXT_KEY = "context_id";
    private final String PREFERENCES_LAST_ACTIVE_KEY = "last_active_id";
    private final String PREFERENCES_DEVICE_UUID = "device_uuid";

    private final String STRING_DEFAULT_VALUE = null;
    private final Long LONG_DEFAULT_VALUE = -1L;

    public InfinitySharedPreferencesManager(Context context) {
        sharedPreferences = context.getSharedPreferences(PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns -1 when the key was never saved, and getLastActive passes that value on unchanged.
     */
    private Long getLong(String key) {
        return sharedPreferences.getLong(key, LONG_DEFAULT_VALUE);
    }

    private String getString(String key) {
        return sharedPreferences.getString(key, STRING_DEFAULT_VALUE);
    }

    private void saveLong(String key, Long value) {
        sharedPreferences.edit().putLong(key, value).apply();
    }

    private void saveString(String key, String value) {
        sharedPreferences.edit().putString(key, value).apply();
    }

    public String getDeviceUUID () {
        return getString(PREFERENCES_DEVICE_UUID);
    }

    @Override
    public Long getLastActive() {
        return getLong(PREFERENCES_LAST_ACTIVE_KEY);
    }

    @Override
    public void saveContext(String context) {
        saveString(PREFERENCES_CONTEXT_KEY, context);
    }

    public void saveDeviceUUID (String deviceUUID) {
        saveString(PREFERENCES_DEVICE_UUID, deviceUUID);
    }

    /**
     * Always stores the current wall-clock time in milliseconds; callers cannot pass a time of
     * their own.
     */
    @Override
    public void saveLastActive() {
        saveLong(PREFERENCES_LAST_ACTIVE_KEY, System.currentTimeMillis());
    }
}
