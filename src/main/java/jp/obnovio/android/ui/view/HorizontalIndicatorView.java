/*
 * Wraps an inflated layout holding one indicator view and lets callers resize and move that
 * indicator at run time. All constructors chain to the four-argument one, which inflates and
 * attaches the layout.
 */
package jp.obnovio.android.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import jp.obnovio.android.databinding.ViewIndicatorHorizontalBinding;

/**
 * 水平インジケータ。
 * インジケータの親が {@link ConstraintLayout} であることを前提としています。
 */

public class HorizontalIndicatorView extends FrameLayout {
    @NonNull
    private final ViewIndicatorHorizontalBinding binding;

    public HorizontalIndicatorView(Context context) {
        this(context, null);
    }

    /**
     * Width, height and start margin are in pixels. The cast needs the indicator's parent in the
     * inflated layout to be a ConstraintLayout, or it throws ClassCastException. Setting the
     * params back makes the view lay out again.
     */
    public void setIndicatorSize(int size, int height, int marginStart) {
        final ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) binding.indicator.getLayoutParams();
        layoutParams.width = size;
        layoutParams.height = height;
        layoutParams.setMarginStart(marginStart);
        binding.indicator.setLayoutParams(layoutParams);
    }

    public HorizontalIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public HorizontalIndicatorView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        binding = ViewIndicatorHorizontalBinding.inflate(LayoutInflater.from(context), this, true);
    }
}
