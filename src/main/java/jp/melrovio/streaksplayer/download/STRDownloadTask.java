/*
 * Downloads one URI to a file on disk through an ExoPlayer Loader and reports the outcome to a
 * Callback on a given looper's thread. The constructor builds an HTTP source with ten-second
 * timeouts, wrapped in a StatsDataSource, and derives the target file from the URI path under the
 * offline base directory when no file is given. exec reports success at once for a file that
 * already exists, and otherwise starts loading on the handler's thread. load streams the bytes
 * into the file; the Loader callbacks then post the result, ask the retry policy what to do on
 * errors, and delete partial files on error or cancel. Subclasses supply the result through
 * getResult.
 */
package jp.melrovio.streaksplayer.download;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.source.LoadEventInfo;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.upstream.DataSourceInputStream;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.LoadErrorHandlingPolicy;
import com.google.android.exoplayer2.upstream.Loader;
import com.google.android.exoplayer2.upstream.StatsDataSource;
import com.google.android.exoplayer2.util.Util;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Objects;

import jp.melrovio.streaksplayer.streaks_api.StreaksRetryPolicy;
import jp.melrovio.streaksplayer.util.STRUtil;

public abstract class STRDownloadTask<T> implements Loader.Loadable, Loader.Callback<STRDownloadTask> {

    public static final String TAG = "STRDownloadTask";

    @NonNull
    protected final Uri uri;
    /**
     * Bound to the given looper, or to the main looper when none is given; it runs the callbacks
     * and the start of loading.
     */
    protected final Handler handler;

    protected StreaksRetryPolicy errorHandlingPolicy;

    private Callback<T> callback;

    @NonNull
    protected final HttpDataSource httpDataSource;
    @NonNull
    protected final StatsDataSource dataSource;
    @NonNull
    protected final DataSpec dataSpec;
    @NonNull
    private final Loader loader;

    /**
     * Stays null when the URI has no path segments or the joined path resolves outside the base
     * directory, and exec then fails the task.
     */
    protected File downloadedFile;
    /**
     * Set through cancelLoad while load runs on the Loader's thread; load's read loop and the
     * delayed error check both poll it.
     */
    protected volatile boolean loadCanceled;
    /**
     * Fixed at 10001 and passed both to MediaLoadData and to the retry policy's minimum retry
     * count.
     */
    public final int type;
    public final long loadTaskId;

    public interface Callback<T> {
        void onSuccess(T t);

        void onFail(Exception exception);

    }

    protected abstract T getResult();

    /**
     * Only acts while the loader is loading; otherwise it returns without any change.
     */
    public void cancel() {
        if (!loader.isLoading()) {
            return;
        }

        loader.cancelLoading();
    }

