/*
 * Row that shows a divider line from its own inflated layout; binding copies the item's focusable
 * flag, and does so only for divider items.
 */
package jp.obnovio.android.feature.mainmenu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import jp.obnovio.android.databinding.ItemMenuDividerBinding;
import jp.obnovio.android.feature.mainmenu.item.common.MainMenuDividerItem;
import jp.obnovio.android.feature.mainmenu.item.common.MainMenuItem;

/**
 * ラインを表示するView
 */
public class MenuItemDividerView extends MainMenuItemView {
    public MenuItemDividerView(Context context) {
        this(context, null, -1);
    }

    @Override
    void bindItem(MainMenuItem item) {
        // Other item types are ignored, which leaves focusability unchanged.
        if (item instanceof MainMenuDividerItem) {
            setFocusable(item.focusable);
        }
    }

    public MenuItemDividerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaches the inflated layout to this view as its child.
        ItemMenuDividerBinding.inflate(inflater, this, true);
    }
}
