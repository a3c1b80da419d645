/*
 * A progress bar that fills as safety-mode viewing time runs out. It hides itself when safety mode
 * is off or has no time limit. setup measures the time left until the limit by the current clock
 * and shows the time used against the maximum viewable time. The third layer of the progress
 * drawable, when present, is tinted with a color chosen by the time left.
 */
package jp.obnovio.android.widgets;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import jp.obnovio.android.model.safety_mode.SafetyModeState;
import jp.obnovio.android.utils.SafetyModeUtil;

/**
 * セーフティモード用進捗バー。安全視聴のカウントダウンを進捗バーとして表現する。
 */
public class SafetyModeProgressBar extends ProgressBar {

    private final Drawable timeLimitDrawable;

    public SafetyModeProgressBar(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        // Looked up once from the drawable set at inflation; null when that drawable is not a
        // LayerDrawable or has no layer at index 2.
        timeLimitDrawable = getLayerDrawable(2);
    }

    private Drawable getLayerDrawable(final int id) {
        final Drawable progressDrawable = getProgressDrawable();
        if (progressDrawable instanceof LayerDrawable) {
            try {
                return ((LayerDrawable) progressDrawable).getDrawable(id);
            } catch (IndexOutOfBoundsException e) {
                return null;
            }
        }
        return null;
    }

    public void setup(@NonNull final SafetyModeState safetyModeState) {
        if (!safetyModeState.isActive() || safetyModeState.getViewTimeLimit() == null) {
            setVisibility(View.GONE);
            setMax(0);
            setProgress(0);
        } else {
            // Time left until the limit by the current clock; negative once the limit has passed.
            final long viewTimeLimit = safetyModeState.getViewTimeLimit().getTime() - System.currentTimeMillis();
            final int max = (int) safetyModeState.getMaxViewableTime();
            // Time used, clamped to 0 when more time is left than the maximum. Example: max
            // 3600000 with 600000 left gives progress 3000000.
            final int progress = Math.max(max - (int)viewTimeLimit, 0);

            setMax(max);
            setProgress(progress);
            if (timeLimitDrawable != null) {
                timeLimitDrawable.setColorFilter(SafetyModeUtil.getSafetyModeColor(getContext(), (int) viewTimeLimit), PorterDuff.Mode.SRC_IN);
            }

            setVisibility(View.VISIBLE);
        }
    }
}
