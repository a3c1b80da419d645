/*
 * Holds a RankingDetail and, when loadItems is called, turns its category and genre rankings into
 * RankingDetailItem lists published as LiveData. hasCategories and hasGenres are derived with
 * Transformations.map and stay unset until loadItems runs.
 */
package jp.obnovio.android.feature.detail.header.ranking;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import java.util.ArrayList;
import java.util.List;

import jp.obnovio.android.model.Ranking;

public class RankingDetailViewModel extends ViewModel {

    private final RankingDetail detail;

    private final MutableLiveData<List<RankingDetailItem>> mutableCategories = new MutableLiveData<>();
    public final LiveData<List<RankingDetailItem>> categories = mutableCategories;
    /**
     * True when the category list is non-empty, counting any total entry placed at the front.
     */
    public final LiveData<Boolean> hasCategories = Transformations.map(categories, RankingDetailViewModel::hasCategoryItems);

    private final MutableLiveData<List<RankingDetailItem>> mutableGenres = new MutableLiveData<>();
    public final LiveData<List<RankingDetailItem>> genres = mutableGenres;
    public final LiveData<Boolean> hasGenres = Transformations.map(genres, RankingDetailViewModel::hasGenreItems);

    public static class Factory implements ViewModelProvider.Factory {
        private final RankingDetail detail;

        public Factory(RankingDetail detail) {
            this.detail = detail;
        }

        @Override
        public <T extends ViewModel> T create(Class<T> aClass) {
            // Returns a RankingDetailViewModel for any requested class; the unchecked cast holds
            // only when RankingDetailViewModel is asked for.
            return (T) new RankingDetailViewModel(detail);
        }
    }

    public RankingDetailViewModel(RankingDetail detail) {
        this.detail = detail;
    }

    private static Boolean hasCategoryItems(List items) {
        return items.isEmpty() == false;
    }

    private static Boolean hasGenreItems(List items) {
        return items.isEmpty() == false;
    }

    private static List toRankingItems(List rankingList) {
        List<RankingDetailItem> items = new ArrayList<>();
        // Each element must be a Ranking, or the cast throws. Order is preserved, so the total
        // entry stays first.
        for (Object ranking : rankingList) {
            items.add(new RankingDetailItem((Ranking) ranking));
        }
        return items;
    }

    public void loadItems(String totalName) {
        // Call on the main thread, because setValue requires it. totalName only labels the total
        // entry, which is added when the series has a non-zero total ranking.
        mutableCategories.setValue(toRankingItems(detail.getRankings(totalName)));
        mutableGenres.setValue(toRankingItems(detail.getGenreRankings()));
    }
}
