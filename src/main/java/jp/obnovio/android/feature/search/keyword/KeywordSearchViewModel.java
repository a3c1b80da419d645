package jp.obnovio.android.feature.search.keyword;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import java.util.ArrayList;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import jp.obnovio.android.Application;
import jp.obnovio.android.R;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.feature.search.MetaSearchConditionSet;
import jp.obnovio.android.feature.search.keyword.history.SearchHistoryDao;
import jp.obnovio.android.feature.search.keyword.result.KeywordSearchResultViewList;
import jp.obnovio.android.feature.search.keyword.result.KeywordSearchResultViewTab;
import jp.obnovio.android.feature.search.keyword.result.KeywordSearchResultViewType;
import jp.obnovio.android.feature.search.list.categorylist.CategoryListItem;
import jp.obnovio.android.feature.search.list.personlist.PersonListItem;
import jp.obnovio.android.feature.search.repository.SearchRepository;
import jp.obnovio.android.feature.search.repository.SearchResultSet;
import jp.obnovio.android.feature.search.repository.SearchResultType;
import jp.obnovio.android.model.BaseModel;
import jp.obnovio.android.model.EventTrackingParams;
import jp.obnovio.android.model.Meta;
import jp.obnovio.android.model.Values;
import jp.obnovio.android.utils.ClickableValues;
import jp.obnovio.android.utils.HLAnalyticsUtil;
import jp.obnovio.android.utils.PreferenceUtil;
import jp.obnovio.android.utils.SingleLiveEvent;

/**
 * Holds the keyword search state: the word in the input, the last search result and the way the
 * result is shown. Each change of the word searches through SearchRepository; the fragment follows
 * the events, and the result view models observe searchResults.
 */
public class KeywordSearchViewModel extends ViewModel {

    private static final String TAG = "KeywordSearchViewModel";

    private final boolean storeMode;
    private final MetaSearchConditionSet conditionSet;
    private final boolean crossSearch;
    private final boolean openBySearch;
    private final SearchRepository repository = new SearchRepository();
    private final SingleLiveEvent<Event> liveEvent = new SingleLiveEvent<>();
    public final LiveData<Event> events = liveEvent;
    private final MutableLiveData<SearchResultSet> results = new MutableLiveData<>();
    public final LiveData<SearchResultSet> searchResults = results;
    private KeywordSearchResultViewType viewType;
    private String searchWord;
    private Disposable searchDisposable;
    private SearchHistoryDao historyDao;

    public KeywordSearchViewModel(KeywordSearchResultViewType viewType, boolean isStoreMode, MetaSearchConditionSet conditionSet, boolean crossSearch, boolean openBySearch) {
        this.viewType = viewType != null ? viewType : new KeywordSearchResultViewList();
        this.storeMode = isStoreMode;
        this.conditionSet = conditionSet;
        this.crossSearch = crossSearch;
        this.openBySearch = openBySearch;
        // The word the search top page was opened with, if any, is the first search.
        searchWord = conditionSet.getConditions().get(0).getKeyword();
    }

