/*
 * Shows a vertical column of indicators that follows a selected index. setup picks a mode from the
 * available height. When each item gets more than one indicator height, one weighted view is added
 * per item and selection toggles their selected state. Otherwise a single floating indicator is
 * moved to precomputed top offsets. The selected index and the visibility flag are stored and
 * applied again on each setup.
 */
package jp.obnovio.android.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import jp.obnovio.android.R;
import jp.obnovio.android.databinding.ViewIndicatorsVerticalBinding;

public class VerticalIndicatorsView extends FrameLayout {

    /**
     * Top margins for the floating indicator, one per item; filled only in floating mode.
     */
    private final List<Float> offsets = new ArrayList<>();
    private final ViewIndicatorsVerticalBinding binding;
    private final int itemHeight;
    /**
     * A change made through setIndicatorsHeight takes effect only on the next setup.
     */
    private int indicatorsHeight;
    private int selectedIndex = -1;
    private boolean perItemViews;
    private boolean visible = true;

    public VerticalIndicatorsView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalIndicatorsView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public VerticalIndicatorsView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        binding = ViewIndicatorsVerticalBinding.inflate(LayoutInflater.from(context), this, true);
        indicatorsHeight = getResources().getDimensionPixelSize(R.dimen.vertical_indicators_height);
        itemHeight = getResources().getDimensionPixelSize(R.dimen.vertical_indicator_height);
    }

    private LinearLayout.LayoutParams createLayoutParamsAt(int index) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight);
        // Returns null when offsets are empty or index is past the last one. The float offset is
        // cut toward zero.
        if (!offsets.isEmpty() && index <= offsets.size() - 1) {
            params.topMargin = offsets.get(index).intValue();
            return params;
        }
        return null;
    }

    /**
     * Offsets are left as they are; the next setup rebuilds the views.
     */
    public void reset() {
        selectedIndex = -1;
        perItemViews = false;
        binding.indicators.removeAllViews();
    }

    public void selectIndicator(int index) {
        selectedIndex = index;
        if (perItemViews) {
            for (int i = 0; i < binding.indicators.getChildCount(); i++) {
                binding.indicators.getChildAt(i).setSelected(i == index);
            }
        } else { // floating
            LinearLayout.LayoutParams params = createLayoutParamsAt(index);
            if (params == null) { // offsets not prepared for this index
                return;
            }
            // The first floating selection creates the one indicator, already selected; later
            // selections only move it.
            if (binding.indicators.getChildCount() == 0) {
                VerticalIndicatorView view = new VerticalIndicatorView(getContext());
                view.setSelected(true);
                view.setLayoutParams(params);
                binding.indicators.addView(view);
            } else {
                binding.indicators.getChildAt(0).setLayoutParams(params);
            }
        }
    }

    public void setIndicatorsHeight(int indicatorsHeight) {
        this.indicatorsHeight = indicatorsHeight;
    }

    public void setIndicatorsVisibility(boolean visible) {
        // Visibility follows this flag only when setup runs next.
        this.visible = visible;
    }

    public void setup(int count) {
        // With zero or one item the view is hidden, and the children, offsets and mode are left
        // untouched.
        if (count <= 1) {
            setVisibility(GONE);
            return;
        }
        perItemViews = false;
        binding.indicators.removeAllViews();
        // Example: a height of 300 and an item height of 20 give 60 per item for 5 items, which is
        // above 20, so each item gets its own view. With 20 items each gets 15, which is not above
        // 20, so the floating indicator is used.
        int perItemHeight = indicatorsHeight / count;
        if (perItemHeight > itemHeight) { // per item
            perItemViews = true;
            for (int i = 0; i < count; i++) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f);
                VerticalIndicatorView view = new VerticalIndicatorView(getContext());
                view.setLayoutParams(params);
                binding.indicators.addView(view);
            }
        } else { // floating
            float baseTop = 0;
            int finalBaseHeight = indicatorsHeight - itemHeight;
            // With a height of 300, an item height of 20 and 20 items, the 280 px of travel is
            // split into 19 steps of about 14.74 px.
            float slideMarginTop = finalBaseHeight / (float) (count - 1);
            offsets.clear();
            for (int i = 0; i < count; i++) {
                // The last offset is set to the exact end instead of the summed floats, so
                // rounding cannot leave the indicator short of the bottom.
                if (i == count - 1) {
                    offsets.add((float) finalBaseHeight);
                } else {
                    offsets.add(baseTop);
                }
                baseTop += slideMarginTop;
            }
        }
        // A selection made before setup, or kept from an earlier setup, is applied to the new
        // views.
        if (selectedIndex >= 0) {
            selectIndicator(selectedIndex);
        }
        if (visible) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(INVISIBLE);
        }
    }
}
