/*
 * Serializable pair of a series id and the ids of its purchased episodes; the list is held by
 * reference, and PurchasedInfo appends to it directly.
 */
package jp.obnovio.android.usecase;

import java.io.Serializable;
import java.util.List;

public class PurchasedMetaInfo implements Serializable {
    public final int seriesMetaId;
    public final List<Integer> episodeMetaIds;

    public PurchasedMetaInfo(int seriesMetaId, List<Integer> episodeMetaIds) {
        this.seriesMetaId = seriesMetaId;
        this.episodeMetaIds = episodeMetaIds;
    }

    @Override
    public String toString() {
        return "PurchasedInfo{" +
                "seriesMetaId=" + seriesMetaId +
                ", episodeMetaIds=" + episodeMetaIds +
                '}';
    }
}
