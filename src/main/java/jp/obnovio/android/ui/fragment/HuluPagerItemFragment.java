/*
 * Pager item fragment that shows the child screen for its TabType. newInstance stores the type
 * both on the field and as the "tab_type" argument, and selectTab swaps in the matching child
 * fragment without adding to the back stack.
 */
package jp.obnovio.android.ui.fragment;

import android.os.Bundle;

import jp.obnovio.android.feature.search.SearchTopFragment;

public class HuluPagerItemFragment extends PagerItemFragment {

    public static PagerItemFragment newInstance(final TabType tabType) {
        final PagerItemFragment fragment = new HuluPagerItemFragment();
        final Bundle args = new Bundle();
        // Set directly for immediate use. The argument copy lets the value be read back after the
        // framework recreates the fragment, when only the arguments survive.
        fragment.tabType = tabType;
        args.putSerializable("tab_type", tabType);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void selectTab(TabType tabType) {
        switch (tabType) {
            case HOME:
                replaceChildFragmentNoBackStack(HuluTopFragment.newInstance());
                break;
            case SEARCH:
                // Only the search tab pops a child fragment before the replace.
                popChildFragment();
                replaceChildFragmentNoBackStack(SearchTopFragment.newInstance());
                break;
            case MY_LIST:
                replaceChildFragmentNoBackStack(new HuluMyListFragment());
                break;
            case REAL_TIME:
                replaceChildFragmentNoBackStack(RealTimeFragment.newInstance(getString(2131821675), true));
                break;
            case SETTINGS:
                replaceChildFragmentNoBackStack(HuluSettingMenuFragment.newInstance());
                break;
            default:
                // Do nothing.
                break;
        }
    }
}
