/*
 * Card holder for tile rows. It shows badges when show_badge_on_list is set, and for ranks 1 to 10
 * it writes the rank as plain text into rankingView.
 */
package jp.obnovio.android.ui.presenter.holder;

import android.view.View;

import jp.obnovio.android.model.Meta;

public class TileCardViewHolder extends CardViewHolder {

    public TileCardViewHolder(final View view) {
        super(view);
    }

    @Override
    protected boolean shouldShowBadge(final Meta meta) {
        return meta.show_badge_on_list;
    }

    @Override
    protected void bindRank(final Meta meta, final int rank) {
        // Gated on the same lr_show_rank_on_canvas flag that the canvas holder uses.
        if (meta.lr_show_rank_on_canvas && rank >= 1 && rank <= 10) {
            binding.rankingView.setText(String.valueOf(rank));
            binding.rankingView.setVisibility(View.VISIBLE);
        } else {
            binding.rankingView.setVisibility(View.GONE);
        }
    }
}
