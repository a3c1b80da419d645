/*
 * A FrameLayout showing a row of step indicators from an inflated layout. setIndicatorCount fills
 * the row with one HorizontalIndicatorView per step, and updateSelection highlights them up to the
 * current step. setIndicatorCount must run first, since selection only touches views already in
 * the container. The static methods whose names end in Of do the same for the view passed in.
 */
package jp.obnovio.android.feature.signup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import jp.obnovio.android.R;
import jp.obnovio.android.databinding.ViewIndicatorsBinding;
import jp.obnovio.android.ui.view.HorizontalIndicatorView;

public class SignupStepIndicators extends FrameLayout {

    private final ViewIndicatorsBinding binding;

    public SignupStepIndicators(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SignupStepIndicators(@NonNull Context context,
                                @Nullable AttributeSet attrs,
                                int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public SignupStepIndicators(@NonNull Context context,
                                @Nullable AttributeSet attrs,
                                int defStyleAttr,
                                int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        binding = ViewIndicatorsBinding.inflate(layoutInflater, this, true);
    }

    /**
     * Static forms of the two setters, taking the view as their first argument.
     */
    public static void updateSelectionOf(SignupStepIndicators signupStepIndicators, int position) {
        signupStepIndicators.updateSelection(position);
    }

    public static void setIndicatorCountOf(SignupStepIndicators signupStepIndicators, int count) {
        signupStepIndicators.setIndicatorCount(count);
    }

    /**
     * Selects every indicator at or before the position, so position 1 with four indicators
     * selects the first two. A negative position selects none, and one at or past the last index
     * selects all.
     */
    public void updateSelection(int position) {
        for (int i = 0; i < binding.indicatorContainer.getChildCount(); i++) {
            binding.indicatorContainer.getChildAt(i)
                    .setSelected(i <= position);
        }
    }

    public void setIndicatorCount(int indicatorCount) {
        // Replaces every old indicator with exactly indicatorCount new ones, sized from dimension
        // resources; a count of zero or less leaves the row empty.
        binding.indicatorContainer.removeAllViews();
        for (int i = 0; i < indicatorCount; i++) {
            int width = getResources().getDimensionPixelSize(R.dimen.Q0);
            int height = getResources().getDimensionPixelSize(R.dimen.O0);
            int verMargin = getResources().getDimensionPixelSize(R.dimen.P0);
            HorizontalIndicatorView view = new HorizontalIndicatorView(getContext());
            view.setIndicatorSize(width,height,verMargin);
            binding.indicatorContainer.addView(view);
        }
    }
}
