/*
 * Shows ContentDetailItems as item_detail_header_list rows that display each item's name. It
 * reports row taps to the single Listener given at construction. Lists arrive through
 * ListAdapter.submitList and are diffed with ContentDetailItemCallback.
 */
package jp.obnovio.android.feature.detail.header.contentdetail;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import jp.obnovio.android.R;
import jp.obnovio.android.databinding.ItemDetailHeaderListBinding;

public class ContentDetailItemAdapter extends ListAdapter<ContentDetailItem, ContentDetailItemAdapter.SummaryItemViewHolder> {
    private final Listener listener;

    /**
     * ContentDetailFragment implements this and passes itself to both its genre adapter and its
     * channel adapter.
     */
    public interface Listener {
        void onItemClick(ContentDetailItem item);
    }

    public ContentDetailItemAdapter(Listener listener) {
        super(new ContentDetailItemCallback());
        this.listener = listener;
    }

    @Override
    public ContentDetailItemAdapter.SummaryItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.item_detail_header_list, parent, false);
        return new SummaryItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(SummaryItemViewHolder holder, int position) {
        holder.bind(getItem(position));
    }

    /**
     * Inner rather than static, so the click handler can reach the adapter's listener.
     */
    public class SummaryItemViewHolder extends RecyclerView.ViewHolder {
        private final ItemDetailHeaderListBinding binding;

        public SummaryItemViewHolder(View itemView) {
            super(itemView);
            binding = ItemDetailHeaderListBinding.bind(itemView);
        }

        private void handleClick(ContentDetailItem item, View view) {
            listener.onItemClick(item);
        }

        public void bind(ContentDetailItem item) {
            binding.titleText.setText(item.getName());
            // The click listener is set again on every bind, so a recycled row reports the item it
            // now shows rather than an earlier one.
            binding.getRoot().setOnClickListener(view -> handleClick(item, view));
        }
    }
}
