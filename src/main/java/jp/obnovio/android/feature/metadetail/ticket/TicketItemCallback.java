/*
 * Treats any two TicketItems as the same item, so the list diff tells rows apart only by content,
 * compared with TicketItem.equals.
 */
package jp.obnovio.android.feature.metadetail.ticket;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

public class TicketItemCallback extends DiffUtil.ItemCallback<TicketItem> {
    @Override
    public boolean areItemsTheSame(@NonNull TicketItem oldItem, @NonNull TicketItem newItem) {
        return true;
    }

    @Override
    public boolean areContentsTheSame(@NonNull TicketItem oldItem, @NonNull TicketItem newItem) {
        return oldItem.equals(newItem);
    }
}
