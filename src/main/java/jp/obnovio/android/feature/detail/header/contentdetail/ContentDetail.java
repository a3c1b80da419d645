/*
 * Wraps a Meta so the content-detail header can read its genres, its channel and its TVOD-live
 * flag. Both list getters return an empty list instead of null, so callers can test emptiness
 * directly.
 */
package jp.obnovio.android.feature.detail.header.contentdetail;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

import jp.obnovio.android.model.Meta;
import jp.obnovio.android.model.Values;

public class ContentDetail implements Serializable {
    private final Meta meta;

    public ContentDetail(Meta meta) {
        this.meta = meta;
    }

    private static List orEmpty(List list) {
        return list == null ? Collections.emptyList() : list;
    }

    public List getChannels() {
        if (meta.channelMeta != null) {
            // Builds a new one-element list from the channel's metaId and name value on every
            // call.
            return Collections.singletonList(new Values(meta.channelMeta.metaId, meta.channelMeta.name.getValue()));
        }
        return Collections.emptyList();
    }

    public List getGenres() {
        return orEmpty(meta.genres);
    }

    public boolean isTvodLive() {
        return meta.isTVODLive;
    }

    public boolean hasNoItems() {
        return getGenres().isEmpty() && getChannels().isEmpty();
    }
}
