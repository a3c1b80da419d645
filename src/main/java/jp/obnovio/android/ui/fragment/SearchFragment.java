package jp.obnovio.android.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;


import jp.obnovio.android.feature.search.MetaSearchCondition;
import jp.obnovio.android.feature.search.SearchInitParams;
import jp.obnovio.android.feature.search.SearchTopFragment;
import jp.obnovio.android.R;
import jp.obnovio.android.model.Config;
import jp.obnovio.android.model.MetaSchemeId;
import jp.obnovio.android.model.SelectFilterValue;

/**
 * The search screen that the main menu, a search keyword (voice search, deep link) and a filter
 * value open in the main screen's content area. It hosts the search top (keyword and filter pages)
 * and hands it the keyword, which opens the keyword search with that keyword, or a filter value,
 * which opens the filter search. As the pager item above it, it shows their results.
 */
public class SearchFragment extends PagerItemFragment {
    private static final String ARGS_KEYWORD = "search_keyword";
    private static final String ARGS_FILTER_VALUE = "search_filter_value";

    public static SearchFragment newInstance() {
        return new SearchFragment();
    }

    public static SearchFragment newInstanceWithKeyword(String keyword) {
        final SearchFragment fragment = new SearchFragment();
        final Bundle args = new Bundle();
        args.putString(ARGS_KEYWORD, keyword);
        fragment.setArguments(args);
        return fragment;
    }

    public static SearchFragment newInstanceWithValue(SelectFilterValue value) {
        final SearchFragment fragment = new SearchFragment();
        final Bundle args = new Bundle();
        args.putSerializable(ARGS_FILTER_VALUE, value);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * This screen has no cast list of its own, so the key is left to the activity.
     */
    public boolean focusCastList() {
        return false;
    }

    private SearchInitParams createInitParams() {
        final Bundle args = getArguments();
        if (args != null && args.getSerializable(ARGS_FILTER_VALUE) != null) {
            return new SearchInitParams(SearchInitParams.Type.FILTER, null, false, false);
        }
        final String keyword = args != null ? args.getString(ARGS_KEYWORD) : null;
        if (keyword == null) {
            return null;
        }
        final MetaSearchCondition condition = new MetaSearchCondition.Builder(MetaSchemeId.SERIES,
                Config.getInstance(requireContext()).filter).setKeyword(keyword).build();
        return new SearchInitParams(SearchInitParams.Type.KEYWORD, condition, false, true);
    }

    /**
     * The results page for a keyword; the store's search shows its own variant.
     */
    protected Fragment createSearchResultFragment(String searchWord, boolean isSearchAction) {
        return SearchResultFragment.newInstance(searchWord, isSearchAction);
    }

    /**
     * A word picked from the search history shows its results in place of the search top.
     */
    public void onSearchHistorySelected(String keyword) {
        replaceChildFragment(createSearchResultFragment(keyword, true));
    }

    @Override
    protected void selectTab(TabType type) {
        // This screen has only the search top, added in onViewCreated.
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final FrameLayout content = new FrameLayout(inflater.getContext());
        content.setId(R.id.container);
        return content;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (savedInstanceState == null) {
            final SearchTopFragment searchTop = SearchTopFragment.newInstance();
            getChildFragmentManager().beginTransaction()
                    .replace(view.getId(), searchTop)
                    .commitNow();
            searchTop.setInitParams(createInitParams());
        }
    }
}
