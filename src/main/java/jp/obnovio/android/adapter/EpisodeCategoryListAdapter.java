/*
 * Lists category titles and highlights one of them by colouring its separator view, colorAlpha100
 * for the selected row and colorAlpha0 for the rest. The selection is tracked two ways:
 * selectedPos decides the highlight when a row is bound, and selectedBinding is the row whose
 * highlight selectBinding clears before drawing the next one. A tap reports the category to the
 * listener and moves both to the tapped row.
 */
package jp.obnovio.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import jp.obnovio.android.R;
import jp.obnovio.android.adapter.holder.EpisodeCategoryListViewHolder;
import jp.obnovio.android.databinding.ItemEpisodeCategoryListBinding;
import jp.obnovio.android.model.CategoryTitle;

public class EpisodeCategoryListAdapter extends RecyclerView.Adapter<EpisodeCategoryListViewHolder> {

    private final LayoutInflater inflater;
    private final List<CategoryTitle> categories;
    private EpisodeCategoryListener listener;
    /**
     * Binding of the row last highlighted; it is null until the first bind at selectedPos or the
     * first tap, and clearCategories does not reset it.
     */
    public ItemEpisodeCategoryListBinding selectedBinding;
    /**
     * Position highlighted on bind; it starts at 0, so the first row is selected by default.
     */
    private int selectedPos = 0;

    public EpisodeCategoryListAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.categories = new ArrayList<>();
    }

    /**
     * Does nothing without a listener, so the highlight does not move until setListener is called.
     * pos is the position captured when the row was bound.
     */
    private void onItemClick(int pos, EpisodeCategoryListViewHolder holder, View view) {
        if (listener != null) {
            listener.onCategorySelected(categories.get(pos));
            selectBinding(holder.binding);
            selectedBinding = holder.binding;
            selectedPos = pos;
        }
    }

    private void clearSelection() {
        if(selectedBinding == null){
            return;
        }

        final View viewBefore = selectedBinding.separatorView;
        viewBefore.setBackgroundColor(ContextCompat.getColor(viewBefore.getContext(), R.color.colorAlpha0));
    }

    /**
     * Appends without notifying; the caller must notify for the row to appear.
     */
    public void addCategory(CategoryTitle category){
        if(categories==null) {
            return;
        }
        categories.add(category);
    }

    /**
     * Resets selectedPos so the first row is highlighted again on the next bind; no notify is
     * sent.
     */
    public void clearCategories(){
        if(categories==null) {
            return;
        }
        categories.clear();
        selectedPos = 0;
    }

    @Override
    public void onBindViewHolder(@NonNull EpisodeCategoryListViewHolder holder, int pos) {
        holder.bindCategoryTitle(categories.get(pos), pos);
        holder.binding.getRoot().setOnClickListener(view -> onItemClick(pos, holder, view));
        // The selected position is marked selected every time it is bound; other rows are reset.
        if(pos == selectedPos) {
            selectBinding(holder.binding);
            selectedBinding = holder.binding;
        } else {
            final View separator = holder.binding.separatorView;
            separator.setBackgroundColor(ContextCompat.getColor(separator.getContext(), R.color.colorAlpha0));
        }
    }

    @NonNull
    @Override
    public EpisodeCategoryListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new EpisodeCategoryListViewHolder(inflater.inflate(R.layout.item_episode_category_list, parent, false));
    }

    public void setListener(EpisodeCategoryListener listener){
        this.listener = listener;
    }

    /**
     * Clearing the previous highlight first keeps at most one bound row highlighted, as long as
     * selectedBinding points at the last highlighted row.
     */
    public void selectBinding(ItemEpisodeCategoryListBinding binding){
        clearSelection();
        // 選択したアイテムの背景色を変える
        final View view = binding.separatorView;
        view.setBackgroundColor(ContextCompat.getColor(view.getContext(), R.color.colorAlpha100));
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    public interface EpisodeCategoryListener{
        void onCategorySelected(CategoryTitle categoryTitle);
    }
}
