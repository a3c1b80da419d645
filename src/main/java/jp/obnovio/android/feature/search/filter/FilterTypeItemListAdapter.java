/*
 * Shows FilterTypeItem rows in a RecyclerView, binding each row through data binding and passing
 * row taps to one optional listener. The adapter keeps a reference to the list it was given, and
 * replaceItems changes that list in place, so the caller's list changes too.
 */
package jp.obnovio.android.feature.search.filter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import jp.obnovio.android.R;
import jp.obnovio.android.databinding.ItemSearchFilterTypeBinding;

public class FilterTypeItemListAdapter extends RecyclerView.Adapter<FilterTypeItemListAdapter.FilterTypeViewHolder> {

    private final Context context;
    private final List<FilterTypeItem> items;
    private OnItemSelectListener listener;

    static class FilterTypeViewHolder extends RecyclerView.ViewHolder {

        private final ItemSearchFilterTypeBinding binding;

        FilterTypeViewHolder(View itemView) {
            super(itemView);
            binding = ItemSearchFilterTypeBinding.bind(itemView);
        }

        void bind(FilterTypeItem item) {
            binding.setFilterTypeItem(item);
        }
    }

    public FilterTypeItemListAdapter(Context context, List<FilterTypeItem> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Taps are dropped while no listener is set; the view argument is not used.
     */
    private void onItemClick(FilterTypeItem item, View view) {
        if (listener != null) {
            listener.onItemSelected(item);
        }
    }

    @Override
    public void onBindViewHolder(FilterTypeViewHolder holder, int position) {
        FilterTypeItem item = items.get(position);
        holder.bind(item);
        // The lambda captures the item bound at this position, so each rebind attaches a fresh
        // listener for the row's current item.
        holder.itemView.setOnClickListener(view -> onItemClick(item, view));
    }

    @Override
    public FilterTypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false because RecyclerView attaches the row view itself.
        return new FilterTypeViewHolder(LayoutInflater.from(context).inflate(R.layout.item_search_filter_type, parent, false));
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Clears and refills the same list instance rather than swapping it; an empty argument leaves
     * an empty list. notifyDataSetChanged rebinds every row because no finer change is reported.
     */
    public void replaceItems(List<FilterTypeItem> filterTypeItems) {
        items.clear();
        items.addAll(filterTypeItems);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface OnItemSelectListener {
        void onItemSelected(FilterTypeItem item);
    }
}
