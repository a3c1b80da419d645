/*
 * Binds the collection detail header: texts from the item, a theme image found by theme number,
 * and a radio icon showing the selected state. The expanded flag passed in from the adapter
 * switches between one button group and the info, cast and tags groups. Each clickable view is
 * tied to one UserCollectionDetailListener callback. The theme image URL comes from the app-wide
 * Config theme list, matched on theme id.
 */
package jp.obnovio.android.feature.user_collection.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;

import java.util.List;

import jp.obnovio.android.Application;
import jp.obnovio.android.R;
import jp.obnovio.android.adapter.holder.RecyclerViewBaseViewHolder;
import jp.obnovio.android.databinding.ItemUserCollectionDetailHeaderBinding;
import jp.obnovio.android.feature.user_collection.adapter.item.UserCollectionDetailHeaderItem;
import jp.obnovio.android.model.CollectionTheme;
import jp.obnovio.android.model.Config;
import jp.obnovio.android.utils.Utils;

public class UserCollectionDetailHeaderViewHolder extends RecyclerViewBaseViewHolder {
    private final Context context;
    /**
     * Bound once to the row view in the constructor and reused for every bind.
     */
    private final ItemUserCollectionDetailHeaderBinding binding;
    private final UserCollectionDetailListener listener;

    public UserCollectionDetailHeaderViewHolder(View view, UserCollectionDetailListener listener) {
        super(view);
        this.binding = ItemUserCollectionDetailHeaderBinding.bind(view);
        this.context = view.getContext();
        this.listener = listener;
    }

    @Override
    public void recycle() {
    }

    /**
     * Click handlers are reassigned on each bind. They depend on no item data, so they are the
     * same every time.
     */
    public void bind(UserCollectionDetailHeaderItem item, boolean expanded) {
        // buttonLayout shows only when collapsed, while infoLayout, castLayout and tagsLayout show
        // only when expanded.
        binding.buttonLayout.setVisibility(expanded ? View.GONE : View.VISIBLE);
        // Click mapping: buttonLayout and menuIcon both call onBackClick, infoLayout calls
        // onFlagClick, castLayout calls onShareClick, tagsLayout calls onDeleteClick, shareLayout
        // calls onMenuClick and coverImage calls onSelectAllClick.
        binding.buttonLayout.setOnClickListener(this::onBackClicked);
        binding.menuIcon.setOnClickListener(this::onHeaderClicked);

        binding.infoLayout.setVisibility(expanded ? View.VISIBLE : View.GONE);
        binding.infoLayout.setOnClickListener(this::onFlagClicked);
        binding.castLayout.setVisibility(expanded ? View.VISIBLE : View.GONE);
        binding.castLayout.setOnClickListener(this::onShareClicked);
        binding.tagsLayout.setVisibility(expanded ? View.VISIBLE : View.GONE);
        binding.tagsLayout.setOnClickListener(this::onDeleteClicked);
        binding.shareLayout.setOnClickListener(this::onMenuClicked);

        binding.coverImage.setOnClickListener(this::onSelectAllClicked);
        Utils.setupCastButton(context, binding.castButton,
                ContextCompat.getColor(context, R.color.icon_white));

        // Item name goes to subtitleText, description to titleText and nickname to countText.
        binding.subtitleText.setText(item.getName());
        binding.titleText.setText(item.getDescription());
        binding.countText.setText(item.getNickName());

        String imageUrl = findThemeThumbnailUrl(item.getThemeNumber());
        // The image loads only when a theme matched and returned a non-empty URL.
        if (!TextUtils.isEmpty(imageUrl)) {
            Utils.loadImage(binding.backIcon, imageUrl);
        }

        // The radio drawable and tint change together, so the selected and unselected looks both
        // come from this one branch.
        if (item.isSelected()) {
            binding.menuIcon.setImageResource(R.drawable.ico_radio_2);
            binding.menuIcon.setColorFilter(ContextCompat.getColor(context, R.color.icon_primary));
        } else {
            binding.menuIcon.setImageResource(R.drawable.ico_radio_1);
            binding.menuIcon.setColorFilter(ContextCompat.getColor(context, R.color.icon_white));
        }
    }

    /**
     * Linear search of the configured theme list for the first theme whose id equals the number.
     * Returns that theme's large thumbnail URL, or null when none matches.
     */
    private String findThemeThumbnailUrl(int themeNumber) {
        Context appContext = Application.getAppContext();
        List<CollectionTheme> themeList = Config.getInstance(appContext).collectionThemeList;

        for (CollectionTheme theme : themeList) {
            if (themeNumber == theme.id) {
                return theme.getLargeThumbnailUrl(appContext);
            }
        }
        return null;
    }

    private void onBackClicked(View view) {
        listener.onBackClick();
    }

    private void onHeaderClicked(View view) {
        listener.onBackClick();
    }

    private void onFlagClicked(View view) {
        listener.onFlagClick();
    }

    private void onShareClicked(View view) {
        listener.onShareClick();
    }

    private void onDeleteClicked(View view) {
        listener.onDeleteClick();
    }

    private void onMenuClicked(View view) {
        listener.onMenuClick();
    }

    private void onSelectAllClicked(View view) {
        listener.onSelectAllClick();
    }
}
