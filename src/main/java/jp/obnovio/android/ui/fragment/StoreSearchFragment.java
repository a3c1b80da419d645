/*
 * Store search screen that only changes which results screen opens, handing each search word and
 * action flag to StoreSearchResultFragment.
 */
package jp.obnovio.android.ui.fragment;

import androidx.fragment.app.Fragment;

public class StoreSearchFragment extends SearchFragment {

    public static StoreSearchFragment newInstance() {
        return new StoreSearchFragment();
    }

    @Override
    protected Fragment createSearchResultFragment(String searchWord, boolean isSearchAction) {
        return StoreSearchResultFragment.newInstance(searchWord, isSearchAction);
    }
}