    @Override
    public void load() throws IOException {
        // Resets the count so that the bytes read reported in onLoadError cover only this attempt.
        dataSource.resetBytesRead();

        DataSourceInputStream stream = new DataSourceInputStream(dataSource, dataSpec);
        DataOutputStream fos = null;
        try {
            stream.open();

            // Missing parent directories are created, and FileOutputStream truncates, so each
            // retry writes the file from the start.
            File parentDir = downloadedFile.getParentFile();
            if (parentDir != null) {
                parentDir.mkdirs();
            }
            fos = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(downloadedFile)));
            byte[] buffer = new byte[4 * 1024];
            int length;
            while (-1 != (length = stream.read(buffer))) {
                // Checked once per 4 KiB chunk, so a cancel stops writing within one buffer;
                // onLoadCanceled then deletes the partial file.
                if (loadCanceled) {
                    return;
                }
                fos.write(buffer, 0, length);
            }
        } finally {
            Util.closeQuietly(stream);
            Util.closeQuietly(fos);
        }
    }

    @Override
    public void cancelLoad() {
        loadCanceled = true;
    }

    /**
     * Asks the retry policy for a delay, using this attempt's event info and errorCount.
     * C.TIME_UNSET stops the Loader with a fatal error; any other value retries after that delay.
     * 100 ms later the handler calls maybeThrowError, and only if that throws does it release the
     * loader and post the failure.
     */
    @Override
    public Loader.LoadErrorAction onLoadError(STRDownloadTask t, long elapsedRealtimeMs, long loadDurationMs, IOException error, int errorCount) {
        // Remove the partially written file
        if (downloadedFile != null) {
            downloadedFile.delete();
        }

        LoadEventInfo loadEventInfo =
                new LoadEventInfo(
                        t.loadTaskId, t.dataSpec, t.uri,
                        t.dataSource.getLastResponseHeaders(), elapsedRealtimeMs, loadDurationMs, t.dataSource.getBytesRead());

        MediaLoadData mediaLoadData = new MediaLoadData(t.type);
        long retryDelay = errorHandlingPolicy.getRetryDelayMsFor(new LoadErrorHandlingPolicy.LoadErrorInfo(loadEventInfo, mediaLoadData, error, errorCount));
        boolean isErrorFatal = retryDelay == C.TIME_UNSET;

        handler.postDelayed(() -> {
            if (loadCanceled) {
                return;
            }

            try {
                loader.maybeThrowError();
            } catch (Exception e) {
                loader.release();
                postFail(e);
            }
        }, 100);

        return isErrorFatal ? Loader.DONT_RETRY_FATAL : Loader.createRetryAction(false, retryDelay);
    }

    @Override
    public void onLoadCompleted(STRDownloadTask t_loadable, long elapsedRealtimeMs, long loadDurationMs) {
        postSuccess(getResult());
        loader.release();
    }

    @Override
    public void onLoadCanceled(STRDownloadTask t_loadable, long elapsedRealtimeMs, long loadDurationMs, boolean released) {
        // exec treats an existing file as finished, so a partial file must not outlive a cancel.
        if (downloadedFile != null) {
            downloadedFile.delete();
        }
        // When released is true the Loader is already being released, so it is released here only
        // in the other case.
        if (!released) {
            loader.release();
        }
    }

    private void postSuccess(T result) {
        // Posting means the callback runs later from the handler's queue, never inside a Loader
        // callback or inside exec.
        if (handler != null && callback != null) {
            handler.post(() -> callback.onSuccess(result));
        }
    }

    private void postFail(Exception e) {
        if (handler != null && callback != null) {
            handler.post(() -> callback.onFail(e));
        }
    }


    /**
     * A null looper means the main looper. With no file given, the URI path segments are joined
     * under the offline manager's base path, and a result whose canonical path falls outside that
     * directory leaves downloadedFile null.
     */
    public STRDownloadTask(@Nullable Looper looper, @NonNull Uri uri, @Nullable File file, String userAgent, Callback<T> callback) {

        this.type = 10001;
        this.loadTaskId = LoadEventInfo.getNewId();
        this.uri = uri;
        this.handler = new Handler(looper == null ? Objects.requireNonNull(Looper.getMainLooper()) : looper);
        errorHandlingPolicy = new StreaksRetryPolicy(2);
        this.callback = callback;
        this.httpDataSource = new DefaultHttpDataSource.Factory()
                .setUserAgent(userAgent)
                .setConnectTimeoutMs(10000)
                .setReadTimeoutMs(10000)
                .createDataSource();
        this.dataSource = new StatsDataSource(httpDataSource);
        this.dataSpec = new DataSpec.Builder()
                .setUri(uri)
                .setFlags(DataSpec.FLAG_ALLOW_GZIP)
                .build();
        this.loader = new Loader("Loader:" + dataSpec.uri);

        if (file == null) {
            List<String> encodePaths = uri.getPathSegments();
            if (encodePaths == null) {
                return;
            }

            String baseDir = STROfflinePlaybackManager.getInstance().getPath();
            String childPath = STRUtil.join(encodePaths);
            File target = new File(baseDir, childPath);
            if (isWithinDirectory(new File(baseDir, ""), target)) {
                this.downloadedFile = target;
            }
        } else {
            this.downloadedFile = file;
        }
    }

    /**
     * Appends a separator to the base before the prefix test, so for base /data/x the path
     * /data/x/a passes and /data/xy/a fails; an IOException while resolving counts as outside.
     */
    private static boolean isWithinDirectory(File base, File target) {
        try {
            String basePath = base.getCanonicalPath();
            String targetPath = target.getCanonicalPath();
            if (!basePath.endsWith(File.separator)) {
                basePath += File.separator;
            }
            return targetPath.startsWith(basePath);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Ignored while loading. A null target fails through the callback, and an existing file counts
     * as already downloaded, which is why partial files are deleted on error and on cancel.
     * Otherwise loading starts on the handler's thread, with the policy's minimum retry count for
     * type.
     */
    public void exec() {
        if (loader.isLoading()) {
            return;
        }

        if (downloadedFile == null) {
            postFail(new IllegalArgumentException("URLの形式からファイル名が得られません。uri:" + uri));
            return;
        }
        if (downloadedFile.exists()) {
            postSuccess(getResult());
            return;
        }

        handler.post(() -> loader.startLoading(STRDownloadTask.this, STRDownloadTask.this, this.errorHandlingPolicy.getMinimumLoadableRetryCount(this.type)));
    }

}
