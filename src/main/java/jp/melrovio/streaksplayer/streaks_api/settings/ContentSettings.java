/*
 * Immutable settings for content requests. They add a project id, media id, extra header map, API
 * key and access token to the shared connection settings. Builder collects values through chained
 * setters, and build passes them together with the inherited base fields to the constructor.
 * Unlike the other settings classes here, there is no buildUpon, and Builder can only be created
 * with a Context.
 */
package jp.melrovio.streaksplayer.streaks_api.settings;

import android.content.Context;

import java.util.Map;

public class ContentSettings extends StreaksApiSettings {
    final String projectId;
    final String mediaId;

    /**
     * Raw Map stored by reference, so later changes the caller makes to it are visible through
     * getHeaders.
     */
    final Map headers;

    final String apiKey;
    final String accessToken;

    public ContentSettings(
            String baseUrl,
            String userAgent,
            String streaksClient,
            int connectTimeoutMs,
            int readTimeoutMs,
            boolean followRedirects,
            String projectId,
            String mediaId,
            Map headers,
            String apiKey,
            String accessToken
    ) {
        super(baseUrl, userAgent, streaksClient, connectTimeoutMs, readTimeoutMs, followRedirects);
        this.projectId = projectId;
        this.mediaId = mediaId;
        this.headers = headers;
        this.apiKey = apiKey;
        this.accessToken = accessToken;
    }

    public Map getHeaders() {
        return headers;
    }

    public String getApiKey() {
        return apiKey;
    }

    public String getAccessToken() { return accessToken; }

    public String getMediaId() {
        return mediaId;
    }

    public String getProjectId() {
        return projectId;
    }

    public static class Builder extends BaseBuilder<Builder> {
        String projectId;
        String mediaId;

        Map headers;

        String apiKey;
        String accessToken;

        /**
         * The Context goes to BaseBuilder, which seeds the user agent and client values; every
         * field declared here starts null.
         */
        public Builder(Context context) {
            super(context);
        }

        public Builder mediaId(String mediaId) {
            this.mediaId = mediaId;
            return this;
        }

        public Builder headers(Map headers) {
            this.headers = headers;
            return this;
        }

        public Builder projectId(String projectId) {
            this.projectId = projectId;
            return this;
        }

        public Builder apiKey(String apiKey) {
            this.apiKey = apiKey;
            return this;
        }

        public Builder accessToken(String accessToken) {
            this.accessToken = accessToken;
            return this;
        }

        /**
         * Fields never set are passed as null. Timeouts default to 10000 ms and followRedirects to
         * false from BaseBuilder.
         */
        public ContentSettings build() {
            return new ContentSettings(baseUrl, userAgent, streaksClient, connectTimeoutMs, readTimeoutMs, followRedirects, projectId, mediaId, headers, apiKey, accessToken);
        }
    }
}
