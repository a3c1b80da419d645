/*
 * Serializable argument that says what a store detail screen shows: a Series with no data, or an
 * Episode that carries a series meta id.
 */
package jp.obnovio.android.feature.store;

import java.io.Serializable;

public class StoreDetail implements Serializable {

    public final Type type;

    public StoreDetail(Type type) {
        this.type = type;
    }

    public static class Series implements Type {
        public Series() {
        }
    }

    public static class Episode implements Type {
        public final int seriesMetaId;

        public Episode(int seriesMetaId) {
            this.seriesMetaId = seriesMetaId;
        }
    }

    /**
     * Extends Serializable so that any Type stored in StoreDetail keeps the Bundle argument
     * serializable.
     */
    public interface Type extends Serializable {

    }
}
