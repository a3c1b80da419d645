/*
 * Adds fixed pixel space around every RecyclerView item: the same amount on the left and right, a
 * set amount below and none above.
 */
package jp.obnovio.android.ui.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    private final int horizontalSpacing;
    private final int bottomSpacing;

    public SpacesItemDecoration(int horizontalSpacing, int bottomSpacing) {
        this.horizontalSpacing = horizontalSpacing;
        this.bottomSpacing = bottomSpacing;
    }

    /**
     * Offsets add up between neighbours, so with horizontalSpacing 8, side-by-side items are 16 px
     * apart but 8 px from the edges.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = horizontalSpacing;
        outRect.right = horizontalSpacing;
        outRect.bottom = bottomSpacing;
        outRect.top = 0;
    }
}
