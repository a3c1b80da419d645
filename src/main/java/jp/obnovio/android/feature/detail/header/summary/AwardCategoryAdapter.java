/*
 * Shows a list of category strings in a RecyclerView, one item_award_category_list row per string.
 * The ListAdapter keeps the submitted list, onCreateViewHolder inflates a row, and
 * onBindViewHolder puts the string at that position into the row's text.
 */
package jp.obnovio.android.feature.detail.header.summary;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import jp.obnovio.android.R;
import jp.obnovio.android.databinding.ItemAwardCategoryListBinding;

public class AwardCategoryAdapter extends ListAdapter<String, AwardCategoryAdapter.AwardCategoryViewHolder> {

    public static class AwardCategoryViewHolder extends RecyclerView.ViewHolder {
        private final ItemAwardCategoryListBinding binding;

        public AwardCategoryViewHolder(@NonNull View itemView) {
            super(itemView);
            // The binding is made once per holder from the inflated row and reused on every
            // rebind, so bindCategory only has to set text.
            binding = ItemAwardCategoryListBinding.bind(itemView);
        }

        public void bindCategory(String category) {
            binding.textView.setText(category);
        }
    }

    public AwardCategoryAdapter() {
        // Both checks return false for every pair, so on each submitList the diff matches no old
        // item to a new one and every row is removed and inserted again, even when the strings are
        // equal.
        super(new DiffUtil.ItemCallback<String>() {
            @Override
            public boolean areItemsTheSame(@NonNull String oldItem, @NonNull String newItem) {
                return false;
            }

            @Override
            public boolean areContentsTheSame(@NonNull String oldItem, @NonNull String newItem) {
                return false;
            }
        });
    }

    @Override
    public void onBindViewHolder(@NonNull AwardCategoryViewHolder holder, int position) {
        holder.bindCategory(getItem(position));
    }

    @NonNull
    @Override
    public AwardCategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is false because RecyclerView attaches the row itself; passing the parent
        // still applies the layout params declared in the row's XML.
        View view = inflater.inflate(R.layout.item_award_category_list, parent, false);
        return new AwardCategoryViewHolder(view);
    }
}
