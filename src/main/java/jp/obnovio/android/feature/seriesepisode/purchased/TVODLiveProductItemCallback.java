/*
 * Diffs product cards for TVODLiveProductItemAdapter and matches cards by their index.
 */
package jp.obnovio.android.feature.seriesepisode.purchased;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

public class TVODLiveProductItemCallback extends DiffUtil.ItemCallback<TVODLiveProductItem> {
    @Override
    public boolean areItemsTheSame(@NonNull TVODLiveProductItem oldItem, @NonNull TVODLiveProductItem newItem) {
        // Two cards with the same index count as the same card, so they are updated in place.
        return oldItem.index == newItem.index;
    }

    @Override
    public boolean areContentsTheSame(@NonNull TVODLiveProductItem oldItem, @NonNull TVODLiveProductItem newItem) {
        // TVODLiveProductItem declares no equals, so this compares references and any new instance
        // rebinds.
        return oldItem.equals(newItem);
    }
}
