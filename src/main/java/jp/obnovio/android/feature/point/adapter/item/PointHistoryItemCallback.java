/*
 * Tells DiffUtil how point-history rows relate between an old and a new list. Reason items match
 * by their int id and date items by their string id, and their contents are compared with each
 * class's equals. A pair of different classes, or any pair that includes a progress item, is never
 * the same item, so a progress row is removed and inserted rather than kept.
 */
package jp.obnovio.android.feature.point.adapter.item;

import androidx.recyclerview.widget.DiffUtil;

public class PointHistoryItemCallback extends DiffUtil.ItemCallback<PointHistoryItem> {

    @Override
    public boolean areContentsTheSame(PointHistoryItem oldItem, PointHistoryItem newItem) {
        if (oldItem instanceof PointHistoryReasonItem && newItem instanceof PointHistoryReasonItem) {
            return oldItem.equals(newItem);
        } else if (oldItem instanceof PointHistoryDateItem && newItem instanceof PointHistoryDateItem){
            return oldItem.equals(newItem);
        } else {
            return false;
        }

    }

    @Override
    public boolean areItemsTheSame(PointHistoryItem oldItem, PointHistoryItem newItem) {
        if(oldItem instanceof PointHistoryReasonItem && newItem instanceof PointHistoryReasonItem){
            return  ((PointHistoryReasonItem) oldItem).getId() == ((PointHistoryReasonItem) newItem).getId();
        } else if(oldItem instanceof PointHistoryDateItem && newItem instanceof PointHistoryDateItem){
            return ((PointHistoryDateItem) oldItem).getId().equals(((PointHistoryDateItem) newItem).getId());
        }
        return false;
    }
}
