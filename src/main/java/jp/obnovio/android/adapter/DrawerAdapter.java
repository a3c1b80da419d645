/*
 * Shows the drawer menu items in a RecyclerView and tracks which one is checked, along with the
 * current and previous selection. Taps come back from the view holders through a subject throttled
 * to one event per second, then run through setCheckedItemByMenu, which checks the match, unchecks
 * the rest and tells the listener whether this is the first selection. restore goes back to the
 * previous selection without a callback. Build items with makeDrawerItems first, and call release
 * when finished so the subscription stops.
 */
package jp.obnovio.android.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import jp.obnovio.android.Application;
import jp.obnovio.android.R;
import jp.obnovio.android.adapter.holder.DrawerViewHolder;
import jp.obnovio.android.model.DrawerMenu;
import jp.obnovio.android.model.api.NavMenuEntity;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.utils.PreferenceUtil;

/***
 * ドロワーに表示する項目.
 */
public class DrawerAdapter extends RecyclerView.Adapter<DrawerViewHolder> {

    public static final String TAG = DrawerAdapter.class.getSimpleName();

    /**
     * Display order; rebuilt by makeDrawerItems and emptied by release.
     */
    private List<DrawerMenu> menus = new ArrayList<>();

    /** 前回選択したメニュー. */
    private DrawerMenu prevSelectedMenu = null;
    /** 現在選択しているメニュー. */
    private DrawerMenu currentMenu = null;

    /**
     * Handed to each view holder on bind; menus emitted into it reach setCheckedItemByMenu through
     * the throttled subscription below.
     */
    private PublishSubject<DrawerMenu> publishSubject;

    private Disposable disposable;

    private DrawerListener listener;

    /**
     * コンストラクタ.
     */
    public DrawerAdapter() {
        publishSubject = PublishSubject.create();

        // throttleFirst keeps the first emission and drops the rest for one second, so taps at 0
        // ms and 300 ms select only once. An error ends the subscription after it is logged.
        disposable = publishSubject
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(drawerMenu -> {
                    if (drawerMenu == null) {
                        return;
                    }
                    setCheckedItemByMenu(drawerMenu);
                }, e -> Log.e(TAG, "onSelectMenuItem fail. e:" + e));
    }

    /**
     * リソースを解放する.
     */
    public void release() {
        // After disposal, menus the holders emit are no longer handled, and the cleared list makes
        // getItemCount return 0.
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
        menus.clear();
    }

