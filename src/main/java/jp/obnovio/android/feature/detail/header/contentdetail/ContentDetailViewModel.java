/*
 * Holds a ContentDetail and, when loadItems is called, turns its genres and channel into
 * ContentDetailItem lists published as LiveData for the fragment's adapters. hasGenres and
 * hasChannels are derived from those lists with Transformations.map. They emit nothing until
 * loadItems first sets a value.
 */
package jp.obnovio.android.feature.detail.header.contentdetail;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import java.util.ArrayList;
import java.util.List;

import jp.obnovio.android.model.Values;
import jp.obnovio.android.utils.ClickableValues;

public class ContentDetailViewModel extends ViewModel {
    private final ContentDetail detail;

    private final MutableLiveData<List<ContentDetailItem>> mutableGenres = new MutableLiveData<>();
    public final LiveData<List<ContentDetailItem>> genres = mutableGenres;
    public final LiveData<Boolean> hasGenres = Transformations.map(genres, ContentDetailViewModel::hasGenreItems);

    private final MutableLiveData<List<ContentDetailItem>> mutableChannels = new MutableLiveData<>();
    public final LiveData<List<ContentDetailItem>> channels = mutableChannels;
    /**
     * Uses an instance method because the result also depends on the detail. For example, TVOD
     * live content with one channel yields false.
     */
    public final LiveData<Boolean> hasChannels = Transformations.map(channels, this::shouldShowChannels);

    public static class Factory implements ViewModelProvider.Factory {
        private final ContentDetail detail;

        public Factory(ContentDetail detail) {
            this.detail = detail;
        }

        @Override
        public <T extends ViewModel> T create(Class<T> aClass) {
            // Builds a ContentDetailViewModel whatever class is requested; the unchecked cast
            // holds only when callers ask for ContentDetailViewModel.
            return (T) new ContentDetailViewModel(detail);
        }
    }

    public ContentDetailViewModel(ContentDetail detail) {
        this.detail = detail;
    }

    private boolean shouldShowChannels(List channels) {
        // Channel links are hidden for TVOD live content
        if (detail.isTvodLive()) {
            return false;
        }
        return channels.isEmpty() == false;
    }


    private static Boolean hasGenreItems(List items) {
        return items.isEmpty() == false;
    }

    private static List toItems(ClickableValues.TYPE type, List valueList) {
        List<ContentDetailItem> items = new ArrayList<>();
        // Each element must be a Values, or the cast throws ClassCastException. Input order is
        // kept.
        for (Object value : valueList) {
            items.add(new ContentDetailItem(type, (Values) value));
        }
        return items;
    }

    public void loadItems() {
        // setValue must run on the main thread. Example: one genre and one channel give one GENRE
        // item and one CHANNEL item.
        mutableGenres.setValue(toItems(ClickableValues.TYPE.GENRE, detail.getGenres()));
        mutableChannels.setValue(toItems(ClickableValues.TYPE.CHANNEL, detail.getChannels()));
    }
}
