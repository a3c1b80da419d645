/*
 * Lists filter values as rows and highlights the one whose key matches the value given at
 * construction. Tapping a row sends that value to the listener, or null when the tapped row is
 * already the highlighted one, meaning it was deselected. The adapter never changes
 * selectedValueKey itself, so the highlight changes only when a new adapter is built. replace
 * swaps in new contents and redraws.
 */
package jp.obnovio.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import jp.obnovio.android.R;
import jp.obnovio.android.model.Filter;

/**
 * フィルタリストアダプタ
 */
public class FilterListAdapter extends RecyclerView.Adapter<FilterListAdapter.FilterViewHolder> {

    private Context context;
    private List<Filter.Value> items;
    private OnItemSelectListener listener;
    /**
     * Stays null when the constructor gets no selection, so no row is highlighted, because
     * key.equals(null) is false.
     */
    private String selectedValueKey;

    /**
     * コンストラクタ。
     *
     * @param context      context
     * @param selectedItem selectedItem
     */
    public FilterListAdapter(final Context context, final Filter.Value selectedItem) {

        this.context = context;
        if (selectedItem != null) {
            this.selectedValueKey = selectedItem.key;
        }
        items = new ArrayList<>();
    }

    @NonNull
    @Override
    public FilterListAdapter.FilterViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                                                 int viewType) {
        return new FilterListAdapter.FilterViewHolder(
                LayoutInflater.from(context).inflate(R.layout.item_sort_list, parent, false));
    }

    @Override
    public void onBindViewHolder(final FilterListAdapter.FilterViewHolder holder,
                                 final int position) {
        final Filter.Value value = items.get(position);
        final TextView name = holder.itemView.findViewById(R.id.name);
        name.setText(value.getName(name.getContext()));
        // Each value must have a non-null key, since equals is called on it.
        name.setSelected(value.key.equals(selectedValueKey));
        // The listener is called with no null check, so set it before rows can be tapped.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 選択中の項目を押した場合は選択解除としてnullを通知する。
                listener.onItemSelected(value.key.equals(selectedValueKey) ? null : value);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.listener = listener;
    }

    public void replace(final List<Filter.Value> value) {
        // Copies the elements into the adapter's own list, so later changes to the argument do not
        // show up here.
        items.clear();
        items.addAll(value);
        notifyDataSetChanged();
    }

    class FilterViewHolder extends RecyclerView.ViewHolder {

        public FilterViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public interface OnItemSelectListener {

        /**
         * onItemSelected
         *
         * @param filterValue filterValue
         */
        void onItemSelected(Filter.Value filterValue);
    }
}
