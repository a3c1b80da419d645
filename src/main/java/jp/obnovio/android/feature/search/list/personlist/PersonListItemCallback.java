/*
 * Tells the ListAdapter diff that two items are the same row only when their UUIDs match, and that
 * the row is unchanged when their names match.
 */
package jp.obnovio.android.feature.search.list.personlist;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

public class PersonListItemCallback extends DiffUtil.ItemCallback<PersonListItem> {

    @Override
    public boolean areItemsTheSame(@NonNull PersonListItem oldItem, @NonNull PersonListItem newItem) {
        // appendGenres keeps the earlier instances and adds new ones, so earlier rows match by
        // UUID and only the appended ones are inserted.
        return oldItem.getUuid().equals(newItem.getUuid());
    }

    @Override
    public boolean areContentsTheSame(@NonNull PersonListItem oldItem, @NonNull PersonListItem newItem) {
        return oldItem.getName().equals(newItem.getName());
    }
}
