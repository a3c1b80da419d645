/*
 * Immutable, Serializable bundle of a series, a sort order string and a hierarchy type, each set
 * once in the constructor and returned unchanged by its getter.
 */
package jp.obnovio.android.model.purchased;

import androidx.annotation.NonNull;

import java.io.Serializable;

import jp.obnovio.android.model.HierarchyType;
import jp.obnovio.android.model.SeriesMeta;

public class PurchasedEpisodeListParams implements Serializable {
    private final SeriesMeta seriesMeta;
    /**
     * Only the order carries a non-null annotation, while the series and the hierarchy type may be
     * null. Serializing an instance needs both of their classes to be Serializable.
     */
    private final String order;
    private final HierarchyType hierarchyType;

    public PurchasedEpisodeListParams(SeriesMeta seriesMeta, @NonNull String order,
                                      HierarchyType hierarchyType) {
        this.seriesMeta = seriesMeta;
        this.order = order;
        this.hierarchyType = hierarchyType;
    }

    public HierarchyType getHierarchyType() {
        return hierarchyType;
    }

    @NonNull
    public String getOrder() {
        return order;
    }

    public SeriesMeta getSeriesMeta() {
        return seriesMeta;
    }
}
