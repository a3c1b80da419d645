/*
 * Thin logging wrapper over JVM system properties. Reads go through getPropertyOrNull, which turns
 * a missing key or a SecurityException into null. Writes go through setProperty, which skips an
 * unchanged value and swallows SecurityException. clearProperty and hasProperty call System
 * directly and let that exception through.
 */
package jp.obnovio.android.common;

import androidx.annotation.Nullable;

import java.util.Arrays;
import java.util.List;

/**
 * システムプロパティ
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public final class SystemProperty {
    private static final String TAG = "SystemProperty";

    /**
     * IPスタック設定に使用するプロパティキー
     */
    public static final List<String> ipStackPreferenceKeys = Arrays.asList(
            "java.net.preferIPv4Stack",
            "java.net.preferIPv6Addresses"
    );

    public static void clearProperty(String key) {
        Log.error(TAG, "clearProperty : key = " + key);
        System.clearProperty(key);
    }

    public static boolean hasProperty(String key) {
        String property = System.getProperty(key);
        return property != null;
    }

    // Boolean.valueOf ignores case, so "TRUE" gives true, while a missing, unreadable or any other
    // value gives false.
    public static boolean getBooleanProperty(String key) {
        String property = getPropertyOrNull(key);
        if (property == null) {
            return false;
        }
        return Boolean.valueOf(property);
    }

    @Nullable
    private static String getPropertyOrNull(String key) {
        try {
            String property = System.getProperty(key);
            if (property == null) {
                Log.notice(TAG, "プロパティなし : " + key);
            }
            return property;
        } catch (SecurityException e) {
            Log.notice(TAG, "プロパティ取得失敗 : " + e.getMessage());
        }
        return null;
    }

    public static void setBooleanProperty(String key, Boolean flag) {
        // A null flag becomes the text "null" here, which reads back as false.
        setProperty(key, String.valueOf(flag));
    }

    private static void setProperty(String key, String nextValue) {
        Log.error(TAG, "setProperty : key = " + key + ", value = " + nextValue);
        String current = getPropertyOrNull(key);
        // Calling equals on nextValue keeps this check null-safe when the property is absent.
        if (nextValue.equals(current)) {
            return;
        }
        try {
            System.setProperty(key, nextValue);
        } catch (SecurityException e) {
            Log.notice(TAG, "プロパティ設定失敗 : " + e.getMessage());
        }
    }
}
