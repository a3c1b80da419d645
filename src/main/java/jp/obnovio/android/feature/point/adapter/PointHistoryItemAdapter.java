/*
 * Turns a list of point-history items into RecyclerView rows of three kinds: reason entries, date
 * headers and a progress row. ListAdapter diffs each submitted list with PointHistoryItemCallback.
 * getItemViewType maps each item's class to a numeric code, onCreateViewHolder inflates the
 * matching layout for that code, and onBindViewHolder hands the item to its holder's data binding.
 * The codes 1, 2 and 3 must stay the same in getItemViewType and onCreateViewHolder, because the
 * first produces the value the second switches on.
 */
package jp.obnovio.android.feature.point.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import jp.obnovio.android.R;
import jp.obnovio.android.databinding.ItemPointHistoryDateBinding;
import jp.obnovio.android.databinding.ItemPointHistoryReasonBinding;
import jp.obnovio.android.feature.point.adapter.item.PointHistoryDateItem;
import jp.obnovio.android.feature.point.adapter.item.PointHistoryItem;
import jp.obnovio.android.feature.point.adapter.item.PointHistoryItemCallback;
import jp.obnovio.android.feature.point.adapter.item.PointHistoryProgressItem;
import jp.obnovio.android.feature.point.adapter.item.PointHistoryReasonItem;

public class PointHistoryItemAdapter extends ListAdapter<PointHistoryItem, RecyclerView.ViewHolder> {

    public PointHistoryItemAdapter() {
        // The diff callback decides which rows are the same item and which changed, so a new list
        // only rebinds rows whose contents differ.
        super(new PointHistoryItemCallback());
    }

    @Override
    public int getItemViewType(int position) {
        PointHistoryItem item = getItem(position);

        if (item instanceof PointHistoryReasonItem) {
            return 1;
        } else if (item instanceof PointHistoryDateItem) {
            return 2;
        } else if (item instanceof PointHistoryProgressItem) {
            return 3;
        } else {
            // Any other PointHistoryItem implementation fails here, before a view holder is ever
            // created for it.
            throw new IllegalStateException("Unhandled item: " + item);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        int viewType = getItemViewType(position);
        PointHistoryItem item = getItem(position);
        switch (viewType) {
            case 1:
                if (item instanceof PointHistoryReasonItem) {
                    ((PointHistoryReasonItemViewHolder) viewHolder).bind((PointHistoryReasonItem) item);
                }
                break;
            case 2:
                if (item instanceof PointHistoryDateItem)
                    ((PointHistoryDateItemViewHolder) viewHolder).bind((PointHistoryDateItem) item);
                break;
            // Type 3, the progress row, has no data and its holder has no binding, so it falls
            // through here with nothing to bind.
            default:
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        switch (viewType) {
            case 1:
                // attachToRoot is false because RecyclerView attaches the row itself. The parent
                // is still passed so the layout's own layout parameters are resolved against it.
                return new PointHistoryReasonItemViewHolder(inflater.inflate(R.layout.item_point_history_reason, viewGroup, false));
            case 2:
                return new PointHistoryDateItemViewHolder(inflater.inflate(R.layout.item_point_history_date, viewGroup, false));

            case 3:
                return new PointHistoryProgressItemViewHolder(inflater.inflate(R.layout.item_point_history_progress, viewGroup, false));
            default:
                throw new IllegalArgumentException("Unhandled item view type: " + viewType);
        }
    }

    private static class PointHistoryReasonItemViewHolder extends RecyclerView.ViewHolder {
        private final ItemPointHistoryReasonBinding binding;

        public PointHistoryReasonItemViewHolder(View itemView) {
            super(itemView);
            // DataBindingUtil.bind returns the binding generated for the inflated layout, so the
            // reason layout must be a data-binding layout that yields
            // ItemPointHistoryReasonBinding.
            binding = DataBindingUtil.bind(itemView);
        }

        public void bind(PointHistoryReasonItem item) {
            // The layout reads the item through this variable, and binding a recycled holder
            // replaces the item it showed before.
            binding.setItem(item);
        }
    }

    private static class PointHistoryDateItemViewHolder extends RecyclerView.ViewHolder {
        private final ItemPointHistoryDateBinding binding;

        public PointHistoryDateItemViewHolder(View itemView) {
            super(itemView);
            binding = DataBindingUtil.bind(itemView);
        }

        public void bind(PointHistoryDateItem item) {
            binding.setItem(item);
        }
    }

    private static class PointHistoryProgressItemViewHolder extends RecyclerView.ViewHolder {

        public PointHistoryProgressItemViewHolder(View itemView) {
            super(itemView);
        }
    }
}
