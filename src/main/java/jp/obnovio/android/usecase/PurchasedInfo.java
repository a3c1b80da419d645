/*
 * Serializable record of purchases, kept as one PurchasedMetaInfo per series id with that series'
 * purchased episode ids, plus a lastUpdateAt stamp. addPurchase changes the list in place and
 * isPurchased scans it; neither touches lastUpdateAt. Buying an episode creates its series entry
 * if absent, so isPurchased then reports that series as purchased too.
 */
package jp.obnovio.android.usecase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jp.obnovio.android.model.EpisodeMeta;
import jp.obnovio.android.model.Meta;
import jp.obnovio.android.model.SeriesMeta;

public class PurchasedInfo implements Serializable{
    public final List<PurchasedMetaInfo> purchasedMetaInfoList;
    public final long lastUpdateAt;

    /**
     * Stores the given list itself; addPurchase appends to it, so it has to be modifiable.
     */
    public PurchasedInfo(List<PurchasedMetaInfo> purchasedMetaInfoList, long lastUpdateAt) {
        this.purchasedMetaInfoList = purchasedMetaInfoList;
        this.lastUpdateAt = lastUpdateAt;
    }

    /**
     * Matches the id against the episode lists of every series, not only the episode's own series.
     */
    private boolean hasEpisode(int episodeMetaId) {
        for (PurchasedMetaInfo meta: purchasedMetaInfoList) {
            for (Integer metaId: meta.episodeMetaIds) {
                if (episodeMetaId == metaId) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean hasSeries(int seriesMetaId) {
        for (PurchasedMetaInfo meta: purchasedMetaInfoList) {
            if (seriesMetaId == meta.seriesMetaId) {
                return true;
            }
        }
        return false;
    }

    public static PurchasedInfo empty() {
        // An ArrayList so that addPurchase can append, with lastUpdateAt set to 0.
        return new PurchasedInfo(new ArrayList<>(), 0);
    }

    private PurchasedMetaInfo findSeriesInfo(int seriesMetaId) {
        for (PurchasedMetaInfo meta: purchasedMetaInfoList) {
            if (seriesMetaId == meta.seriesMetaId) {
                return meta;
            }
        }
        return null;
    }

    /**
     * A new series gets an entry holding just this episode; otherwise the id is appended only if
     * absent, so a repeated purchase is recorded once.
     */
    private void addEpisode(EpisodeMeta episodeMeta) {
        PurchasedMetaInfo seriesInfo = findSeriesInfo(episodeMeta.series_meta_id);
        if (seriesInfo == null) {
            purchasedMetaInfoList.add(new PurchasedMetaInfo(episodeMeta.series_meta_id, new ArrayList<>(Collections.singletonList(episodeMeta.metaId))));
            return;
        }

        if (!seriesInfo.episodeMetaIds.contains(episodeMeta.metaId)) {
            seriesInfo.episodeMetaIds.add(episodeMeta.metaId);
        }
    }

    /**
     * A series already present, whether from an earlier series or episode purchase, is left as is
     * and keeps its episode ids.
     */
    private void addSeries(SeriesMeta seriesMeta) {
        PurchasedMetaInfo seriesInfo = findSeriesInfo(seriesMeta.metaId);
        if (seriesInfo != null) {
            return;
        }

        purchasedMetaInfoList.add(new PurchasedMetaInfo(seriesMeta.metaId, new ArrayList<>()));
    }

    /**
     * Any Meta other than a series or an episode counts as not purchased.
     */
    public boolean isPurchased(Meta meta) {
        if(meta instanceof SeriesMeta){
            return hasSeries(meta.metaId);
        }
        if (meta instanceof EpisodeMeta) {
            return hasEpisode(meta.metaId);
        }
        return false;
    }

    /**
     * Meta types other than series and episode are ignored.
     */
    public void addPurchase(Meta meta) {
        if (meta instanceof SeriesMeta) {
            addSeries((SeriesMeta) meta);
        } else if (meta instanceof EpisodeMeta) {
            addEpisode((EpisodeMeta) meta);
        }
    }
}
