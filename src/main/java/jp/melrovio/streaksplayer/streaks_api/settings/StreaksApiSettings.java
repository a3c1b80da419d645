/*
 * Shared connection settings inherited by every API settings class: base URL, user agent, client
 * string, connect and read timeouts in milliseconds, and a redirect flag. All are final and set
 * once in a constructor. BaseBuilder's self-typed generic lets its setters return the concrete
 * subclass builder. Base and subclass setters can therefore be mixed in one chain before the
 * subclass build().
 */
package jp.melrovio.streaksplayer.streaks_api.settings;

import android.content.Context;

import jp.melrovio.streaksplayer.util.STRUtil;

public class StreaksApiSettings {
    final String baseUrl;

    final String userAgent;
    final String streaksClient;

    final int connectTimeoutMs;
    final int readTimeoutMs;

    final boolean followRedirects;

    public StreaksApiSettings(
            String baseUrl,
            String userAgent,
            String streaksClient,
            int connectTimeoutMs,
            int readTimeoutMs,
            boolean followRedirects
    ) {
        this.baseUrl = baseUrl;
        this.userAgent = userAgent;
        this.streaksClient = streaksClient;
        this.connectTimeoutMs = connectTimeoutMs;
        this.readTimeoutMs = readTimeoutMs;
        this.followRedirects = followRedirects;
    }

    /**
     * Fixes both timeouts at 10000 ms (10 s) and disables redirects, matching the BaseBuilder
     * defaults.
     */
    public StreaksApiSettings(
            String baseUrl,
            String userAgent,
            String streaksClient
    ) {
        this.baseUrl = baseUrl;
        this.userAgent = userAgent;
        this.streaksClient = streaksClient;

        this.connectTimeoutMs = 10000;
        this.readTimeoutMs = 10000;

        this.followRedirects = false;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public String getStreaksClient() {
        return streaksClient;
    }

    public int getConnectTimeoutMs() {
        return connectTimeoutMs;
    }

    public int getReadTimeoutMs() {
        return readTimeoutMs;
    }

    public boolean isFollowRedirects() {
        return followRedirects;
    }

    /**
     * T must be the concrete subclass, as in Builder extends BaseBuilder<Builder>. Each setter
     * returns this through an unchecked cast to T, which only holds when the subclass names itself
     * as T.
     */
    public static class BaseBuilder<T extends BaseBuilder<T>> {
        String baseUrl;
        String userAgent;
        String streaksClient;

        /**
         * 10000 ms each, i.e. 10 seconds, unless the setters change them.
         */
        int connectTimeoutMs = 10000;
        int readTimeoutMs = 10000;

        /**
         * No initializer, so redirects default to false.
         */
        boolean followRedirects;

        /**
         * Seeds the user agent and client from STRUtil for this Context. Later calls to userAgent
         * or streaksClient replace them.
         */
        public BaseBuilder(Context context) {
            this.userAgent = STRUtil.getDefaultUserAgent(context);
            this.streaksClient = STRUtil.getStreaksApiStreaksClient(context);
        }
        /**
         * Leaves the user agent and client null; the buildUpon methods use this form and then copy
         * values in.
         */
        public BaseBuilder() {}

        public T baseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return (T)this;
        }

        public T userAgent(String userAgent) {
            this.userAgent = userAgent;
            return (T)this;
        }

        public T streaksClient(String streaksClient) {
            this.streaksClient = streaksClient;
            return (T)this;
        }

        public T connectTimeoutMs(int connectTimeoutMs) {
            this.connectTimeoutMs = connectTimeoutMs;
            return (T)this;
        }

        public T readTimeoutMs(int readTimeoutMs) {
            this.readTimeoutMs = readTimeoutMs;
            return (T)this;
        }

        public T followRedirects(boolean followRedirects) {
            this.followRedirects = followRedirects;
            return (T)this;
        }
    }
}
