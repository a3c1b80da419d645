/*
 * Menu entry backed by a Link: the entry's title and URL are the link's own fields, and its
 * display text is the link's URL file name.
 */
package jp.obnovio.android.feature.mainmenu.item.common;

import android.content.Context;

import jp.obnovio.android.model.Link;

/**
 * メインメニューのリンク項目
 */
public class MainMenuLinkItem extends MainMenuSimpleItem {

    public final Link link;

    public MainMenuLinkItem(Link link) {
        // This picks the enabled-only parent constructor, so enabled is false and no icons are
        // set.
        super(false);
        this.link = link;
    }

    @Override
    public String getTitle(Context context) {
        return link.title;
    }

    public String getDisplayText() {
        return this.link.getUrlFileName();
    }

    /**
     * URL を取得
     */
    public String getUrl() {
        return this.link.url;
    }
}
