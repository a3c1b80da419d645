/*
 * Immutable holder that pairs a meta search's results with the schema id it searched and the total
 * count the search reported.
 */
package jp.obnovio.android.api.meta;

import java.util.List;

import jp.obnovio.android.model.Meta;

/**
 * One meta search's answer together with the meta schema it searched.
 */
public class MetaResponse {
    private final int metaSchemaId;
    private final int totalCount;
    /**
     * Stored as given and returned as is, so this list is the caller's list, not a copy.
     */
    private final List<Meta> metas;

    public MetaResponse(int metaSchemaId, int totalCount, List<Meta> metas) {
        this.metaSchemaId = metaSchemaId;
        this.totalCount = totalCount;
        this.metas = metas;
    }

    public int getMetaSchemaId() {
        return metaSchemaId;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public List<Meta> getMetas() {
        return metas;
    }
}
