/*
 * A LinearLayout that shows a remaining-time badge. setTime picks one of three background,
 * icon-tint and text-colour sets from the time left, then shows either the formatted duration or a
 * fixed string.
 */
package jp.obnovio.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import java.util.concurrent.TimeUnit;

import jp.obnovio.android.R;
import jp.obnovio.android.common.DateUtil;
import jp.obnovio.android.databinding.ViewSafetyLimitBinding;

public class SafetyTimeLimitView extends LinearLayout {

    private ViewSafetyLimitBinding binding;

    public SafetyTimeLimitView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public SafetyTimeLimitView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout(context);
    }

    private void inflateLayout(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing true attaches the inflated layout as a child of this view.
        binding = ViewSafetyLimitBinding.inflate(inflater, this, true);
    }

    /**
     * Does nothing until the binding exists.
     */
    public void setTime(long millis) {
        if (binding == null) {
            return;
        }
        // These defaults apply when more than three minutes remain.
        int bg = R.drawable.J0;
        int accent = R.color.D;
        int text = R.color.h;
        // Both thresholds are inclusive and checked from smallest up. For example, 60000 ms or
        // less, including zero and negative values, takes the first set, while 120000 ms takes the
        // second set.
        if (TimeUnit.MINUTES.toMillis(1) >= millis) {
            bg = R.drawable.I0;
            accent = R.color.C;
            text = R.color.N;
        } else if (TimeUnit.MINUTES.toMillis(3) >= millis) {
            bg = R.drawable.H0;
            accent = R.color.B;
            text = R.color.N;
        }
        binding.root.setBackground(ResourcesCompat.getDrawable(getResources(), bg, null));
        binding.icon.setColorFilter(ContextCompat.getColor(getContext(), accent));
        binding.title.setTextColor(getResources().getColor(text));

        // At zero or below, a string resource replaces the formatted duration.
        if (millis > 0) {
            binding.title.setText(DateUtil.formatDuration(millis));
        } else {
            binding.title.setText(getContext().getString(R.string.Z5));
        }
    }
}
