/*
 * Item callback under which no two items ever match, so each submitted list replaces every row by
 * removing and inserting instead of updating rows in place.
 */
package jp.obnovio.android.feature.detail.header.caststaff;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

public class CastStaffItemCallback extends DiffUtil.ItemCallback<CastStaffItem> {
    @Override
    public boolean areItemsTheSame(@NonNull CastStaffItem oldItem, @NonNull CastStaffItem newItem) {
        return false;
    }

    @Override
    public boolean areContentsTheSame(@NonNull CastStaffItem oldItem, @NonNull CastStaffItem newItem) {
        return false;
    }
}
