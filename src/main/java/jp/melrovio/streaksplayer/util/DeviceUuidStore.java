/*
 * Keeps one device UUID under key "DeviceUUID" in the private preferences file
 * "StreaksPlayerPreference". A null context makes both methods do nothing, and the getter then
 * returns null, as it does before any value is stored.
 */
package jp.melrovio.streaksplayer.util;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

public class DeviceUuidStore {
    public static String getDeviceUuid(Context context) { // @nullable
        if (context == null) {
            return null;
        }
        return getPreferences(context).getString("DeviceUUID", null);
    }

    public static void setDeviceUuid(Context context, String uuid) {  // @nullable
        if (context == null) {
            return;
        }
        // apply updates the in-memory value at once and writes to disk in the background; a null
        // uuid removes the entry.
        getPreferences(context).edit().putString("DeviceUUID", uuid).apply();
    }

    private static SharedPreferences getPreferences(@NonNull Context context) {
        return context.getSharedPreferences("StreaksPlayerPreference", Context.MODE_PRIVATE);
    }
}
