/*
 * Collects the inputs for a playback authorization into an immutable object. A Builder is created
 * with the episode metadata, optional values are set through chained setters, and build copies
 * every value into final public fields.
 */
package jp.obnovio.android.manager;

import jp.obnovio.android.model.EpisodeMeta;
import jp.obnovio.android.model.Media;

/**
 * 再生認証のためのパラメータオブジェクト
 * 必要なものから順にセットしビルドすることで、
 * 必要なインスタンスを用意することができます。
 */
public final class PlayAuthParams {

    public static class Builder {

        /**
         * Fixed at construction. The other values keep their defaults (null media, position 0,
         * every flag false) until a setter changes them.
         */
        private final EpisodeMeta episodeMeta;
        private Media media;
        private int startPosition;
        private int endPosition;
        private boolean subtitleEnabled = false;
        private boolean trailerMode = false;
        private boolean forceRefresh = false;

        public Builder(final EpisodeMeta episodeMeta) {
            super();
            this.episodeMeta = episodeMeta;
        }

        /**
         * Each call makes a new instance from the builder's current values, so one builder can
         * yield differing results if setters run in between.
         */
        public PlayAuthParams build() {
            return new PlayAuthParams(this);
        }

        public Builder setForceRefresh(final boolean forceRefresh) {
            this.forceRefresh = forceRefresh;
            return this;
        }

        public Builder setSubtitleEnabled(final boolean subtitleEnabled) {
            this.subtitleEnabled = subtitleEnabled;
            return this;
        }

        public Builder setTrailerMode(final boolean trailerMode) {
            this.trailerMode = trailerMode;
            return this;
        }

        public Builder setMedia(final Media media) {
            this.media = media;
            return this;
        }

        public Builder setStartPosition(final int startPosition) {
            this.startPosition = startPosition;
            return this;
        }

    }

    public final EpisodeMeta episodeMeta;
    public final Media media;
    public final int startPosition;
    public final int endPosition;
    public final boolean subtitleEnabled;
    public final boolean trailerMode;
    public final boolean forceRefresh;

    /**
     * Private, so instances come only from Builder.build.
     */
    private PlayAuthParams(final Builder builder) {
        this.episodeMeta = builder.episodeMeta;
        this.media = builder.media;
        this.startPosition = builder.startPosition;
        this.endPosition = builder.endPosition;
        this.subtitleEnabled = builder.subtitleEnabled;
        this.trailerMode = builder.trailerMode;
        this.forceRefresh = builder.forceRefresh;
    }

}
