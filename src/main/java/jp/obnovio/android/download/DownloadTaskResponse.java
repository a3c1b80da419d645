/*
 * Holds the result of a download task: asset id, VOD type, metadata, profile id and rating. It can
 * only be created through the nested Builder, and its fields are final once built. The Builder
 * constructor fixes the asset id, type and meta; profileId and rating are optional and default to
 * null and 0.0.
 */
package jp.obnovio.android.download;

import jp.obnovio.android.model.Meta;
import jp.obnovio.android.model.VODType;

public class DownloadTaskResponse {
    private final String assetId;
    private final VODType vodType;
    private final Meta meta;
    private final String profileId;
    private final double rating;

    public String getAssetId() {
        return assetId;
    }

    public Meta getMeta() {
        return meta;
    }

    public String getEpisodeName() {
        // Throws NullPointerException if the builder was given a null meta.
        return meta.name.getValue();
    }

    public String getProfileId() {
        return profileId;
    }

    public double getRating() {
        return rating;
    }

    public VODType getVodType() {
        return vodType;
    }

    /**
     * Private, so Builder.build() is the only way to create an instance. Each field is copied
     * through the Builder's package-private static readers.
     */
    private DownloadTaskResponse(Builder builder) {
        assetId = Builder.readAssetId(builder);
        vodType = Builder.readVodType(builder);
        meta = Builder.readMeta(builder);
        profileId = Builder.readProfileId(builder);
        rating = Builder.readRating(builder);
    }

    public static class Builder {
        private final String assetId;

        private final VODType vodType;

        private final Meta meta;

        /**
         * Stays null unless setProfileId is called before build().
         */
        private String profileId;

        /**
         * Stays 0.0 unless setRating is called before build().
         */
        private double rating;

        public Builder(final String assetId, final VODType vodType, Meta meta) {
            this.assetId = assetId;
            this.vodType = vodType;
            this.meta = meta;
        }

        /**
         * Each call creates a new response from the builder's current values. Setting a value
         * afterwards does not change responses already built.
         */
        public DownloadTaskResponse build() {
            return new DownloadTaskResponse(this);
        }

        static String readAssetId(final Builder builder) {
            return builder.assetId;
        }

        static Meta readMeta(final Builder builder) {
            return builder.meta;
        }

        static String readProfileId(final Builder builder) {
            return builder.profileId;
        }

        static double readRating(final Builder builder) {
            return builder.rating;
        }

        static VODType readVodType(final Builder builder) {
            return builder.vodType;
        }

        /**
         * Returns the builder so calls can be chained, for example new Builder(id, type,
         * meta).setProfileId(p).setRating(4.5).build().
         */
        public Builder setProfileId(final String profileId) {
            this.profileId = profileId;
            return this;
        }

        public Builder setRating(final double rating) {
            this.rating = rating;
            return this;
        }
    }

    @Override
    public String toString() {
        // The rating is left out of this text.
        return "DownloadTaskResponse[assetId=" + assetId + ", vodType=" + vodType + ", episode=" + meta.name + ", profileId=" + profileId + "]";
    }
}
