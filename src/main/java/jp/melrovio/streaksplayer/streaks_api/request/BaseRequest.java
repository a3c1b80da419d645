/*
 * Shared base for the streaming API requests. A subclass supplies the ParsingLoadable for its URL
 * and the parser for its response; getModel runs it on an ExoPlayer Loader and reports the parsed
 * model or the failure to a ResultCallback. Retry decisions come from a StreaksRetryPolicy built
 * with a minimum retry count of 2. Results and failures are posted to a Handler on the looper
 * given at construction, or on the main looper when none is given. makeGetLoadable and
 * makePostLoadable build the HTTP source and data spec, and makeHeaders is the hook for
 * per-request headers.
 */
package jp.melrovio.streaksplayer.streaks_api.request;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.source.LoadEventInfo;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.LoadErrorHandlingPolicy;
import com.google.android.exoplayer2.upstream.Loader;
import com.google.android.exoplayer2.upstream.ParsingLoadable;
import com.google.android.exoplayer2.util.Util;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import jp.melrovio.streaksplayer.streaks_api.StreaksRetryPolicy;
import jp.melrovio.streaksplayer.streaks_api.settings.StreaksApiSettings;
import jp.melrovio.streaksplayer.util.STRUtil;

public abstract class BaseRequest<T extends StreaksApiSettings, V> implements ParsingLoadable.Parser<V> {

    public static final String TAG = "f";

    /**
     * Every result and failure is posted through this handler, so listeners run on its looper and
     * are never called inline from the Loader callback.
     */
    protected final Handler handler;
    /**
     * getModel reads this policy's minimum retry count of 2 for startLoading and asks it for a
     * delay on each load error.
     */
    protected StreaksRetryPolicy errorHandlingPolicy;

    public BaseRequest(Looper looper) {
        super();
        if (looper == null) {
            looper = Looper.getMainLooper();
            Objects.requireNonNull(looper);
        }

        this.handler = new Handler(looper);
        errorHandlingPolicy = new StreaksRetryPolicy(2);
    }

    public abstract ParsingLoadable<V> getLoadable(T streaksApiSettings);

