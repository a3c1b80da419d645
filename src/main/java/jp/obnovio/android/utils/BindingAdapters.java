/*
 * Static view helpers: one toggles the enabled state and dims a disabled view to half opacity, one
 * shows a view or removes it from layout, and one sets an image resource.
 */
package jp.obnovio.android.utils;

import android.view.View;
import android.widget.ImageView;

public class BindingAdapters {
    public static void setEnabledWithAlpha(View view, boolean enabled) {
        view.setEnabled(enabled);
        view.setAlpha(enabled ? 1.0f : 0.5f);
    }

    public static void setVisibleOrGone(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public static void setImageResourceId(ImageView view, int resId) {
        view.setImageResource(resId);
    }
}
