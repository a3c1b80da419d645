/*
 * Store search results screen. The factory stores the search word and action flag as arguments
 * under fixed keys. The overrides turn off categories and supply schema ids 11 and 12 as the
 * search targets.
 */
package jp.obnovio.android.ui.fragment;

import android.os.Bundle;

import java.util.Arrays;
import java.util.List;

public class StoreSearchResultFragment extends SearchResultFragment {

    public static StoreSearchResultFragment newInstance(String searchWord, boolean isSearchAction) {
        StoreSearchResultFragment fragment = new StoreSearchResultFragment();
        Bundle args = new Bundle();
        args.putString("search_word", searchWord);
        args.putBoolean("is_search_action", isSearchAction);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected boolean needsCategories() {
        return false;
    }


    @Override
    protected List<Integer> getTargetSchemaIds() {
        return Arrays.asList(11, 12);
    }
}
