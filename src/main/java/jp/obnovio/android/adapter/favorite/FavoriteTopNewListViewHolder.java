/*
 * Holds the fixed row for creating a new list; nothing is bound, and the adapter attaches its
 * click handler.
 */
package jp.obnovio.android.adapter.favorite;

import jp.obnovio.android.adapter.holder.RecyclerViewBaseViewHolder;
import jp.obnovio.android.databinding.ItemFavoriteTopNewListBinding;

public class FavoriteTopNewListViewHolder extends RecyclerViewBaseViewHolder {

    public FavoriteTopNewListViewHolder(final ItemFavoriteTopNewListBinding binding) {
        super(binding.getRoot());
    }

    @Override
    public void recycle() {

    }
}
