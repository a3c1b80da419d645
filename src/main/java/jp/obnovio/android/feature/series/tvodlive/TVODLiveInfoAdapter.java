/*
 * RecyclerView adapter that shows TVODLiveInfo entries. Each row binds the entry to a data-bound
 * layout and adds one external link button per link. A click on any button is passed to the
 * Listener given to the constructor. Lists are supplied through ListAdapter's submitList and
 * diffed with TVODLiveInfoItemCallback.
 */
package jp.obnovio.android.feature.series.tvodlive;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import jp.obnovio.android.R;
import jp.obnovio.android.databinding.ButtonExternalLinkBinding;
import jp.obnovio.android.databinding.ItemTvodLiveInfoBinding;

public class TVODLiveInfoAdapter
        extends ListAdapter<TVODLiveInfo, TVODLiveInfoAdapter.ViewHolder> {

    public interface Listener {
        void onLinkClick(TVODLiveInfo.Link link);
    }

    private final Listener listener;

    /**
     * The listener is used for every row's link clicks. A null listener would fail only when a
     * button is clicked.
     */
    public TVODLiveInfoAdapter(Listener listener) {
        super(new TVODLiveInfoItemCallback());
        this.listener = listener;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.item_tvod_live_info, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // getItem reads from the list most recently submitted to the ListAdapter.
        holder.bind(getItem(position));
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final ItemTvodLiveInfoBinding binding;

        public ViewHolder(View itemView) {
            super(itemView);
            this.binding = ItemTvodLiveInfoBinding.bind(itemView);
        }

        /**
         * The layout's data binding receives the whole entry, and the link buttons are added by
         * hand beneath it.
         */
        public void bind(TVODLiveInfo info) {
            binding.setInfo(info);

            Context context = binding.getRoot().getContext();
            final LayoutInflater inflater = LayoutInflater.from(context);

            // Recycled holders still have buttons from their previous entry, so they are cleared
            // before new buttons are added. Without this, links would pile up across binds.
            binding.infoLayout.removeAllViews();
            for (TVODLiveInfo.Link link : (List<TVODLiveInfo.Link>) info.getLinks()) {
                ButtonExternalLinkBinding itemBinding = ButtonExternalLinkBinding.inflate
                        (inflater, binding.infoLayout, false);
                itemBinding.labelText.setText(link.name);
                // The lambda captures this button's own link, so each button reports the link it
                // shows.
                itemBinding.getRoot().setOnClickListener((view) -> handleLinkClick(link, view));
                binding.infoLayout.addView(itemBinding.getRoot());
            }
        }

        /**
         * The view argument is not forwarded, so the listener receives only the link.
         */
        private void handleLinkClick(TVODLiveInfo.Link link, View view) {
            listener.onLinkClick(link);
        }

    }
}
