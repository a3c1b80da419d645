/*
 * Supplies a view pager with a fixed list of fragments, each paired with a string resource for its
 * tab title. getItem and getPageTitle read the same position of the pages list, so its elements
 * must be Page objects or the casts fail.
 */
package jp.obnovio.android.feature.point.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class PointPagerAdapter extends FragmentPagerAdapter {
    private final Context context;
    private final List pages;

    public static class Page {
        private final int titleResId;
        private final Fragment fragment;

        public Page(int titleResId, Fragment fragment) {
            this.titleResId = titleResId;
            this.fragment = fragment;
        }

        static Fragment getFragment(Page page) {
            return page.fragment;
        }

        static int getTitleResId(Page page) {
            return page.titleResId;
        }
    }

    public PointPagerAdapter(Context context, List pages, FragmentManager fm) {
        // With this behavior only the fragment on screen is resumed, and the others stop at the
        // started state.
        super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.context = context;
        this.pages = pages;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return context.getString(Page.getTitleResId((Page) pages.get(position)));
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public Fragment getItem(int position) {
        return Page.getFragment((Page) pages.get(position));
    }
}
