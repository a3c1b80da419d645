/*
 * Base for keyword search result view models. It holds the parent KeywordSearchViewModel and
 * forwards value, tracking, person and view type calls to it. It also manages a forever-observer
 * on the parent's search results; only the last observer passed to observeResults is kept and
 * removed in onCleared.
 */
package jp.obnovio.android.feature.search.keyword.result;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;

import io.reactivex.disposables.CompositeDisposable;

import jp.obnovio.android.feature.search.keyword.KeywordSearchViewModel;
import jp.obnovio.android.feature.search.list.personlist.PersonListItem;
import jp.obnovio.android.feature.search.repository.SearchResultSet;
import jp.obnovio.android.model.BaseModel;
import jp.obnovio.android.model.EventTrackingParams;
import jp.obnovio.android.model.Values;

public abstract class KeywordSearchResultViewModel extends ViewModel {

    private final CompositeDisposable disposables = new CompositeDisposable();
    protected final KeywordSearchViewModel searchViewModel;

    /**
     * Kept so onCleared can detach it, because observeForever has no lifecycle that would end the
     * subscription.
     */
    private Observer observer;

    public KeywordSearchResultViewModel(KeywordSearchViewModel viewModel) {
        searchViewModel = viewModel;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Without this the parent's LiveData would keep calling into this cleared instance.
        searchViewModel.searchResults.removeObserver(observer);
        disposables.clear();
    }

    protected boolean isTvodChannel() {
        return searchViewModel.isTvodChannel();
    }

    protected void observeResults(Observer<SearchResultSet> observer) {
        this.observer = observer;
        searchViewModel.searchResults.observeForever(observer);
    }

    public void applyValues(Values values) {
        searchViewModel.applyValues(values);
    }

    public void track(BaseModel model, EventTrackingParams params) {
        searchViewModel.track(model, params);
    }

    public void selectPerson(PersonListItem personItem) {
        searchViewModel.selectPerson(personItem);
    }

    public void setViewType(KeywordSearchResultViewType viewType) {
        searchViewModel.setViewType(viewType);
    }
}
