/*
 * Holds the search condition and the flags shared by every screen of the filter flow, and turns
 * user actions into one-shot navigation events for the hosting fragment. The condition comes from
 * the init params; without them it is built from the app's Config filter for the series scheme
 * that matches the tvod flag. Child view models and fragments change the condition through
 * updateFilter and resetCondition and ask for navigation. The host observes eventLiveData and
 * swaps child screens, while requestFilter sends the result of MetaSearchCondition.copy to whoever
 * shows results.
 */
package jp.obnovio.android.feature.search.filter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import io.reactivex.disposables.CompositeDisposable;

import jp.obnovio.android.Application;
import jp.obnovio.android.feature.search.MetaSearchCondition;
import jp.obnovio.android.feature.search.SearchInitParams;
import jp.obnovio.android.model.Config;
import jp.obnovio.android.model.Filter;
import jp.obnovio.android.model.MetaSchemeId;
import jp.obnovio.android.utils.PreferenceUtil;
import jp.obnovio.android.utils.SingleLiveEvent;

public class FilterSearchTopViewModel extends ViewModel {
    private final CompositeDisposable disposables = new CompositeDisposable();

    private final MetaSearchCondition condition;
    private final boolean tvod;

    private final SingleLiveEvent<Event> events = new SingleLiveEvent<>();
    /**
     * Read-only view of events; only this class emits.
     */
    public final LiveData<Event> eventLiveData = events;

    /**
     * Used up by showInitialFilterSearch, so only the first overview event can ask for an
     * automatic search.
     */
    private boolean showSearchOnStart;
    private boolean crossSearchEnabled;

    public FilterSearchTopViewModel(SearchInitParams initParams, boolean tvod) {
        this.tvod = tvod;

        // Null init params give a default: no automatic search, cross search on, and a sortable
        // condition over the tvod or the regular series scheme.
        if (initParams != null) {
            this.showSearchOnStart = initParams.consumeRequestSearch();
            this.crossSearchEnabled = initParams.isCrossSearchEnabled();
            this.condition = initParams.getCondition();
        } else {
            this.showSearchOnStart = false;
            this.crossSearchEnabled = true;
            MetaSchemeId metaSchemeId = tvod ? MetaSchemeId.TVOD_SERIES : MetaSchemeId.SERIES;
            Filter filter = Config.getInstance(Application.getInstance()).filter;
            this.condition = new MetaSearchCondition.Builder(metaSchemeId, filter)
                    .setSortable(true)
                    .build();
        }
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        disposables.clear();
    }

    public void resetCondition() {
        condition.clearSelection();
    }

    @NonNull
    public String getDisplayTitle(@NonNull Context context) {
        // One of two string resources, chosen only by the tvod flag.
        @StringRes int resId = tvod ? 2131821798 : 2131821799;
        return context.getString(resId);
    }

    public MetaSearchCondition getCondition() {
        return condition;
    }

    public boolean isCrossSearchEnabled() {
        return crossSearchEnabled;
    }

    public boolean isRestrictedByPreference() {
        // True whenever the kids preference is off.
        return !PreferenceUtil.isKids(Application.getInstance());
    }

    public boolean isTvod() {
        return tvod;
    }

    public void setCrossSearchEnabled(boolean isEnabled) {
        this.crossSearchEnabled = isEnabled;
    }

    public void updateFilter(@NonNull FilterType filterType, @Nullable FilterItem filterItem) {
        condition.selectFilterItem(filterType, filterItem);
        // Showing the overview with false after a choice takes the user back to the type list
        // without starting a search.
        events.setValue(new ShowFilterSearch(false));
    }

    public void requestFilterItemList(@NonNull FilterType filterType) {
        events.setValue(new ShowFilterItemList(filterType));
    }

    public void requestFilter() {
        // The event carries the result of MetaSearchCondition.copy instead of the shared condition
        // object that later edits in this flow keep changing.
        MetaSearchCondition clonedCondition = MetaSearchCondition.copy(condition);
        events.setValue(new RequestFilter(clonedCondition, crossSearchEnabled));
    }

    public void showInitialFilterSearch() {
        // Example: when the init params ask for a search, the first call emits true and clears the
        // flag, so every later call, such as on the next onStart, emits false.
        events.setValue(new ShowFilterSearch(showSearchOnStart));
        showSearchOnStart = false;
    }

    public interface Event {}

    public static class ShowFilterSearch implements Event {
        private final boolean showSearch;

        public ShowFilterSearch(boolean showSearch) {
            this.showSearch = showSearch;
        }

        public boolean isShowSearch() {
            return showSearch;
        }
    }

    public static class ShowFilterItemList implements Event {
        private final FilterType filterType;

        public ShowFilterItemList(@NonNull FilterType filterType) {
            this.filterType = filterType;
        }

        @NonNull
        public FilterType getFilterType() {
            return filterType;
        }
    }

    public static class RequestFilter implements Event {
        private final MetaSearchCondition condition;
        private final boolean crossSearchEnabled;

        public RequestFilter(@NonNull MetaSearchCondition condition, boolean crossSearchEnabled) {
            this.condition = condition;
            this.crossSearchEnabled = crossSearchEnabled;
        }

        @NonNull
        public MetaSearchCondition getCondition() {
            return condition;
        }

        public boolean isCrossSearchEnabled() {
            return crossSearchEnabled;
        }
    }

    public static class Factory implements ViewModelProvider.Factory {
        private final SearchInitParams initParams;
        private final boolean tvod;

        public Factory(SearchInitParams initParams, boolean tvod) {
            this.initParams = initParams;
            this.tvod = tvod;
        }

        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            //noinspection unchecked
            return (T) new FilterSearchTopViewModel(initParams, tvod);
        }
    }
}
