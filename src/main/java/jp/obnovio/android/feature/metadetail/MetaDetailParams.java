/*
 * Carries a Meta, a meta id, a return point and a force-refresh flag in final fields, and is
 * created only through the nested Builder. The Builder takes either a meta id or a Meta, whose
 * metaId it copies. The return point defaults to NONE and forceRefresh to false until the setters
 * change them. build copies the Builder's current values into a new object, so later setter calls
 * do not affect objects already built.
 */
package jp.obnovio.android.feature.metadetail;

import jp.obnovio.android.Constants;
import jp.obnovio.android.model.Meta;

public class MetaDetailParams {
    /**
     * Null when the Builder was created from an id alone.
     */
    private final Meta meta;
    private final int metaId;
    private final Constants.RETURN_POINT returnPoint;
    private final boolean forceRefresh;

    /** Metaを取得 */
    public Meta getMeta() {
        return meta;
    }

    /** MetaIdを取得 */
    public int getMetaId() {
        return metaId;
    }

    /** 戻り先を取得 */
    public Constants.RETURN_POINT getReturnPoint() {
        return returnPoint;
    }

    /** 強制リロードか否か */
    public boolean isForceRefresh() {
        return forceRefresh;
    }

    private MetaDetailParams(Builder builder) {
        this.meta = Builder.getMeta(builder);
        this.metaId = Builder.getMetaId(builder);
        this.returnPoint = Builder.getReturnPoint(builder);
        this.forceRefresh = Builder.getForceRefresh(builder);
    }

    public static class Builder {
        private final Meta meta;
        private final int metaId;
        private Constants.RETURN_POINT returnPoint = Constants.RETURN_POINT.NONE;
        private boolean forceRefresh;

        public Builder(int metaId) {
            this.meta = null;
            this.metaId = metaId;
        }

        public Builder(Meta meta) {
            this.meta = meta;
            // Reads meta.metaId, so a null meta throws NullPointerException here.
            metaId = meta.metaId;
        }

        /**
         * Package-level accessors that the private constructor uses to read the Builder's fields.
         */
        static boolean getForceRefresh(Builder builder) {
            return builder.forceRefresh;
        }

        static Meta getMeta(Builder builder) {
            return builder.meta;
        }

        static int getMetaId(Builder builder) {
            return builder.metaId;
        }

        static Constants.RETURN_POINT getReturnPoint(Builder builder) {
            return builder.returnPoint;
        }

        /** 作成 */
        public MetaDetailParams build() {
            return new MetaDetailParams(this);
        }

        /** 強制リロードか否かを指定 */
        public Builder setForceRefresh(boolean forceRefresh) {
            // The setters return the Builder so calls can be chained before build.
            this.forceRefresh = forceRefresh;
            return this;
        }

        /** 戻り先を指定 */
        public Builder setReturnPoint(Constants.RETURN_POINT returnPoint) {
            this.returnPoint = returnPoint;
            return this;
        }
    }
}
