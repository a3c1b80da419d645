/*
 * Shows a horizontal row of indicator views, one per item, with a width taken from
 * LayoutUtils.getSavedPoint. setup rebuilds the row with equal-weight children, and
 * setSelectedIndex marks one of them selected, so setup must come first.
 */
package jp.obnovio.android.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import jp.obnovio.android.common.LayoutUtils;
import jp.obnovio.android.databinding.ViewIndicatorsBinding;

public class TrayHeaderIndicatorsView extends FrameLayout {

    private final ViewIndicatorsBinding binding;

    public TrayHeaderIndicatorsView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TrayHeaderIndicatorsView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public TrayHeaderIndicatorsView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // The width is read before inflation and fixed at construction; later size changes do not
        // update it.
        int width = getScreenWidth(context);
        binding = ViewIndicatorsBinding.inflate(LayoutInflater.from(context), this, true);
        binding.indicatorContainer.setLayoutParams(new LayoutParams(width, LayoutParams.WRAP_CONTENT));
    }

    private static int getScreenWidth(Context context) {
        return LayoutUtils.getSavedPoint(context).x;
    }

    /**
     * An index outside 0 to count-1 leaves every indicator unselected.
     */
    public void setSelectedIndex(int index) {
        for (int i = 0; i < binding.indicatorContainer.getChildCount(); i++) {
            binding.indicatorContainer.getChildAt(i).setSelected(i == index);
        }
    }

    /**
     * Each child gets width 0 and weight 1, so the children share the container width evenly. A
     * count of 0 leaves the row empty.
     */
    public void setup(int count) {
        binding.indicatorContainer.removeAllViews();
        for (int i = 0; i < count; i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
            HorizontalIndicatorView view = new HorizontalIndicatorView(getContext());
            view.setLayoutParams(params);
            binding.indicatorContainer.addView(view);
        }
    }
}
