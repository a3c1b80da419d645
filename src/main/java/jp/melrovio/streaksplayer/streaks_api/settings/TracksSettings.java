/*
 * Immutable settings for track requests. They add a project id, media id, API key and an int array
 * of target types to the shared connection settings. Builder defaults the target types to the
 * single TYPE_THUMBNAIL value and build creates the object. buildUpon copies all values back into
 * a Builder so a changed copy can be built.
 */
package jp.melrovio.streaksplayer.streaks_api.settings;

import android.content.Context;

import androidx.annotation.Nullable;

public class TracksSettings extends StreaksApiSettings {
    /**
     * The value placed in targetTypes by default in Builder.
     */
    public static final int TYPE_THUMBNAIL = 1;

    final String projectId;
    final String mediaId;
    final String apiKey;

    /**
     * Stored and returned by reference; getTargetTypes hands out this same array, so writes to it
     * change these settings.
     */
    final int[] targetTypes;

    public TracksSettings(
            String baseUrl,
            String userAgent,
            String streaksClient,
            int connectTimeoutMs,
            int readTimeoutMs,
            boolean followRedirects,
            String projectId,
            String mediaId,
            String apiKey,
            int[] targetTypes
    ) {
        super(baseUrl, userAgent, streaksClient, connectTimeoutMs, readTimeoutMs, followRedirects);
        this.projectId = projectId;
        this.mediaId = mediaId;
        this.apiKey = apiKey;
        this.targetTypes = targetTypes;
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

    public int[] getTargetTypes() {
        return targetTypes;
    }

    /**
     * The targetTypes array is passed by reference, so settings built from this Builder share the
     * same array with this object.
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
                .apiKey(apiKey)
                .targetTypes(targetTypes);
    }

    public static class Builder extends BaseBuilder<Builder> {
        String projectId;
        String mediaId;
        String apiKey;
        /**
         * Defaults to a one-element array holding TYPE_THUMBNAIL. Calling targetTypes(null)
         * replaces it with null.
         */
        int[] targetTypes = new int[] {TYPE_THUMBNAIL};

        /**
         * The possibly-null Context goes straight to BaseBuilder for the user agent and client
         * values.
         */
        public Builder(@Nullable Context context) {
            super(context);
        }

        /**
         * No Context means the user agent and client stay null until set, as buildUpon does.
         */
        public Builder() {
            super();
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

        public Builder targetTypes(int[] targetTypes) {
            this.targetTypes = targetTypes;
            return this;
        }

        /**
         * Unset project, media and key fields arrive as null. Timeouts are 10000 ms unless
         * changed.
         */
        public TracksSettings build() {
            return new TracksSettings(baseUrl, userAgent, streaksClient, connectTimeoutMs, readTimeoutMs, followRedirects, projectId, mediaId, apiKey, targetTypes);
        }
    }
}
