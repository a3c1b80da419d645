package jp.melrovio.streaksplayer.player;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.exoplayer2.drm.f;
import com.google.android.exoplayer2.ext.cronet.StreaksCronetDataSource;
import com.google.android.exoplayer2.ext.cronet.b;
import com.google.android.exoplayer2.ext.okhttp.a;
import com.google.android.exoplayer2.source.r;
import com.google.android.exoplayer2.source.w;
import com.google.android.exoplayer2.upstream.StreaksHttpDataSource;
import com.google.android.exoplayer2.upstream.m;
import com.google.android.exoplayer2.upstream.n;
import com.google.android.exoplayer2.upstream.q;
import com.google.android.exoplayer2.util.j0;
import com.google.android.exoplayer2.v;

import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.chromium.net.CronetEngine;

/**
 * Builds the upstream HTTP data source factories for playback. Every builder asks the adapter for
 * PlaybackParams at call time, so timeouts and the chosen HTTP stack come from whatever the
 * adapter returns then.
 */
public class PlayerDataSourceProvider {
    public static final String TAG = "PlayerDataSourceProvider";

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
     * Returns null when no Cronet engine is available, so callers must handle null.
     */
    private StreaksCronetDataSource.b buildCronetDataSourceFactory() {
        StreaksCronetDataSource.b result;
        PlaybackParams playbackParams = playbackParamAdapter.getPlaybackParams();

        // The executor is created once and kept on the params, so later Cronet factories reuse it.
        // It is created even when the engine below turns out to be unavailable.
        if (playbackParams.executorService == null) {
            playbackParams.executorService = Executors.newSingleThreadExecutor();
        }

        CronetEngine cronetEngine = b.a(context, userAgent, playbackParams.preferGMSCoreCronetEngine);
        // CronetEnginの初期化に失敗したらデフォルトのDataSourceFactoryを利用する
        if (cronetEngine == null) {
            result = null;
        } else {
            StreaksCronetDataSource.b factory = new StreaksCronetDataSource.b(cronetEngine, playbackParams.executorService);
            result = factory.a(playbackParams.connectTimeoutMs).b(playbackParams.readTimeoutMs);
        }
        return result;
    }

    private a.b buildOkHttpDataSourceFactory() {
        PlaybackParams playbackParams = playbackParamAdapter.getPlaybackParams();

        // The client is built only when none is set, and is then reused. Its timeouts come from
        // the params at that first build, so changing connectTimeoutMs or readTimeoutMs later has
        // no effect until okHttpClient is replaced or cleared.
        if (playbackParams.okHttpClient == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .d(playbackParams.connectTimeoutMs, TimeUnit.MILLISECONDS)
                    .e(playbackParams.readTimeoutMs, TimeUnit.MILLISECONDS)
                    .b();

            playbackParams.okHttpClient = client;
        }

        a.b factory = new a.b(playbackParams.okHttpClient).a(userAgent);

        return factory;
    }

    public m.a buildDefaultDataSourceFactory(boolean setHeaders, String withChannelCookieUserAgent) {
        m.a factory = new m.a(context, buildHttpDataSourceFactory());

        // Nothing is applied when setHeaders is false or the value is null or empty.
        if (setHeaders && !TextUtils.isEmpty(withChannelCookieUserAgent)) {
            factory.b(withChannelCookieUserAgent);
        }

        return factory;
    }

    public n.b buildDefaultHttpDataSourceFactory() {
        PlaybackParams playbackParams = playbackParamAdapter.getPlaybackParams();
        n.b basic = new n.b()
                .c(userAgent)
                .b(playbackParams.connectTimeoutMs)
                .f(playbackParams.readTimeoutMs)
                .e(playbackParams.followRedirects);

        return basic;
    }

    public StreaksHttpDataSource.a buildHttpDataSourceFactory() {
        PlaybackParams playbackParams = playbackParamAdapter.getPlaybackParams();

        StreaksHttpDataSource.a dataSourceFactory;
        // Type 1 falls back to the default HTTP factory when Cronet is unavailable. Type 2 has no
        // fallback. Any other value, including 0, uses the default factory.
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
     * The returned factory keeps the DRM provider and load error policy set on it. On every
     * createMediaSource call it applies them to a new per-type factory, which also rebuilds the
     * HTTP factory from the current params.
     */
    public r.a createAdMediaSourceFactory() {
        return new r.a() {
            private f drmSessionManagerProvider;

            private q loadErrorHandlingPolicy;

            @Override
            public r createMediaSource(v item) {
                com.google.android.exoplayer2.util.a.b(item.b);

                r.a wrapped;

                final v.h playbackProperties = item.b;
                // item.b is dereferenced here, so items without playback properties cannot be
                // handled.
                int type = j0.g(playbackProperties.a_4, playbackProperties.b);

                switch(type) {
                    case 0: // DASH
                        wrapped = new com.google.android.exoplayer2.source.dash.d.d_2(buildHttpDataSourceFactory());
                        break;
                    case 1: // SmoothStreaming
                        wrapped = new com.google.android.exoplayer2.source.smoothstreaming.d.b(buildHttpDataSourceFactory());
                        break;
                    case 2: // HLS
                        wrapped = new com.google.android.exoplayer2.source.hls.l.b(buildHttpDataSourceFactory());
                        break;
                    case 4: // その他 (Progressive)
                        wrapped = new w.b(buildHttpDataSourceFactory());
                        break;
                    // Types without a case, such as 3, throw instead of falling back to
                    // progressive.
                    default:
                        throw new IllegalStateException("サポート対象外 type: " + type);
                }

                // Null means never set, so the wrapped factory keeps its own default.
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
                return new int[] {0, 2, 4};
            }

            @Override
            public r.a setDrmSessionManagerProvider(f drmSessionManagerProvider) {
                this.drmSessionManagerProvider = drmSessionManagerProvider;

                return this;

            }

            @Override
            public r.a setLoadErrorHandlingPolicy(q loadErrorHandlingPolicy) {
                this.loadErrorHandlingPolicy = loadErrorHandlingPolicy;

                return this;
            }

        };
    }
}
