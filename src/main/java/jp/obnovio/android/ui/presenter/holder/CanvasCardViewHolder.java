/*
 * Card holder for canvas rows. It shows badges when the item's show_badge_on_canvas flag is set,
 * and for ranks 1 to 10 it draws a rank icon in logoImage beside the card.
 */
package jp.obnovio.android.ui.presenter.holder;

import android.content.res.Resources;
import android.view.View;

import jp.obnovio.android.R;
import jp.obnovio.android.common.RankIconType;
import jp.obnovio.android.model.Meta;

public class CanvasCardViewHolder extends CardViewHolder {

    public CanvasCardViewHolder(final View view) {
        super(view);
    }

    /**
     * Maps a rank to the dimen used for the icon's horizontal translation. Ranks 1 and 10 get
     * their own values, and 2 to 9 share one. Any other rank throws, which bindRank avoids by
     * checking the 1..10 range first.
     */
    private int getRankDimen(final int rank) {
        switch (rank) {
            case 1:
                return R.dimen.f;
            case 10:
                return R.dimen.g;
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
                return R.dimen.h;
            default:
                throw new IllegalStateException("Unhandled rank:" + rank);
        }
    }

    @Override
    protected boolean shouldShowBadge(final Meta meta) {
        return meta.show_badge_on_canvas;
    }

    @Override
    protected void bindRank(final Meta meta, final int rank) {
        final Resources res = context.getResources();
        if (meta.lr_show_rank_on_canvas && rank >= 1 && rank <= 10) {
            final int paddingEnd = res.getDimensionPixelOffset(R.dimen.i);
            // Left padding is always applied to a ranked card, and right padding only for rank 10.
            // For example, rank 3 gets (p, 0, 0, 0) and rank 10 gets (p, 0, p, 0).
            binding.getRoot().setPadding(paddingEnd, 0, rank == 10 ? paddingEnd : 0, 0);
            binding.logoImage.setImageResource(RankIconType.valueOf(rank).getRankRes());
            binding.logoImage.setTranslationX(res.getDimensionPixelOffset(getRankDimen(rank)));
            binding.logoImage.setVisibility(View.VISIBLE);
        } else {
            binding.logoImage.setVisibility(View.GONE);
        }
    }
}
