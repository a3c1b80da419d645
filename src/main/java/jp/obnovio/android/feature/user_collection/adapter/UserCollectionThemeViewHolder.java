/*
 * Binds one theme choice. The selected state drives both the item's selected look and a marker
 * image, and the title and thumbnail are applied only when they are non-empty.
 */
package jp.obnovio.android.feature.user_collection.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import jp.obnovio.android.adapter.holder.RecyclerViewBaseViewHolder;
import jp.obnovio.android.databinding.ItemUserCollectionThemeBinding;
import jp.obnovio.android.feature.user_collection.adapter.item.UserCollectionThemeItem;
import jp.obnovio.android.utils.Utils;

public class UserCollectionThemeViewHolder extends RecyclerViewBaseViewHolder {

    private final ItemUserCollectionThemeBinding binding;

    public UserCollectionThemeViewHolder(ItemUserCollectionThemeBinding binding){
        super(binding.getRoot());
        this.binding = binding;
    }

    @Override
    public void recycle() {

    }

    public void bind(UserCollectionThemeItem item) {
        binding.itemLayout.setSelected(item.isSelected());
        // The marker image takes no space when the theme is not selected.
        binding.itemImage.setVisibility(item.isSelected() ? View.VISIBLE : View.GONE);

        Context context = binding.getRoot().getContext();
        String title = item.getTitle(context);
        // An empty title leaves the text view as it was.
        if (TextUtils.isEmpty(title) == false) {
            binding.itemText.setText(title);
        }
        // The thumbnail URL is fetched twice, once for the emptiness check and once to load the
        // image.
        if (!TextUtils.isEmpty(item.getNormalThumbnailUrl(context))) {
            Utils.loadImage(binding.itemBadge, item.getNormalThumbnailUrl(context));
        }
    }
}
