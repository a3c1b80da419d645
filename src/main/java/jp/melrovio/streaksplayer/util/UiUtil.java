package jp.melrovio.streaksplayer.util;

import android.widget.ImageView;

/**
 * View helpers of the SDK's controller view.
 */
public final class UiUtil {

    private UiUtil() {
    }

    /**
     * Enables or disables an icon button; a disabled one is tinted with the given colour.
     */
    public static void changeIconEnability(ImageView imageView, boolean enabled, int unableTintColor) {
        imageView.setEnabled(enabled);
        if (enabled) {
            imageView.clearColorFilter();
        } else {
            imageView.setColorFilter(unableTintColor);
        }
    }
}
