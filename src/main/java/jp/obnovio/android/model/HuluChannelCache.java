/*
 * Converts a list of Meta into HuluChannel objects once, at construction, and keeps the result for
 * later reads.
 */
package jp.obnovio.android.model;

import java.util.ArrayList;
import java.util.List;

import jp.obnovio.android.common.ImageUrlSet;

public final class HuluChannelCache extends BaseModel {

    private final List<HuluChannel> huluChannelList;

    /**
     * metaList must be non-null, since the conversion loop iterates over it directly.
     */
    public HuluChannelCache(List<Meta> metaList) {
        huluChannelList = convertToChannels(metaList);
    }

    /**
     * Returns the internal list itself, so changes made through it are visible to every holder of
     * this cache.
     */
    public List<HuluChannel> getHuluChannelList() {
        return huluChannelList;
    }

    /**
     * Keeps input order. Each meta's id, name text and url become the builder's three required
     * values.
     */
    private static List<HuluChannel> convertToChannels(List<Meta> metaList) {
        List<HuluChannel> channels = new ArrayList<>();
        for (Meta meta : metaList) {
            ImageUrlSet imageUrlSet = meta.getThumbnailUrlSet();
            // The logo is null when the meta has no thumbnail set. Only an EpisodeMeta can be
            // marked free; every other Meta type gives false.
            HuluChannel channel = new HuluChannel.Builder(meta.metaId, meta.name.getText(), meta.url)
                    .setLogoUrl((imageUrlSet != null ? imageUrlSet.getPrimaryUrlSet().getUrl() : null))
                    .setFree(meta instanceof EpisodeMeta ? ((EpisodeMeta) meta).isFree() : false)
                    .build();
            channels.add(channel);
        }
        return channels;
    }

    @Override
    public String toString() {
        return "HuluChannelCache{" +
                "huluChannelList=" + huluChannelList +
                '}';
    }
}
