package jp.obnovio.android.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager用の汎用PagerAdapter。
 * Type、Title、Fragmentを持ったPagerItemを表示する
 */
public class PagerItemPagerAdapter extends FragmentPagerAdapter {
    /**
     * Replaced wholesale by setPagerItems; the adapter then works on the caller's list.
     */
    private List<PagerItem> pagerItems = new ArrayList<>();
    private Fragment currentFragment;
    /**
     * How many lists setPagerItems has put in; a part of each item id.
     */
    private int listCount = 0;

    public PagerItemPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public static class PagerItem {
        public enum Type {
            Favorite,
            Watching,
            Download,
            Purchased,
            Recommend,
            LinkSet
        }
        public Type type;
        /**
         * Not set by the constructor and 0 by default; findPosition returns this value, so the
         * caller must fill it in.
         */
        public int position;
        public String title;
        public Fragment fragment;
        public PagerItem(Type type, String title, Fragment fragment) {
            this.type = type;
            this.title = title;
            this.fragment = fragment;
        }
    }

    /**
     * typeに一致するPositionを返す。ない場合は-1を返す
     * @param type PagerItem#Type
     * @return position値。ない場合は、-1。
     */
    public int findPosition(PagerItem.Type type) {
        // Returns the first match's stored position field, not its index in the list.
        for (PagerItem item : pagerItems) {
            if (item.type == type) {
                return item.position;
            }
        }
        return -1;
    }

    /**
     * position値に一致するPagerItemを返す。
     * @param position 取得対象PagerItemのposition
     * @return position値に一致するPagerItem。存在しない場合はnull。
     */
    public PagerItem getPagerItem(int position) {
        if (pagerItems == null) {
            return null;
        }
        // Out-of-range positions, negative ones included, give null instead of an exception.
        try {
            return pagerItems.get(position);
        } catch (IndexOutOfBoundsException e) {
            // do nothing.
        }
        return null;
    }

    /**
     * Adapter内にセットするPagerItemを設定する
     * @param pagerItems PagerItem
     */
    public void setPagerItems(List<PagerItem> pagerItems) {
        // Keeps the caller's list itself, so clear() also empties that list.
        this.pagerItems = pagerItems;
        listCount++;
    }

    @Override
    public int getCount() {
        return pagerItems.size();
    }

    @Override
    public long getItemId(int position) {
        // The pages of a later list get ids, and so fragment tags, of their own, while a new adapter
        // given its first list finds the fragments that an earlier one left.
        return ((long) listCount << 32) + position;
    }

    @Override
    public int getItemPosition(Object object) {
        // Forces every page to be rebuilt on notifyDataSetChanged, so a new item list takes
        // effect.
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pagerItems.get(position).title;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // Tracks the page ViewPager currently treats as primary, for getCurrentFragment.
        if (object instanceof Fragment) {
            Fragment f = (Fragment) object;
            if (currentFragment != f) {
                currentFragment = f;
            }
        }

        super.setPrimaryItem(container, position, object);
    }

    @Override
    public Fragment getItem(int position) {
        return pagerItems.get(position).fragment;
    }

    public void clear() {
        if (pagerItems != null) {
            pagerItems.clear();
        }
        // Reset so the previous primary page is not returned after the items are cleared.
        currentFragment = null;
    }

    public Fragment getCurrentFragment() {
        return currentFragment;
    }
}