    /**
     * {@link StreaksApiSettings}に指定されたURLからモデルを非同期で取得します。
     *
     * @param modelApiSettings 取得するAPIに設定された{@link StreaksApiSettings}
     * @return モデルを取得する非同期処理へのハンドル
     */
    public LoadHandle getModel(
        @NonNull final T modelApiSettings,
        @Nullable final ResultCallback<V> contentListener
    ) {
        // The loader name contains the class name and, when the data spec is present, its URI.
        final String TAG2 = getClass().getSimpleName();
        final ParsingLoadable<V> loadable = getLoadable(modelApiSettings);
        final String name = "Loader:"+getClass().getSimpleName()+"-"+(loadable.dataSpec != null ? loadable.dataSpec.uri : "");
        // Each call makes its own Loader, so concurrent getModel calls on one request do not share
        // load state; the returned LoadHandle wraps it.
        final Loader loader = new Loader(name);

        try {
            // startLoading calls these callbacks on the calling thread and needs that thread to
            // have a Looper. An exception thrown while starting is caught below, which releases
            // the Loader and reports the failure.
            loader.startLoading(loadable, new Loader.Callback<ParsingLoadable<V>>() {
                private void retryLoad(Loader loader, String TAG2, ResultCallback contentListener) {
                    try {
                        // Rethrows the stored error once the Loader treats it as final: either a
                        // fatal action, or more errors than the minimum retry count given to
                        // startLoading. Otherwise it returns and the scheduled retry goes ahead.
                        // With the count of 2, the first and second errors pass, and the third is
                        // reported.
                        loader.maybeThrowError();
                    } catch (Exception e) {
                        e.toString();
                        // Releasing first stops any retry the Loader still has scheduled before
                        // the failure goes to the listener.
                        loader.release();
                        postFailure(contentListener, e);
                    }
                }

                @Override
                public Loader.LoadErrorAction onLoadError(ParsingLoadable<V> loadable, long elapsedMs, long loadDurationMs, IOException e, int errorCount) {
                    LoadEventInfo eventInfo = new LoadEventInfo(loadable.loadTaskId, loadable.dataSpec, loadable.getUri(), loadable.getResponseHeaders(), elapsedMs, loadDurationMs, loadable.bytesLoaded());
                    MediaLoadData mediaLoadData = new MediaLoadData(loadable.type);
                    // The Loader counts errors from 1, so the first retryable failure gets a retry
                    // with no delay.
                    long retryDelayMs = errorHandlingPolicy.getRetryDelayMsFor(new LoadErrorHandlingPolicy.LoadErrorInfo(eventInfo, mediaLoadData, e, errorCount));
                    // Only the sentinel from StreaksRetryPolicy selects Loader.DONT_RETRY_FATAL. Any other
                    // value is passed on as the retry delay.
                    boolean isFirstLoad = retryDelayMs == C.TIME_UNSET;
                    // Failures reach the listener only through this check, which is posted 100 ms
                    // after every error, fatal or not; the returned action alone reports nothing.
                    handler.postDelayed(() -> retryLoad(loader, TAG2, contentListener), 100L);
                    Objects.toString(loadable.dataSpec.uri);
                    Objects.toString(e);
                    return isFirstLoad ? Loader.DONT_RETRY_FATAL : Loader.createRetryAction(false, retryDelayMs);
                }

                @Override
                public void onLoadCompleted(ParsingLoadable<V> loadable, long elapsedMs, long loadDurationMs) {
                    Objects.toString(loadable.getResult());
                    Objects.toString(loadable.dataSpec.uri);
                    // The Loader is released as soon as the load completes. The parsed result is
                    // then posted, and it can be null if the parser returned null.
                    loader.release();
                    postSuccess(contentListener, loadable.getResult());
                }

                @Override
                public void onLoadCanceled(ParsingLoadable<V> loadable, long elapsedMs, long loadDurationMs, boolean released) {
                }
            }, errorHandlingPolicy.getMinimumLoadableRetryCount(10001));
        } catch (Exception e) {
            // A failed start is reported through the same posted path as a load failure.
            loader.release();
            postFailure(contentListener, e);
        }
        return new LoadHandle(loader);
    }

    /**
     * Fills in a default user agent when the settings have none and copies the timeouts and
     * redirect flag into a DefaultHttpDataSource. It then adds the headers from makeHeaders and
     * returns a GET loadable whose parser is this request's parse method.
     */
    protected ParsingLoadable<V> makeGetLoadable(@NonNull String baseUrl, @NonNull final T streaksApiSettings) {
        String userAgent = streaksApiSettings.getUserAgent();
        if (TextUtils.isEmpty(userAgent)) {
            userAgent = STRUtil.getDefaultUserAgent(null);
        }

        HttpDataSource httpDataSource = new DefaultHttpDataSource.Factory().setUserAgent(userAgent)
                .setConnectTimeoutMs(streaksApiSettings.getConnectTimeoutMs())
                .setReadTimeoutMs(streaksApiSettings.getReadTimeoutMs())
                .setAllowCrossProtocolRedirects(streaksApiSettings.isFollowRedirects())
                .createDataSource();

        Map<String, String> headers = makeHeaders(streaksApiSettings);
        // makeHeaders can return null, which adds no headers; null values inside the map are
        // skipped.
        if (headers != null) {
            for (String key : headers.keySet()) {
                String value = headers.get(key);
                if (value == null) continue;

                httpDataSource.setRequestProperty(key, value);
            }
        }

        DataSpec dataSpec = new DataSpec.Builder()
                .setUri(baseUrl)
                .setHttpMethod(DataSpec.HTTP_METHOD_GET)
                .setFlags(DataSpec.FLAG_ALLOW_GZIP)
                .build();

        // parse is bound to this instance and runs on the Loader thread. Any field it reads, such
        // as the platform in PlaybackRequest, must be set before loading starts.
        return new ParsingLoadable<>(httpDataSource, dataSpec, 10001, this::parse);
    }

