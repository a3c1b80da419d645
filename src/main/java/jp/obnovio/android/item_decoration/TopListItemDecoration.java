/*
 * Spaces the items of a grid-like RecyclerView. Each item of an accepted view type gets half the
 * item spacing above and below, plus a left offset chosen by its column. The column count comes
 * from integer resources picked by view type and orientation. The per-column left offsets are
 * computed from the parent width and cached until the orientation or the column count changes.
 * Leading header positions get no spacing and are left out of column counting.
 */
package jp.obnovio.android.item_decoration;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import jp.obnovio.android.Application;
import jp.obnovio.android.R;

/**
 * トップ一覧用アイテムデコレーション
 */
public class TopListItemDecoration extends RecyclerView.ItemDecoration {
    private final int edgeSpacing;
    private final int itemSpacing;
    /**
     * This raw list is checked with contains on a boxed int, so it must hold Integer view types;
     * an empty list, which is what a null argument becomes, makes every item skip spacing.
     */
    private final List viewTypes;

    /**
     * Integer half of itemSpacing, used for top and bottom; for example, 15 gives 7, so rows end
     * up 14 apart.
     */
    private final int halfSpacing;
    private int lastOrientation;
    private int[] columnOffsets;
    private boolean offsetsCalculated;
    private int headerCount = 0;

    public TopListItemDecoration(int edgeSpacing, int itemSpacing, List viewTypes) {
        this.edgeSpacing = edgeSpacing;
        this.itemSpacing = itemSpacing;
        this.halfSpacing = itemSpacing / 2;

        if (viewTypes == null) {
            this.viewTypes = new ArrayList();
        } else {
            this.viewTypes = viewTypes;
        }
    }

    /**
     * Get single column span count.
     *
     * @param resources resources
     * @param viewType  view type
     * @return column span count
     */
    private int getSpanCount(int viewType, Resources resources) {
        // When the app context exists, its orientation overrides the one from the view's
        // resources.
        int orientation = resources.getConfiguration().orientation;
        if (Application.getAppContext() != null) {
            orientation = Application.getAppContext().getResources().getConfiguration().orientation;
        }
        boolean isLandscape = (orientation == Configuration.ORIENTATION_LANDSCAPE);
        int spanCount;
        // ビュータイプ 3, 7 は別の列数を使う
        if (viewType == 3 || viewType == 7) {
            spanCount = isLandscape
                    ? resources.getInteger(R.integer.list_column_portrait_land)
                    : resources.getInteger(R.integer.list_column_portrait);

        } else {
            spanCount = isLandscape
                    ? resources.getInteger(R.integer.list_column_land)
                    : resources.getInteger(R.integer.list_column);
        }
        return spanCount;
    }

    /**
     * 各アイテムの開始位置をあらかじめ求めておく
     *
     * @param width     基準幅
     * @param spanCount SpanCount
     * @return 算出した開始位置
     */
    private int[] calculateColumnOffsets(int width, int spanCount) {

        int average = width / spanCount;        // SpanCountで等分した場合の幅
        int edgeContent = (width - (this.edgeSpacing * 2) - (this.itemSpacing * (spanCount - 1))) / spanCount;        // 各項目の幅

        int[] offsets = new int[spanCount];
        offsets[0] = this.edgeSpacing;    // 一番左は、左端からedgeのoffsetをとる

        // 2列目以降は、等分幅から前列のoffsetと項目幅を引いた残りをitemSpacingから差し引く
        int tail;
        // For example, width 1080, spanCount 3, edgeSpacing 32 and itemSpacing 16 give average 360
        // and edgeContent 328. The offsets are then 32, then 16 - (360 - 32 - 328) = 16, then 16 -
        // (360 - 16 - 328) = 0.
        for (int i = 1; i < spanCount; i++) {
            tail = average - offsets[i - 1] - edgeContent;
            offsets[i] = this.itemSpacing - tail;
        }

        return offsets;
    }

    /**
     * アイテム間の余白を指定
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Items with no adapter position, such as ones being removed, get no offsets.
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter == null) {
            return;
        }
        int viewType = adapter.getItemViewType(position);

        if (viewTypes != null && !viewTypes.contains(viewType)) {
            return;
        }

        Context context = Application.getAppContext();
        if (context == null) {
            return;
        }

        int orientation = context.getResources().getConfiguration().orientation;
        // A new orientation forces the cached offsets to be recomputed, because the parent width
        // and the span count can change with it.
        if (lastOrientation != orientation) {
            offsetsCalculated = false;
        }
        lastOrientation = orientation;

        int spanCount = getSpanCount(viewType, view.getResources());
        if (spanCount < 0) {
            return;
        }

        int column;
        // The short-circuit keeps columnOffsets, which is null before the first computation, from
        // being read. Alternating between view types 3 or 7 and others with a different span count
        // also triggers recomputation.
        if (!offsetsCalculated || columnOffsets.length != spanCount) {
            columnOffsets = calculateColumnOffsets(parent.getWidth(), spanCount);
            offsetsCalculated = true;
        }

        // Header positions still trigger the offset computation above, but get no spacing
        // themselves.
        if (position < headerCount) {
            return;
        }

        // For example, headerCount 1 and spanCount 3 put position 5 in column (5 - 1) % 3 = 1.
        column = (position - headerCount) % spanCount;

        outRect.top = this.halfSpacing;
        // Only top, left and bottom are set; RecyclerView clears the rect before each decoration,
        // so right stays zero.
        outRect.left = this.columnOffsets[column];
        outRect.bottom = this.halfSpacing;
    }

    /**
     * 先頭のヘッダー数を設定し、列の計算から除外する。
     *
     * @param count item count
     */
    public void setHeaderCount(int count) {
        // Changing this shifts the column of every later position from the next layout pass on.
        headerCount = count;
    }
}
