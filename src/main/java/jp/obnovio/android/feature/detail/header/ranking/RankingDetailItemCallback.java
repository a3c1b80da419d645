/*
 * Both checks return false, so DiffUtil treats every ranking in a new list as a new item and
 * rebinds each row rather than matching it to old rows.
 */
package jp.obnovio.android.feature.detail.header.ranking;

import androidx.recyclerview.widget.DiffUtil;

public class RankingDetailItemCallback extends DiffUtil.ItemCallback<RankingDetailItem> {
    @Override
    public boolean areItemsTheSame(RankingDetailItem oldItem, RankingDetailItem newItem) {
        return false;
    }

    @Override
    public boolean areContentsTheSame(RankingDetailItem oldItem, RankingDetailItem newItem) {
        return false;
    }
}
