/*
 * Lays out and draws the vertical time ruler of the programme guide. setTimeRange fixes the base
 * time, the pixels per minute and the top offset, then derives the minute count and the scroll
 * height. Each child is one hour row, 60 * scale pixels tall. layoutItems asks the adapter for the
 * rows from the scroll-derived first index until one falls outside the overscan band. Rows are
 * tracked in Recycler's scrap list by their LayoutParams index. When they drift offscreen they
 * move to width-keyed pools for reuse. A Timer posts a redraw every second while the view is
 * attached, and dispatchDraw paints the current-time band over the rows.
 */
package jp.obnovio.android.feature.epg.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import jp.obnovio.android.R;
import jp.obnovio.android.feature.epg.adapter.EpgAdapter;

public class EpgTimelineView extends ViewGroup {

    /**
     * Extra band, scaled like the rows, above and below the visible area in which rows are still
     * created.
     */
    private static final int OVERSCAN_HEIGHT = 120;

    /**
     * Scroll position in pixels, kept between 0 and the bounds given by getRightOffsetBounds and
     * getBottomOffsetBounds.
     */
    protected int offsetX;
    protected int offsetY;

    int rowSpan = 2;
    /**
     * Pixels per minute, so one hour row is 60 * scale pixels tall.
     */
    float scale = 1f;
    private int minuteCount = 0;

    boolean inLayout = false;
    boolean updating = false;

    private EpgAdapter adapter = null;
    private Recycler recycler;
    /**
     * Index of the first hour row to lay out, derived from offsetY.
     */
    int firstIndex = -1;
    int lastIndex = -1;

    /**
     * Width handed to every row and reported as the horizontal scroll range. It is also the key
     * for pooled views.
     */
    int scrollWidth = -1;
    private int scrollHeight;
    private long baseTime = 0;
    // 上部余白
    private int startOffset;
    // 現在時刻表示の左端の位置
    private int timeColumnWidth;
    //右側の余白
    private int rightMargin;
    private Timer timer;
    //現在時刻を表す線と背景の描画に使用
    private Paint linePaint, nowPaint;
    //現在時刻を描画するのに使用
    private Paint textPaint;
    //「現在」の部分のテキストの幅と高さ
    private int nowTextWidth, nowTextHeight, lineWidth = 0;

