/*
 * Keeps the search top screen's state across configuration changes: the selected tab Type,
 * connectivity as categories, and init params as an event. requestFilterCategories runs the config
 * fetch on an IO thread and delivers the result on the main thread. Either outcome emits null init
 * params so the fragment sets up its pager. setInitParams emits the given params and switches the
 * tab to match their type.
 */
package jp.obnovio.android.feature.search;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.android.material.tabs.TabLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import jp.obnovio.android.Application;
import jp.obnovio.android.model.Config;
import jp.obnovio.android.utils.SingleLiveEvent;
import jp.obnovio.android.utils.Utils;

public class SearchTopViewModel extends ViewModel {
    /**
     * Defaults to the keyword tab until a tab with a Type tag is selected or init params change
     * it.
     */
    private SearchPagerAdapter.Page.Type selectedTabType = SearchPagerAdapter.Page.Type.KEYWORD;

    private final MutableLiveData<Boolean> categoriesLiveData = new MutableLiveData<>();
    public final LiveData<Boolean> categories = categoriesLiveData;

    private final SingleLiveEvent<SearchInitParams> initParamsEvent = new SingleLiveEvent<>();
    public final SingleLiveEvent<SearchInitParams> initParams = initParamsEvent;

    private final CompositeDisposable disposables = new CompositeDisposable();

    private void onFetchComplete() {
        setInitParams(null);
    }

    /**
     * The error is not reported; the screen is still set up, with no init params.
     */
    private void onFetchError(final Throwable error) {
        setInitParams(null);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Disposes the pending fetch so its callbacks do not run after the ViewModel is cleared.
        disposables.clear();
    }

    /**
     * Publishes the current connectivity, true when connected, instead of fetching anything.
     */
    public void fetchFilterCategories() {
        categoriesLiveData.setValue(Utils.isNetworkConnected(Application.getAppContext()));
    }

    public SearchPagerAdapter.Page.Type getSelectedTabType() {
        return selectedTabType;
    }

    public void updateSelectedTab(final TabLayout.Tab tab) {
        final Object obj = tab.getTag();
        // A tab without a Type tag leaves the selection unchanged.
        if (obj instanceof SearchPagerAdapter.Page.Type) {
            selectedTabType = (SearchPagerAdapter.Page.Type) obj;
        }
    }

    public void requestFilterCategories() {
        final Config config = Config.getInstance(Application.getAppContext());
        disposables.add(config.fetchFilterCategoriesCompletable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> onFetchComplete(), e -> onFetchError(e)));
    }

    public void setInitParams(final SearchInitParams params) {
        if (params != null) {
            if (params.getType() == SearchInitParams.Type.KEYWORD) {
                selectedTabType = SearchPagerAdapter.Page.Type.KEYWORD;
            } else {
                selectedTabType = SearchPagerAdapter.Page.Type.FILTER;
            }
        }
        // setValue must run on the main thread, and null params are passed through as well.
        initParamsEvent.setValue(params);
    }
}
