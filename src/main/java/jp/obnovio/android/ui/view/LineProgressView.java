/*
 * Draws progress as a horizontal row of equal fixed-size segments. setSegmentCount must run first
 * to build the row. setProgress then colors the leading segments as watched and the rest as
 * default.
 */
package jp.obnovio.android.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import jp.obnovio.android.R;

public class LineProgressView extends LinearLayout {

    private int segmentCount = 0;

    public LineProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private View createSegmentView() {
        View segmentView = new View(getContext());
        int colorId = ContextCompat.getColor(getContext(), R.color.progress_default);
        segmentView.setBackgroundColor(colorId);

        // Width, height and end margin all come from dimension resources, so every segment has the
        // same size and spacing.
        LayoutParams lp = new LinearLayout.LayoutParams(
                getContext().getResources().getDimensionPixelSize(R.dimen.progress_segment_width),
                getContext().getResources().getDimensionPixelSize(R.dimen.progress_segment_height)
        );
        lp.setMarginEnd(getContext().getResources().getDimensionPixelSize(R.dimen.progress_margin));
        segmentView.setLayoutParams(lp);

        return segmentView;
    }

    public void setProgress(int progress) {
        // Only values from 1 through segmentCount are applied; 0, negative or larger values leave
        // the current colors as they are. Example: with 5 segments and progress 2, segments 0 and
        // 1 turn watched and segments 2 to 4 go back to default.
        if (((progress - 1) >= 0) && (progress <= segmentCount)) {
            for (int i = 0; i < segmentCount; i++) {
                // Assumes the children are exactly the segments built by setSegmentCount, in
                // order.
                View child = getChildAt(i);
                if (progress > i) {
                    int colorId = ContextCompat.getColor(getContext(), R.color.progress_watched);
                    child.setBackgroundColor(colorId);
                } else {
                    int colorId = ContextCompat.getColor(getContext(), R.color.progress_default);
                    child.setBackgroundColor(colorId);
                }
            }
        }
    }

    public void setSegmentCount(int count) {
        this.segmentCount = count;
        removeAllViews();
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER);
        setFocusable(false);
        setClickable(false);
        for (int i = 0; i < count; i++) {
            addView(createSegmentView());
        }
    }
}
