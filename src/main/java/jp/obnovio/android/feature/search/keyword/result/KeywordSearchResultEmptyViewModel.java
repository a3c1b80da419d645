/*
 * Loads one configured link set and exposes it as category items for the empty-result screen. load
 * asks the parent search view model whether a search result exists and requests links only when
 * none does. The link-set id comes from the first "link_set" section of either the kids or the
 * regular search configuration. The RxJava result is converted to CategoryListItem objects on the
 * main thread and stored in items, and a failure stores an empty list instead. Subscriptions sit
 * in a CompositeDisposable that is cleared with the view model.
 */
package jp.obnovio.android.feature.search.keyword.result;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jp.obnovio.android.Application;
import jp.obnovio.android.DataManager;
import jp.obnovio.android.api.Api;
import jp.obnovio.android.feature.search.keyword.KeywordSearchViewModel;
import jp.obnovio.android.feature.search.list.categorylist.CategoryListItem;
import jp.obnovio.android.model.Config;
import jp.obnovio.android.model.Link;
import jp.obnovio.android.utils.CollectionUtils;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.utils.PreferenceUtil;

public class KeywordSearchResultEmptyViewModel extends ViewModel {

    private static final String TAG = KeywordSearchResultEmptyViewModel.class.getSimpleName();
    private final KeywordSearchViewModel parentViewModel;
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Starts as an empty list, so observers receive an empty list, not null, before any load
     * finishes.
     */
    private final MutableLiveData<List<CategoryListItem>> mutableItems = new MutableLiveData<>(new ArrayList<>());
    public final LiveData<List<CategoryListItem>> items = mutableItems;

    public KeywordSearchResultEmptyViewModel(@NonNull final KeywordSearchViewModel parent) {
        parentViewModel = parent;
    }

    /**
     * The error itself is not kept; an empty list is posted so the screen shows no categories and
     * no header.
     */
    private void onLoadError(@NonNull final Throwable e) {
        postItems(Collections.emptyList());
    }

    private void postItems(@NonNull final List<Link> items) {
        // setValue must run on the main thread, which the observeOn step in requestLinkSet ensures
        // for both the success and the error path.
        mutableItems.setValue(toCategoryItems(items));
    }

    @NonNull
    private static List<CategoryListItem> toCategoryItems(@NonNull final List<Link> items) {
        final List<CategoryListItem> result = new ArrayList<>();
        for (final Link item : items) {
            result.add(new CategoryListItem(item));
        }
        return result;
    }

    private void requestLinkSet() {
        final String linkSetId = getLinkSetId();
        // With no link_set section configured, the method returns without a request and items
        // keeps its previous value.
        if (linkSetId == null) {
            return;
        }

        // The doOn callbacks sit before observeOn, so they only log, on the emitting thread. The
        // subscriber runs on the main thread.
        final Disposable disposable = Api.getLinkSet(
            linkSetId,
            40,
            1,
            false
        )
            .doOnComplete(KeywordSearchResultEmptyViewModel::onRequestComplete)
            .doOnNext(KeywordSearchResultEmptyViewModel::onRequestNext)
            .doOnError(KeywordSearchResultEmptyViewModel::onRequestError)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::onLinkSetLoaded, this::onLoadError);
        disposables.add(disposable);

    }

    @Nullable
    private static String getLinkSetId() {
        final Config config = DataManager.getInstance().getConfig();
        // Kids mode, read from preferences, selects the kids section list. Only the first section
        // of type link_set is used, and later ones are ignored.
        for (Config.SearchSection section : PreferenceUtil.isKids(Application.getInstance()) ? config.kidsSearchSections : config.searchSections) {
            if ("link_set".equals(section.type)) {
                return String.valueOf(section.linkSetId);
            }
        }
        return null;
    }

    // region requestLinkSet Log output {
    private static void onRequestComplete() {
        Log.i(TAG, "requestLinkSet-onComplete");
    }

    private static void onRequestNext(@NonNull final Api.LinkSetResponse response) {
        Log.i(TAG, "requestLinkSet-onNext result:" + (response.links == null ? "データなし" : response.links.size()));
    }

    private static void onRequestError(@NonNull final Throwable e) {
        Log.d(TAG, "requestLinkSet-onError e:" + e);
    }
    // endregion }

    private void onLinkSetLoaded(@NonNull final Api.LinkSetResponse response) {
        // A response whose links field is null is treated as an empty list.
        postItems(CollectionUtils.nullToEmpty(response.links));
    }

    // region View event {
    public void onCategoryClick(@NonNull final CategoryListItem item) {
        parentViewModel.selectCategory(item);
    }

    // endregion }

    public void load() {
        if (shouldRequest()) {
            requestLinkSet();
        }
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Clearing here stops a pending request from calling back into a cleared view model.
        disposables.clear();
    }

    public boolean shouldRequest() {
        return !parentViewModel.hasSearchResult();
    }

    public static class Factory implements ViewModelProvider.Factory {

        private final KeywordSearchViewModel parentViewModel;

        public Factory(@NonNull final KeywordSearchViewModel parentViewModel) {
            this.parentViewModel = parentViewModel;
        }

        @SuppressWarnings("unchecked")
        @Nullable
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            // The requested class is ignored; this factory always builds this view model with the
            // stored parent.
            return (T) new KeywordSearchResultEmptyViewModel(parentViewModel);
        }
    }
}
