/*
 * Records which series and episodes count as purchased, as a list of per-series entries stamped
 * with an update time. addMeta adds a series or episode, and isPurchased queries one, dispatching
 * on whether the meta is a SeriesMeta or an EpisodeMeta. Both methods mutate or read the same
 * list, and PurchasedMetaInfo is Serializable so the whole object can be stored.
 */
package jp.obnovio.android.feature.product_purchase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jp.obnovio.android.model.EpisodeMeta;
import jp.obnovio.android.model.Meta;
import jp.obnovio.android.model.SeriesMeta;

public class PurchasedInfo implements Serializable {

    /**
     * Copied from the constructor argument into a fresh ArrayList, so even the instance built from
     * Collections.emptyList() in empty() accepts adds.
     */
    public final List<PurchasedMetaInfo> purchasedMetaInfoList = new ArrayList<>();
    /**
     * Update timestamp; empty() sets it to 0.
     */
    public final long lastUpdateAt;

    public PurchasedInfo(List<PurchasedMetaInfo> purchasedMetaInfoList, long lastUpdateAt) {
        this.purchasedMetaInfoList.addAll(purchasedMetaInfoList);
        this.lastUpdateAt = lastUpdateAt;
    }

    /**
     * Searches every series entry and skips null ids before comparing by value.
     */
    private boolean isEpisodePurchased(int episodeMetaId) {
        for (PurchasedMetaInfo purchasedMetaInfo : this.purchasedMetaInfoList) {
            for (Integer currentEpisodeMetaId : purchasedMetaInfo.episodeMetaIds) {
                if (currentEpisodeMetaId != null && episodeMetaId == currentEpisodeMetaId) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Any entry for the series id counts, including one created by addEpisode when an episode of
     * that series was added.
     */
    private boolean isSeriesPurchased(int seriesMetaId) {
        for (PurchasedMetaInfo purchasedMetaInfo : this.purchasedMetaInfoList) {
            if (seriesMetaId == purchasedMetaInfo.seriesMetaId) {
                return true;
            }
        }
        return false;
    }

    public static PurchasedInfo empty() {
        // Starts with no entries and timestamp 0; addMeta can still extend it.
        return new PurchasedInfo(Collections.emptyList(), 0);
    }

    /**
     * Returns the first entry with this series id, or null when none exists.
     */
    private PurchasedMetaInfo findSeriesInfo(int seriesMetaId) {
        for (PurchasedMetaInfo purchasedMetaInfo : this.purchasedMetaInfoList) {
            if (seriesMetaId == purchasedMetaInfo.seriesMetaId) {
                return purchasedMetaInfo;
            }
        }
        return null;
    }

    private void addEpisode(EpisodeMeta episodeMeta) {
        // Groups the episode under its series_meta_id: a new series entry is created with just
        // this id, otherwise the id is appended.
        PurchasedMetaInfo info = findSeriesInfo(episodeMeta.series_meta_id);
        if (info == null) {
            // PurchasedMetaInfo copies the singleton list into its own ArrayList, which is why the
            // later add on this entry works.
            this.purchasedMetaInfoList.add(new PurchasedMetaInfo(
                    episodeMeta.series_meta_id,
                    Collections.singletonList(episodeMeta.metaId)));
            return;
        }

        // Skips ids already present, so adding the same episode twice leaves one entry.
        if (!info.episodeMetaIds.contains(episodeMeta.metaId)) {
            info.episodeMetaIds.add(episodeMeta.metaId);
        }
    }

    private void addSeries(SeriesMeta seriesMeta) {
        // A series already present, with or without episodes, is left unchanged.
        PurchasedMetaInfo info = findSeriesInfo(seriesMeta.metaId);
        if (info != null) {
            return;
        }

        PurchasedMetaInfo purchasedMetaInfo = new PurchasedMetaInfo(seriesMeta.metaId, new ArrayList<>());
        this.purchasedMetaInfoList.add(purchasedMetaInfo);
    }

    /**
     * Metas that are neither SeriesMeta nor EpisodeMeta always report false.
     */
    public boolean isPurchased(Meta meta) {
        if (meta instanceof SeriesMeta) {
            return isSeriesPurchased(meta.metaId);
        } else if (meta instanceof EpisodeMeta) {
            return isEpisodePurchased(meta.metaId);
        }
        return false;
    }

    /**
     * Metas of any other type are ignored.
     */
    public void addMeta(Meta meta) {
        if (meta instanceof SeriesMeta) {
            addSeries((SeriesMeta) meta);
        } else if (meta instanceof EpisodeMeta) {
            addEpisode((EpisodeMeta) meta);
        }
    }
}
