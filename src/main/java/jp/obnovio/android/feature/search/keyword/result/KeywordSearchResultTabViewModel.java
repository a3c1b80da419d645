/*
 * Turns the first search result set from the parent keyword search view model into the category
 * pages that the tab fragment displays, and keeps track of the selected category. The constructor
 * subscribes to the parent's results through the base class. Only the first delivery is used, so
 * later searches do not rebuild the pages of this instance. The fragment drives tab selection and
 * screen tracking, while the Factory lets ViewModelProvider pass in the parent view model and the
 * initial result type.
 */
package jp.obnovio.android.feature.search.keyword.result;

import android.app.Activity;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import jp.obnovio.android.Application;
import jp.obnovio.android.feature.search.MetaSearchCondition;
import jp.obnovio.android.feature.search.keyword.KeywordSearchViewModel;
import jp.obnovio.android.feature.search.list.metalist.MetaListFragment;
import jp.obnovio.android.feature.search.list.personlist.PersonListFragment;
import jp.obnovio.android.feature.search.repository.AttrSearchResult;
import jp.obnovio.android.feature.search.repository.MetaCrossSearchResult;
import jp.obnovio.android.feature.search.repository.MetaSearchResult;
import jp.obnovio.android.feature.search.repository.SearchResult;
import jp.obnovio.android.feature.search.repository.SearchResultSet;
import jp.obnovio.android.feature.search.repository.SearchResultType;
import jp.obnovio.android.firebaseanalytics.FAScreenManager;
import jp.obnovio.android.model.Config;
import jp.obnovio.android.model.Filter;
import jp.obnovio.android.model.MetaSchemeId;
import jp.obnovio.android.utils.HLAnalyticsUtil;

public class KeywordSearchResultTabViewModel extends KeywordSearchResultViewModel {

    /**
     * Holds the pages and is set at most once; the public read-only view is what the fragment
     * observes.
     */
    private final MutableLiveData<List<SearchCategoryPage>> resultsLiveData = new MutableLiveData<>();
    public final LiveData<List<SearchCategoryPage>> results = resultsLiveData;

    /**
     * Guards onSearchResults so that pages are built only from the first result set.
     */
    private boolean loaded;
    /**
     * Starts as the requested type and is later replaced by selectTab; the fragment reads it to
     * pick the page to show.
     */
    private SearchResultType resultType;

    public static class Factory implements ViewModelProvider.Factory {
        private final KeywordSearchViewModel searchViewModel;
        private final SearchResultType resultType;

        public Factory(KeywordSearchViewModel searchViewModel, SearchResultType resultType) {
            this.searchViewModel = searchViewModel;
            this.resultType = resultType;
        }

        @SuppressWarnings("unchecked")
        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            return (T) new KeywordSearchResultTabViewModel(searchViewModel, resultType);
        }
    }

    public KeywordSearchResultTabViewModel(
        KeywordSearchViewModel viewModel,
        SearchResultType resultType
    ) {
        super(viewModel);
        this.resultType = resultType;
        // observeForever delivers a value the parent already holds right away, as LiveData does,
        // so pages can be built during construction.
        this.observeResults(results -> onSearchResults(results));
    }

    private void onSearchResults(SearchResultSet results) {
        if (!loaded) {
            loaded = true;
            resultsLiveData.setValue(buildCategories(results));
        }
    }

    // Page titles are passed as string resource ids
    private List buildCategories(SearchResultSet results) {
        // Categories are added in a fixed order (series, person, live TV, channel), each only when
        // its result has the expected type and is non-empty. For example, a series count of 3, no
        // person genres, two live items and a channel count of 0 give [SERIES, LIVE_TV]. Each
        // page's fragment is created here and kept for the life of this view model.
        List list = new ArrayList();
        String query = results.getQuery();
        // The filter comes from the app config and goes into every meta list condition built
        // below.
        Filter filter = Config.getInstance(Application.getContext()).filter;

        SearchResult result;
        result = results.getResult(SearchResultType.SERIES);
        if (result instanceof MetaCrossSearchResult && result.getCount() > 0) {
            // Only the series condition builder receives the search option; all three list
            // fragments receive it as an argument.
            MetaSearchCondition condition = new MetaSearchCondition.Builder(MetaSchemeId.SERIES, filter, searchViewModel.getSearchOption()).setKeyword(query).build();
            list.add(new SearchCategoryPage(2131821829, SearchResultType.SERIES, MetaListFragment.newInstance(condition, searchViewModel.getSearchOption(), false)));
        }

        result = results.getResult(SearchResultType.PERSON);
        // The person category is checked by its genre list rather than by a count.
        if (result instanceof AttrSearchResult && !((AttrSearchResult)result).getGenres().isEmpty()) {
            list.add(new SearchCategoryPage(2131821828, SearchResultType.PERSON, PersonListFragment.newInstance(query)));
        }

        result = results.getResult(SearchResultType.LIVE_TV);
        if (result instanceof MetaSearchResult && !((MetaSearchResult)result).getItems().isEmpty()) {
            MetaSearchCondition condition = new MetaSearchCondition.Builder(MetaSchemeId.REALTIME, filter).setKeyword(query).build();
            list.add(new SearchCategoryPage(2131821830, SearchResultType.LIVE_TV, MetaListFragment.newInstance(condition, searchViewModel.getSearchOption(), false)));
        }

        result = results.getResult(SearchResultType.CHANNEL);
        if (result instanceof MetaCrossSearchResult && result.getCount() > 0) {
            // The scheme depends on the parent's TVOD channel flag.
            MetaSchemeId schemeId = isTvodChannel() ? MetaSchemeId.TVOD_CHANNEL : MetaSchemeId.CHANNEL;
            MetaSearchCondition condition = new MetaSearchCondition.Builder(schemeId, filter).setKeyword(query).build();
            list.add(new SearchCategoryPage(2131821827, SearchResultType.CHANNEL, MetaListFragment.newInstance(condition, searchViewModel.getSearchOption(), false)));
        }
        return list;
    }

    public SearchResultType getResultType() {
        return resultType;
    }

    /**
     * Sends a screen name built from a string resource with the page title inserted; only when the
     * parent supplies a screen name is that name also sent through the second analytics helper.
     */
    public void trackScreen(Activity activity, String name) {
        FAScreenManager.trackScreen(activity, activity.getString(2131821215, name));
        String screenName = searchViewModel.getScreenName();
        if (screenName != null) {
            HLAnalyticsUtil.trackScreen(activity, screenName);
        }
    }

    /**
     * A tab with no tag, or with a tag of another type, leaves the current result type unchanged.
     */
    public void selectTab(TabLayout.Tab tab) {
        Object target = tab.getTag();
        if (target instanceof SearchResultType) {
            resultType = (SearchResultType)target;
        }
    }
}
