/*
 * Plays a single 300 ms vibration through the system Vibrator obtained from the application
 * context. It uses VibrationEffect on API 26 and later and the older duration-based call below
 * that.
 */
package jp.obnovio.android.manager;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

import jp.obnovio.android.Application;

public class VibratorManager {

    private static Vibrator getVibrator() {

        // Looked up again on each call; no instance is cached.
        return (Vibrator) Application.getAppContext().getSystemService(Context.VIBRATOR_SERVICE);
    }

    /**
     * バイブレーション再生
     */
    public static void vibrate() {
        Vibrator vibrator = getVibrator();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(300, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(300);
        }
    }

}
