/*
 * Immutable settings for playback API requests. They add a project id, media id, API key and an
 * STRPlatform to the shared connection settings. Builder can take the platform from
 * STRPlatformFactory when given a Context, or through the platform setter. build passes everything
 * to the constructor. buildUpon copies the values back into a Builder for making a modified copy.
 */
package jp.melrovio.streaksplayer.streaks_api.settings;

import android.content.Context;

import jp.melrovio.streaksplayer.platform.STRPlatform;
import jp.melrovio.streaksplayer.platform.STRPlatformFactory;

public class PlaybackApiSettings extends StreaksApiSettings {
    final String projectId;
    final String mediaId;
    final String apiKey;

    /**
     * Either detected by Builder from a Context or set explicitly; null when neither happened.
     */
    final STRPlatform platform;

    public PlaybackApiSettings(
            String baseUrl,
            String userAgent,
            String streaksClient,
            int connectTimeoutMs,
            int readTimeoutMs,
            boolean followRedirects,
            String projectId,
            String mediaId,
            String apiKey,
            STRPlatform platform
    ) {
        super(baseUrl, userAgent, streaksClient, connectTimeoutMs, readTimeoutMs, followRedirects);
        this.projectId = projectId;
        this.mediaId = mediaId;
        this.apiKey = apiKey;
        this.platform = platform;
    }

    public String getProjectId() {
        return projectId;
    }

    public String getMediaId() {
        return mediaId;
    }

    public String getApiKey() {
        return apiKey;
    }

    public STRPlatform getPlatform() {
        return platform;
    }

    /**
     * Passes a null Context: the guard in Builder skips platform detection, and BaseBuilder's
     * Context constructor still runs. The following setters then overwrite its user agent and
     * client values and set the platform from this object, so the copy ends up with this object's
     * values.
     */
    public Builder buildUpon() {
        return new Builder(null)
                .baseUrl(baseUrl)
                .userAgent(userAgent)
                .streaksClient(streaksClient)
                .connectTimeoutMs(connectTimeoutMs)
                .readTimeoutMs(readTimeoutMs)
                .followRedirects(followRedirects)
                .projectId(projectId)
                .mediaId(mediaId)
                .apiKey(apiKey)
                .platform(platform);

    }
    public static class Builder extends BaseBuilder<Builder> {
        String projectId;
        String mediaId;
        String apiKey;
        STRPlatform platform;

        public Builder(Context context) {
            super(context);
            // Platform detection happens only with a non-null Context; otherwise platform stays
            // null until platform() is called.
            if(context != null) platform = STRPlatformFactory.getPlatform(context);
        }

        public Builder projectId(String projectId) {
            this.projectId = projectId;
            return this;
        }

        public Builder mediaId(String mediaId) {
            this.mediaId = mediaId;
            return this;
        }

        public Builder apiKey(String apiKey) {
            this.apiKey = apiKey;
            return this;
        }

        public Builder platform(STRPlatform platform) {
            this.platform = platform;
            return this;
        }

        /**
         * All four own fields may be null here if never set. The constructor accepts them as they
         * are.
         */
        public PlaybackApiSettings build() {
            return new PlaybackApiSettings(baseUrl, userAgent, streaksClient, connectTimeoutMs, readTimeoutMs, followRedirects, projectId, mediaId, apiKey, platform);
        }
    }
}
