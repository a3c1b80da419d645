/*
 * Holds one series id and the ids of its episodes recorded as purchased. The id list is its own
 * mutable copy of the constructor argument.
 */
package jp.obnovio.android.feature.product_purchase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PurchasedMetaInfo implements Serializable {

    public final int seriesMetaId;
    /**
     * Filled by copying in the constructor; PurchasedInfo appends to it directly.
     */
    public final List<Integer> episodeMetaIds = new ArrayList<>();

    public PurchasedMetaInfo(int seriesMetaId, List<Integer> episodeMetaIds) {
        this.seriesMetaId = seriesMetaId;
        this.episodeMetaIds.addAll(episodeMetaIds);
    }

    @Override
    public String toString() {
        return "PurchasedInfo{" +
                "seriesMetaId=" + seriesMetaId +
                ", episodeMetaIds=" + episodeMetaIds +
                '}';
    }
}
