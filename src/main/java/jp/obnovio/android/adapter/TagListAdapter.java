/*
 * Shows a mixed list of tag rows in a RecyclerView and picks one of three row layouts for each
 * item. getItemViewType maps each item's class to a code of 0, 1 or 2. onCreateViewHolder turns
 * that code into the matching holder, and onBindViewHolder hands the item to that holder. The
 * items list is the only shared state. clear and setItems replace it and report the change through
 * range notifications, so the view can animate removals and insertions.
 */
package jp.obnovio.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import jp.obnovio.android.R;
import jp.obnovio.android.adapter.holder.AnotherTagViewHolder;
import jp.obnovio.android.adapter.holder.GenreTagViewHolder;
import jp.obnovio.android.adapter.holder.MediaTagViewHolder;
import jp.obnovio.android.model.TagListAnotherItem;
import jp.obnovio.android.model.TagListGenreItem;
import jp.obnovio.android.model.TagListItem;
import jp.obnovio.android.model.TagListMediaItem;

public class TagListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final LayoutInflater inflater;
    /**
     * Raw list whose elements getItemViewType and onBindViewHolder cast to TagListItem, so any
     * other element type fails there with a ClassCastException.
     */
    private List items = new ArrayList();

    public TagListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void clear() {
        // The count is read before clearing because the removal notice needs the old size. An
        // already empty list sends no notice at all.
        int itemCount = items.size();
        if (itemCount == 0) {
            return;
        }
        items.clear();
        notifyItemRangeRemoved(0, itemCount);
    }


    /**
     * An empty list clears instead. Otherwise the caller's list object is kept as is; rows shown
     * before are reported as removed, then the new rows as inserted at 0.
     */
    public void setItems(List list) {
        if (list.isEmpty()) {
            clear();
            return;
        }
        int oldCount = items.size();
        items = list;
        // Removal is reported only when rows were shown. For example, 3 old rows and a 2-item list
        // give removed(0,3) and then inserted(0,2).
        if (oldCount > 0) {
            notifyItemRangeRemoved(0, oldCount);
        }
        notifyItemRangeInserted(0, list.size());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        TagListItem item = (TagListItem) items.get(position);
        if (item instanceof TagListGenreItem) {
            return 0;
        } else if (item instanceof TagListAnotherItem) {
            return 1;
        } else if (item instanceof TagListMediaItem) {
            return 2;
        } else {
            // Any other item type yields -1, which onCreateViewHolder rejects with
            // IllegalArgumentException.
            return -1;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        TagListItem listItem = (TagListItem) items.get(i);
        // Both the holder type and the item type are checked. If they disagree, the row is left
        // unbound and a recycled holder keeps its earlier contents.
        if (viewHolder instanceof GenreTagViewHolder) {
            GenreTagViewHolder genreTagViewHolder = (GenreTagViewHolder) viewHolder;
            if (listItem instanceof TagListGenreItem) {
                genreTagViewHolder.bind((TagListGenreItem) listItem);
            }
        } else if (viewHolder instanceof AnotherTagViewHolder) {
            AnotherTagViewHolder anotherTagViewHolder = (AnotherTagViewHolder) viewHolder;
            if (listItem instanceof TagListAnotherItem) {
                // The position is passed so the holder can hide its left frame on the first row.
                anotherTagViewHolder.bind((TagListAnotherItem) listItem, i);
            }
        } else if (viewHolder instanceof MediaTagViewHolder) {
            MediaTagViewHolder mediaTagViewHolder = (MediaTagViewHolder) viewHolder;
            if (listItem instanceof TagListMediaItem) {
                mediaTagViewHolder.bind((TagListMediaItem) listItem);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // These cases must match the codes returned by getItemViewType, or creation throws.
        switch (viewType) {
            case 0:
                return new GenreTagViewHolder(inflater.inflate(R.layout.list_item_genre_menu, parent, false));
            case 1:
                return new AnotherTagViewHolder(inflater.inflate(R.layout.genre_another_item, parent, false));
            case 2:
                return new MediaTagViewHolder(inflater.inflate(R.layout.list_tag_item_media, parent, false));
            default:
                throw new IllegalArgumentException("Unknown view type!");
        }
    }

}
