/*
 * Shows one category header: its title, and a clickable container that is hidden when the item is
 * disabled. Tapping the container passes the bound item to the see-all listener, if one is set.
 */
package jp.obnovio.android.adapter.favorite;

import android.view.View;

import jp.obnovio.android.adapter.favorite.item.FavoriteTopCategoryItem;
import jp.obnovio.android.adapter.holder.RecyclerViewBaseViewHolder;
import jp.obnovio.android.databinding.ItemFavoriteTopCategoryBinding;

public class FavoriteTopCategoryViewHolder extends RecyclerViewBaseViewHolder {

    private final ItemFavoriteTopCategoryBinding binding;
    private OnSeeAllClickListener seeAllClickListener;

    public FavoriteTopCategoryViewHolder(ItemFavoriteTopCategoryBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    public void bind(final FavoriteTopCategoryItem item) {
        // Visibility is set again on every bind because holders are reused; GONE also removes the
        // container's space.
        binding.container.setVisibility(item.isEnabled() ? View.VISIBLE : View.GONE);
        // A new lambda on each bind captures the current item, so a reused holder reports the item
        // it shows now.
        binding.container.setOnClickListener(v -> onSeeAllClicked(item, v));
        binding.title.setText(item.getTitle());
    }

    private void onSeeAllClicked(FavoriteTopCategoryItem item, View view) {
        if (seeAllClickListener != null) {
            seeAllClickListener.onSeeAllClick(item);
        }
    }

    /**
     * Nothing to release; the binding stays valid for the holder's whole life.
     */
    @Override
    public void recycle() {

    }

    public void setOnSeeAllClickListener(final OnSeeAllClickListener listener) {
        this.seeAllClickListener = listener;
    }

    public interface OnSeeAllClickListener {
        void onSeeAllClick(final FavoriteTopCategoryItem item);
    }
}
