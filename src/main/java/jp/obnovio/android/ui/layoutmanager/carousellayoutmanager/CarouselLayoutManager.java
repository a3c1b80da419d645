package jp.obnovio.android.ui.layoutmanager.carousellayoutmanager;

import android.graphics.PointF;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays its items out in one row (orientation 0) or one column (1) around the center of the list,
 * which shows the item at the scroll position. With circleLayout the row wraps, so the last item is
 * followed by the first again. Items are taken to share one size: the first laid-out item's.
 */
public class CarouselLayoutManager extends RecyclerView.LayoutManager
        implements RecyclerView.SmoothScroller.ScrollVectorProvider {

    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private final int orientation;
    private final boolean circleLayout;
    private int maxVisibleItems = 2;
    private int cardMargin;
    /** The scroll position in pixels: item i is centered at i * itemStep. */
    private int scrollOffset;
    private int itemStep;
    /** A position asked for before the item size was known, applied on the next layout. */
    private int pendingPosition = RecyclerView.NO_POSITION;

    public CarouselLayoutManager(int orientation, boolean circleLayout) {
        this.orientation = orientation;
        this.circleLayout = circleLayout;
    }

    /**
     * The items laid out on each side of the center item.
     */
    public void setMaxVisibleItems(int maxVisibleItems) {
        this.maxVisibleItems = Math.max(0, maxVisibleItems);
        requestLayout();
    }

    /**
     * The space between two neighbouring items.
     */
    public void setCardMargin(int cardMargin) {
        this.cardMargin = cardMargin;
        // The step is measured again on the next layout, from the first item.
        itemStep = 0;
        scrollOffset = 0;
        requestLayout();
    }

    /**
     * The adapter position of the item nearest to the center, or -1 with no items.
     */
    public int getCenterItemPosition() {
        int count = getItemCount();
        if (count == 0) {
            return -1;
        }
        int index = itemStep == 0 ? 0 : Math.round((float) scrollOffset / itemStep);
        return circleLayout ? Math.floorMod(index, count) : Math.max(0, Math.min(count - 1, index));
    }

    /**
     * The scroll that puts the nearest item right on the center.
     */
    int getOffsetToCenter() {
        if (itemStep == 0 || getItemCount() == 0) {
            return 0;
        }
        int index = Math.round((float) scrollOffset / itemStep);
        if (!circleLayout) {
            index = Math.max(0, Math.min(getItemCount() - 1, index));
        }
        return index * itemStep - scrollOffset;
    }

    int getOrientation() {
        return orientation;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean canScrollHorizontally() {
        return orientation == HORIZONTAL;
    }

    @Override
    public boolean canScrollVertically() {
        return orientation == VERTICAL;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (state.getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            scrollOffset = 0;
            return;
        }
        if (!circleLayout && itemStep > 0) {
            scrollOffset = Math.max(0, Math.min((state.getItemCount() - 1) * itemStep, scrollOffset));
        }
        fill(recycler, state.getItemCount());
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return scrollBy(dx, recycler, state);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return scrollBy(dy, recycler, state);
    }

    private int scrollBy(int delta, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int count = state.getItemCount();
        if (count == 0 || getChildCount() == 0) {
            return 0;
        }
        int consumed = delta;
        if (!circleLayout) {
            int target = Math.max(0, Math.min((count - 1) * itemStep, scrollOffset + delta));
            consumed = target - scrollOffset;
        }
        scrollOffset += consumed;
        fill(recycler, count);
        return consumed;
    }

    @Override
    public void scrollToPosition(int position) {
        int count = getItemCount();
        if (count == 0 || position < 0 || position >= count) {
            return;
        }
        scrollOffset = nearestOffsetOf(position, count);
        pendingPosition = itemStep == 0 ? position : RecyclerView.NO_POSITION;
        requestLayout();
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                // The target ends on the center, not at an edge.
                return (boxStart + boxEnd) / 2 - (viewStart + viewEnd) / 2;
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }

    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        int count = getItemCount();
        if (count == 0 || itemStep == 0) {
            return null;
        }
        int direction = Integer.signum(nearestOffsetOf(targetPosition, count) - scrollOffset);
        return orientation == HORIZONTAL ? new PointF(direction, 0) : new PointF(0, direction);
    }

    /**
     * The scroll offset that centers position, taking the nearest turn of a circular row.
     */
    private int nearestOffsetOf(int position, int count) {
        if (itemStep == 0) {
            return 0;
        }
        if (!circleLayout) {
            return position * itemStep;
        }
        int current = Math.round((float) scrollOffset / itemStep);
        int diff = Math.floorMod(position - current, count);
        if (diff > count / 2) {
            diff -= count;
        }
        return (current + diff) * itemStep;
    }

    private void fill(RecyclerView.Recycler recycler, int count) {
        detachAndScrapAttachedViews(recycler);
        if (itemStep == 0) {
            View first = recycler.getViewForPosition(0);
            addView(first);
            measureChildWithMargins(first, 0, 0);
            int size = orientation == HORIZONTAL ? getDecoratedMeasuredWidth(first) : getDecoratedMeasuredHeight(first);
            itemStep = Math.max(1, size + cardMargin);
            detachAndScrapView(first, recycler);
            if (pendingPosition != RecyclerView.NO_POSITION && pendingPosition < count) {
                scrollOffset = nearestOffsetOf(pendingPosition, count);
            }
            pendingPosition = RecyclerView.NO_POSITION;
        }
        int center = Math.round((float) scrollOffset / itemStep);
        int first = center - maxVisibleItems;
        int last = center + maxVisibleItems;
        if (circleLayout && last - first + 1 > count) {
            // A circular row shows each item once.
            first = center - (count - 1) / 2;
            last = first + count - 1;
        }
        int mainCenter = orientation == HORIZONTAL ? getWidth() / 2 : getHeight() / 2;
        int crossCenter = orientation == HORIZONTAL ? getHeight() / 2 : getWidth() / 2;
        for (int i = first; i <= last; i++) {
            int position = circleLayout ? Math.floorMod(i, count) : i;
            if (position < 0 || position >= count) {
                continue;
            }
            View child = recycler.getViewForPosition(position);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            int width = getDecoratedMeasuredWidth(child);
            int height = getDecoratedMeasuredHeight(child);
            int along = mainCenter + i * itemStep - scrollOffset;
            if (orientation == HORIZONTAL) {
                layoutDecoratedWithMargins(child, along - width / 2, crossCenter - height / 2,
                        along - width / 2 + width, crossCenter - height / 2 + height);
            } else {
                layoutDecoratedWithMargins(child, crossCenter - width / 2, along - height / 2,
                        crossCenter - width / 2 + width, along - height / 2 + height);
            }
        }
        List<RecyclerView.ViewHolder> scrap = new ArrayList<>(recycler.getScrapList());
        for (RecyclerView.ViewHolder holder : scrap) {
            recycler.recycleView(holder.itemView);
        }
    }
}
