/*
 * Draws the time column of the program guide: one child row per hour, supplied by the adapter,
 * plus a border view that marks the current time. setTimeRange sets the start time, the pixels per
 * minute and the scroll range. Every scroll goes through scrollByOffset, which clamps the delta,
 * shifts the attached children and calls refresh. refresh first detaches rows outside a two-hour
 * margin into a pool keyed by width, then populateViews adds the rows now inside it, reusing
 * pooled views, and moves the time border. The updating flag stops populateViews from running
 * inside itself.
 */
package jp.obnovio.android.ui.view;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import jp.obnovio.android.R;
import jp.obnovio.android.feature.epg.adapter.EpgAdapter;

public class EpgTimelineView extends ViewGroup {

    /**
     * Records which hour row (minuteIndex) and slot a child fills, so findViewByPosition can tell
     * whether that row is already attached; -1 means unassigned. Views from the adapter must carry
     * no params or this class, since attachView casts them.
     */
    public static class LayoutParams extends ViewGroup.LayoutParams {
        private int minuteIndex = -1;
        private int slotIndex = -1;

        public LayoutParams(final int width, final int height) {
            super(width, height);
        }

        static int getMinuteIndex(final LayoutParams params) {
            return params.minuteIndex;
        }

        static int getSlotIndex(final LayoutParams params) {
            return params.slotIndex;
        }

        static void setMinuteIndex(final LayoutParams params, final int minuteIndex) {
            params.minuteIndex = minuteIndex;
        }

        static void setSlotIndex(final LayoutParams params, final int slotIndex) {
            params.slotIndex = slotIndex;
        }
    }

    /**
     * Keeps rows in two places: scrapViews lists the children currently attached by layoutChild,
     * and viewsByWidth holds detached views, grouped by width, for reuse.
     */
    private static class Recycler {
        SparseArray viewsByWidth = new SparseArray<ArrayDeque<View>>();
        ArrayList scrapViews = new ArrayList<View>();

        void addScrap(final View view) {
            scrapViews.add(view);
        }

        /**
         * Returns null when no view of that width is pooled or its queue is empty, and the adapter
         * then receives null as its recycled view.
         */
        View getScrap(final int width) {
            final ArrayDeque<View> lists = (ArrayDeque<View>) viewsByWidth.get(width);
            if (lists != null) {
                return lists.poll();
            }
            return null;
        }

        void putScrap(final View view) {
            // The key is the width the view had when it was removed, and getScrap asks by
            // timelineWidth, so a view comes back only if the column width has not changed.
            final int width = view.getWidth();
            ArrayDeque<View> lists = (ArrayDeque<View>) viewsByWidth.get(width);
            if (lists == null) {
                lists = new ArrayDeque<View>();
                viewsByWidth.put(width, lists);
            }
            lists.offer(view);
        }
    }
    /**
     * Scroll position in pixels from the top and left of the range; children are laid out already
     * shifted by these, so their tops are on-screen coordinates.
     */
    protected int scrollOffsetY;
    protected int scrollOffsetX;

    private int verticalScrollRange;

    private final SimpleDateFormat timeFormat;
    private View timeBorderView;
    private TextView timeText;
    private Date currentDate;

    private boolean timeBorderVisible;

    // 1分あたりのx/y方向での幅
    int pixelsPerMinute = 1;
    private int minuteCount = 0;
    /**
     * Set while populateViews runs, so a nested call returns at once.
     */
    boolean updating = false;
    private EpgAdapter adapter = null;
    int firstVisibleIndex = -1;
    int lastVisibleIndex = -1;
    int timelineHeight = -1;
    int timelineWidth = -1;
    private Recycler recycler;

    private long startTime = 0;

    public EpgTimelineView(final Context context) {
        super(context);
        this.timeFormat = new SimpleDateFormat("HH:mm", Locale.JAPAN);
        this.init();
    }

