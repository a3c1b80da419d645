/*
 * Store version of the tab host. For each tab type it swaps in the matching store screen as a
 * child fragment and never adds to the back stack, so switching tabs builds no back history.
 */
package jp.obnovio.android.ui.fragment;

import android.os.Bundle;

import jp.obnovio.android.DataManager;
import jp.obnovio.android.R;

public class StorePagerItemFragment extends PagerItemFragment {

    public static PagerItemFragment newInstance(TabType type) {
        PagerItemFragment fragment = new StorePagerItemFragment();
        Bundle args = new Bundle();
        // The type goes into the field for immediate use and into the arguments under "tab_type",
        // so it is still available when the fragment is recreated from its arguments.
        fragment.tabType = type;
        args.putSerializable("tab_type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void selectTab(TabType type) {
        switch (type) {
            case HOME:
                replaceChildFragmentNoBackStack(new StoreTopFragment());
                break;
            case SEARCH:
                replaceChildFragmentNoBackStack(StoreSearchFragment.newInstance());
                break;
            case MY_LIST:
                replaceChildFragmentNoBackStack(new StoreMyListFragment());
                break;
            case REAL_TIME:
                // The canvas key comes from the store section of the config held by DataManager.
                String key = DataManager.getInstance().getConfig().store.liveTvCanvasKey;
                replaceChildFragmentNoBackStack(RealTimeFragment.newInstanceWithCanvas(getString(R.string.real_time), true, key));
                break;
            case SETTINGS:
                replaceChildFragmentNoBackStack(StoreSettingMenuFragment.newInstance());
                break;
            // Any other tab type leaves the current child screen in place.
            default:
                break;
        }
    }
}
