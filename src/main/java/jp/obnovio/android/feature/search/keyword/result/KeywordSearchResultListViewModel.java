/*
 * Turns the parent search's result set into LiveData for the four sections of the result list:
 * series, live TV, channels and persons. The constructor subscribes onSearchResults through the
 * base class. Each update method reads one SearchResultType from the set, checks its concrete
 * result class and sets a has-results flag, an expandable flag and the item list. The fragment and
 * the layout's data binding observe these values. The show-more methods and trackScreen hand user
 * actions to the parent search view model held by the base class.
 */
package jp.obnovio.android.feature.search.keyword.result;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import java.util.ArrayList;
import java.util.List;

import jp.obnovio.android.feature.search.keyword.KeywordSearchViewModel;
import jp.obnovio.android.feature.search.list.personlist.PersonListItem;
import jp.obnovio.android.feature.search.repository.AttrSearchResult;
import jp.obnovio.android.feature.search.repository.MetaCrossSearchResult;
import jp.obnovio.android.feature.search.repository.MetaSearchResult;
import jp.obnovio.android.feature.search.repository.SearchResult;
import jp.obnovio.android.feature.search.repository.SearchResultSet;
import jp.obnovio.android.feature.search.repository.SearchResultType;
import jp.obnovio.android.model.GenresArtists;
import jp.obnovio.android.model.Meta;
import jp.obnovio.android.utils.CollectionUtils;
import jp.obnovio.android.utils.HLAnalyticsUtil;

public class KeywordSearchResultListViewModel extends KeywordSearchResultViewModel {
    // region binding data {
    private final MutableLiveData<Boolean> hasAnyResults = new MutableLiveData<>();
    public final LiveData<Boolean> hasAnyResultsLive = hasAnyResults;
    /**
     * Each section value is kept in a private MutableLiveData written only here, with a public
     * read-only LiveData alias for the view.
     */
    private final MutableLiveData<Boolean> seriesHasResults = new MutableLiveData<>(false);
    public final LiveData<Boolean> seriesHasResultsLive = seriesHasResults;
    private final MutableLiveData<List<Meta>> seriesItems = new MutableLiveData<>(new ArrayList<>());
    public final LiveData<List<Meta>> seriesItemsLive = seriesItems;
    private final MutableLiveData<Boolean> seriesExpandable = new MutableLiveData<>(false);
    public final LiveData<Boolean> seriesExpandableLive = seriesExpandable;
    private final MutableLiveData<Boolean> personHasResults = new MutableLiveData<>(false);
    public final LiveData<Boolean> personHasResultsLive = personHasResults;
    private final MutableLiveData<List<PersonListItem>> personItems = new MutableLiveData<>(new ArrayList<>());
    public final LiveData<List<PersonListItem>> personItemsLive = personItems;
    private final MutableLiveData<Boolean> personExpandable = new MutableLiveData<>(false);
    public final LiveData<Boolean> personExpandableLive = personExpandable;
    private final MutableLiveData<Boolean> liveTvHasResults = new MutableLiveData<>(false);
    public final LiveData<Boolean> liveTvHasResultsLive = liveTvHasResults;
    private final MutableLiveData<List<Meta>> liveTvItems = new MutableLiveData<>(new ArrayList<>());
    public final LiveData<List<Meta>> liveTvItemsLive = liveTvItems;
    private final MutableLiveData<Boolean> liveTvExpandable = new MutableLiveData<>(false);
    public final LiveData<Boolean> liveTvExpandableLive = liveTvExpandable;
    private final MutableLiveData<Boolean> channelHasResults = new MutableLiveData<>(false);
    public final LiveData<Boolean> channelHasResultsLive = channelHasResults;
    private final MutableLiveData<List<Meta>> channelItems = new MutableLiveData<>(new ArrayList<>());
    public final LiveData<List<Meta>> channelItemsLive = channelItems;
    private final MutableLiveData<Boolean> channelExpandable = new MutableLiveData<>(false);
    public final LiveData<Boolean> channelExpandableLive = channelExpandable;

    // endregion }

    public KeywordSearchResultListViewModel(@NonNull final KeywordSearchViewModel parent) {
        super(parent);
        observeResults(this::onSearchResults);
    }

    private void updateChannels(@NonNull final SearchResult result) {
        // Channels, like series, come from a MetaCrossSearchResult's first result. The items are
        // copied into a new list, and a missing first result gives an empty list with a total of
        // 0. Example: a total of 7 with 3 items sets has-results and expandable to true. Any other
        // result type only sets the has-results flag to false, leaving the previous items and
        // expandable flag in place.
        if (result instanceof MetaCrossSearchResult) {
            final MetaCrossSearchResult metaCrossSearchResult = (MetaCrossSearchResult) result;
            final MetaSearchResult metaSearchResult = metaCrossSearchResult.getFirstResult();
            final List<Meta> newItems;
            final int totalCount;
            if (metaSearchResult != null) {
                totalCount = metaSearchResult.getCount();
                newItems = new ArrayList<>(metaSearchResult.getItems());
            } else {
                totalCount = 0;
                newItems = new ArrayList<>();
            }
            channelHasResults.setValue(!newItems.isEmpty());
            channelExpandable.setValue(3 < totalCount);
            channelItems.setValue(newItems);
        } else {
            channelHasResults.setValue(false);
        }
    }

