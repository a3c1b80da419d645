/*
 * Spaces grid items of view type 2 in a RecyclerView. The span count comes from a caller-supplied
 * view type lookup or from orientation-dependent integer resources. Column left offsets are
 * computed once and cached until the orientation changes. Rows get first-row, last-row or half
 * item spacing above and below, and other view types and unbound views get no offsets.
 */
package jp.obnovio.android.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import jp.obnovio.android.Application;
import jp.obnovio.android.R;

public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    private final int firstRowSpacing;
    private final int lastRowSpacing;
    private final int edgeSpacing;
    private final int itemSpacing;
    private final int halfSpacing;

    /**
     * Parallel to keys: values[i] is the span count used for view type keys[i]. Both stay null
     * when no lookup list was given.
     */
    private Integer[] values;
    private int []columnOffsets;
    /**
     * columnOffsets is recomputed only while this is false; getItemOffsets clears it when the
     * orientation differs from lastOrientation.
     */
    private boolean offsetsComputed;
    private int lastOrientation;
    private Integer[] keys;

    public SpacesItemDecoration(int firstRowSpacing, int lastRowSpacing, int edgeSpacing, int itemSpacing,
                                List<Pair<Integer, Integer>> keysValuesForGridLookup) {
        this.firstRowSpacing = firstRowSpacing;
        this.lastRowSpacing = lastRowSpacing;
        this.edgeSpacing = edgeSpacing;
        this.itemSpacing = itemSpacing;
        this.halfSpacing = this.itemSpacing / 2;

        if (keysValuesForGridLookup != null) {
            int size = keysValuesForGridLookup.size();
            keys = new Integer[size];
            values = new Integer[size];
            for (int i = 0; i < size; i++) {
                Pair<Integer, Integer> pair = keysValuesForGridLookup.get(i);
                keys[i] = pair.first;
                values[i] = pair.second;
            }
        }
    }

    /**
     * Returns a span count, not a spacing. A lookup entry for the view type wins; otherwise the
     * landscape or portrait integer resource is used, with view type 2 having its own pair. The
     * application's orientation, when available, overrides the view's.
     */
    private int getSpanSpacing(int viewType, Resources resources) {
        int orientation = resources.getConfiguration().orientation;
        if (Application.getInstance() != null) {
            orientation = Application.getInstance().getResources().getConfiguration().orientation;
        }
        int span;
        if (viewType == 2) {
            int index = indexOfKey(viewType);
            if (index < 0) {
                span = (orientation == Configuration.ORIENTATION_LANDSCAPE) ? resources.getInteger(R.integer.watch_list_playlist_span_land) : resources.getInteger(R.integer.watch_list_playlist_span);
            } else {
                span = values[index];
            }
        } else {
            int index = indexOfKey(viewType);
            if (index < 0) {
                span = (orientation == Configuration.ORIENTATION_LANDSCAPE) ? resources.getInteger(R.integer.watch_list_span_land) : resources.getInteger(R.integer.watch_list_span);
            } else {
                span = values[index];
            }
        }
        return span;
    }

    private int indexOfKey(int key) {
        if (keys == null) {
            return -1;
        }
        for (int i = 0; i < keys.length; i++) {
            if (keys[i] == key) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 各列の左オフセットを親の幅と列数から計算する
     */
    private int[] computeColumnOffsets(int parentWidth, int spanCount) {
        // Example: width 1000, 3 spans, edge 20 and item 10 give spanWidth 333, childWidth 313 and
        // offsets 20, 10, 0. Each offset is itemSpacing minus what the previous cell left unused
        // on its right, so the visible gaps stay even.
        int spanWidth = parentWidth / spanCount;
        int availableWidth = parentWidth - (2 * edgeSpacing) - ((spanCount - 1) * itemSpacing);
        int childWidth = availableWidth / spanCount;

        int[] offsets = new int[spanCount];
        offsets[0] = edgeSpacing;

        for (int i=1; i < spanCount; i++) {
            offsets[i] = itemSpacing - (spanWidth - offsets[i-1] - childWidth);
        }
        return offsets;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int itemPosition = parent.getChildAdapterPosition(view);
        if (itemPosition == RecyclerView.NO_POSITION) {
            return;
        }
        int viewType = parent.getAdapter().getItemViewType(itemPosition);
        int itemCount = parent.getAdapter().getItemCount();

        // Only view type 2 is decorated. Its column is still counted from adapter position 0, so
        // items of other types before it shift the columns.
        if (viewType != 2) {
            return;
        }

        Context context = Application.getInstance();
        if (context == null) {
            return;
        }
        int currentOrientation = context.getResources().getConfiguration().orientation;
        if (lastOrientation != currentOrientation) {
            offsetsComputed = false;
        }
        lastOrientation = currentOrientation;

        int spanCount = getSpanSpacing(viewType, view.getResources());
        // A negative span count from the lookup table disables spacing for the item.
        if (spanCount < 0) {
            return;
        }

        // Offsets come from the parent width at the first decorated item after construction or
        // after an orientation change.
        if (!offsetsComputed) {
            columnOffsets = computeColumnOffsets(parent.getWidth(), spanCount);
            offsetsComputed = true;
        }

        int column = itemPosition % spanCount;
        int row = itemPosition / spanCount;
        // Example: 7 items in 3 spans gives lastRow 2, so position 6 (row 2, column 0) gets
        // lastRowSpacing below and halfSpacing above.
        int lastRow = (itemCount > 0) ? (itemCount - 1) / spanCount : 0;

        int topSpacing = row == 0 ? firstRowSpacing : halfSpacing;
        int bottomSpacing = (row == lastRow) ? lastRowSpacing : halfSpacing;
        (outRect).top = topSpacing;
        (outRect).left = columnOffsets[column];
        (outRect).bottom = bottomSpacing;
    }
}
