/*
 * Pager adapter over a fixed list of DetailHeaderPage, which supplies titles, fragments and tab
 * types by position. It also maps tab types back to positions for choosing the initial page.
 */
package jp.obnovio.android.feature.detail.header;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class DetailHeaderPagerAdapter extends FragmentPagerAdapter {

    private final Context context;
    private final List<DetailHeaderPage> pages;

    public DetailHeaderPagerAdapter(Context context, List<DetailHeaderPage> pages, @NonNull FragmentManager fm) {
        // With this behavior only the visible page is resumed, and the other pages stay at most
        // started.
        super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.context = context;
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return context.getString(pages.get(position).getTitleResId());
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // This returns the prebuilt fragment. FragmentPagerAdapter calls getItem only when no
        // fragment for this position is already in the fragment manager.
        return pages.get(position).getFragment();
    }

    public DetailHeaderTabType getTabType(int position) {
        return pages.get(position).getTabType();
    }

    /**
     * A linear search by enum identity that returns 0 when the type is absent or null. For
     * example, with pages [SUMMARY, CAST_STAFF], CAST_STAFF gives 1 and RANKING_DETAIL gives 0.
     */
    public int indexOfTab(DetailHeaderTabType tabType) {
        for (int i = 0; i < pages.size(); i++) {
            if (tabType == pages.get(i).getTabType()) {
                return i;
            }
        }
        return 0;
    }
}
