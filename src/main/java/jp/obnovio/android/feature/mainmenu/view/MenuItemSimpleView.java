/*
 * Row for a regular entry. Binding sets the data-bound layout's item, chooses the leading icon,
 * and shows the trailing icon only for a selected item; non-simple items are ignored.
 */
package jp.obnovio.android.feature.mainmenu.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import jp.obnovio.android.common.HuluUtils;
import jp.obnovio.android.databinding.ItemMenuSimpleBinding;
import jp.obnovio.android.feature.mainmenu.item.common.MainMenuItem;
import jp.obnovio.android.feature.mainmenu.item.common.MainMenuSimpleItem;

/**
 * メインメニューの通常項目のView
 */
public class MenuItemSimpleView extends MainMenuItemView {

    /** View Binding */
    private final ItemMenuSimpleBinding binding;

    public MenuItemSimpleView(Context context) {
        this(context, null, -1);
    }

    @Override
    void bindItem(MainMenuItem item) {
        if (item instanceof MainMenuSimpleItem) {
            setFocusable(item.focusable);
            MainMenuSimpleItem simpleItem = (MainMenuSimpleItem) item;
            binding.setItem(simpleItem);

            // Icon priority is URL text, then resource id, then hidden. For example, text null
            // with iconResId -1 hides the icon, while empty text with a positive id shows the
            // resource.
            if (!TextUtils.isEmpty(simpleItem.text)) {
                String cp = simpleItem.text;
                HuluUtils.loadUrlImage(binding.icon, cp);
                binding.icon.setVisibility(View.VISIBLE);
            } else if (simpleItem.iconResId > 0) {
                binding.icon.setImageResource(simpleItem.iconResId);
                binding.icon.setVisibility(VISIBLE);
            } else {
                binding.icon.setVisibility(View.GONE);
            }

            // Both conditions must hold: an unselected item, or a selected one with id -1, hides
            // the trailing icon. Each branch sets visibility, so a rebound view drops the earlier
            // state.
            if (simpleItem.selected && simpleItem.trailingIconResId > 0) {
                binding.arrowIcon.setVisibility(View.VISIBLE);
                binding.arrowIcon.setImageResource(simpleItem.trailingIconResId);
            } else {
                binding.arrowIcon.setVisibility(View.GONE);
            }
        }
    }

    public MenuItemSimpleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        binding = ItemMenuSimpleBinding.inflate(inflater, this, true);
    }
}