    private void updateLiveTv(@NonNull final SearchResult result) {
        // Live TV expects a plain MetaSearchResult. Its item list is stored without copying, and
        // expandable is true when the result's own count is more than three.
        if (result instanceof MetaSearchResult) {
            final MetaSearchResult metaSearchResult = (MetaSearchResult) result;
            final List<Meta> newItems = metaSearchResult.getItems();
            liveTvHasResults.setValue(!newItems.isEmpty());
            liveTvExpandable.setValue(3 < result.getCount());
            liveTvItems.setValue(newItems);
        } else {
            liveTvHasResults.setValue(false);
        }
    }

    private void updatePersons(@NonNull final SearchResult result) {
        if (result instanceof AttrSearchResult) {
            final AttrSearchResult attrSearchResult = (AttrSearchResult) result;
            final List<GenresArtists> genres = attrSearchResult.getGenres();
            List<PersonListItem> newItems = new ArrayList<>();
            // nullToEmpty makes a null genre list produce no rows.
            for (final GenresArtists genre : (List<GenresArtists>) CollectionUtils.nullToEmpty(genres)) {
                newItems.add(new PersonListItem(genre));
            }
            final int totalCount = result.getCount();
            // Person rows are capped at five. Example: a count of 8 with 8 genres keeps the first
            // five rows and sets expandable to true, while a count of 5 keeps all five rows and
            // sets it to false.
            if (5 < totalCount) {
                newItems = newItems.subList(0, 5);
            }
            personExpandable.setValue(5 < totalCount);
            personHasResults.setValue(!newItems.isEmpty());
            personItems.setValue(newItems);
        } else {
            personHasResults.setValue(false);
        }
    }

    private void updateSeries(@NonNull final SearchResult result) {
        if (result instanceof MetaCrossSearchResult) {
            final MetaCrossSearchResult metaCrossSearchResult = (MetaCrossSearchResult) result;
            final MetaSearchResult metaSearchResult = metaCrossSearchResult.getFirstResult();
            final List<Meta> newItems;
            final int totalCount;
            if (metaSearchResult != null) {
                totalCount = metaSearchResult.getCount();
                newItems = new ArrayList<>(metaSearchResult.getItems());
            } else {
                totalCount = 0;
                newItems = new ArrayList<>();
            }
            // Unlike channels, this flag comes from the count of the whole cross result, not from
            // whether the first result has items, so it can be true while the list is empty.
            seriesHasResults.setValue(result.getCount() > 0);
            seriesExpandable.setValue(3 < totalCount);
            seriesItems.setValue(newItems);
        } else {
            seriesHasResults.setValue(false);
        }
    }

    private void onSearchResults(@NonNull final SearchResultSet resultSet) {
        // An empty set skips all four section updates, leaving their previous values, and only
        // sets hasAnyResults to false.
        if (!resultSet.isEmpty()) {
            updateSeries(resultSet.getResult(SearchResultType.SERIES));
            updateLiveTv(resultSet.getResult(SearchResultType.LIVE_TV));
            updateChannels(resultSet.getResult(SearchResultType.CHANNEL));
            updatePersons(resultSet.getResult(SearchResultType.PERSON));
        }
        hasAnyResults.setValue(!resultSet.isEmpty());
    }

    public void trackScreen(@NonNull final Activity activity) {
        final String keyword = searchViewModel.getKeyword();
        // No analytics event is sent while the parent has no keyword.
        if (keyword != null) {
            HLAnalyticsUtil.trackEventWithSearchKeyword(activity, keyword);
        }
    }

    // region View event {
    public void showMoreChannels() {
        // Each show-more method only forwards its section type to the parent search view model.
        searchViewModel.showMoreResults(SearchResultType.CHANNEL);
    }

    public void showMoreLiveTv() {
        searchViewModel.showMoreResults(SearchResultType.LIVE_TV);
    }

    public void showMorePersons() {
        searchViewModel.showMoreResults(SearchResultType.PERSON);
    }

    public void showMoreSeries() {
        searchViewModel.showMoreResults(SearchResultType.SERIES);
    }
    // endregion }

    public static class Factory implements ViewModelProvider.Factory {

        private final KeywordSearchViewModel parentViewModel;

        public Factory(@NonNull final KeywordSearchViewModel parentViewModel) {
            this.parentViewModel = parentViewModel;
        }

        @SuppressWarnings("unchecked")
        @Nullable
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            // The requested class is ignored; every call builds this view model with the stored
            // parent.
            return (T) new KeywordSearchResultListViewModel(parentViewModel);
        }
    }
}
