/*
 * Shows a collection detail screen as one header row followed by content rows, and passes clicks
 * to a UserCollectionDetailListener. setItems replaces the whole list with the header first and
 * the meta items after it. The expanded flag is read on every bind. The header uses it to pick
 * which controls to show. Meta rows use it to decide whether entries whose publishing has ended
 * are hidden. updateHeader finds the header by scanning and rebinds only that position.
 */
package jp.obnovio.android.feature.user_collection.adapter;

import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import jp.obnovio.android.R;
import jp.obnovio.android.adapter.MyListAdapter;
import jp.obnovio.android.adapter.holder.MyListViewHolder;
import jp.obnovio.android.feature.user_collection.adapter.item.UserCollectionDetailHeaderItem;
import jp.obnovio.android.feature.user_collection.adapter.item.UserCollectionDetailItem;
import jp.obnovio.android.feature.user_collection.adapter.item.UserCollectionDetailMetaItem;
import jp.obnovio.android.model.BaseModel;
import jp.obnovio.android.model.EventTrackingParams;
import jp.obnovio.android.model.Meta;

public class UserCollectionDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements MyListAdapter.OnItemSelectedListener {
    /**
     * After setItems, index 0 is the header and the rest are meta items; the casts in
     * getItemViewType and onBindViewHolder rely on every element being a UserCollectionDetailItem.
     */
    private final List items = new ArrayList<>();
    private final UserCollectionDetailListener listener;
    /**
     * Shared display mode for all rows. Changing it through setExpanded redraws the whole list.
     */
    private boolean expanded;

    public UserCollectionDetailAdapter(UserCollectionDetailListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        UserCollectionDetailItem item = (UserCollectionDetailItem) items.get(position);

        if (item instanceof UserCollectionDetailHeaderItem) {
            return 0;
        } else if (item instanceof UserCollectionDetailMetaItem) {
            return 1;
        } else {
            throw new IllegalStateException("Unhandled item!:" + item);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        switch (viewType) {
            case 0:
                // The header holder gets the listener directly and wires its own buttons to it.
                return new UserCollectionDetailHeaderViewHolder(
                        inflater.inflate(R.layout.item_user_collection_detail_header, parent, false),
                        listener
                );
            case 1:
                // The meta row gets this adapter as its OnItemSelectedListener, so its clicks
                // reach onItemClicked.
                MyListViewHolder holder = new MyListViewHolder(
                        inflater.inflate(R.layout.item_my_list, parent, false),
                        null,
                        this,
                        null
                );
                return holder;
            default:
                throw new IllegalArgumentException("Unknown view type!:" + viewType);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        UserCollectionDetailItem item = (UserCollectionDetailItem) items.get(position);

        if (holder instanceof UserCollectionDetailHeaderViewHolder) {
            UserCollectionDetailHeaderViewHolder h = (UserCollectionDetailHeaderViewHolder) holder;
            UserCollectionDetailHeaderItem headerItem = (UserCollectionDetailHeaderItem) item;
            h.bind(headerItem, expanded);

        } else if (holder instanceof MyListViewHolder) {
            MyListViewHolder h = (MyListViewHolder) holder;
            UserCollectionDetailMetaItem metaItem = (UserCollectionDetailMetaItem) item;
            Meta meta = metaItem.getMeta();

            // A null check property is passed for every meta row. onMetaSelectionChanged here
            // ignores any check event.
            h.bindMeta(meta, position, null, null);
            // Visibility is set on every bind because holders are reused; a row hidden earlier
            // would otherwise stay hidden.
            if (expanded) {
                h.itemView.setVisibility(View.VISIBLE);
            } else {
                // Collapsed mode hides rows whose meta is publish-ended using GONE, so they take
                // no space. Expanded mode shows every row.
                h.itemView.setVisibility(meta.isPublishEnded() ? View.GONE : View.VISIBLE);
            }
        }
    }

    /**
     * Only Meta models reach the listener; any other BaseModel click is dropped.
     */
    @Override
    public void onItemClicked(BaseModel model, EventTrackingParams params) {
        if (model instanceof Meta) {
            listener.onMetaClick((Meta) model);
        }
    }

    @Override
    public void onMetaSelectionChanged(boolean isSelected, Meta meta) {
    }

    /**
     * Returns the first header and its index as (item, Integer) in a raw Pair, or null when the
     * list has no header, such as before setItems.
     */
    private Pair findHeaderItem() {
        for (int i = 0; i < items.size(); i++) {
            UserCollectionDetailItem item = (UserCollectionDetailItem) items.get(i);
            if (item instanceof UserCollectionDetailHeaderItem) {
                return new Pair((UserCollectionDetailHeaderItem) item, i);
            }
        }
        return null;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        notifyDataSetChanged();
    }

    public void setItems(UserCollectionDetailHeaderItem headerItem, List metaItems) {
        items.clear();
        items.add(headerItem);
        items.addAll(metaItems);
        notifyDataSetChanged();
    }

    /**
     * Changes the flag on the stored header and rebinds only its row; does nothing if no header
     * exists.
     */
    public void updateHeader(boolean isSelected) {
        Pair pair = findHeaderItem();
        if (pair != null) {
            UserCollectionDetailHeaderItem headerItem = (UserCollectionDetailHeaderItem) pair.first;
            headerItem.setSelected(isSelected);
            notifyItemChanged((Integer) pair.second);
        }
    }

    /**
     * Returns a new list of the meta items in display order, without the header, so getMetaCount
     * is the item count minus one after setItems.
     */
    public List<UserCollectionDetailMetaItem> getMetaItems() {
        List<UserCollectionDetailMetaItem> list = new ArrayList<>();
        for (UserCollectionDetailItem item : (List<UserCollectionDetailItem>)items) {
            if (item instanceof UserCollectionDetailMetaItem) {
                list.add((UserCollectionDetailMetaItem) item);
            }
        }
        return list;
    }

    public int getMetaCount() {
        return getMetaItems().size();
    }
}
