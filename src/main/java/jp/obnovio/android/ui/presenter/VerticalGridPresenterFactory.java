/*
 * Builds leanback vertical grid presenters configured by layout Type. MAIN gives five columns and
 * SUB gives three, and each is paired with a dimension resource for item alignment. The returned
 * presenter has shadows and rounded child corners turned off. Every grid it creates is stretched
 * to full width and has no item animator. Alignment is applied on the grid's first global layout:
 * window alignment is pinned to the low edge with no offset, and items are shifted by the negated
 * dimension.
 */
package jp.obnovio.android.ui.presenter;

import android.content.res.Resources;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.DimenRes;
import androidx.leanback.widget.VerticalGridPresenter;
import androidx.leanback.widget.VerticalGridView;

import jp.obnovio.android.R;

public class VerticalGridPresenterFactory {

    public static VerticalGridPresenter createPresenter(final Type type) {
        // A focus zoom factor of 0 is leanback's no-zoom value, and false turns the focus dimmer
        // off.
        final VerticalGridPresenter presenter = new VerticalGridPresenter(
                0, false) {
            @Override
            protected void initializeGridViewHolder(final ViewHolder holder) {
                super.initializeGridViewHolder(holder);

                final VerticalGridView gridView = holder.getGridView();
                gridView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                gridView.setItemAnimator(null);
                // The listener removes itself at the end of the callback, so the alignment
                // settings are applied once per grid view holder, after the grid has been laid
                // out.
                gridView.getViewTreeObserver()
                        .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                final Resources res = gridView.getContext().getResources();
                                gridView.setWindowAlignment(VerticalGridView.WINDOW_ALIGN_LOW_EDGE);
                                gridView.setWindowAlignmentOffset(0);
                                gridView.setWindowAlignmentOffsetPercent(0);
                                // Negating the dimension means that a 24px resource, for example,
                                // gives an item alignment offset of -24. The percent of 0 below
                                // leaves that pixel offset as the only item alignment term.
                                gridView.setItemAlignmentOffset(-res
                                        .getDimensionPixelSize(type.getItemAlignmentOffset(type)));
                                gridView.setItemAlignmentOffsetPercent(0);
                                gridView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            }
                        });
            }
        };

        presenter.setNumberOfColumns(type.numOfColumns);
        presenter.setShadowEnabled(false);
        presenter.enableChildRoundedCorners(false);

        return presenter;
    }

    /**
     * Each constant pairs a column count with the dimen resource that is read at layout time for
     * the item alignment offset.
     */
    public enum Type {
        MAIN(5, R.dimen.i0),
        SUB(3, R.dimen.j0);

        public final int numOfColumns;
        @DimenRes
        private final int itemAlignmentOffset;

        Type(final int numOfColumns, @DimenRes final int itemAlignmentOffset) {
            this.numOfColumns = numOfColumns;
            this.itemAlignmentOffset = itemAlignmentOffset;
        }

        static int getItemAlignmentOffset(final Type type) {
            return type.itemAlignmentOffset;
        }
    }
}
