/*
 * Supplies the search screen's ViewPager with a fixed list of pages, each pairing a page Type with
 * a fragment built by the caller. Tab titles come from the string resource tied to each Type.
 * getPageType and indexOfPageType map between tab positions and Types.
 */
package jp.obnovio.android.feature.search;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

import jp.obnovio.android.R;

public class SearchPagerAdapter extends FragmentPagerAdapter {
    private final List<Page> pages;
    private final Context context;

    public SearchPagerAdapter(final Context context,
                              final List<Page> pages,
                              final FragmentManager fm) {
        // With this behavior only the current page's fragment is resumed; the other pages are held
        // at started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.context = context;
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(final int position) {
        final Page.Type type = Page.getPageType(pages.get(position));
        return context.getString(type.titleId);
    }

    /**
     * Returns the fragment the caller built. FragmentPagerAdapter calls this only when no fragment
     * for the position is already registered in the fragment manager.
     */
    @Override
    public Fragment getItem(final int position) {
        return Page.getFragment(pages.get(position));
    }

    public Page.Type getPageType(final int position) {
        return Page.getPageType(pages.get(position));
    }

    /**
     * Returns the first position whose page has the Type. A Type with no page throws instead of
     * returning -1.
     */
    public int indexOfPageType(final Page.Type type) {
        for (int i = 0; i < getCount(); i++) {
            final Page.Type otherType = Page.getPageType(pages.get(i));
            if (otherType == type) {
                return i;
            }
        }
        throw new IllegalStateException("Not found page of " + type);
    }

    /**
     * The fields are read only through the static package-level getters, so code outside the
     * package can create pages but cannot read them.
     */
    public static class Page {
        private final Type pageType;
        private final Fragment fragment;

        public Page(@NonNull final SearchPagerAdapter.Page.Type type, @NonNull final Fragment fragment) {
            this.pageType = type;
            this.fragment = fragment;
        }

        static Fragment getFragment(final Page page) {
            return page.fragment;
        }

        static Type getPageType(final Page page) {
            return page.pageType;
        }

        public enum Type {
            KEYWORD(R.string.disp_search_tabs_keyword),
            FILTER(R.string.disp_search_tabs_filter);

            @StringRes
            final int titleId;

            Type(@StringRes final int titleId) {
                this.titleId = titleId;
            }
        }
    }
}
