/*
 * Shows one selectable profile icon in a list row and reports which icon was chosen. bind loads
 * the item's image and restores its selected state. It also wires a click that deselects every
 * child of the tapped frame's parent, selects the tapped frame and then tells the listener.
 * recycle clears the image so a reused row does not show the old picture.
 */
package jp.obnovio.android.adapter.holder;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.databinding.DataBindingUtil;

import jp.obnovio.android.databinding.ItemProfileIconBinding;
import jp.obnovio.android.ui.fragment.profile.icon_edit.ProfileIconItem;
import jp.obnovio.android.ui.fragment.profile.icon_edit.ProfileIconSelectListener;
import jp.obnovio.android.utils.Utils;

public class ProfileIconViewHolder extends RecyclerViewBaseViewHolder {

    private final ItemProfileIconBinding binding;
    private ProfileIconSelectListener selectListener;

    public ProfileIconViewHolder(View itemView) {
        super(itemView);
        // DataBindingUtil.bind attaches the generated binding to the already inflated row view, so
        // the row layout has to be a data-binding layout.
        binding = DataBindingUtil.bind(itemView);
    }

    public void setProfileIconSelectListener(ProfileIconSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    @Override
    public void recycle() {
        Utils.clearImage(binding.iconImage);
    }
    
    public void bind(ProfileIconItem item) {
        Utils.loadImage(binding.iconImage, item.getImageUrl());
        binding.frameLayout.setSelected(item.isSelected());
        // The lambda captures this item, so each rebind replaces the click handler with one for
        // the new item.
        binding.frameLayout.setOnClickListener((view) -> {
            onIconClick(item, view);
        });
    }

    private void onIconClick(ProfileIconItem item, View view) {
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ViewGroup viewGroup = ((ViewGroup) parent);
            // All children of the parent are cleared, not only other icons, so after the tap the
            // clicked frame is the only selected child there.
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View childView = viewGroup.getChildAt(i);
                childView.setSelected(false);
            }
        }
        view.setSelected(true);
        if (selectListener != null) {
            selectListener.onProfileIconSelected(item);
        }
    }

    /**
     * Writes the same field as setProfileIconSelectListener, so whichever setter is called last
     * decides the listener.
     */
    public void setSelectListener(ProfileIconSelectListener selectListener) {
        this.selectListener = selectListener;
    }
}
