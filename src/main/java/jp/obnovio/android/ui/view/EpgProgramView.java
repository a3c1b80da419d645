/*
 * refreshContent turns every adapter event into a child view tagged with CellParams, records the
 * hour of the earliest start and the latest end, and passes that range to the timeline. onLayout
 * then places each child using its column and its start and end times through toPixel. Every
 * scroll goes through scrollGridTo, which clamps to the content size and moves this view, the
 * header row's x and the timeline's y together before notifying the scroll listener. Once a touch
 * moves past the touch slop it is taken from the programme views, so shorter touches still reach
 * them as clicks.
 */
package jp.obnovio.android.ui.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import jp.obnovio.android.feature.epg.adapter.EpgAdapter;

/**
 * The phone guide's programme grid: one column per adapter column (a channel or a day),
 * channelRowWidth wide, time running downward at oneMinutePixelWidth pixels a minute from the
 * earliest programme's hour. A drag scrolls the grid, the header row and the timeline together;
 * a tap on a programme goes to the item click listener.
 */
public class EpgProgramView extends ViewGroup {

    /**
     * onScrollStart fires on the first move of a drag with that move's deltas, onScrolled after
     * each scroll that actually moved, and onScrollEnd on up or cancel with zero deltas.
     */
    public interface OnScrollListener {
        void onScrollEnd(int x, int y, int dx, int dy);

        void onScrollStart(int x, int y, int dx, int dy);

        void onScrolled(int dx, int dy);
    }

    /**
     * Called from the listeners that refreshContent sets on each programme view, with that view's
     * column and its index within the column.
     */
    public interface OnItemClickListener {
        void onItemLongClick(EpgProgramView view, View childView, int column, int eventIndex);

        void onItemClick(EpgProgramView view, View childView, int column, int eventIndex);
    }

    /** Column and event index of a programme's view. */
    private static class CellParams extends ViewGroup.LayoutParams {
        final int column;
        final int eventIndex;

        CellParams(final int column, final int eventIndex) {
            // The size given here is never read: onLayout measures each child with exact specs
            // taken from the column width and the programme's times.
            super(0, 0);
            this.column = column;
            this.eventIndex = eventIndex;
        }
    }

    EpgChannelView channelView;
    OnScrollListener scrollListener;
    OnItemClickListener itemClickListener;
    /**
     * Starts at -1; onLayout and scrollGridTo treat a negative width as 0, which collapses every
     * column and leaves no room to scroll sideways.
     */
    int channelRowWidth = -1;
    /**
     * Pixels per minute; it divides in currentScrolledTime, so it must stay above zero.
     */
    int oneMinutePixelWidth = 10;
    /**
     * Both in milliseconds, the unit the adapter's times share with the 60 * 1000 factors below.
     */
    long earliestTime;
    long latestTime;

    private EpgTimelineView timelineView;
    private EpgAdapter adapter;
    /**
     * -1 means no pending scroll; only values above zero are applied by refreshContent.
     */
    private long pendingTime = -1;
    private int pendingOffsetPixels;
    private final int touchSlop;
    private float downX;
    private float downY;
    private boolean dragging;

