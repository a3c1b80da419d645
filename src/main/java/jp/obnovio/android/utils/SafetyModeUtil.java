/*
 * Maps an elapsed or remaining time in milliseconds to one of three staged background colours,
 * read from resources through the supplied context.
 */
package jp.obnovio.android.utils;

import android.content.Context;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import java.util.concurrent.TimeUnit;

import jp.obnovio.android.R;

public final class SafetyModeUtil {
    public static @ColorInt int getSafetyModeColor(@NonNull Context context, long milliseconds) {
        int bgColor;
        // Bounds are inclusive: 60000 ms still gives stage 1 and 180000 ms gives stage 2. Zero or
        // negative values fall into stage 1.
        if (TimeUnit.MINUTES.toMillis(1) >= milliseconds) {
            bgColor = ContextCompat.getColor(context, R.color.safety_bg_color_stage1);
        } else if (TimeUnit.MINUTES.toMillis(3) >= milliseconds) {
            bgColor = ContextCompat.getColor(context, R.color.safety_bg_color_stage2);
        } else {
            bgColor = ContextCompat.getColor(context, R.color.safety_bg_color_final);
        }
        return bgColor;
    }
}
