/*
 * Styles selectable tabs, rows and icons, reads screen sizes and fits a view's height to an aspect
 * ratio. The selection helpers share one scheme: a selected state gets the bordered background,
 * black text and a black tint, and an unselected state gets the plain background, gray text and a
 * gray tint. applySelectionStyleOne and applySelectionStyleTwo pick a drawable and pass it to
 * applySelectionState, which calls tintDrawable. Aspect fitting runs in a one-shot global-layout
 * listener, because a view's width is known only after layout.
 */
package jp.obnovio.android.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.Display;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import jp.obnovio.android.R;

public class LayoutUtils {
    public static void applySelectionState(
            boolean isSelected,
            View basePanel,
            View tab,
            TextView textView,
            Drawable tabBackground
    ) {
        // basePanel must be non-null, and when it has no context the method returns before
        // touching any view.
        Context context = basePanel.getContext();
        if ( context == null ) {
            return;
        }

        tab.setSelected(isSelected);

        // The drawable is tinted before it is set, so the tab shows its state colors at once.
        tintDrawable(context, tabBackground, isSelected);
        tab.setBackground(tabBackground);

        if (isSelected) {
            basePanel.setBackgroundResource(R.drawable.border_b20_filled_button_style);
            textView.setTextColor(ContextCompat.getColor(context, R.color.black));
        } else {
            basePanel.setBackgroundResource(R.drawable.filled_button_b20_style);
            textView.setTextColor(ContextCompat.getColor(context, R.color.text_gray));
        }
    }

    public static void tintDrawable(Context context, Drawable tabBackground, boolean isSelected) {
        if (isSelected) {
            tabBackground.setTint(ContextCompat.getColor(context, R.color.black));
        } else {
            tabBackground.setTint(ContextCompat.getColor(context, R.color.text_gray));
        }
    }

    public static void setImageEnabledState(Context context, ImageView imageView, boolean enabled) {
        if (imageView == null || context == null) return;

        // Disabled images are multiplied by the theme's disabled overlay color, and enabling
        // removes the filter entirely.
        if (enabled) imageView.setColorFilter(null);
        else imageView.setColorFilter(Utils.getThemeAttrData(context.getTheme(), R.attr.disabled_overlay_color), PorterDuff.Mode.MULTIPLY);
        imageView.setEnabled(enabled);
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getRealScreenMinSize(Context context) {
        WindowManager windows = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Returns -1 when the window service is unavailable.
        if ( windows == null ) {
            return -1;
        }

        Display display = windows.getDefaultDisplay();
        Point point = new Point();
        // getRealSize includes the system bars, and the smaller side is returned, so the result
        // does not change with orientation.
        display.getRealSize(point);

        return Math.min(point.x, point.y);
    }

    public static int getStatusBarHeight(Context context) {
        // Looks up the platform's status bar dimension by name. If it is not found the id is 0,
        // and getDimensionPixelSize throws Resources.NotFoundException.
        @SuppressLint("InternalInsetResource") int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");

        return context.getResources().getDimensionPixelSize(resourceId);
    }

    public static void removeLayoutListener(View view, ViewTreeObserver.OnGlobalLayoutListener listener) {
        if (view != null) {
            view.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
        }
    }

    public static void setAspectRatio(View view, int widthRaito, int heightRatio) {
        // Sets the height once, to width * heightRatio / widthRatio, after the first layout that
        // gives a positive width.
        applyAspectRatio(view, widthRaito, heightRatio, null);
    }

    private static void applyAspectRatio(View view, int widthRatio, int heightRatio, OnAutoAspectChangedLister lister) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Waits for the first layout pass that gives a positive width. Before that the
                // width is 0 and no height can be derived.
                if (view.getWidth() > 0) {
                    // Integer arithmetic truncates: width 1080 at 16:9 gives 1080 * 9 / 16 = 607.
                    // widthRatio must be non-zero.
                    int height =  view.getWidth() * heightRatio / widthRatio;

                    view.getLayoutParams().height = height;
                    view.requestLayout();

                    // The listener removes itself so that later layouts do not recompute the
                    // height. The callback runs after the height is set and a layout is requested.
                    removeLayoutListener(view, this);
                    if (lister != null) {
                        lister.onAspectChanged(view, view.getWidth(), height);
                    }
                }
            }
        });
    }
    
    public static void setIconState(Context context, View baseView, TextView textView, ImageView imageView, int resId, boolean isSelected) {
        Drawable tabBackground = ContextCompat.getDrawable(context, resId);
        if(tabBackground == null) {
            return;
        }
        // Wrapped so that DrawableCompat tinting and tint mode also work on older platform
        // versions.
        tabBackground = DrawableCompat.wrap(tabBackground);

        tintDrawable(context, tabBackground, isSelected);

        if (isSelected) {
            baseView.setBackgroundResource(R.drawable.border_b20_filled_button_style);
            textView.setTextColor(ContextCompat.getColor(context, R.color.black));
        } else {
            baseView.setBackgroundResource(R.drawable.filled_button_b20_style);
            textView.setTextColor(ContextCompat.getColor(context, R.color.text_gray));
        }

        // SRC_IN replaces the icon's colors with the tint and keeps its alpha shape.
        DrawableCompat.setTintMode(tabBackground, PorterDuff.Mode.SRC_IN);
        imageView.setImageDrawable(tabBackground);
    }

    public static void setTextState(Context context, TextView textView, boolean isSelected) {
        if(isSelected) {
            textView.setTextColor(ContextCompat.getColor(context, R.color.black));
        }
        else {
            textView.setTextColor(ContextCompat.getColor(context, R.color.text_gray));
        }
    }

    public static void applySelectionStyleOne(boolean isSelected, View row, View tabView, TextView textView, Context context) {
        // Picks the round20 drawable for the state and lets applySelectionState tint it and set
        // it.
        int resId = isSelected ? 
                R.drawable.round20_selected : 
                R.drawable.round20_unselected;
        Drawable tabBackground = context.getDrawable(resId);
        applySelectionState(isSelected, row, tabView, textView, tabBackground);
    }

    public static void applySelectionStyleTwo(boolean isSelected, View row, View tabView, TextView textView, Context context) {
        // Same as applySelectionStyleOne but uses the round5 drawables.
        int resId = isSelected ? 
                R.drawable.round5_selected : 
                R.drawable.round5_unselected;
        Drawable tabBackground = context.getDrawable(resId);
        applySelectionState(isSelected, row, tabView, textView, tabBackground);
    }

    /**
     * Receives the view, its width and the computed height after an aspect fit. setAspectRatio
     * passes no listener.
     */
    public interface OnAutoAspectChangedLister {
        void onAspectChanged(View view, int afterWidth, int afterHeight);
    }

    // episode: the episode page's player controller dims the skip and seek buttons it disables.
    public static void changePlayerIconEnability(Context context, View icon, boolean isEnabled) {
        icon.setEnabled(isEnabled);
        // Disabled icons are drawn at 30% opacity and enabled ones at full opacity.
        icon.setAlpha(isEnabled ? 1.0f : 0.3f);
    }
}
