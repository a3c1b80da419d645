/*
 * Immutable settings for EPG requests. They add a project id, EPG id, channel id and a
 * watch-event-change flag to the shared connection settings. Builder fills these through chained
 * setters and build creates the object. buildUpon goes the other way, copying every value back
 * into a fresh Builder. An existing instance can therefore be changed in one field and rebuilt.
 */
package jp.melrovio.streaksplayer.streaks_api.settings;

import android.content.Context;

import androidx.annotation.Nullable;

public class EPGSettings extends StreaksApiSettings {
    final String projectId;
    final String epgId;
    final String channelId;

    /**
     * Taken as given by the constructor; only Builder supplies the default of true.
     */
    final boolean needWatchEventChange;

    public EPGSettings(
            String baseUrl,
            String userAgent,
            String streaksClient,
            int connectTimeoutMs,
            int readTimeoutMs,
            boolean followRedirects,
            String projectId,
            String epgId,
            String channelId,
            boolean needWatchEventChange
    ) {
        super(baseUrl, userAgent, streaksClient, connectTimeoutMs, readTimeoutMs, followRedirects);
        this.projectId = projectId;
        this.epgId = epgId;
        this.channelId = channelId;
        this.needWatchEventChange = needWatchEventChange;
    }

    public String getProjectId() {
        return projectId;
    }

    public String getEpgId() {
        return epgId;
    }

    public String getChannelId() {
        return channelId;
    }

    public boolean isNeedWatchEventChange() {
        return needWatchEventChange;
    }

    /**
     * Uses the no-arg Builder so no Context is needed. It copies all ten values, so build() on the
     * result reproduces this object's settings unless a setter changes one.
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
                .epgId(epgId)
                .channelId(channelId)
                .needWatchEventChange(needWatchEventChange);

    }
    public static class Builder extends BaseBuilder<Builder> {
        String projectId;
        String epgId;
        String channelId;
        /**
         * Defaults to true, unlike a plain boolean field, so it stays on unless
         * needWatchEventChange(false) is called.
         */
        boolean needWatchEventChange = true;

        /**
         * The possibly-null Context is forwarded unchanged to BaseBuilder, which derives the user
         * agent and client values from it.
         */
        public Builder(@Nullable Context context) {
            super(context);
        }

        /**
         * Leaves the user agent and client null; buildUpon fills them from the existing settings.
         */
        public Builder() {}

        public Builder projectId(String projectId) {
            this.projectId = projectId;
            return this;
        }

        public Builder epgId(String epgId) {
            this.epgId = epgId;
            return this;
        }

        public Builder channelId(String channelId) {
            this.channelId = channelId;
            return this;
        }

        public Builder needWatchEventChange(boolean needWatchEventChange) {
            this.needWatchEventChange = needWatchEventChange;
            return this;
        }

        public EPGSettings build() {
            return new EPGSettings(baseUrl, userAgent, streaksClient, connectTimeoutMs, readTimeoutMs, followRedirects, projectId, epgId, channelId, needWatchEventChange);
        }
    }
}