    private void search(String word) {
        if (searchDisposable != null) {
            searchDisposable.dispose();
        }
        // Only the latest word's result is shown; a slower earlier request is dropped above.
        searchDisposable = ((Single<SearchResultSet>) repository.search(word, conditionSet))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onSearchResult, this::onSearchError);
    }

    private void onSearchError(Throwable e) {
        Log.d(TAG, "search-onError e:" + e);
        // The result of an earlier word is not left on screen; a null query lets refresh search again.
        SearchResultSet empty = new SearchResultSet(null, new ArrayList(), new ArrayList());
        results.setValue(empty);
        liveEvent.setValue(new ShowSearchResult(viewType, empty));
    }

    private void onSearchResult(SearchResultSet resultSet) {
        results.setValue(resultSet);
        liveEvent.setValue(new ShowSearchResult(viewType, resultSet));
    }

    public interface Event {
    }

    public static class ShowSearchHistory implements Event {
    }

    public static class Cancel implements Event {
    }

    public static class ShowSearchResult implements Event {
        private final KeywordSearchResultViewType viewType;
        private final SearchResultSet result;

        public ShowSearchResult(KeywordSearchResultViewType viewType, SearchResultSet result) {
            this.viewType = viewType;
            this.result = result;
        }

        public KeywordSearchResultViewType getViewType() {
            return viewType;
        }

        public SearchResultSet getResult() {
            return result;
        }
    }

    public static class ShowMetaDetail implements Event {
        private final Meta meta;

        public ShowMetaDetail(Meta meta) {
            this.meta = meta;
        }

        public Meta getMeta() {
            return meta;
        }
    }

    public static class ShowFilteredList implements Event {
        private final ClickableValues values;

        public ShowFilteredList(ClickableValues values) {
            this.values = values;
        }

        public ClickableValues getValues() {
            return values;
        }
    }

    public static class ShowUri implements Event {
        private final Uri uri;

        public ShowUri(Uri uri) {
            this.uri = uri;
        }

        public Uri getUri() {
            return uri;
        }
    }

    public static class SearchWordUpdated implements Event {
        private final String searchWord;

        public SearchWordUpdated(String searchWord) {
            this.searchWord = searchWord;
        }

        public String getSearchWord() {
            return searchWord;
        }
    }

    public String getSearchWord() {
        return searchWord;
    }

    /**
     * Follows each change of the input: a word searches at once, an empty input goes back to the
     * history, or, when the screen was opened straight into a search and the word is cleared,
     * leaves the screen.
     */
    public void setSearchWord(String word) {
        if (TextUtils.equals(word, searchWord) && results.getValue() != null) {
            return;
        }
        boolean cleared = hasSearchWord();
        searchWord = word;
        if (!TextUtils.isEmpty(word)) {
            search(word);
            return;
        }
        if (searchDisposable != null) {
            searchDisposable.dispose();
        }
        // The result pages observe a non-null set: an empty word gives an empty one.
        results.setValue(new SearchResultSet(word, new ArrayList(), new ArrayList()));
        liveEvent.setValue(openBySearch && cleared ? new Cancel() : new ShowSearchHistory());
    }

    /**
     * The IME search action: keeps the word in the history and shows the result as tabs.
     */
    public boolean onSearchAction(Context context) {
        if (!hasSearchWord()) {
            return false;
        }
        // Opened on first use, on the main thread that the model runs on.
        if (historyDao == null) {
            historyDao = new SearchHistoryDao();
        }
        historyDao.saveWord(searchWord);
        HLAnalyticsUtil.trackEventWithSearchKeyword(context, searchWord);
        changeResultViewType(new KeywordSearchResultViewTab(SearchResultType.SERIES));
        return true;
    }

    /**
     * Editing the word again goes back from the tabs to the list that follows the typing.
     */
    public void onEditSearchWordClick() {
        if (viewType instanceof KeywordSearchResultViewTab) {
            changeResultViewType(new KeywordSearchResultViewList());
        }
    }

    /**
     * A word picked from the history: the fragment puts it into the input, which searches.
     */
    public void searchWord(String keyword) {
        liveEvent.setValue(new SearchWordUpdated(keyword));
    }

    public void changeResultViewType(KeywordSearchResultViewType viewType) {
        this.viewType = viewType;
        SearchResultSet resultSet = results.getValue();
        if (resultSet != null) {
            liveEvent.setValue(new ShowSearchResult(viewType, resultSet));
        }
    }

    public void setViewType(KeywordSearchResultViewType viewType) {
        this.viewType = viewType;
    }

    /**
     * Shows the current state again: the last result, a search for the word, or the history.
     */
    public void refresh() {
        SearchResultSet resultSet = results.getValue();
        if (resultSet != null && TextUtils.equals(resultSet.getQuery(), searchWord)) {
            liveEvent.setValue(new ShowSearchResult(viewType, resultSet));
        } else if (hasSearchWord()) {
            search(searchWord);
        } else {
            liveEvent.setValue(new ShowSearchHistory());
        }
    }

    public String getScreenName() {
        Context context = Application.getContext();
        return context.getString(PreferenceUtil.isKids(context) ? R.string.search_keyword_only_kids_title : R.string.search_keyword_title);
    }

    public boolean hasSearchWord() {
        return !TextUtils.isEmpty(searchWord);
    }

    public boolean hasSearchResult() {
        SearchResultSet resultSet = results.getValue();
        return resultSet != null && !resultSet.isEmpty();
    }

    /**
     * The word of the result on screen, or null before any result.
     */
    public String getKeyword() {
        SearchResultSet resultSet = results.getValue();
        return resultSet != null ? resultSet.getQuery() : null;
    }

    public boolean getSearchOption() {
        return crossSearch;
    }

    public boolean isTvodChannel() {
        return storeMode;
    }

    public void showMoreResults(SearchResultType resultType) {
        changeResultViewType(new KeywordSearchResultViewTab(resultType));
    }

    public void applyValues(Values values) {
        liveEvent.setValue(new ShowFilteredList(new ClickableValues(values, ClickableValues.TYPE.CAST)));
    }

    public void selectPerson(PersonListItem personItem) {
        applyValues(new Values(personItem.getAttributeId(), personItem.getName()));
    }

    public void selectCategory(CategoryListItem item) {
        liveEvent.setValue(new ShowUri(item.getUri()));
    }

    public void track(BaseModel model, EventTrackingParams params) {
        if (model instanceof Meta) {
            liveEvent.setValue(new ShowMetaDetail((Meta) model));
        }
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        if (searchDisposable != null) {
            searchDisposable.dispose();
        }
    }

    public static class Factory implements ViewModelProvider.Factory {
        private final KeywordSearchResultViewType viewType;
        private final boolean storeMode;
        private final MetaSearchConditionSet conditionSet;
        private final boolean crossSearch;
        private final boolean openBySearch;

        public Factory(KeywordSearchResultViewType viewType, boolean isStoreMode, MetaSearchConditionSet conditionSet, boolean crossSearch, boolean openBySearch) {
            this.viewType = viewType;
            this.storeMode = isStoreMode;
            this.conditionSet = conditionSet;
            this.crossSearch = crossSearch;
            this.openBySearch = openBySearch;
        }

        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            // The factory ignores modelClass and always makes a KeywordSearchViewModel.
            return (T) new KeywordSearchViewModel(viewType, storeMode, conditionSet, crossSearch, openBySearch);
        }
    }
}
