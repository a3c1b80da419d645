package jp.obnovio.android.feature.search.list.metalist;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import jp.obnovio.android.R;
import jp.obnovio.android.feature.search.MetaSearchCondition;
import jp.obnovio.android.firebaseanalytics.FAEventListener;
import jp.obnovio.android.model.BaseModel;
import jp.obnovio.android.model.EventTrackingParams;
import jp.obnovio.android.model.Meta;
import jp.obnovio.android.utils.SingleLiveEvent;

/**
 * State of one paged search result list: its condition, whether cross search is on and the title.
 * The fragment loads the pages; this model opens the filter dialog and the picked meta.
 */
public class MetaListViewModel extends ViewModel implements FAEventListener {

    private final boolean showToolbar;
    private MetaSearchCondition condition;
    private boolean crossSearchEnabled;
    private final MutableLiveData<String> titleData = new MutableLiveData<>();
    public final LiveData<String> title = titleData;
    private final SingleLiveEvent<Event> liveEvent = new SingleLiveEvent<>();
    public final LiveData<Event> events = liveEvent;

    public MetaListViewModel(MetaSearchCondition condition, boolean crossSearchEnabled, boolean showToolbar) {
        this.condition = condition;
        this.crossSearchEnabled = crossSearchEnabled;
        this.showToolbar = showToolbar;
    }

    public interface Event {
    }

    public static class ShowFilter implements Event {
        private final MetaSearchCondition filterCondition;

        public ShowFilter(MetaSearchCondition filterCondition) {
            this.filterCondition = filterCondition;
        }

        public MetaSearchCondition getFilterCondition() {
            return filterCondition;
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

    /**
     * The title is the searched word, or the search title when the list has no word.
     */
    public void initialize(@NonNull Activity activity) {
        String keyword = condition.getKeyword();
        titleData.setValue(TextUtils.isEmpty(keyword) ? activity.getString(R.string.search) : keyword);
    }

    /**
     * Takes the condition chosen in the filter dialog and its cross search setting.
     */
    public void updateCondition(@NonNull Activity activity, MetaSearchCondition condition, boolean crossSearchEnabled) {
        this.condition = condition;
        this.crossSearchEnabled = crossSearchEnabled;
        initialize(activity);
    }

    public boolean isCrossSearchEnabled() {
        return crossSearchEnabled;
    }

    public boolean isFiltered() {
        return condition.hasSelectedFilter();
    }

    /**
     * Pages are loaded by the fragment, which shows its own progress, so the model never is.
     */
    public boolean isLoading() {
        return false;
    }

    /**
     * The binding shows the toolbar include by this value, so it carries showToolbar.
     */
    public boolean isError() {
        return showToolbar;
    }

    /**
     * The dialog edits a copy, so the list keeps its condition until the dialog applies one.
     */
    public void onFilteringButtonClick() {
        liveEvent.setValue(new ShowFilter(MetaSearchCondition.copy(condition)));
    }

    public void onItemClicked(BaseModel model, EventTrackingParams trackingParams) {
        if (model instanceof Meta) {
            liveEvent.setValue(new ShowMetaDetail((Meta) model));
        }
    }

    public static class Factory implements ViewModelProvider.Factory {
        private final MetaSearchCondition condition;
        private final boolean crossSearchEnabled;
        private final boolean showToolbar;

        /**
         * The page source is the fragment's own; the list model does not depend on it.
         */
        public Factory(boolean pageSource, MetaSearchCondition condition, boolean crossSearchEnabled, boolean showToolbar) {
            this.condition = condition;
            this.crossSearchEnabled = crossSearchEnabled;
            this.showToolbar = showToolbar;
        }

        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            //noinspection unchecked
            return (T) new MetaListViewModel(condition, crossSearchEnabled, showToolbar);
        }
    }
}
