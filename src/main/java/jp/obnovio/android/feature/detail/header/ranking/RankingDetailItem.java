/*
 * Adapts a Ranking for a list row. getName passes straight through, and getRank forwards a Context
 * because Ranking's getRank takes one.
 */
package jp.obnovio.android.feature.detail.header.ranking;

import android.content.Context;

import jp.obnovio.android.model.Ranking;

public class RankingDetailItem {

    private final Ranking ranking;

    public RankingDetailItem(Ranking ranking) {
        this.ranking = ranking;
    }

    public String getName() {
        return ranking.getName();
    }

    public String getRank(Context context) {
        return ranking.getRank(context);
    }
}
