/*
 * Serves prebuilt category pages to a ViewPager. Titles are resolved from each page's string
 * resource, fragments are taken from the pages, and positions and result types are mapped in both
 * directions. The page list is used as passed, without copying.
 */
package jp.obnovio.android.feature.search.keyword.result;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

import jp.obnovio.android.feature.search.repository.SearchResultType;

public class SearchCategoryPagerAdapter extends FragmentPagerAdapter{

    private final Context context;
    private final List pages;

    public SearchCategoryPagerAdapter(Context context, List pages, FragmentManager fm) {
        // Only the page in view is resumed; the other pages are held at started.
        super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.context = context;
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return context.getString(((SearchCategoryPage)pages.get(position)).getTitleRes());
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the stored page instance rather than creating a new one.
        return ((SearchCategoryPage)pages.get(position)).getFragment();
    }

    public int findPageIndex(SearchResultType type) {
        for (int i = 0; i < pages.size(); ++i) {
            if (type == ((SearchCategoryPage) pages.get(i)).getResultType()) {
                return i;
            }
        }
        // A missing or null type maps to the first page.
        return 0;
    }

    public SearchResultType getResultTypeAt(int index) {
        return ((SearchCategoryPage) pages.get(index)).getResultType();
    }

}
