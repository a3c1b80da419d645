/*
 * Wraps a Meta and exposes its category and genre rankings, but only for a SeriesMeta. Any other
 * Meta yields empty lists, so hasNoRanking is true for it.
 */
package jp.obnovio.android.feature.detail.header.ranking;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jp.obnovio.android.model.Meta;
import jp.obnovio.android.model.Ranking;
import jp.obnovio.android.model.SeriesMeta;

public class RankingDetail implements Serializable {
    private final Meta meta;

    public RankingDetail(Meta meta) {
        this.meta = meta;
    }

    // Category rankings, preceded by the total ranking when one is set
    public List getRankings(String totalName) {
        // Example: category_ranking [A, B] with total_ranking 5 gives a new list [Total(totalName,
        // 5), A, B]. With total_ranking 0, the meta's own list is returned as is. A null category
        // list drops the total as well.
        if (meta instanceof SeriesMeta && meta.category_ranking != null && meta.total_ranking != 0) {
            List rankings = new ArrayList();
            rankings.add(new Ranking(Ranking.TYPE_TOTAL_RANKING, totalName, meta.total_ranking));
            rankings.addAll(meta.category_ranking);
            return rankings;
        }
        if (meta instanceof SeriesMeta && meta.category_ranking != null) {
            return meta.category_ranking;
        }
        return Collections.emptyList();
    }

    public List getGenreRankings() {
        if (meta instanceof SeriesMeta && meta.genre_ranking != null) {
            return meta.genre_ranking;
        }
        return Collections.emptyList();
    }

    public boolean isCategoryRankingEmpty() {
        // The name passed here does not matter, since only emptiness is checked.
        return getRankings("").isEmpty();
    }

    public boolean hasNoRanking() {
        return isCategoryRankingEmpty() && isGenreRankingEmpty();
    }

    public boolean isGenreRankingEmpty() {
        return getGenreRankings().isEmpty();
    }
}
