/*
 * Builds ExoPlayer HTTP data source factories and an ad media source factory from the
 * PlaybackParams that an adapter supplies. buildHttpDataSourceFactory picks Cronet, OkHttp or the
 * default HTTP stack from httpDataSourceType, and falls back to the default stack when no Cronet
 * engine can be built. The other public builders and the ad factory all go through it. Params are
 * fetched again on every call, and the executor and OkHttp client created on first use are stored
 * back into that params object so later calls reuse them.
 */
package jp.melrovio.streaksplayer.player;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.exoplayer2.drm.DrmSessionManagerProvider;
import com.google.android.exoplayer2.ext.cronet.CronetDataSource;
import com.google.android.exoplayer2.ext.cronet.CronetUtil;
import com.google.android.exoplayer2.ext.okhttp.OkHttpDataSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.LoadErrorHandlingPolicy;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.MediaItem;

import java.util.Collections;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.chromium.net.CronetEngine;

public class PlayerDataSourceProvider {
    public static final String TAG = "PlayerDataSourceProvider";

    /**
     * Asked for the current params on every build, so changes made between builds take effect on
     * the next factory.
     */
    private final PlaybackParamAdapter playbackParamAdapter;
    private final Context context;
    private final String userAgent;

    public interface PlaybackParamAdapter {
        PlaybackParams getPlaybackParams();
    }

    public PlayerDataSourceProvider(String userAgent, Context context, PlaybackParamAdapter playbackParamAdapter) {
        this.userAgent = userAgent;
        this.context = context;
        this.playbackParamAdapter = playbackParamAdapter;
    }

    /**
     * Returns null when CronetUtil cannot build an engine; buildHttpDataSourceFactory relies on
     * that null to fall back to the default stack.
     */
    private CronetDataSource.Factory buildCronetDataSourceFactory() {
        CronetDataSource.Factory result;
        PlaybackParams playbackParams = playbackParamAdapter.getPlaybackParams();

        // The executor is created once and cached on the shared params object, so every Cronet
        // factory built later runs on the same single thread.
        if (playbackParams.executorService == null) {
            playbackParams.executorService = Executors.newSingleThreadExecutor();
        }

        CronetEngine cronetEngine = CronetUtil.buildCronetEngine(context, userAgent, playbackParams.preferGMSCoreCronetEngine);
        // CronetEnginの初期化に失敗したらデフォルトのDataSourceFactoryを利用する
        if (cronetEngine == null) {
            result = null;
        } else {
            CronetDataSource.Factory factory = new CronetDataSource.Factory(cronetEngine, playbackParams.executorService);
            result = factory.setConnectionTimeoutMs(playbackParams.connectTimeoutMs).setReadTimeoutMs(playbackParams.readTimeoutMs);
        }
        return result;
    }

    /**
     * The cached client keeps the timeouts it was built with; changing connectTimeoutMs or
     * readTimeoutMs after the first call has no effect on it.
     */
    private OkHttpDataSource.Factory buildOkHttpDataSourceFactory() {
        PlaybackParams playbackParams = playbackParamAdapter.getPlaybackParams();

        if (playbackParams.okHttpClient == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(playbackParams.connectTimeoutMs, TimeUnit.MILLISECONDS)
                    .readTimeout(playbackParams.readTimeoutMs, TimeUnit.MILLISECONDS)
                    .build();

            playbackParams.okHttpClient = client;
        }

        OkHttpDataSource.Factory factory = new OkHttpDataSource.Factory(playbackParams.okHttpClient).setUserAgent(userAgent);

        return factory;
    }

    public DefaultDataSource.Factory buildDefaultDataSourceFactory(boolean setHeaders, String withChannelCookieUserAgent) {
        HttpDataSource.Factory httpFactory = buildHttpDataSourceFactory();

        // The User-Agent header is overridden only when both conditions hold; with setHeaders
        // false, or with a null or empty string, the provider's own user agent stays in use.
        if (setHeaders && !TextUtils.isEmpty(withChannelCookieUserAgent)) {
            httpFactory.setDefaultRequestProperties(Collections.singletonMap("User-Agent", withChannelCookieUserAgent));
        }

        // DefaultDataSource serves local URIs such as files and assets itself and hands http and
        // https URIs to the given HTTP factory.
        return new DefaultDataSource.Factory(context, httpFactory);
    }

