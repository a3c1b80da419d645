/*
 * Binds one user collection palette row. The subtitle shows the collection id. The palette
 * container and nickname title appear only for MY_FAVORITE_LIST items. A non-empty description is
 * loaded as an image; otherwise the selected layout is shown. Tapping the row passes the item to
 * the listener, and recycle clears the image.
 */
package jp.obnovio.android.adapter.favorite;

import android.text.TextUtils;
import android.view.View;

import jp.obnovio.android.adapter.favorite.item.FavoriteTopCategory;
import jp.obnovio.android.adapter.favorite.item.UserCollectionPaletteItem;
import jp.obnovio.android.adapter.holder.RecyclerViewBaseViewHolder;
import jp.obnovio.android.databinding.ItemUserCollectionPaletteBinding;
import jp.obnovio.android.utils.Utils;

public class UserCollectionPaletteViewHolder extends RecyclerViewBaseViewHolder {

    private OnItemClickListener itemClickListener;
    private final ItemUserCollectionPaletteBinding binding;

    public UserCollectionPaletteViewHolder(ItemUserCollectionPaletteBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    public void bind(final UserCollectionPaletteItem item) {
        // The click listener is replaced on each bind so it refers to the current item.
        binding.getRoot().setOnClickListener(v -> onItemClicked(item, v));
        binding.subtitleText.setText(item.getCollectionId());
        // Items in any other category hide the palette container.
        if (item.getCategory() == FavoriteTopCategory.MY_FAVORITE_LIST) {
            binding.paletteContainer.setVisibility(View.VISIBLE);
            final String nickName = item.getNickName();
            if (!TextUtils.isEmpty(nickName)) {
                binding.titleText.setText(nickName);
            } else {
                // An empty or null nickname clears the title, so a reused holder does not keep the
                // previous row's name.
                binding.titleText.setText("");
            }
        } else {
            binding.paletteContainer.setVisibility(View.GONE);
        }

        final String description = item.getDescription();
        // Both views are set on each branch, so exactly one of the image and the selected layout
        // is visible.
        if (!TextUtils.isEmpty(description)) {
            binding.checkImage.setVisibility(View.VISIBLE);
            // The description string is used as the image source for Utils.loadImage.
            Utils.loadImage(binding.checkImage, description);
            binding.selectedLayout.setVisibility(View.GONE);
        } else {
            binding.checkImage.setVisibility(View.GONE);
            binding.selectedLayout.setVisibility(View.VISIBLE);
        }
    }

    private void onItemClicked(final UserCollectionPaletteItem item, View view) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(item);
        }
    }

    @Override
    public void recycle() {
        // Clears the loaded image, so a reused holder does not briefly show the previous row's
        // picture.
        Utils.clearImage(binding.checkImage);
    }

    public void setOnItemClickListener(final OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(UserCollectionPaletteItem item);
    }
}
