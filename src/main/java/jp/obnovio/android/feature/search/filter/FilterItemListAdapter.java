/*
 * Shows the FilterItem rows of one filter type. A tap toggles that item's selection and then
 * reports the item to an optional listener. The adapter works directly on the list it is given, so
 * a toggle changes the FilterItem objects held in that list, and each row reads its state from
 * those objects when it is bound.
 */
package jp.obnovio.android.feature.search.filter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import jp.obnovio.android.R;
import jp.obnovio.android.databinding.ItemSearchFilterBinding;

public class FilterItemListAdapter extends RecyclerView.Adapter<FilterItemListAdapter.FilterViewHolder> {
    private final Context context;
    private final List<FilterItem> items;
    private OnItemSelectListener listener;

    public FilterItemListAdapter(Context context, List<FilterItem> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * The flag is flipped first, so the listener receives the item already in its new state; with
     * no listener set, the toggle still stays in place.
     */
    private void onItemClicked(FilterItem item, View view) {
        item.setSelected(!item.isSelected());
        if (listener != null) {
            listener.onItemSelect(item);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull FilterViewHolder holder, int position) {
        FilterItem item = items.get(position);
        holder.bind(item);
        // The click listener captures this position's item and is set again on every bind, so a
        // recycled view never acts on the item it showed before.
        holder.itemView.setOnClickListener(v -> onItemClicked(item, v));
    }

    @NonNull
    @Override
    public FilterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.item_search_filter, parent, false);
        return new FilterViewHolder(view);
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class FilterViewHolder extends RecyclerView.ViewHolder {
        private final ItemSearchFilterBinding binding;

        FilterViewHolder(@NonNull View itemView) {
            super(itemView);
            binding = ItemSearchFilterBinding.bind(itemView);
        }

        void bind(FilterItem item) {
            binding.setItem(item);
            // The selected state is set from the item on every bind, since a recycled holder still
            // carries the previous row's state.
            binding.selectionView.setSelected(item.isSelected());
        }
    }

    public interface OnItemSelectListener {
        void onItemSelect(FilterItem item);
    }
}