    @NonNull
    @Override
    public DrawerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DrawerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_drawer, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull DrawerViewHolder holder, int position) {
        // Skips positions past the end of the list, for example after release has cleared it.
        if (menus.size() <= position) {
            return;
        }

        final DrawerMenu item = menus.get(position);
        holder.bind(item, publishSubject);
    }

    @Override
    public int getItemCount() {
        return menus.size();
    }

    /**
     * 選択のイベントが起きたときのリスナーを設定.
     * @param listener リスナー
     */
    public void setDrawerListener(DrawerListener listener) {
        this.listener = listener;
    }

    /**
     * 項目を選択.
     * @param index 項目の位置
     * @return true: 選択, false: 選択されなかった.
     */
    public boolean setCheckedItemByPosition(int index) {
        Log.v(TAG, "[NAV] setCheckedItemByPosition index:" + index);
        boolean flg = false;

        DrawerMenu selectedItem = null;
        // An index outside 0..size-1 unchecks every item and returns false.
        for (int i = 0; i < menus.size(); i++) {
            DrawerMenu item = menus.get(i);
            if (index == i) {
                flg = true;
                item.setChecked(true);
                selectedItem = item;
            } else {
                item.setChecked(false);
            }
        }

        // Runs even when nothing matched, so the view still refreshes to show every item
        // unchecked.
        notifyItemSelected(selectedItem);

        return flg;
    }

    /**
     * 項目を選択.
     * @param menu 項目
     * @return true: 選択, false: 選択されなかった.
     */
    public boolean setCheckedItemByMenu(DrawerMenu menu) {
        Log.v(TAG, "[NAV] setCheckedItemByMenu target:" + menu);
        boolean flg = false;

        DrawerMenu selectedItem = null;
        for (DrawerMenu item : menus) {
            // Matching relies on DrawerMenu.equals; a null or unknown menu unchecks all.
            if (item.equals(menu)) {
                item.setChecked(true);
                selectedItem = item;
                flg = true;
            } else {
                item.setChecked(false);
            }
        }

        notifyItemSelected(selectedItem);

        return flg;
    }

    /**
     * 項目を選択.
     *
     * @param identifier ID
     * @return true: 選択, false: 選択されなかった.
     */
    public boolean setCheckedItemById(int identifier) {
        Log.v(TAG, "[NAV] setCheckedItemById id:" + identifier);
        boolean flg = false;

        DrawerMenu selectedItem = null;
        // If several menus share the id, each is checked and the last one becomes the selection.
        for (DrawerMenu menu : menus) {
            if (menu.getId() == identifier) {
                menu.setChecked(true);
                selectedItem = menu;
                flg = true;
            } else {
                menu.setChecked(false);
            }
        }

        notifyItemSelected(selectedItem);

        return flg;
    }

    /**
     * 選択のイベントを発行.
     *
     * @param selectedItem 選択されたメニュー
     */
    private void notifyItemSelected(DrawerMenu selectedItem) {
        // A null selection leaves current, previous and the listener untouched.
        if (selectedItem != null) {
            prevSelectedMenu = currentMenu;
            currentMenu = selectedItem;
            if (listener != null) {
                // True only when there was no current menu before this call. For example, the
                // first select after construction reports true, and so does the next select after
                // a restore that found no previous menu.
                boolean isFirst = prevSelectedMenu == null;
                listener.onSelectMenuItem(selectedItem, isFirst);
            }
        }

        notifyDataSetChanged();
    }

    /**
     * 戻す.
     */
    public void restore() {
        // prevSelectedMenu is not changed, so calling restore again returns to the same menu.
        currentMenu = prevSelectedMenu;
        if (prevSelectedMenu != null) {
            // Sets currentMenu again: to the matching item, or to null if that id is no longer in
            // the list.
            setCheckedItemNoCallback(prevSelectedMenu.getId());
        }
    }

    /**
     * Returns the cached current menu, or else the first checked item, which is then cached.
     */
    public DrawerMenu getCurrentItem() {
        if (currentMenu != null) {
            return currentMenu;
        }

        for (DrawerMenu menu : menus) {
            if (menu.isChecked()) {
                currentMenu = menu;
                break;
            }
        }

        return currentMenu;
    }

    /**
     * 項目を作成する.
     */
    public void makeDrawerItems() {
        final NavMenuEntity[] navMenus = PreferenceUtil.getEnabledNavMenus(Application.getAppContext());
        menus.clear();
        if (navMenus == null || navMenus.length == 0) {
            // Fallback when no enabled menus are stored: one item built from 1 and the drawer
            // icon.
            menus.add(new DrawerMenu(1, R.drawable.drawer_hulu));
        } else {
            for (NavMenuEntity menuEntry : navMenus) {
                DrawerMenu menu = DrawerMenu.from(menuEntry);
                // Entries that DrawerMenu.from cannot turn into a menu are skipped.
                if (menu != null) {
                    menus.add(menu);
                }
            }
        }
        // The list is not refreshed here; the select methods below call notifyDataSetChanged.
        Log.d(TAG, "[NAV] makeDrawerItems num:" + menus.size());
    }

    /**
     * 選択のイベントを発行しない.
     *
     * @param identifier ID
     */
    public void setCheckedItemNoCallback(int identifier) {
        // Unlike the other select methods, this one leaves prevSelectedMenu alone and calls no
        // listener.
        DrawerMenu selectedMenu = null;
        for (DrawerMenu menu : menus) {
            if (menu.getId() == identifier) {
                menu.setChecked(true);
                selectedMenu = menu;
            } else {
                menu.setChecked(false);
            }
        }
        currentMenu = selectedMenu;
        notifyDataSetChanged();
    }

    /**
     * メニュー選択のリスナー.
     */
    public interface DrawerListener {
        /**
         * メニュー選択のイベント.
         *
         * @param menu ドローメニュー
         * @param firstLoad 初回のロードかどうか
         */
        void onSelectMenuItem(DrawerMenu menu, boolean firstLoad);
    }
}
