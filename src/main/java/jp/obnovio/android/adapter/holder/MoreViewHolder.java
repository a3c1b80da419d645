/*
 * Shows a "more" tile at the same card size that the landscape or portrait thumbnail holders
 * compute for the palette, and calls OnMoreClickListener.onMoreClick when tapped. The size is set
 * once at construction, and the click is wired only after attachClickListener is called.
 */
package jp.obnovio.android.adapter.holder;

import android.content.Context;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import jp.obnovio.android.R;
import jp.obnovio.android.adapter.ThumbnailItemAdapter;
import jp.obnovio.android.model.PaletteValues;

public class MoreViewHolder extends RecyclerViewBaseViewHolder {

    private final ThumbnailItemAdapter.OnMoreClickListener moreClickListener;

    public MoreViewHolder(View itemView, boolean isLandscape, PaletteValues palette, ThumbnailItemAdapter.OnMoreClickListener listener) {
        super(itemView);

        LinearLayout moreView = (LinearLayout) itemView.findViewById(R.id.more_layout);
        final Context context = moreView.getContext();
        moreClickListener = listener;
        Point cardSize;

        if (isLandscape) {
            cardSize = LandscapeThumbnailViewHolder.calculateCardSize(context, palette);
        } else {
            cardSize = PortraitThumbnailViewHolder.calculateCardSize(context, palette);
        }

        // more_layout must already have layout params, since they are changed in place; their
        // width and height become the card's x and y.
        ViewGroup.LayoutParams originalParams = moreView.getLayoutParams();
        originalParams.width = cardSize.x;
        originalParams.height = cardSize.y;

        moreView.setLayoutParams(originalParams);
    }

    @Override
    public void recycle() {

    }

    /**
     * moreClickListener is called without a null check, so it must be non-null before any tap.
     */
    public void attachClickListener() {
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moreClickListener.onMoreClick();
            }
        });
    }
}
