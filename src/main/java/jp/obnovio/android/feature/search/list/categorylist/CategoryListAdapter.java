/*
 * Shows a list of CategoryListItem rows, each inflated from the item_search_category layout and
 * filled through data binding, and reports a tap on a row to one optional listener. ListAdapter
 * diffs each submitted list with CategoryListItemCallback. onCreateViewHolder builds the holder,
 * onBindViewHolder hands it the item at the position, and the holder's bind call attaches a click
 * handler that reads the adapter's current listener only when the tap happens.
 */
package jp.obnovio.android.feature.search.list.categorylist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.ListAdapter;

import jp.obnovio.android.R;
import jp.obnovio.android.adapter.holder.RecyclerViewBaseViewHolder;
import jp.obnovio.android.databinding.ItemSearchCategoryBinding;

public class CategoryListAdapter extends ListAdapter<CategoryListItem, RecyclerViewBaseViewHolder> {
    /**
     * Read when a tap happens rather than at bind time, so a listener set or replaced after rows
     * are bound still receives later taps; while it is null, taps are ignored.
     */
    private CategoryListItemClickListener clickListener;

    public CategoryListAdapter() {
        super(new CategoryListItemCallback());
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewBaseViewHolder holder, int position) {
        if (holder instanceof CategoryListItemViewHolder) {
            ((CategoryListItemViewHolder) holder).bind(getItem(position));
        }
    }

    @NonNull
    @Override
    public RecyclerViewBaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        View v = inflater.inflate(R.layout.item_search_category, parent, false);
        return new CategoryListItemViewHolder(v);
    }

    public void setClickListener(CategoryListItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface CategoryListItemClickListener {
        void onItemClick(CategoryListItem categoryListItem);
    }

    private class CategoryListItemViewHolder extends RecyclerViewBaseViewHolder {
        private final ItemSearchCategoryBinding binding;

        public CategoryListItemViewHolder(@NonNull View itemView) {
            super(itemView);
            binding = DataBindingUtil.bind(itemView);
        }

        public void bind(CategoryListItem categoryListItem) {
            binding.setCategoryListItem(categoryListItem);
            // The click handler is replaced on every bind, so a recycled holder's lambda captures
            // the item it now shows.
            binding.getRoot().setOnClickListener(v -> notifyItemClicked(categoryListItem, v));
        }

        private void notifyItemClicked(CategoryListItem categoryListItem, View v) {
            if (clickListener != null) {
                clickListener.onItemClick(categoryListItem);
            }
        }

        @Override
        public void recycle() {

        }
    }
}
