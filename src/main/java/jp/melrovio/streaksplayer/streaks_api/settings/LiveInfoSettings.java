/*
 * Immutable settings for live-info requests. They add a project id, media id and API key to the
 * shared connection settings. Builder sets these through chained setters alongside the inherited
 * base setters, and build creates the object. buildUpon copies all values into a new Builder so a
 * variant can be made by changing only some of them.
 */
package jp.melrovio.streaksplayer.streaks_api.settings;

import android.content.Context;

public class LiveInfoSettings extends StreaksApiSettings {
    final String projectId;
    final String mediaId;
    final String apiKey;

    public LiveInfoSettings(
            String baseUrl,
            String userAgent,
            String streaksClient,
            int connectTimeoutMs,
            int readTimeoutMs,
            boolean followRedirects,
            String projectId,
            String mediaId,
            String apiKey
    ) {
        super(baseUrl, userAgent, streaksClient, connectTimeoutMs, readTimeoutMs, followRedirects);
        this.projectId = projectId;
        this.mediaId = mediaId;
        this.apiKey = apiKey;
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

    /**
     * Builds on the no-arg Builder, so no Context is required. Every base and own field is copied,
     * which makes build() on the result equal in content to this object.
     */
    public Builder buildUpon() {
        return new Builder()
                .baseUrl(baseUrl)
                .userAgent(userAgent)
                .streaksClient(streaksClient)
                .connectTimeoutMs(connectTimeoutMs)
                .readTimeoutMs(readTimeoutMs)
                .followRedirects(followRedirects)
                .projectId(projectId)
                .mediaId(mediaId)
                .apiKey(apiKey);

    }
    public static class Builder extends BaseBuilder<Builder> {
        String projectId;
        String mediaId;
        String apiKey;

        /**
         * Seeds the user agent and client from the Context through BaseBuilder; project, media and
         * key start null.
         */
        public Builder(Context context) {
            super(context);
        }

        /**
         * Used by buildUpon; the user agent and client stay null unless set.
         */
        public Builder() {}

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

        /**
         * Fields never set reach the constructor as null. Timeouts default to 10000 ms.
         */
        public LiveInfoSettings build() {
            return new LiveInfoSettings(baseUrl, userAgent, streaksClient, connectTimeoutMs, readTimeoutMs, followRedirects, projectId, mediaId, apiKey);
        }
    }
}
