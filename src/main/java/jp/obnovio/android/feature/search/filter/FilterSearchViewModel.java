/*
 * Backs the filter overview screen. It exposes whether any filter is selected and the list of
 * filter types, and offers actions for reset, search and opening a type's value list, all passed
 * on to the shared FilterSearchTopViewModel. Before a search is requested, it records the current
 * selection with two analytics calls. A one-time autoRequest flag lets the screen start a search
 * as soon as its view is created.
 */
package jp.obnovio.android.feature.search.filter;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import java.util.ArrayList;
import java.util.List;

import jp.obnovio.android.Application;
import jp.obnovio.android.firebaseanalytics.FAEventManager;
import jp.obnovio.android.utils.HLAnalyticsUtil;
import jp.obnovio.android.utils.SingleLiveEvent;

public class FilterSearchViewModel extends ViewModel {
    /**
     * Holds the Boolean from hasSelectedFilter. It is set in the constructor and after a reset,
     * not on each selection.
     */
    private final MediatorLiveData mediator = new MediatorLiveData();
    public final LiveData conditions = mediator;

    private final SingleLiveEvent<Event> events = new SingleLiveEvent<>();
    public final LiveData<Event> eventLiveData = events;

    private final FilterSearchTopViewModel topViewModel;
    /**
     * Cleared by requestInitialFilter, so each view model makes at most one automatic search.
     */
    private boolean autoRequest;

    public FilterSearchViewModel(FilterSearchTopViewModel topViewModel, boolean autoRequest) {
        this.topViewModel = topViewModel;
        this.autoRequest = autoRequest;

        refreshConditions();
    }

    @Nullable
    private FilterItem findSelectedItem(@NonNull FilterType filterType) {
        // Returns the first selected item in list order, or null when nothing is selected or the
        // list is empty.
        List<FilterItem> items = topViewModel.getCondition().getFilterItems(filterType);
        for (FilterItem item : items) {
            if (item.isSelected()) {
                return item;
            }
        }
        return null;
    }

    private void trackSelectedFilters() {
        // Tags are collected in a fixed order: category, genre, country, age, sub/dub. Types with
        // no selection or an empty value name are skipped; for example, with only a genre and a
        // country chosen, the array holds those two names in that order.
        List<String> tags = new ArrayList<>();

        FilterItem category = findSelectedItem(FilterType.CATEGORY);
        if (category != null && !TextUtils.isEmpty(category.getValueName())) {
            tags.add(category.getValueName());
        }

        FilterItem genre = findSelectedItem(FilterType.GENRE);
        if (genre != null && !TextUtils.isEmpty(genre.getValueName())) {
            tags.add(genre.getValueName());
        }

        FilterItem country = findSelectedItem(FilterType.COUNTRY);
        if (country != null && !TextUtils.isEmpty(country.getValueName())) {
            tags.add(country.getValueName());
        }

        FilterItem age = findSelectedItem(FilterType.AGE);
        if (age != null && !TextUtils.isEmpty(age.getValueName())) {
            tags.add(age.getValueName());
        }

        FilterItem subDub = findSelectedItem(FilterType.SUB_DUB);
        if (subDub != null && !TextUtils.isEmpty(subDub.getValueName())) {
            tags.add(subDub.getValueName());
        }
        HLAnalyticsUtil.trackEventWithTags(Application.getInstance(), tags.toArray(new String[0]));
    }

    private void logFirebaseEvent() {
        // Skipped entirely for tvod. Otherwise each selected, non-empty value goes under its own
        // key, with age stored as "period".
        if (!topViewModel.isTvod()) {
            Bundle bundle = new Bundle();
            FilterItem category = findSelectedItem(FilterType.CATEGORY);
            if (category != null && !TextUtils.isEmpty(category.getValueName())) {
                bundle.putString("category_name", category.getValueName());
            }

            FilterItem genre = findSelectedItem(FilterType.GENRE);
            if (genre != null && !TextUtils.isEmpty(genre.getValueName())) {
                bundle.putString("genre", genre.getValueName());
            }

            FilterItem country = findSelectedItem(FilterType.COUNTRY);
            if (country != null && !TextUtils.isEmpty(country.getValueName())) {
                bundle.putString("country", country.getValueName());
            }

            FilterItem age = findSelectedItem(FilterType.AGE);
            if (age != null && !TextUtils.isEmpty(age.getValueName())) {
                bundle.putString("period", age.getValueName());
            }

            FilterItem subDub = findSelectedItem(FilterType.SUB_DUB);
            if (subDub != null && !TextUtils.isEmpty(subDub.getValueName())) {
                bundle.putString("subdub", subDub.getValueName());
            }

            // A fixed service name is always added, so the event is logged even when no filter is
            // selected.
            bundle.putString("service_name", "Streamly");
            FAEventManager.logEvent(Application.getInstance().getString(2131821150), bundle);
        }
    }

    private void refreshConditions() {
        mediator.setValue(topViewModel.getCondition().hasSelectedFilter());
    }

    public List getFilterList() {
        return topViewModel.getCondition().getFilterTypeItems();
    }

    public void onFilterReset() {
        topViewModel.resetCondition();
        // Refreshed after the reset so bindings observing conditions show that nothing is
        // selected.
        refreshConditions();
        events.setValue(new FilterConditionUpdated());
    }

    public void onSearch() {
        // Both analytics calls read the live selection before the request event is emitted.
        trackSelectedFilters();
        logFirebaseEvent();
        topViewModel.requestFilter();
    }

    public void requestFilterItemList(@NonNull FilterType filterType) {
        topViewModel.requestFilterItemList(filterType);
    }

    public void requestInitialFilter() {
        // The flag is cleared first, so a second view creation on the same view model does not
        // search again.
        if (autoRequest) {
            autoRequest = false;
            topViewModel.requestFilter();
        }
    }

    public interface Event {}

    public static class FilterConditionUpdated implements Event {}

    public static class Factory implements ViewModelProvider.Factory {
        private final FilterSearchTopViewModel topViewModel;
        private final boolean autoRequest;

        public Factory(FilterSearchTopViewModel topViewModel, boolean autoRequest) {
            this.topViewModel = topViewModel;
            this.autoRequest = autoRequest;
        }

        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            //noinspection unchecked
            return (T) new FilterSearchViewModel(topViewModel, autoRequest);
        }
    }
}
