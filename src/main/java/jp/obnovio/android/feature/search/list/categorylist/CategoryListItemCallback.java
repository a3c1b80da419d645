/*
 * Reports no two items as the same item or as having the same contents, so DiffUtil handles every
 * submitted list as removing all old rows and inserting all new ones.
 */
package jp.obnovio.android.feature.search.list.categorylist;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

public class CategoryListItemCallback extends DiffUtil.ItemCallback<CategoryListItem> {
    @Override
    public boolean areItemsTheSame(@NonNull CategoryListItem oldItem, @NonNull CategoryListItem newItem) {
        return false;
    }

    @Override
    public boolean areContentsTheSame(@NonNull CategoryListItem oldItem, @NonNull CategoryListItem newItem) {
        return false;
    }
}
