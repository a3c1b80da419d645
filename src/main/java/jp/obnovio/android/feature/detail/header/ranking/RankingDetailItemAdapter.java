/*
 * Shows RankingDetailItems in item_sentence_list rows, with the name as title and the rank as
 * subtitle, and has no click handling. Lists are supplied through ListAdapter.submitList and
 * diffed with RankingDetailItemCallback.
 */
package jp.obnovio.android.feature.detail.header.ranking;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import jp.obnovio.android.R;
import jp.obnovio.android.databinding.ItemSentenceListBinding;

public class RankingDetailItemAdapter extends ListAdapter<RankingDetailItem, RankingDetailItemAdapter.RankingDetailItemViewHolder> {
    public RankingDetailItemAdapter() {
        super(new RankingDetailItemCallback());
    }

    @Override
    public RankingDetailItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.item_sentence_list, parent, false);
        return new RankingDetailItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RankingDetailItemViewHolder holder, int position) {
        holder.bind(getItem(position));
    }

    /**
     * Static because, unlike the content-detail holder, it needs nothing from the adapter.
     */
    public static class RankingDetailItemViewHolder extends RecyclerView.ViewHolder {
        private final ItemSentenceListBinding binding;

        public RankingDetailItemViewHolder(View itemView) {
            super(itemView);
            binding = ItemSentenceListBinding.bind(itemView);
        }

        public void bind(RankingDetailItem item) {
            binding.titleText.setText(item.getName());
            // The rank text needs a Context, which is taken from the subtitle view so the row's
            // own context is used.
            binding.subtitleText.setText(item.getRank(binding.subtitleText.getContext()));
        }
    }
}
