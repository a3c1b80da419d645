package jp.obnovio.android.feature.point.purchase;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

/**
 * Treats two items as the same row when their itemIndex matches, and as unchanged only when equals
 * holds, so toggling enabled on a package rebinds its row in place instead of replacing it.
 */
public class PointPurchaseItemCallback extends DiffUtil.ItemCallback<PointPurchaseItem> {
    @Override
    public boolean areItemsTheSame(@NonNull final PointPurchaseItem oldItem,
                     @NonNull final PointPurchaseItem newItem) {
        return oldItem.getItemIndex() == newItem.getItemIndex();
    }

    @Override
    public boolean areContentsTheSame(@NonNull final PointPurchaseItem oldItem,
                     @NonNull final PointPurchaseItem newItem) {
        return oldItem.equals(newItem);
    }
}
