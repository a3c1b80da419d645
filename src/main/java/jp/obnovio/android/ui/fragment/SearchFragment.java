package jp.obnovio.android.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import jp.obnovio.android.feature.search.MetaSearchCondition;
import jp.obnovio.android.feature.search.SearchInitParams;
import jp.obnovio.android.feature.search.filter.FilterSearchTopFragment;
import jp.obnovio.android.feature.search.keyword.KeywordSearchTopFragment;
import jp.obnovio.android.R;
import jp.obnovio.android.model.Config;
import jp.obnovio.android.model.MetaSchemeId;
import jp.obnovio.android.model.SelectFilterValue;

/**
 * The search screen that the main menu, a search keyword (voice search, deep link) and a filter
 * value open in the main screen's content area. A keyword, or none, opens the keyword search with
 * that keyword; a filter value opens the filter search.
 */
public class SearchFragment extends BaseFragment {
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

    private Fragment createContentFragment() {
        final Bundle args = getArguments();
        if (args != null && args.getSerializable(ARGS_FILTER_VALUE) != null) {
            return FilterSearchTopFragment.newInstance(null);
        }
        final String keyword = args != null ? args.getString(ARGS_KEYWORD) : null;
        if (keyword == null) {
            return KeywordSearchTopFragment.newInstance(null);
        }
        final MetaSearchCondition condition = new MetaSearchCondition.Builder(MetaSchemeId.SERIES,
                Config.getInstance(requireContext()).filter).setKeyword(keyword).build();
        return KeywordSearchTopFragment.newInstance(
                new SearchInitParams(SearchInitParams.Type.KEYWORD, condition, false, true));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final FrameLayout content = new FrameLayout(inflater.getContext());
        content.setId(R.id.frame_container);
        return content;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (savedInstanceState == null) {
            getChildFragmentManager().beginTransaction()
                    .replace(view.getId(), createContentFragment())
                    .commit();
        }
    }
}