    /**
     * Returns null only for null settings. Otherwise it returns a mutable map that subclasses
     * extend, holding X-Streaks-Client when the settings name a client.
     */
    protected Map<String, String> makeHeaders(final T streaksApiSettings) {
        if (streaksApiSettings == null) return null;

        HashMap<String, String> headers = new HashMap<>();
        if (streaksApiSettings.getStreaksClient() != null) {
            headers.put("X-Streaks-Client", streaksApiSettings.getStreaksClient());
        }

        return headers;
    }

    /**
     * Builds the same data source as makeGetLoadable, but the data spec uses POST and carries the
     * encoded body.
     */
    protected ParsingLoadable<V> makePostLoadable(@NonNull String baseUrl, @NonNull final T streaksApiSettings, String bodyText) {
        String userAgent = streaksApiSettings.getUserAgent();
        if (TextUtils.isEmpty(userAgent)) {
            userAgent = STRUtil.getDefaultUserAgent(null);
        }

        HttpDataSource httpDataSource = new DefaultHttpDataSource.Factory().setUserAgent(userAgent)
                .setConnectTimeoutMs(streaksApiSettings.getConnectTimeoutMs())
                .setReadTimeoutMs(streaksApiSettings.getReadTimeoutMs())
                .setAllowCrossProtocolRedirects(streaksApiSettings.isFollowRedirects())
                .createDataSource();

        Map<String, String> headers = makeHeaders(streaksApiSettings);
        if (headers != null) {
            for (String key : headers.keySet()) {
                String value = headers.get(key);
                if (value == null) continue;

                httpDataSource.setRequestProperty(key, value);
            }
        }

        // A null bodyText leaves the body null, giving a POST with no body; the JSON content type
        // is set either way.
        byte[] body = null;
        try {
            if (bodyText != null) {
                body = Util.getUtf8Bytes(bodyText);
            }
            httpDataSource.setRequestProperty("Content-Type", "application/JSON; charset=utf-8");
        } catch (Exception e) {
            // do nothing.
        }

        DataSpec dataSpec = new DataSpec.Builder()
                .setUri(baseUrl)
                .setHttpMethod(DataSpec.HTTP_METHOD_POST)
                .setHttpBody(body)
                .setFlags(DataSpec.FLAG_ALLOW_GZIP)
                .build();

        return new ParsingLoadable<>(httpDataSource, dataSpec, 10001, this::parse);
    }

    @Override
    public abstract V parse(Uri uri, InputStream inputStream) throws IOException;

    private static void callSuccess(ResultCallback contentListener, final Object result) {
        contentListener.onSuccess(result);
    }

    private static void callFail(ResultCallback contentListener, final Exception e) {
        contentListener.onFail(e);
    }

    /**
     * A null listener drops the result silently; otherwise delivery is queued on the handler's
     * looper.
     */
    private void postSuccess(final ResultCallback contentListener, final Object result) {
        if (contentListener != null) {
            handler.post(() -> callSuccess(contentListener, result));
        }
    }

    private void postFailure(final ResultCallback contentListener, final Exception e) {
        if (contentListener != null) {
            handler.post(() -> callFail(contentListener, e));
        }
    }

    /**
     * Both methods are only ever invoked through the owning request's handler.
     */
    public interface ResultCallback<T> {
        /**
         * モデルの取得が成功したことを受け取ります。
         *
         * @param result 取得したモデル
         */
        void onSuccess(final T result);

        /**
         * 例外が発生したことを受け取ります。
         *
         * @param e 発生した例外
         */
        void onFail(final Exception e);
    }

    /**
     * Wraps the Loader of one getModel call so the caller can stop it and free its thread.
     */
    public static class LoadHandle {
        private final Loader loader;

        public LoadHandle(Loader loader) {
            this.loader = loader;
        }

        /**
         * cancelLoading runs only while isLoading reports loading. release runs in every case, including after
         * completion.
         */
        public void cancel() {
            boolean isLoading = loader.isLoading();
            if (isLoading) {
                loader.cancelLoading();
            }
            loader.release();
        }
    }
}
