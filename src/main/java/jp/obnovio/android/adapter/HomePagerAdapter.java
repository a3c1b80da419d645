package jp.obnovio.android.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import jp.obnovio.android.ui.fragment.PagerItemFragment.TabType;

/**
 * ホームタブ以下の子Fragment包括するためのPager
 */
public class HomePagerAdapter extends FragmentPagerAdapter {

    /**
     * Bundles a tab's type, title and fragment. It is read only through the static getters.
     */
    public static class PagerItem{
        private final TabType tabType;
        private final String title;
        private final Fragment fragment;

        public PagerItem(TabType tabType, String title, Fragment fragment) {
            this.tabType = tabType;
            this.title = title;
            this.fragment = fragment;
        }

        static Fragment getFragment(PagerItem item){
            return item.fragment;
        }

        static TabType getTabType(PagerItem item){
            return item.tabType;
        }

        static String getTitle(PagerItem item){
            return item.title;
        }
    }

    private List pages = new ArrayList<>();
    /**
     * How many lists setPages has put in; a part of each item id.
     */
    private int listCount = 0;

    public HomePagerAdapter(FragmentManager supportFragmentManager) {
        super(supportFragmentManager);
    }

    /**
     * POSITION_NONE makes the pager drop and re-request every page on notifyDataSetChanged, so a
     * list replaced by setPages is picked up.
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return PagerItem.getTitle((PagerItem) pages.get(position));
    }

    @Override
    public Fragment getItem(int position) {
        return PagerItem.getFragment((PagerItem) pages.get(position));
    }

    @Override
    public long getItemId(int position) {
        // The pages of a later list get ids, and so fragment tags, of their own, while a new adapter
        // given its first list finds the fragments that an earlier one left.
        return ((long) listCount << 32) + position;
    }

    /**
     * 配置されたページの中でタイプに一致する最初のポジションを取得します。
     *
     * @param type 探すタブのタイプ
     * @return 一致したページのポジション
     */
    public int findPosition(TabType type){
        // The first matching page wins. If no page has the type, this throws, so callers must only
        // ask for tab types that are present.
        for (int i = 0; i < getCount(); i++) {
            if (PagerItem.getTabType((PagerItem) pages.get(i)) == type) {
                return i;
            }
        }

        throw new IllegalStateException("Not found page of " + type);
    }

    /**
     * ページをセットします。
     *
     * @param pagerItems セットするページ。nullの場合は何もしません
     */
    public void setPages(List pagerItems){
        if (pagerItems == null) {
            return;
        }
        // The list is stored by reference and no change notification is sent.
        pages = pagerItems;
        listCount++;
    }
}