    public EpgProgramView(final Context context) {
        super(context);
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setEpgTimelineView(final EpgTimelineView timelineView) {
        this.timelineView = timelineView;
    }

    public void setAdapter(final EpgAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Builds the programme views again from the adapter, then scrolls to the time set by
     * setAfterUpdateScrollTime, if any.
     */
    public void refreshContent() {
        this.removeAllViews();
        if (this.adapter == null) {
            return;
        }
        // Starting at Long.MAX_VALUE lets the first event lower it; if there are no events it
        // stays there and earliestTime falls back to 0.
        long earliest = Long.MAX_VALUE;
        long latest = 0;
        for (int column = 0; column < this.adapter.getChannelCount(); column++) {
            final int count = this.adapter.getEventCount(column);
            for (int i = 0; i < count; i++) {
                earliest = Math.min(earliest, this.adapter.getStartTime(column, i));
                latest = Math.max(latest, this.adapter.getEndTime(column, i));
                final View view = this.adapter.getProgramView(column, i, null, this, 0);
                // Copies that the click lambdas can capture, since the loop variables change.
                final int c = column;
                final int index = i;
                view.setOnClickListener(v -> {
                    if (this.itemClickListener != null) {
                        this.itemClickListener.onItemClick(this, v, c, index);
                    }
                });
                view.setOnLongClickListener(v -> {
                    if (this.itemClickListener != null) {
                        this.itemClickListener.onItemLongClick(this, v, c, index);
                    }
                    // Consumes the long press only when a listener exists, so without one the
                    // press falls through.
                    return this.itemClickListener != null;
                });
                this.addView(view, new CellParams(column, i));
            }
        }
        // The grid starts at the hour of the earliest programme, as the timeline's rows do.
        this.earliestTime = earliest == Long.MAX_VALUE ? 0 : earliest - earliest % (60 * 60 * 1000);
        // Never below earliestTime, so empty content yields a zero-height range rather than a
        // negative one.
        this.latestTime = Math.max(latest, this.earliestTime);
        if (this.timelineView != null) {
            this.timelineView.setTimeRange(this.earliestTime, this.latestTime, this.oneMinutePixelWidth, 0);
        }
        this.requestLayout();
        // Runs right after requestLayout and before the layout pass, so the clamp uses whatever
        // width and height the view has at this moment.
        if (this.pendingTime > 0) {
            this.scrollTo(this.pendingTime, this.pendingOffsetPixels, false);
            this.pendingTime = -1;
        }
    }

    public boolean containsTime(final long time) {
        return time >= this.earliestTime && time <= this.latestTime;
    }

    /**
     * The time at the top of the grid, offsetPixels further down.
     */
    public long currentScrolledTime(final int offsetPixels) {
        // Example: scrollY 600 with offset 0 at 10 px per minute is 60 minutes, giving
        // earliestTime + 3,600,000.
        return this.earliestTime + (long) (this.getScrollY() + offsetPixels) * 60 * 1000 / this.oneMinutePixelWidth;
    }

    /**
     * Scrolls so that time is at the top of the grid, offsetPixels further down.
     */
    public void scrollTo(final long time, final int offsetPixels, final boolean animate) {
        // The inverse of currentScrolledTime; the horizontal position is kept.
        this.scrollGridTo(this.getScrollX(), this.toPixel(time) - offsetPixels);
    }

    public void setAfterUpdateScrollTime(final long time, final int offsetPixels) {
        this.pendingTime = time;
        this.pendingOffsetPixels = offsetPixels;
    }

    private int toPixel(final long time) {
        // Example: 30 minutes after earliestTime at 10 px per minute is 1,800,000 * 10 / 60 / 1000
        // = 300. Multiplying before dividing keeps the minute fraction.
        return (int) ((time - this.earliestTime) * this.oneMinutePixelWidth / 60 / 1000);
    }

    private void scrollGridTo(final int x, final int y) {
        // Full grid width: one column width for each adapter column.
        final int contentWidth = Math.max(this.channelRowWidth, 0) * (this.adapter == null ? 0 : this.adapter.getChannelCount());
        final int contentHeight = this.toPixel(this.latestTime);
        // When the content is narrower than the view, the upper bound is negative and the outer
        // max pins the position to 0.
        final int clampedX = Math.max(0, Math.min(x, contentWidth - this.getWidth()));
        final int clampedY = Math.max(0, Math.min(y, contentHeight - this.getHeight()));
        // Taken before scrollTo so they measure the movement after clamping, not the movement
        // asked for.
        final int dx = clampedX - this.getScrollX();
        final int dy = clampedY - this.getScrollY();
        this.scrollTo(clampedX, clampedY);
        if (this.channelView != null) {
            // The header row follows only x and the timeline only y, so each stays aligned with
            // its own edge of the grid.
            this.channelView.scrollTo(clampedX, 0);
        }
        if (this.timelineView != null) {
            this.timelineView.scrollToOffset(0, clampedY);
        }
        if (this.scrollListener != null && (dx != 0 || dy != 0)) {
            this.scrollListener.onScrolled(dx, dy);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent event) {
        // The down event is never intercepted, so a programme view still receives it and can turn
        // it into a click.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            this.downX = event.getX();
            this.downY = event.getY();
            this.dragging = false;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // True once the finger passes the slop on either axis; from then on the events come to
            // onTouchEvent and the child receives ACTION_CANCEL.
            return Math.abs(event.getX() - this.downX) > this.touchSlop
                    || Math.abs(event.getY() - this.downY) > this.touchSlop;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                this.downX = event.getX();
                this.downY = event.getY();
                // Returning true on down keeps the rest of the gesture coming here when no child
                // takes it.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Previous position minus current position, so the content follows the finger:
                // moving up by 20 px scrolls down by 20.
                final int dx = (int) (this.downX - event.getX());
                final int dy = (int) (this.downY - event.getY());
                // dragging is false until the first move and is cleared again on up or cancel, so
                // each drag sends exactly one start.
                if (!this.dragging && this.scrollListener != null) {
                    this.scrollListener.onScrollStart(this.getScrollX(), this.getScrollY(), dx, dy);
                }
                this.dragging = true;
                this.scrollGridTo(this.getScrollX() + dx, this.getScrollY() + dy);
                // The anchor moves with each event, so the next deltas are incremental rather than
                // measured from the first touch.
                this.downX = event.getX();
                this.downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (this.dragging && this.scrollListener != null) {
                    this.scrollListener.onScrollEnd(this.getScrollX(), this.getScrollY(), 0, 0);
                }
                this.dragging = false;
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
        final int width = Math.max(this.channelRowWidth, 0);
        for (int i = 0; i < this.getChildCount(); i++) {
            final View child = this.getChildAt(i);
            final CellParams params = (CellParams) child.getLayoutParams();
            // Uses the adapter without a null check; children exist only after refreshContent has
            // run with a non-null adapter.
            final int top = this.toPixel(this.adapter.getStartTime(params.column, params.eventIndex));
            final int bottom = this.toPixel(this.adapter.getEndTime(params.column, params.eventIndex));
            child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.max(bottom - top, 0), MeasureSpec.EXACTLY));
            // Each column's x range is its index times the width; its y range comes straight from
            // the programme's start and end pixels.
            child.layout(params.column * width, top, (params.column + 1) * width, bottom);
        }
    }
}
