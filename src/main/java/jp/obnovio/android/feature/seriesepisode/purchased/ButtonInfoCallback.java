/*
 * Tells the button list's ListAdapter how to compare old and new ButtonInfo lists when submitList
 * is called.
 */
package jp.obnovio.android.feature.seriesepisode.purchased;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

public class ButtonInfoCallback extends DiffUtil.ItemCallback<TVODLiveProductItem.ButtonInfo> {
    @Override
    public boolean areItemsTheSame(@NonNull TVODLiveProductItem.ButtonInfo oldItem, @NonNull TVODLiveProductItem.ButtonInfo newItem) {
        // Returning false makes DiffUtil treat every new item as different from every old one, so
        // each submitted list removes and reinserts all rows.
        return false;
    }

    @Override
    public boolean areContentsTheSame(@NonNull TVODLiveProductItem.ButtonInfo oldItem, @NonNull TVODLiveProductItem.ButtonInfo newItem) {
        return oldItem.equals(newItem);
    }
}
