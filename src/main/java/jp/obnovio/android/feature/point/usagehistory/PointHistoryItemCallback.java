package jp.obnovio.android.feature.point.usagehistory;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

public class PointHistoryItemCallback extends DiffUtil.ItemCallback<PointHistoryItem> {

    @Override
    public boolean areItemsTheSame(@NonNull PointHistoryItem oldItem, @NonNull PointHistoryItem newItem) {
        // Reason rows match by id and date headers by their uuid, which follows the timestamp.
        // Spacers and mixed types never match, so they are removed and reinserted on each submit.
        if (oldItem instanceof PointHistoryReasonItem && newItem instanceof PointHistoryReasonItem) {
            return ((PointHistoryReasonItem) oldItem).getId() == ((PointHistoryReasonItem) newItem).getId();
        } else if (oldItem instanceof PointHistoryDateItem && newItem instanceof PointHistoryDateItem) {
            return ((PointHistoryDateItem) oldItem).getUuid().equals(((PointHistoryDateItem) newItem).getUuid());
        }
        return false;
    }

    @Override
    public boolean areContentsTheSame(@NonNull PointHistoryItem oldItem, @NonNull PointHistoryItem newItem) {
        // Called only after areItemsTheSame is true, so this compares the remaining fields through
        // equals.
        if (oldItem instanceof PointHistoryReasonItem && newItem instanceof PointHistoryReasonItem) {
            return oldItem.equals(newItem);
        } else if (oldItem instanceof PointHistoryDateItem && newItem instanceof PointHistoryDateItem) {
            return oldItem.equals(newItem);
        }

        return false;
    }
}
