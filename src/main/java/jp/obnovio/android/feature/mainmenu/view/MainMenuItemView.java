/*
 * Base FrameLayout for main menu rows. It picks its background once at construction from a flag
 * read from DataManager, stores the item given to setItem and hands it to the subclass's bindItem.
 * getBottomMargin lets a row ask for extra spacing below it, and is zero by default.
 */
package jp.obnovio.android.feature.mainmenu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import jp.obnovio.android.R;
import jp.obnovio.android.feature.mainmenu.item.common.MainMenuItem;
import jp.obnovio.android.manager.DataManager;

/**
 * リスト項目のベース画面
 */
public abstract class MainMenuItemView extends FrameLayout {
    /** リスト項目 */
    private MainMenuItem item;

    public MainMenuItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Runs before the subclass constructor body, while its binding field is still unassigned,
        // so nothing reached from here may touch subclass views or call bindItem.
        init();
    }

    /**
     * 初期化
     */
    private void init() {
        updateBackground();
    }

    /**
     * 背景を設定する
     */
    private void updateBackground() {
        int drawableId = DataManager.getInstance().isPreferenceEnabled()
                ? R.drawable.main_menu_item_background_enabled
                : R.drawable.main_menu_item_background;
        setBackgroundResource(drawableId);
    }

    /**
     * リスト項目を取得する
     * @return リスト項目
     */
    @Nullable
    public MainMenuItem getItem() {
        return item;
    }

    /**
     * リスト項目を設定する
     * @param item リスト項目
     */
    @CallSuper
    public void setItem(@NonNull MainMenuItem item) {
        // The item is stored before binding, so getItem already returns it inside bindItem.
        this.item = item;
        bindItem(item);
    }

    /**
     * リスト項目をViewへ反映する
     * @param item リスト項目
     */
    abstract void bindItem(MainMenuItem item);

    public int getBottomMargin() {
        return 0;
    }
}