    // 現在時刻の表示書式
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.JAPAN);

    /**
     * Posted to the UI thread by the timer. It skips the invalidate while the view is not shown.
     */
    private final Runnable redrawTask = new Runnable() {
        @Override
        public void run() {
            if (!isShown()) {
                return;
            }
            invalidate();
        }
    };

    public EpgTimelineView(Context context) {
        super(context);
        initialize();
    }

    /**
     * Registers the child in the scrap list before adding it, so findViewAt and offscreen
     * recycling can find it later.
     */
    private void layoutChild(final View child, final int left, final int top, final int width, final int height, final int index, final int row) {
        recycler.addScrap(child);
        addChild(child, width, height, index, row);
        measureRow(child, width, height);
        child.layout(left, top, left + width, top + height);
        child.invalidate();
    }

    private void addChild(View child, int width, int height, int index, int row) {
        LayoutParams lp = (LayoutParams) child.getLayoutParams();
        if (lp == null) {
            lp = new LayoutParams(width, height);
        } else {
            lp.width = width;
            lp.height = height;
        }
        lp.setStartIndex(index);
        lp.setRowIndex(row);
        // addViewInLayout adds the child without requesting another layout pass, which matters
        // because this runs while rows are being laid out.
        addViewInLayout(child, -1, lp, true);
    }

    /**
     * Returns the delta actually applied, not the new position. For example, current 100, delta
     * -150 and max 500 give out = -50, so it returns -100 and the offset becomes 0. A negative
     * max, meaning the content is shorter than the view, blocks scrolling.
     */
    private int clampOffset(final int current, final float delta, final int max) {
        if (max < 0) {
            return 0;
        }
        final float out = current + delta;
        if (out <= 0) {
            return -current;
        }
        if (out >= max) {
            return max - current;
        }
        return (int) delta;
    }

    /**
     * スクロール位置からレイアウト開始位置のインデックスを求める。
     */
    private void updateFirstIndex() {
        if (offsetY < 0) {
            offsetY = 0;
        }
        // 行の高さ(60 * scale)で割って先頭のインデックスとする
        firstIndex = offsetY / (int) (60 * scale);
    }

    private int[] computeRowBounds(final int offsetY, final int firstIndex) {
        final int rowHeight = (int) (60 * scale);
        int row = -1;
        int top = -1;
        // Screen top of the row. For example, scale 2, index 3, offsetY 250 and startOffset 20
        // give 360 - 250 + 20 = 130.
        final int rowTop = (rowHeight * firstIndex) - offsetY + startOffset;
        if (rowTop > -OVERSCAN_HEIGHT * scale && rowTop < getHeight() + OVERSCAN_HEIGHT * scale) {
            row = firstIndex;
            top = rowTop;
        }
        return new int[]{row, top, -1, -1};
    }

    /**
     * Converts a screen y back into a time, truncated to whole minutes. For example, scale 2 and y
     * - startOffset + offsetY = 181 give 90 minutes past baseTime.
     */
    private long timeAt(int y) {
        final long minuteS = 60 * 1000;
        long timeFromBase = (long) ((y - startOffset + offsetY) / scale) * minuteS;
        return baseTime + timeFromBase;
    }

    private int getBottomOffsetBounds() {
        return computeVerticalScrollRange() - getHeight() + getPaddingTop() + getPaddingBottom();
    }

    private int getNowY() {
        final long time = System.currentTimeMillis();
        // Elapsed milliseconds times pixels per minute, divided by 60000, gives pixels. For
        // example, 90 minutes at scale 2 is 180, which becomes 180 + startOffset - offsetY on
        // screen.
        long timeFromBase = (long) ((time - baseTime) * scale) / 60000;
        return (int) (timeFromBase + startOffset - offsetY);
    }

    private int getRightOffsetBounds() {
        return computeHorizontalScrollRange() - getWidth() + getPaddingLeft() + getPaddingRight();
    }

    private void initialize() {
        recycler = new Recycler();

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(3);
        linePaint.setColor(ContextCompat.getColor(getContext(), R.color.q));

        nowPaint = new Paint();
        nowPaint.setColor(ContextCompat.getColor(getContext(), R.color.q));

        textPaint = new Paint();
        textPaint.setStrokeWidth(2);
        textPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.T0));
        textPaint.setColor(getResources().getColor(R.color.v));
        // The width of the current-time label is measured once here, from the clock at creation,
        // and later used to centre the text.
        Rect bounds = new Rect();
        String time = timeFormat.format(Calendar.getInstance().getTime()) + "（現在）";
        textPaint.getTextBounds(time, 0, time.length(), bounds);
        nowTextWidth = bounds.width();
        nowTextHeight = bounds.height();

        timeColumnWidth = getResources().getDimensionPixelSize(R.dimen.J);
        rightMargin = getResources().getDimensionPixelSize(R.dimen.K);
    }

    /**
     * A row counts as offscreen once its top is more than two row heights above the view or below
     * its bottom edge.
     */
    private boolean isOffscreen(final View view) {
        if (view == null) {
            return true;
        }
        return view.getTop() < scale * 60 * -2
                || view.getTop() > getHeight() + scale * 60 * 2;
    }

    /**
     * The updating flag stops nested calls from running layoutItems again while a pass is still in
     * progress.
     */
    private void refreshItems() {
        if (updating) {
            return;
        }
        updating = true;
        try {
            layoutItems();
        } finally {
            updating = false;
        }
    }

    private void layoutItems() {
        if (adapter == null) {
            return;
        }
        lastIndex = -1;
        updateFirstIndex();
        // One row per started hour of the range. For example, minuteCount 150 gives indices 0, 1
        // and 2.
        for (int index = firstIndex; index * 60 < minuteCount; index++) {
            final int[] bounds = computeRowBounds(offsetY, index);
            final int row = bounds[0];
            if (row < 0) {
                break;
            }
            final int top = bounds[1];
            View view = findViewAt(index, 0);
            if (view == null) {
                // Asks the adapter for the row only when no existing child already holds this
                // index. The view offered for reuse is null when no pool for scrollWidth exists or
                // it is empty.
                view = adapter.getTimelineView(timeAt(top), recycler.getPooledView(scrollWidth), EpgTimelineView.this, rowSpan);
                layoutChild(view, 0, top, scrollWidth, (int) (60 * scale), index, 0);
            }

        }
        // Not set inside the loop, so it always ends as minuteCount - 1.
        if (lastIndex == -1) {
            lastIndex = minuteCount - 1;
        }
    }

    private void measureRow(View child, int width, int height) {
        child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    private void scrollBy(float dx, float dy) {
        final int xOffset = clampOffset(offsetX, dx, getRightOffsetBounds());
        final int yOffset = clampOffset(offsetY, dy, getBottomOffsetBounds());
        // Existing children are shifted in place. refresh then recycles those pushed offscreen and
        // fills in any newly exposed rows.
        final int children = getChildCount();
        for (int i = 0; i < children; i++) {
            getChildAt(i).offsetLeftAndRight(-xOffset);
            getChildAt(i).offsetTopAndBottom(-yOffset);
        }
        offsetX += xOffset;
        offsetY += yOffset;

        refresh();
    }

    private void recycleOffscreenViews() {

        // Walks backwards so that removing an entry does not shift the ones still to be visited.
        for (int i = recycler.scrapViews.size(); --i >= 0; ) {
            final View view = (View) recycler.scrapViews.get(i);
            if (isOffscreen(view)) {
                recycler.scrapViews.remove(i);
                recycler.recycle(view);
                removeViewInLayout(view);
            }
        }
    }

    /**
     * Recycling runs before relayout, so freed views are already pooled when layoutItems asks for
     * reusable ones.
     */
    private void refresh() {
        recycleOffscreenViews();
        awakenScrollBars();
        refreshItems();
        invalidate();
    }

    /**
     * The band spans from the time column to the right margin, centred on the current-time y, with
     * the label centred horizontally inside it.
     */
    private void setCurrentTime(Canvas canvas) {
        Calendar cal = Calendar.getInstance();
        String time = timeFormat.format(cal.getTime()) + "（現在）";
        // 現在時刻を示す線のy座標
        int lineY = getNowY();

        // 現在時刻表示の背景の長方形の左右
        int left = timeColumnWidth;
        int right = getWidth() - rightMargin;
        int availableWidth = right - left - nowTextWidth;
        float textLeftMargin = availableWidth / 2.0f;
        //背景の長方形の縦方向の半分の大きさ
        int rectHeightHalf = nowTextHeight / 2;

        // 「現在」の表示を囲う長方形
        canvas.drawRect(left, lineY - rectHeightHalf, right, lineY + nowTextHeight, nowPaint);

        // 「現在」テキストの表示位置
        float x = left + textLeftMargin;
        int y = lineY + rectHeightHalf + 1;
        canvas.drawText(time, x, y, textPaint);

        // The line runs from the right edge to the x set by setLineViewWidth, lowered by one
        // stroke width.
        canvas.drawLine(getWidth(), lineY + linePaint.getStrokeWidth(), lineWidth, lineY + linePaint.getStrokeWidth(), linePaint);
    }

    @Override
    protected int computeHorizontalScrollRange() {
        return scrollWidth;
    }

    @Override
    protected int computeVerticalScrollOffset() {
        return offsetY;
    }

    @Override
    protected int computeVerticalScrollRange() {
        return scrollHeight;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        setCurrentTime(canvas);
    }

    /**
     * A linear search of the scrap list. layoutItems always passes row 0, so x is the hour index.
     */
    protected View findViewAt(int x, int y) {
        for (Object o : recycler.scrapViews) {
            View v = (View) o;
            LayoutParams lp = (LayoutParams) v.getLayoutParams();
            if (lp.getStartIndex() == x && lp.getRowIndex() == y) {
                return v;
            }
        }
        return null;
    }

    /**
     * Turns an absolute position into a delta, so the same clamping applies as for any other
     * scroll.
     */
    public void setScrollPosition(int x, int y) {
        scrollBy(x - offsetX, y - offsetY);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Any earlier timer is cancelled before a new one is made, so repeated attaches never
        // leave two timers running.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        timer = new Timer();
        // 1秒後から1秒ごとに繰り返し
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the Timer's own thread, so the redraw is posted to the view's
                // thread instead of invalidating directly.
                post(redrawTask);
            }
        }, 1000, 1000);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        inLayout = true;
        // Rows are rebuilt here only when the bounds changed; scrolling rebuilds them through
        // refresh instead.
        if (!changed) {
            return;
        }
        refreshItems();
        inLayout = false;
    }

    public void setTimeRange(long start, long end, float scale, int offset) {
        this.startOffset = offset;
        this.scale = scale;
        baseTime = start;
        long timeRange = end - start;
        // The count rounds up, so a partial final minute still counts. For example, a 90.5-minute
        // range gives 91.
        minuteCount = (int) Math.ceil(timeRange / 60.0 / 1000);
        // The content height is minutes times pixels per minute plus the top offset, and it bounds
        // vertical scrolling.
        scrollHeight = (int) (timeRange / 60.0f / 1000 * this.scale) + offset;

        refresh();
    }

    public void setAdapter(EpgAdapter adapter) {
        this.adapter = adapter;
    }

    public void setLineViewWidth(int width) {
        lineWidth = width;
    }

    public static class LayoutParams extends ViewGroup.LayoutParams {

        private int startIndex = -1;
        private int rowIndex = -1;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        int getStartIndex() {
            return startIndex;
        }

        int getRowIndex() {
            return rowIndex;
        }

        void setStartIndex(int startIndex) {
            this.startIndex = startIndex;
        }

        void setRowIndex(int rowIndex) {
            this.rowIndex = rowIndex;
        }
    }

    /**
     * Holds every laid-out row in scrapViews, and keeps detached rows in per-width queues until
     * the adapter reuses them.
     */
    static class Recycler {

        SparseArray widthPools = new SparseArray();
        ArrayList scrapViews = new ArrayList();

        void addScrap(View v) {
            scrapViews.add(v);
        }

        /**
         * Returns null both when no pool exists for the width and when the pool is empty.
         */
        View getPooledView(int width) {
            final ArrayDeque pool = (ArrayDeque) widthPools.get(width);
            if (pool != null) {
                return (View) pool.poll();
            }
            return null;
        }

        /**
         * The pool key is the view's width at the moment it is recycled.
         */
        void recycle(View scrap) {
            final int width = scrap.getWidth();
            ArrayDeque pool = (ArrayDeque) widthPools.get(width);
            if (pool == null) {
                pool = new ArrayDeque();
                widthPools.put(width, pool);
            }
            pool.offer(scrap);
        }
    }
}
