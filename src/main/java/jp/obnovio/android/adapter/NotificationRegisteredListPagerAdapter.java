/*
 * Serves a single tab titled リアルタイム to a ViewPager. Its fragment is created once when the adapter
 * is built, and getItem returns that same instance every time.
 */
package jp.obnovio.android.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.Arrays;
import java.util.List;

import jp.obnovio.android.ui.fragment.NotificationRealTimeFragment;

public class NotificationRegisteredListPagerAdapter extends FragmentPagerAdapter {

    private final List<PagerItem> pagerItems = Arrays.asList(
            new PagerItem("リアルタイム", NotificationRealTimeFragment.newInstance())
    );

    public NotificationRegisteredListPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return pagerItems.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged, so
        // all pages are torn down and added again.
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pagerItems.get(position).title;
    }

    @Override
    public Fragment getItem(int position) {
        return pagerItems.get(position).fragment;
    }

    public static class PagerItem {
        public String title;
        public Fragment fragment;

        PagerItem(String title, Fragment fragment) {
            this.title = title;
            this.fragment = fragment;
        }
    }
}
