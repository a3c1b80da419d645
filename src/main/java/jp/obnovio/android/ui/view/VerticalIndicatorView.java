/*
 * Shows a single vertical indicator whose look comes entirely from the inflated layout; every
 * constructor chains to the four-argument one.
 */
package jp.obnovio.android.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import jp.obnovio.android.databinding.ViewIndicatorVerticalBinding;

public class VerticalIndicatorView extends FrameLayout {

    /**
     * The context-only form lets code create indicators, as VerticalIndicatorsView does.
     */
    public VerticalIndicatorView(Context context) {
        this(context, null);
    }

    public VerticalIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public VerticalIndicatorView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        ViewIndicatorVerticalBinding.inflate(LayoutInflater.from(context), this, true);
    }
}
