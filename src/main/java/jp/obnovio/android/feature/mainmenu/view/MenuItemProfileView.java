/*
 * Row for a profile entry. Binding hands the item to the data-bound layout and shows the profile
 * image from the item's text URL, hiding the icon when there is none. It asks for a bottom margin
 * taken from a dimension resource.
 */
package jp.obnovio.android.feature.mainmenu.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import jp.obnovio.android.R;
import jp.obnovio.android.common.HuluUtils;
import jp.obnovio.android.databinding.ItemMenuProfileBinding;
import jp.obnovio.android.feature.mainmenu.item.MainMenuProfileItem;
import jp.obnovio.android.feature.mainmenu.item.common.MainMenuItem;

/**
 * メインメニューのプロフィールの項目のView
 */
public class MenuItemProfileView extends MainMenuItemView {

    /** View Binding */
    private final ItemMenuProfileBinding binding;

    public MenuItemProfileView(Context context) {
        this(context, null, -1);
    }

    @Override
    void bindItem(MainMenuItem item) {
        // Items of any other type are ignored, so the view keeps whatever it last showed.
        if (item instanceof MainMenuProfileItem profileItem) {
            setFocusable(item.focusable);
            binding.setItem(profileItem);

            String cp = profileItem.text;
            // Null and empty text both hide the icon; the else branch also clears an icon left
            // over from a previous binding.
            if (!TextUtils.isEmpty(cp)) {
                HuluUtils.loadUrlImage(binding.icon, cp);
                binding.icon.setVisibility(View.VISIBLE);
            } else {
                this.binding.icon.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getBottomMargin() {
        return getResources().getDimensionPixelSize(R.dimen.menu_profile_bottom_margin);
    }

    public MenuItemProfileView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        binding = ItemMenuProfileBinding.inflate(inflater, this, true);
    }
}
