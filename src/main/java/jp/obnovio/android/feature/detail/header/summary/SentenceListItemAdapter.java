/*
 * Shows the names of Sentence objects as one-line list rows. It holds a plain list set through
 * setItems, and both getItemCount and onBindViewHolder read that list, so a row's position is an
 * index into it.
 */
package jp.obnovio.android.feature.detail.header.summary;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import jp.obnovio.android.R;
import jp.obnovio.android.databinding.ItemSentenceListBinding;
import jp.obnovio.android.model.Sentence;

public class SentenceListItemAdapter extends RecyclerView.Adapter<SentenceListItemAdapter.SentenceListItemViewHolder> {

    public static class SentenceListItemViewHolder extends RecyclerView.ViewHolder {
        private final ItemSentenceListBinding binding;

        public SentenceListItemViewHolder(@NonNull View itemView) {
            super(itemView);
            binding = ItemSentenceListBinding.bind(itemView);
        }

        public void bindSentence(String sentence) {
            binding.titleText.setText(sentence);
            // Hiding the subtitle on every bind keeps it hidden in recycled rows as well as new
            // ones.
            binding.subtitleText.setVisibility(View.GONE);
        }
    }

    /**
     * Starts empty so getItemCount returns 0 before setItems is called.
     */
    private List<Sentence> items = new ArrayList<>();

    @Override
    public void onBindViewHolder(@NonNull SentenceListItemViewHolder holder, int position) {
        Sentence sentence = items.get(position);
        // Only the sentence's name is shown; the other fields of Sentence are not read here.
        holder.bindSentence(sentence.name);
    }

    @NonNull
    @Override
    public SentenceListItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.item_sentence_list, parent, false);
        return new SentenceListItemViewHolder(view);
    }

    /**
     * Stores the caller's list object itself, not a copy, so later changes to that list are what
     * the adapter reads; the argument must not be null, since getItemCount calls size on it.
     */
    public void setItems(List<Sentence> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
