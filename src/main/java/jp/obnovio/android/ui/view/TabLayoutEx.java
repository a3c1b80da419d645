/*
 * Extends the material TabLayout with static helpers that apply text colors, a background and an
 * indicator color to a given instance. Each helper passes straight through to the matching
 * TabLayout setter. TextColors bundles the normal and selected tab text colors so both are applied
 * in one call.
 */
package jp.obnovio.android.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.tabs.TabLayout;

public class TabLayoutEx extends TabLayout {

    public TabLayoutEx(@NonNull final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);
    }

    public static void applyTextColors(final @NonNull TabLayoutEx tabLayout, final @NonNull TextColors textColors) {
        // Unselected tabs get the normal color and the selected tab gets the selected color.
        tabLayout.setTabTextColors(textColors.getNormalColor(), textColors.getSelectedColor());
    }

    public static void applyBackground(final @NonNull TabLayoutEx tabLayout, final @NonNull Drawable drawable) {
        tabLayout.setBackground(drawable);
    }

    public static void applyIndicatorColor(final @NonNull TabLayoutEx tabLayout, @ColorInt final int color) {
        tabLayout.setSelectedTabIndicatorColor(color);
    }

    /**
     * An immutable pair of color ints; its getters are package-private, so only this package reads
     * them.
     */
    public static class TextColors {
        private final int normalColor;
        private final int selectedColor;

        public TextColors(final int normalColor, final int selectedColor) {
            this.normalColor = normalColor;
            this.selectedColor = selectedColor;
        }

        int getNormalColor() {
            return normalColor;
        }

        int getSelectedColor() {
            return selectedColor;
        }
    }
}
