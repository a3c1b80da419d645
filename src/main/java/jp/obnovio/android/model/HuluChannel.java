/*
 * Immutable channel value created only through its nested Builder. The Builder constructor takes
 * the meta id, name and deep-link URL, while the logo URL and free flag are optional setters.
 * build copies the builder's five values into final fields, and getVideoFormat derives a format
 * label from the meta id alone.
 */
package jp.obnovio.android.model;

public final class HuluChannel extends BaseModel {
    private final int metaId;
    private final String name;
    private final String deepLinkUrl;
    private final String logoUrl;
    private final boolean isFree;


    public String getDeepLinkUrl() {
        return deepLinkUrl;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public int getMetaId() {
        return metaId;
    }

    public String getName() {
        return name;
    }

    /**
     * Four specific meta ids map to the 576P label. Every other id, for example 115327, gets the
     * 720P label.
     */
    public String getVideoFormat() {
        switch (metaId) {
            case 115323:
            case 115324:
            case 115325:
            case 115326:
                return "VIDEO_FORMAT_576P";

            default:
                return "VIDEO_FORMAT_720P";
        }
    }

    public boolean isFree() {
        return isFree;
    }

    @Override
    public String toString() {
        return "HuluChannel{" +
                "metaId=" + metaId +
                ", name='" + name + '\'' +
                ", deepLinkUrl='" + deepLinkUrl + '\'' +
                ", logoUrl='" + logoUrl + '\'' +
                ", isFree=" + isFree +
                '}';
    }

    /**
     * Private, so Builder.build is the only way to create an instance. Each field is copied
     * through the Builder's static accessors.
     */
    private HuluChannel(final Builder builder) {
        metaId = Builder.getMetaId(builder);
        name = Builder.getName(builder);
        deepLinkUrl = Builder.getDeepLinkUrl(builder);
        logoUrl = Builder.getLogoUrl(builder);
        isFree = Builder.isFree(builder);
    }

    /**
     * Mutable staging object whose setters return this for chaining. An unset logoUrl stays null
     * and an unset free flag stays false.
     */
    public static class Builder {
        private final int metaId;
        private final String name;
        private final String deepLinkUrl;

        private String logoUrl;
        private boolean free;

        public Builder(int metaId, String name, String deepLinkUrl) {
            this.metaId = metaId;
            this.name = name;
            this.deepLinkUrl = deepLinkUrl;
        }

        /**
         * Each call makes a new channel from the builder's current values, so later setter calls
         * do not affect channels already built.
         */
        public HuluChannel build() {
            return new HuluChannel(this);
        }

        public Builder setFree(boolean isFree) {
            this.free = isFree;
            return this;
        }

        public Builder setLogoUrl(String logoUrl) {
            this.logoUrl = logoUrl;
            return this;
        }

        static String getDeepLinkUrl(Builder builder) {
            return builder.deepLinkUrl;
        }

        static boolean isFree(Builder builder) {
            return builder.free;
        }

        static String getLogoUrl(Builder builder) {
            return builder.logoUrl;
        }

        static int getMetaId(Builder builder) {
            return builder.metaId;
        }

        static String getName(Builder builder) {
            return builder.name;
        }
    }
}
