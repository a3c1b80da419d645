/*
 * Holds the state of the keyword search entry screen and turns it into events for the fragment. It
 * is seeded from SearchInitParams, builds conditions for the series, realtime and channel schemes
 * from the config filter and the current keyword, and chooses the canvas path by kids and store
 * mode. requestInit sends the startup state and then clears the keyword and the open-by-search
 * flag, so later Init events build conditions without the keyword and do not reopen results.
 * requestSearch sends conditions for the current cross-search choice.
 */
package jp.obnovio.android.feature.search.keyword;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.obnovio.android.Application;
import jp.obnovio.android.R;
import jp.obnovio.android.feature.search.MetaSearchCondition;
import jp.obnovio.android.feature.search.MetaSearchConditionSet;
import jp.obnovio.android.feature.search.SearchInitParams;
import jp.obnovio.android.model.Config;
import jp.obnovio.android.model.Filter;
import jp.obnovio.android.model.MetaSchemeId;
import jp.obnovio.android.utils.PreferenceUtil;
import jp.obnovio.android.utils.SingleLiveEvent;

public class KeywordSearchTopViewModel extends ViewModel {

    private final boolean storeMode;
    private final SingleLiveEvent<Event> liveEvent = new SingleLiveEvent<>();
    /**
     * Read-only view of liveEvent, so only this class posts events.
     */
    public final LiveData<Event> events = liveEvent;
    private String keyword;
    private boolean crossSearch;
    private boolean openBySearch;

    public KeywordSearchTopViewModel(SearchInitParams initParams, boolean isStoreMode) {
        // Without params the keyword is null, cross search starts on and no search opens at
        // startup.
        if (initParams != null) {
            keyword = initParams.getCondition().getKeyword();
            crossSearch = initParams.isCrossSearchEnabled();
            openBySearch = initParams.consumeRequestSearch();
        } else {
            keyword = null;
            crossSearch = true;
            openBySearch = false;
        }
        storeMode = isStoreMode;
    }

    private String getCanvasSearchPath() {
        Context context = Application.getContext();
        Config config = Config.getInstance(context);
        // Kids mode wins over store mode: kids uses the kids canvas, otherwise store mode uses the
        // store canvas, otherwise the default canvas.
        return PreferenceUtil.isKids(context) ? config.canvasKidsSearch : isStoreSearch() ? config.store.canvasSearch : config.canvasSearch;
    }

    private MetaSearchConditionSet buildConditions() {

        Config config = Config.getInstance(Application.getContext());
        Filter filter = config.filter;

        List<MetaSearchCondition> conditions;
        // In kids mode the series condition is built without the cross-search argument; otherwise
        // crossSearch is passed to the series builder only. The keyword may be null once
        // requestInit has cleared it.
        if (PreferenceUtil.isKids(Application.getContext())) {
            conditions = Arrays.asList(
                    new MetaSearchCondition.Builder(MetaSchemeId.SERIES, filter).setKeyword(keyword).build(),
                    new MetaSearchCondition.Builder(MetaSchemeId.REALTIME, filter).setKeyword(keyword).build(),
                    new MetaSearchCondition.Builder(MetaSchemeId.CHANNEL, filter).setKeyword(keyword).build()
            );
        } else {
            boolean schemeFiltered = isCrossSearch();
            conditions = new ArrayList<>();
            conditions.add(new MetaSearchCondition.Builder(MetaSchemeId.SERIES, filter, schemeFiltered).setKeyword(keyword).build());
            conditions.add(new MetaSearchCondition.Builder(MetaSchemeId.REALTIME, filter).setKeyword(keyword).build());
            conditions.add(new MetaSearchCondition.Builder(MetaSchemeId.CHANNEL, filter).setKeyword(keyword).build());
        }

        return new MetaSearchConditionSet(conditions);
    }

    public static class ShowSearchKeyword implements Event {
        private final MetaSearchConditionSet conditions;
        private final boolean crossSearch;

        public ShowSearchKeyword(MetaSearchConditionSet conditions, boolean crossSearch) {
            this.conditions = conditions;
            this.crossSearch = crossSearch;
        }

        public MetaSearchConditionSet getConditions() {
            return conditions;
        }

        public boolean isCrossSearch() {
            return crossSearch;
        }
    }

    public static class Init implements Event {
        private final MetaSearchConditionSet conditions;
        /**
         * requestInit passes the canvas path here, not the search keyword.
         */
        private final String keyword;
        private final boolean crossSearch;
        private final boolean openBySearch;

        public Init(MetaSearchConditionSet conditions, String keyword, boolean crossSearch, boolean openBySearch) {
            this.conditions = conditions;
            this.keyword = keyword;
            this.crossSearch = crossSearch;
            this.openBySearch = openBySearch;
        }

        public String getKeyword() {
            return keyword;
        }

        public MetaSearchConditionSet getConditions() {
            return conditions;
        }

        public boolean isCrossSearch() {
            return crossSearch;
        }

        public boolean isOpenBySearch() {
            return openBySearch;
        }
    }

    public interface Event {
    }

    public String getSearchHint(Context context) {
        // Store mode selects the apps hint string.
        return context.getString(isStoreSearch() ? R.string.apps_search_keyword_input_hint : R.string.search_keyword_input_hint);
    }

    public String getSearchTitle(Context context) {
        return context.getString(PreferenceUtil.isKids(context) ? R.string.search_keyword_only_kids_title : R.string.search_keyword_title);
    }

    public boolean isCrossSearch() {
        return crossSearch;
    }

    public boolean isAdultMode() {
        // Read from preferences on every call, so it reflects the current kids setting.
        return !PreferenceUtil.isKids(Application.getContext());
    }

    public boolean isStoreSearch() {
        return storeMode;
    }

    /**
     * Only updates state; the next requestSearch or requestInit picks it up.
     */
    public void setCrossSearch(boolean crossSearch) {
        this.crossSearch = crossSearch;
    }

    public void requestSearch() {
        liveEvent.setValue(new ShowSearchKeyword(buildConditions(), crossSearch));
    }

    public void requestInit() {
        // Conditions are built before the keyword is cleared: with an initial keyword, the first
        // Init carries conditions with that keyword and openBySearch true if a search was
        // requested, and the next start's Init has a null keyword and openBySearch false.
        liveEvent.setValue(new Init(buildConditions(), getCanvasSearchPath(), crossSearch, openBySearch));
        keyword = null;
        openBySearch = false;
    }

    public static class Factory implements ViewModelProvider.Factory {

        private final SearchInitParams searchInitParams;
        private final boolean storeMode;

        public Factory(SearchInitParams searchInitParams, boolean isStoreMode) {
            this.searchInitParams = searchInitParams;
            storeMode = isStoreMode;
        }

        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            // modelClass is ignored and this type is always built, so the cast is unchecked.
            return (T) new KeywordSearchTopViewModel(searchInitParams, storeMode);
        }
    }
}
