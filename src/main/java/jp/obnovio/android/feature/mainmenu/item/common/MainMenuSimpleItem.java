/*
 * Holds the display state of a regular menu entry: an optional icon resource, a trailing icon
 * resource, an image URL in text, an enabled flag and a mutable selected flag, while subclasses
 * supply the title. The constructors fill unused icon ids with -1 and text with null, which the
 * views treat as absent.
 */
package jp.obnovio.android.feature.mainmenu.item.common;

import android.content.Context;

/**
 * メインメニューの通常項目
 */
public abstract class MainMenuSimpleItem extends MainMenuItem {
    /** アイコン ID */
    public final int iconResId;

    /** 矢印アイコン ID */
    public final int trailingIconResId;

    /** アイコン画像の URL */
    public final String text;

    /** 選択状態 */
    public boolean selected;

    public final boolean enabled;

    public MainMenuSimpleItem(boolean focusable, int iconId, int arrowIconId, boolean enabled) {
        super(focusable);
        this.iconResId = iconId;
        this.trailingIconResId = arrowIconId;
        this.text = null;
        this.enabled = enabled;
    }

    public MainMenuSimpleItem(int imageId, int arrowIconId, boolean enabled) {
        super(true);
        this.iconResId = imageId;
        this.trailingIconResId = arrowIconId;
        this.text = null;
        this.enabled = enabled;
    }

    public MainMenuSimpleItem(String url, int arrowIconId, boolean enabled) {
        super(true);
        this.iconResId = -1;
        this.trailingIconResId = arrowIconId;
        this.text = url;
        this.enabled = enabled;
    }

    /**
     * Leaves both icon ids at -1 and text null, and passes focusable true to the parent.
     */
    public MainMenuSimpleItem(boolean enabled) {
        super(true);
        this.iconResId = -1;
        this.trailingIconResId = -1;
        this.text = null;
        this.enabled = enabled;
    }

    /**
     * タイトルを取得する
     */
    public abstract String getTitle(Context context);

    /**
     * Only flips the flag; a view shows the change only when the item is bound again, since
     * bindItem is where selected is read.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
