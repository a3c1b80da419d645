/*
 * Diff callback for meta detail lists, in which identity and content both reduce to equals.
 */
package jp.obnovio.android.feature.metadetail;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

import jp.obnovio.android.feature.metadetail.item.MetaDetailItem;

/**
 * メタ詳細情報のリスト表示用のコールバック
 */
public class MetaDetailItemCallback extends DiffUtil.ItemCallback<MetaDetailItem> {
    @Override
    public boolean areItemsTheSame(@NonNull MetaDetailItem oldItem,
                     @NonNull MetaDetailItem newItem) {
        // Items are treated as the same when MetaDetailItem's equals says so.
        return oldItem.equals(newItem);
    }

    /**
     * Consulted only when areItemsTheSame was true, so it always returns true here; unequal items
     * are treated as a removal plus an insertion, never as a change.
     */
    @Override
    public boolean areContentsTheSame(@NonNull MetaDetailItem oldItem,
                     @NonNull MetaDetailItem newItem) {
        return oldItem.equals(newItem);
    }
}
