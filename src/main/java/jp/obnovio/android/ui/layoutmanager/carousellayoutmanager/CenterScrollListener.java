package jp.obnovio.android.ui.layoutmanager.carousellayoutmanager;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Scroll listener of a list laid out by CarouselLayoutManager. When a scroll stops between two
 * items, it moves on to the nearest one; once an item stands on the center, onCentered is called.
 */
public abstract class CenterScrollListener extends RecyclerView.OnScrollListener {

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState != RecyclerView.SCROLL_STATE_IDLE
                || !(recyclerView.getLayoutManager() instanceof CarouselLayoutManager)) {
            return;
        }
        CarouselLayoutManager layoutManager = (CarouselLayoutManager) recyclerView.getLayoutManager();
        int offset = layoutManager.getOffsetToCenter();
        if (offset != 0) {
            if (layoutManager.getOrientation() == CarouselLayoutManager.HORIZONTAL) {
                recyclerView.smoothScrollBy(offset, 0);
            } else {
                recyclerView.smoothScrollBy(0, offset);
            }
            return;
        }
        onCentered();
    }

    /**
     * An item stands on the center after a scroll; getCenterItemPosition tells which.
     */
    protected void onCentered() {
    }
}
