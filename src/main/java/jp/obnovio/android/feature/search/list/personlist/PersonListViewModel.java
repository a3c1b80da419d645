/*
 * Loads person search results in pages of 20 for one fixed, non-empty search word and publishes
 * the growing list through items. loadInitial requests page 1 once, and loadNextPage requests the
 * page after the last one requested. A loading flag allows one request at a time. Once the
 * server's totalCount equals the list size, no more pages are requested. Results are handled on
 * the main thread, where the list is copied, extended and set again, and onCleared clears the
 * subscriptions.
 */
package jp.obnovio.android.feature.search.list.personlist;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import jp.obnovio.android.api.attributes.AttributesApi;
import jp.obnovio.android.api.attributes.AttributesResponse;
import jp.obnovio.android.model.GenresArtists;
import jp.obnovio.android.common.Log;

public class PersonListViewModel extends ViewModel {
    private final static String TAG = PersonListViewModel.class.getSimpleName();

   private final MutableLiveData<List<PersonListItem>> mutableItems = new MutableLiveData<>(new ArrayList<>());
   public final LiveData<List<PersonListItem>> items = mutableItems;


    /**
     * -1 means no response has arrived yet, so isAllLoaded stays false until the first success.
     */
    private int totalCount = -1;
    private int currentPage = 0;
    private boolean loading = false;
    private final String searchWord;
    private final CompositeDisposable disposables = new CompositeDisposable();

    public PersonListViewModel(String searchWord){
        if(TextUtils.isEmpty(searchWord)){
            throw new IllegalArgumentException("Search word is empty!");
        }
        this.searchWord = searchWord;
    }

    private int getCurrentSize(){
       List<PersonListItem> current = mutableItems.getValue();
       if(current == null){
           return 0;
       }
       return current.size();
    }

    private boolean isAllLoaded(){
        // Example: with totalCount 45, pages of 20, 20 and 5 give a size of 45, and later calls to
        // loadPage return early.
        return totalCount < 0 ? false : totalCount == getCurrentSize();
    }

    private void onSearchSuccess(AttributesResponse response){
        Log.i(TAG,"search-success:"+response);
        this.totalCount = response.totalCount;
        appendGenres(response.genresList);
    }

    private static void onSearchError(Throwable th){
        Log.d(TAG,"search-error:"+th);
    }

    /**
     * Returns early while a request is running or after everything is loaded, leaving currentPage
     * unchanged.
     */
    private void loadPage(int page){
        if(loading || isAllLoaded()){
            return;
        }
        loading = true;

        currentPage = page;
        Disposable disposable = AttributesApi.fetchPersonAttributes(searchWord,page,20).observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    loading = false;
                    onSearchSuccess(response);
                }, th -> {
                    loading = false;
                    onSearchError(th);
                });
        disposables.add(disposable);
    }

    private List<PersonListItem> toItems(List<GenresArtists> genres){
        List<PersonListItem> items = new ArrayList<>();
        for (GenresArtists genre :genres){
            items.add(new PersonListItem(genre));
        }
        return items;
    }

    /**
     * Copies the list instead of changing it in place so that observers, and
     * ListAdapter.submitList, receive a new list instance; the current value is never null,
     * because it starts empty and is only set to new lists.
     */
    private void appendGenres(List<GenresArtists> newItems){
        List<PersonListItem> old = mutableItems.getValue();
        Objects.requireNonNull(old);
        List<PersonListItem> oldItems = new ArrayList<>(old);
        oldItems.addAll(toItems(newItems));
        mutableItems.setValue(oldItems);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        disposables.clear();
    }

    public void loadNextPage(){
        // Example: after page 1 has been requested this asks for page 2; while a request is
        // running the call does nothing.
        int next = currentPage + 1;
        loadPage(next);
    }

    public void loadInitial(){
        // currentPage is 0 only before the first request, so repeat calls do not fetch page 1
        // again.
        if(currentPage == 0){
            loadPage(1);
        }
    }


    public static class Factory implements ViewModelProvider.Factory{
        private final String searchWord;

        public Factory(String searchWord){
            this.searchWord = searchWord;
        }

        @SuppressWarnings("unchecked")
        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            // modelClass is not checked; a PersonListViewModel is returned for any requested
            // class.
            return (T) new PersonListViewModel(searchWord);
        }
    }
}