    /**
     * Adds the child to the attached list, then attaches it, measures it and lays it out at
     * absolute coordinates.
     */
    private void layoutChild(
            final View child, final int left, final int top, final int width,
            final int height, final int minuteIndex, final int slotIndex) {
        recycler.addScrap(child);
        attachView(child, width, height, minuteIndex, slotIndex);
        this.measureExactly(child, width, height);
        child.layout(left, top, left + width, top + height);
        child.invalidate();
    }

    private void attachView(final View view, final int width, final int height, final int minuteIndex, final int slotIndex) {
        LayoutParams layoutParams = (LayoutParams) view.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new LayoutParams(width, height);
        } else {
            layoutParams.width = width;
            layoutParams.height = height;
        }
        LayoutParams.setMinuteIndex(layoutParams, minuteIndex);
        LayoutParams.setSlotIndex(layoutParams, slotIndex);
        // With preventRequestLayout true, the child is attached without requestLayout, so
        // scrolling does not start a full layout pass.
        this.addViewInLayout(view, -1, layoutParams, true);
    }

    /**
     * Returns the part of delta that keeps scroll within 0..bounds, or 0 when bounds is negative.
     * Example: scroll 50, delta -80 gives -50, stopping at 0; bounds 200, scroll 150, delta 80
     * gives 50, stopping at 200; any other delta is truncated to an int.
     */
    private int clampScroll(final int scroll, final float delta, final int bounds) {
        if (bounds < 0) {
            return 0;
        } else if (scroll + delta <= 0) {
            return -scroll;
        } else if (scroll + delta >= bounds) {
            return bounds - scroll;
        }
        return (int) delta;
    }
    private void computeFirstIndex() {
        if (this.scrollOffsetY < 0) {
            this.scrollOffsetY = 0;
        }
        // Each row spans 60 minutes, so dividing by the row height gives the hour at the top;
        // example: 2 px per minute and scroll 300 give row 2 (300 / 120).
        this.firstVisibleIndex = this.scrollOffsetY / (this.pixelsPerMinute * 60);
    }

    /**
     * Returns {i, top, -1, -1} when row i's top lies within two hours' worth of pixels above or
     * below the view, and all -1 otherwise. Example: 2 px per minute, i 3, scroll 300 gives top
     * 360 - 300 = 60.
     */
    private int[] computeRowPosition(final int scrollOffset, final int i) {
        final int[] p = new int[]{-1, -1 , -1, -1};
        final int paddingTop = this.pixelsPerMinute;
        final int top = paddingTop * 60 * i - scrollOffset;
        if (top > paddingTop * -120 && top < this.getHeight() + (this.pixelsPerMinute * 120)) {
            p[0] = i;
            p[1] = top;
        }
        return p;
    }

    private long pixelToTime(final int pixel) {
        // The cast covers only the sum, so the division by pixelsPerMinute yields whole minutes;
        // example: 2 px per minute, pixel 60, scroll 300 gives 180 minutes, which is 10,800,000 ms
        // after startTime.
        return (long) (pixel + this.scrollOffsetY) / this.pixelsPerMinute * 60 * 1000 + this.startTime;
    }

    private int timeToPixel(final long time) {
        // The inverse of pixelToTime: minutes since startTime times pixelsPerMinute, minus the
        // scroll; a time before startTime gives a negative offset.
        return (int) (((time - this.startTime) * this.pixelsPerMinute / 60 / 1000) - this.scrollOffsetY);
    }

    private int getBottomOffsetBounds() {
        // The largest scrollOffsetY that clampScroll allows; it is negative when the whole range
        // fits, which holds vertical scroll at 0.
        return computeVerticalScrollRange() - this.getHeight() + getPaddingTop() + getPaddingBottom();
    }

    private long getNow() {
        return System.currentTimeMillis();
    }

    private int getRightOffsetBounds() {
        // computeHorizontalScrollRange returns timelineWidth, so when this view is wider than that
        // column plus padding, the bound is negative and horizontal deltas clamp to 0.
        return computeHorizontalScrollRange() - this.getWidth() + getPaddingLeft() + getPaddingRight();
    }

    private void init() {
        this.recycler = new Recycler();
        this.currentDate = new Date();
    }

    private boolean isOffscreen(final View child) {
        if (child == null) {
            return true;
        }
        final int paddingTop = this.pixelsPerMinute;
        // Uses the same two-hour margin as computeRowPosition, so the next recycleOffscreen does
        // not recycle a row that populateViews just added.
        if (child.getTop() < paddingTop * -120 ||
                child.getTop() > this.getHeight() + (paddingTop * 120)) {
            return true;
        }
        return false;
    }

    private void populateViews() {
        final boolean wasUpdating = this.updating;
        if (wasUpdating) {
            return;
        }
        this.updating = true;
        try {
            if (this.adapter != null) {
                this.lastVisibleIndex = -1;
                this.computeFirstIndex();
                // Starts at the first visible hour and stops at the first row below the margin or
                // at minuteCount; example: a 24-hour range gives rows 0 to 23.
                for (int i = this.firstVisibleIndex; i * 60 < minuteCount; i++) {
                    final int[] position = computeRowPosition(scrollOffsetY, i);
                    if (position[0] >= 0) {
                        final int top = position[1];
                        // An attached row keeps its place, since scrollByOffset has already
                        // shifted it; only missing rows are built.
                        View child = findViewByPosition(i, 0);
                        if (child == null) {
                            // The adapter receives the time at the row's top and a pooled view of
                            // the column width, which may be null.
                            child = this.adapter.getTimelineView(this.pixelToTime(top), this.recycler.getScrap(this.timelineWidth), this, 1);
                            this.layoutChild(child, 0, top, this.timelineWidth, this.pixelsPerMinute * 60, i, 0);
                        }
                    } else {
                        break;
                    }
                }

                // The border view is inflated once and stored as this view's tag; later passes
                // take it from the tag and do not add it again.
                if (this.getTag() == null) {
                    this.timeBorderView = LayoutInflater.from(getContext()).inflate(R.layout.epg_timeline_border, this, false);
                } else {
                    timeBorderView = (View) getTag();
                }
                final ViewGroup.LayoutParams params = this.timeBorderView.getLayoutParams();
                params.width = this.getWidth() - this.timelineWidth;
                // The border is 100 px tall, centered on the current-time pixel, and spans from
                // the column's right edge to this view's right edge.
                params.height = 100;

                final long now = getNow();
                final int topOffset = this.timeToPixel(now);
                this.timeText = (TextView) this.timeBorderView.findViewById(R.id.time);
                this.currentDate.setTime(now);
                this.timeText.setText(timeFormat.format(this.currentDate));

                if (getTag() == null) {
                    // The border is attached without going into scrapViews, so recycleOffscreen
                    // never removes it.
                    this.addViewInLayout(this.timeBorderView, -1, params, true);
                }
                measureExactly(this.timeBorderView, params.width, params.height);
                this.timeBorderView.layout(this.timelineWidth, topOffset - (params.height / 2), this.getWidth(), topOffset + (params.height / 2));
                setTag(this.timeBorderView);

                if (this.lastVisibleIndex == -1) {
                    // The loop does not set lastVisibleIndex, so every pass with an adapter ends
                    // with it at minuteCount - 1.
                    this.lastVisibleIndex = this.minuteCount - 1;
                }
            }
        } finally {
            if (!wasUpdating) {
                this.updating = false;
            }
        }
    }

    private void measureExactly(final View child, final int width, final int height) {
        child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    private void scrollByOffset(final float dx, final float dy) {
        // Both deltas are clamped first, so the children move by the same corrected amount that
        // the offsets change by.
        final int correctedDx = this.clampScroll(this.scrollOffsetX, dx, this.getRightOffsetBounds());
        final int correctedDy = this.clampScroll(this.scrollOffsetY, dy, this.getBottomOffsetBounds());

        for (int i = 0, count = getChildCount(); i < count; ++i) {
            // Children move opposite to the scroll; scrolling down 30 px raises each row 30 px.
            this.getChildAt(i).offsetLeftAndRight(-correctedDx);
            this.getChildAt(i).offsetTopAndBottom(-correctedDy);
        }
        this.scrollOffsetX += correctedDx;
        this.scrollOffsetY += correctedDy;
        this.refresh();
    }

    private void recycleOffscreen() {
        View child;
        // Walks backwards so that removing entry i leaves the lower indices unchanged.
        for (int i = this.recycler.scrapViews.size() - 1; i >= 0; --i) {
            child = (View) this.recycler.scrapViews.get(i);
            if (this.isOffscreen(child)) {
                this.recycler.scrapViews.remove(i);
                this.recycler.putScrap(child);
                this.removeViewInLayout(child);
            }
        }
    }

    private void refresh() {
        // Recycling before populating sends rows that left the margin back to the pool, where the
        // adapter can reuse them for rows that entered it.
        this.recycleOffscreen();
        awakenScrollBars();
        this.populateViews();
        this.invalidate();
    }

    @Override
    protected int computeHorizontalScrollRange() {
        return timelineWidth;
    }

    @Override
    protected int computeVerticalScrollOffset() {
        return this.scrollOffsetY;
    }

    @Override
    protected int computeVerticalScrollRange() {
        return this.verticalScrollRange;
    }

    protected View findViewByPosition(final int minuteIndex, final int slotIndex) {
        // Linear search over the attached rows; rows built here always use slot 0.
        for (final Object o : this.recycler.scrapViews) {
            final View child = (View) o;
            final LayoutParams layoutParams = (LayoutParams) child.getLayoutParams();
            if (LayoutParams.getMinuteIndex(layoutParams) == minuteIndex &&
                    LayoutParams.getSlotIndex(layoutParams) == slotIndex) {
                return child;
            }
        }
        return null;
    }

    public void scrollToOffset(final int x, final int y) {
        // Turns an absolute target into a delta that is then clamped, so a target out of range
        // stops at the nearest bound.
        this.scrollByOffset(x - this.scrollOffsetX, y - this.scrollOffsetY);
    }

    @Override
    protected void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
        // Rows are built here only when the bounds changed; scrolling rebuilds them through
        // refresh.
        if (changed == true) {
            this.populateViews();
        }
    }

    /**
     * Needs timeBorderView, which populateViews creates once an adapter is set. Keeps the border's
     * height and left and right edges and moves it to the current-time pixel.
     */
    public void updateTimeBorder() {
        final long now = getNow();
        final int topOffset = this.timeToPixel(now);
        timeText = (TextView) this.timeBorderView.findViewById(R.id.time);
        this.currentDate.setTime(now);
        timeText.setText(timeFormat.format(this.currentDate));
        this.timeBorderView.layout(this.timeBorderView.getLeft(), topOffset - (this.timeBorderView.getHeight() / 2), this.timeBorderView.getRight(), topOffset + (this.timeBorderView.getHeight() / 2));
        this.timeBorderView.invalidate();
    }

    public void setTimeRange(final long from, final long to, final int oneMinuteHeight, final int marginTop) {
        this.pixelsPerMinute = oneMinuteHeight;
        this.startTime = from;
        final long timeRange = to - from;
        // minuteCount rounds a partial minute up while verticalScrollRange truncates; example: 24
        // hours at 2 px per minute gives 1440 minutes and 2880 px.
        this.minuteCount = (int) Math.ceil(timeRange / 60.0 / 1000.0);
        this.verticalScrollRange = (int) (timeRange / 60f / 1000f * this.pixelsPerMinute);
        this.refresh();
    }

    /**
     * EPG表示に関連付けられたEpgAdapterを設定する。
     *
     * @param adapter 表示に使うアダプタ
     */
    public void setAdapter(final EpgAdapter adapter) {
        this.adapter = adapter;
    }

    public void setTimeBorderVisible(final boolean b) {
        // Repeating the current value changes nothing; the field starts false, so the first call
        // with false has no effect.
        if (this.timeBorderVisible == b) {
            return;
        }
        this.timeBorderVisible = b;
        // Cancelling first lets a new 300 ms fade replace one that is still running.
        this.timeBorderView.animate().cancel();
        if (b) {
            this.timeBorderView.animate().alpha(1.0f).setDuration(300);
        } else {
            this.timeBorderView.animate().alpha(0.0f).setDuration(300);
        }
    }
}
