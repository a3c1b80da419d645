/*
 * Measures the billboard pager at a fixed aspect ratio of its width, then forces the pager's
 * content to exactly that size.
 */
package jp.obnovio.android.widgets;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Display;
import android.view.WindowManager;

import jp.obnovio.android.utils.Utils;

public class BillBoardAutoLoopViewPager extends AutoLoopViewPager {

    public BillBoardAutoLoopViewPager(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        final int mode = MeasureSpec.getMode(widthMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height;

        // Height is 9/16 of width when Utils.getScreenSizeClass returns 1, otherwise 3/8.
        float ratio = 9.0f / 16.0f;
        final Context context = getContext();

        if (Utils.getScreenSizeClass(context) != 1) {
            ratio = 3.0f / 8.0f;
        }

        // When the parent sets no width limit, the display's full real width is used.
        if (mode == MeasureSpec.UNSPECIFIED) {
            final WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
            final Display display = wm.getDefaultDisplay();
            final Point size = new Point();
            display.getRealSize(size);
            width = size.x;
        }

        // Rounds to nearest. At 9/16, width 1080 gives 607.5 + 0.5 = 608. At 3/8, it gives 405 +
        // 0.5 = 405.5, truncated to 405.
        height = (int) (width * ratio + 0.5);

        setMeasuredDimension(width, height);
        // Passing EXACTLY specs to super makes the pager and its pages take this computed size
        // rather than the parent's original constraints.
        final int widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        final int heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        super.onMeasure(widthSpec, heightSpec);
    }
}
