/*
 * Hosts a tabbed ViewPager of notification lists and passes its visibility hint on to the page on
 * screen. The pager adapter works with the child fragment manager. getCurrentFragment finds the
 * current page in that manager by the tag FragmentPagerAdapter gives each page.
 */
package jp.obnovio.android.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import jp.obnovio.android.R;
import jp.obnovio.android.adapter.NotificationRegisteredListPagerAdapter;
import jp.obnovio.android.databinding.FragmentNotificationRegisteredListBinding;

public class NotificationRegisteredListFragment extends PagerItemChildFragment {

    private FragmentNotificationRegisteredListBinding binding;

    private Fragment getCurrentFragment() {
        if (binding == null) {
            return null;
        }
        int position = binding.viewPager.getCurrentItem();
        // The tag has the form "android:switcher:<id>:<position>", built here from a fixed number
        // and the current index; page 1, for example, gives "android:switcher:2131297980:1". The
        // lookup returns null if that page has not been created.
        Fragment currentFragment = getChildFragmentManager().findFragmentByTag(String.format("android:switcher:%s:%s", Integer.valueOf(2131297980), Integer.valueOf(position)));
        return currentFragment;
    }

    public static NotificationRegisteredListFragment newInstance() {
        return new NotificationRegisteredListFragment();
    }

    @Override
    public boolean canReselect() {
        return false;
    }

    @Nullable
    @Override
    public String getSubtitle() {
        return null;
    }

    @Override
    public View getToolbarView() {
        return binding == null ? null : binding.toolbarPagerItemChild.getRoot();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentNotificationRegisteredListBinding.inflate(inflater, container, false);
        // The child fragment manager keeps the pages nested in this fragment, which is where
        // getCurrentFragment looks them up.
        NotificationRegisteredListPagerAdapter adapter = new NotificationRegisteredListPagerAdapter(getChildFragmentManager());
        binding.viewPager.setAdapter(adapter);
        binding.tabLayout.setupWithViewPager(binding.viewPager);

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public String getTitleText() {
        return getString(R.string.notification_title_category);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The superclass hint is set first, and the current page then gets the same value. Nothing
        // is forwarded when there is no view or no page yet.
        super.setUserVisibleHint(isVisibleToUser);
        var fragment = getCurrentFragment();
        if (fragment != null) {
            fragment.setUserVisibleHint(isVisibleToUser);
        }
    }
}
