/*
 * A non-focusable menu entry used for divider lines, holding no data.
 */
package jp.obnovio.android.feature.mainmenu.item.common;

/**
 * メインメニューの区切り線
 */
public class MainMenuDividerItem extends MainMenuItem {
    public MainMenuDividerItem() {
        super(false);
    }
}
