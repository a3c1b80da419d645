/*
 * ListAdapter that renders CastStaffItems as rows of item_detail_header_list. Each row shows the
 * name, shows the thumbnail when the cast entry has artists, and passes taps to the Listener given
 * at construction. Submitted lists are diffed with CastStaffItemCallback before the rows update.
 */
package jp.obnovio.android.feature.detail.header.caststaff;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import jp.obnovio.android.R;
import jp.obnovio.android.databinding.ItemDetailHeaderListBinding;
import jp.obnovio.android.model.Values;

public class CastStaffItemAdapter extends ListAdapter<CastStaffItem, CastStaffItemAdapter.CastStaffItemViewHolder> {
    @NonNull
    private final Listener listener;

    public CastStaffItemAdapter(@NonNull Listener listener) {
        super(new CastStaffItemCallback());
        this.listener = listener;
    }

    public class CastStaffItemViewHolder extends RecyclerView.ViewHolder {
        private final ItemDetailHeaderListBinding binding;

        public CastStaffItemViewHolder(@NonNull View itemView) {
            super(itemView);
            // Binds to the row view that was already inflated, so the binding's views belong to
            // this holder's itemView.
            binding = ItemDetailHeaderListBinding.bind(itemView);
        }

        private void dispatchClick(@NonNull CastStaffItem item, View v) {
            listener.onItemClicked(item);
        }

        public void bind(@NonNull CastStaffItem item) {
            binding.titleText.setText(item.getName());
            // A new click listener is set on each bind, so a tap reports the item currently shown
            // rather than the one first bound.
            binding.getRoot().setOnClickListener(v -> dispatchClick(item, v));
            final List<Values> artists = item.getCastValues().artists;
            // This only ever sets VISIBLE; with no artists the thumbnail keeps the visibility it
            // was inflated with.
            if (artists != null && !artists.isEmpty()) {
                binding.thumbnailImage.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onBindViewHolder(CastStaffItemViewHolder holder, int position) {
        // Marks the holder as not recyclable, so once it leaves the screen it is discarded instead
        // of being rebound to another item.
        holder.setIsRecyclable(false);
        holder.bind(getItem(position));
    }

    @NonNull
    @Override
    public CastStaffItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new CastStaffItemViewHolder(inflater.inflate(R.layout.item_detail_header_list, parent, false));
    }

    /**
     * Implemented by CastStaffFragment and called from the row's click handler.
     */
    public interface Listener {
        void onItemClicked(@NonNull CastStaffItem item);
    }
}
