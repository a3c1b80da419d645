/*
 * Chooses the media permissions the app needs on the running Android version and checks, against
 * the application context, whether all of them are granted.
 */
package jp.obnovio.android.utils;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import java.util.Arrays;
import java.util.List;

import jp.obnovio.android.Application;

public class PermissionUtil {
    public static String[] getRequiredPermissions() {
        // From TIRAMISU (API 33) onward only video read access is required; older versions need
        // the external storage read and write pair.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return new String[]{Manifest.permission.READ_MEDIA_VIDEO};
        } else {
            return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        }
    }

    public static boolean hasRequiredPermissions() {
        return allGranted(Arrays.asList(getRequiredPermissions()));
    }

    /**
     * Returns false at the first permission that is not granted. An empty list counts as all
     * granted.
     */
    private static boolean allGranted(List<String> permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(Application.getInstance(), permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