    /**
     * Also serves as the fallback for the Cronet and unknown-type cases in
     * buildHttpDataSourceFactory.
     */
    public DefaultHttpDataSource.Factory buildDefaultHttpDataSourceFactory() {
        PlaybackParams playbackParams = playbackParamAdapter.getPlaybackParams();
        DefaultHttpDataSource.Factory basic = new DefaultHttpDataSource.Factory()
                .setUserAgent(userAgent)
                .setConnectTimeoutMs(playbackParams.connectTimeoutMs)
                .setReadTimeoutMs(playbackParams.readTimeoutMs)
                .setAllowCrossProtocolRedirects(playbackParams.followRedirects);

        return basic;
    }

    public HttpDataSource.Factory buildHttpDataSourceFactory() {
        PlaybackParams playbackParams = playbackParamAdapter.getPlaybackParams();

        HttpDataSource.Factory dataSourceFactory;
        // Example: type 1 with an engine gives Cronet, type 1 without an engine gives the default
        // stack, type 2 gives OkHttp, and any other value, including 0, gives the default stack.
        switch (playbackParams.httpDataSourceType) {
            case 1: // Cronet
                dataSourceFactory = buildCronetDataSourceFactory();
                // CronetEngin または Cronetの初期化に失敗したらデフォルトのDataSourceFactoryを利用する
                if (dataSourceFactory == null) {
                    dataSourceFactory = buildDefaultHttpDataSourceFactory();
                }
                break;
            case 2: // OkHttp
                dataSourceFactory = buildOkHttpDataSourceFactory();
                break;
            default:
                dataSourceFactory = buildDefaultHttpDataSourceFactory();
                break;
        }

        return dataSourceFactory;
    }

    /**
     * The returned factory holds only the DRM provider and load error policy; a new HTTP data
     * source factory, and so a fresh read of the params, is built for each item.
     */
    public MediaSource.Factory createAdMediaSourceFactory() {
        return new MediaSource.Factory() {
            private DrmSessionManagerProvider drmSessionManagerProvider;

            private LoadErrorHandlingPolicy loadErrorHandlingPolicy;

            @Override
            public MediaSource createMediaSource(MediaItem item) {
                // Throws NullPointerException for items that have no local configuration, before
                // any type inference is done.
                com.google.android.exoplayer2.util.Assertions.checkNotNull(item.localConfiguration);

                MediaSource.Factory wrapped;

                final MediaItem.LocalConfiguration playbackProperties = item.localConfiguration;
                // item.localConfiguration is dereferenced here, so items without playback properties cannot be
                // handled.
                int type = Util.inferContentTypeForUriAndMimeType(playbackProperties.uri, playbackProperties.mimeType);

                // Type comes from the URI extension or MIME type; for example, a URI ending in
                // .m3u8 gives 2 and is loaded as HLS.
                switch(type) {
                    case 0: // DASH
                        wrapped = new com.google.android.exoplayer2.source.dash.DashMediaSource.Factory(buildHttpDataSourceFactory());
                        break;
                    case 1: // SmoothStreaming
                        wrapped = new com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource.Factory(buildHttpDataSourceFactory());
                        break;
                    case 2: // HLS
                        wrapped = new com.google.android.exoplayer2.source.hls.HlsMediaSource.Factory(buildHttpDataSourceFactory());
                        break;
                    case 4: // その他 (Progressive)
                        wrapped = new ProgressiveMediaSource.Factory(buildHttpDataSourceFactory());
                        break;
                    // Type 3 and any other unlisted value end here, so such items fail with an
                    // exception rather than playing.
                    default:
                        throw new IllegalStateException("サポート対象外 type: " + type);
                }

                // Settings are applied only when set, leaving each wrapped factory's own default
                // DRM provider and load error policy in place otherwise.
                if (drmSessionManagerProvider != null) {
                    wrapped.setDrmSessionManagerProvider(drmSessionManagerProvider);
                }

                if (loadErrorHandlingPolicy != null) {
                    wrapped.setLoadErrorHandlingPolicy(loadErrorHandlingPolicy);
                }

                return wrapped.createMediaSource(item);
            }

            @Override
            public int[] getSupportedTypes() {
                // Matches exactly the cases that createMediaSource handles without throwing.
                return new int[] {0, 1, 2, 4};
            }

            @Override
            public MediaSource.Factory setDrmSessionManagerProvider(DrmSessionManagerProvider drmSessionManagerProvider) {
                this.drmSessionManagerProvider = drmSessionManagerProvider;

                return this;

            }

            @Override
            public MediaSource.Factory setLoadErrorHandlingPolicy(LoadErrorHandlingPolicy loadErrorHandlingPolicy) {
                this.loadErrorHandlingPolicy = loadErrorHandlingPolicy;

                return this;
            }

        };
    }
}
