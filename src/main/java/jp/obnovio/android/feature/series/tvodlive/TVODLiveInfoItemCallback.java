/*
 * Diff rules for TVOD live info lists. No old entry is ever treated as the same item as a new one,
 * and content equality falls back to equals.
 */
package jp.obnovio.android.feature.series.tvodlive;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

public class TVODLiveInfoItemCallback extends DiffUtil.ItemCallback<TVODLiveInfo> {
    @Override
    public boolean areItemsTheSame(@NonNull TVODLiveInfo oldItem, @NonNull TVODLiveInfo newItem) {
        // Because this always returns false, DiffUtil treats every entry in a new list as removed
        // and reinserted, rather than updated in place.
        return false;
    }

    @Override
    public boolean areContentsTheSame(@NonNull TVODLiveInfo oldItem,
            @NonNull TVODLiveInfo newItem) {
        return oldItem.equals(newItem);
    }
}
