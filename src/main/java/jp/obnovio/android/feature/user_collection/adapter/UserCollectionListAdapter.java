/*
 * Shows a paged list of collection palettes followed by a ListProgress marker row. Palette taps go
 * to OnItemClickListener through the palette holder. appendItems, addProgress and the showProgress
 * methods each remove a trailing ListProgress before adding a new one, keeping the marker last.
 * One progressLoading flag, not the marker object, decides whether the progress row's spinner is
 * visible.
 */
package jp.obnovio.android.feature.user_collection.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import jp.obnovio.android.R;
import jp.obnovio.android.adapter.favorite.UserCollectionPaletteViewHolder;
import jp.obnovio.android.adapter.favorite.item.UserCollectionPaletteItem;
import jp.obnovio.android.adapter.holder.ListItemProgressViewHolder;
import jp.obnovio.android.databinding.ItemUserCollectionPaletteBinding;

public class UserCollectionListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Public and mutable; holds palette items and ListProgress markers only, or getItemViewType
     * throws.
     */
    public List items = new ArrayList();
    private final OnItemClickListener listener;

    /**
     * Shared by every progress row; read in onBindViewHolder and set only by showProgressIdle and
     * showProgressLoading.
     */
    private boolean progressLoading;

    public interface OnItemClickListener {

        void onPaletteClick(UserCollectionPaletteItem item);
    }

    public UserCollectionListAdapter(OnItemClickListener listener){
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object item = items.get(position);
        if (item instanceof UserCollectionPaletteItem) {
            return 0;
        }
        if (item instanceof ListProgress) {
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
                UserCollectionPaletteViewHolder viewHolder = new UserCollectionPaletteViewHolder(
                        ItemUserCollectionPaletteBinding.inflate(inflater, parent, false));
                // The method reference forwards palette taps straight to the outer listener.
                viewHolder.setOnItemClickListener(this.listener::onPaletteClick);
                return viewHolder;

            case 1:
                return new ListItemProgressViewHolder(inflater.inflate(R.layout.item_mylist_progress, parent, false));

            default:
                throw new IllegalArgumentException("Unknown view type: " + viewType);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Object item = items.get(position);
        // Computing the view type again and checking the holder type means a holder of the wrong
        // type is simply left unbound.
        int viewType = getItemViewType(position);

        switch (viewType) {
            case 0:
                if (holder instanceof UserCollectionPaletteViewHolder) {
                    UserCollectionPaletteViewHolder h = (UserCollectionPaletteViewHolder) holder;
                    UserCollectionPaletteItem paletteItem  = (UserCollectionPaletteItem) item;
                    h.bind(paletteItem);
                }
                break;

            case 1:
                if (holder instanceof ListItemProgressViewHolder) {
                    ListItemProgressViewHolder h = (ListItemProgressViewHolder) holder;
                    h.setProgressVisible(progressLoading);
                }
                break;
        }
    }

    /**
     * Example: [P1, P2, marker] plus [P3] becomes [P1, P2, P3, marker], then the whole list is
     * redrawn.
     */
    public void appendItems(List listItems) {
        removeProgress();
        items.addAll(listItems);
        addProgress();
        notifyDataSetChanged();
    }

    /**
     * Changes the list without notifying the RecyclerView.
     */
    public void addProgress() {
        removeProgress();
        items.add(new ListProgress());
    }

    /**
     * Only a marker in the last position is removed.
     */
    private void removeProgress() {
        if (items.isEmpty() == false) {
            Object lastItem = items.get(items.size() - 1);
            if (lastItem instanceof ListProgress) {
                items.remove(lastItem);

            }
        }
    }

    /**
     * Sends no change notification itself.
     */
    public void clear() {
        items.clear();
    }

    /**
     * Sets the flag before rebuilding the marker so the rebind at the last position hides the
     * spinner.
     */
    public void showProgressIdle() {
        progressLoading = false;
        removeProgress();
        items.add(new ListProgress());
        notifyItemChanged(items.size() - 1);
    }

    /**
     * Same as showProgressIdle, but the rebind shows the spinner.
     */
    public void showProgressLoading() {
        progressLoading = true;
        removeProgress();
        items.add(new ListProgress());
        notifyItemChanged(items.size() - 1);
    }

    public static class ListProgress {
    }

    /**
     * Counts only palette items, so the result excludes the marker.
     */
    public int countPaletteItems() {
        int count = 0;
        for (Object item : items) {
            if (item instanceof UserCollectionPaletteItem) {
                count++;
            }
        }
        return count;
    }
}
