package jp.melrovio.streaksplayer.download;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.exoplayer2.source.l;
import com.google.android.exoplayer2.source.o;
import com.google.android.exoplayer2.upstream.StreaksHttpDataSource;
import com.google.android.exoplayer2.upstream.StreaksLoader;
import com.google.android.exoplayer2.upstream.j;
import com.google.android.exoplayer2.upstream.n;
import com.google.android.exoplayer2.upstream.q;
import com.google.android.exoplayer2.upstream.u;
import com.google.android.exoplayer2.util.j0;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Objects;

import jp.melrovio.streaksplayer.streaks_api.StreaksRetryPolicy;
import jp.melrovio.streaksplayer.util.STRUtil;

/**
 * Downloads one URI into a file, lets the loader retry, and posts the outcome to a Callback on the
 * handler's looper.
 */
public abstract class STRDownloadTask<T> implements StreaksLoader.e, StreaksLoader.b<STRDownloadTask> {

    public static final String TAG = "STRDownloadTask";

    @NonNull
    protected final Uri uri;
    protected final Handler handler;

    protected StreaksRetryPolicy errorHandlingPolicy;

    private Callback<T> callback;

    @NonNull
    protected final StreaksHttpDataSource httpDataSource;
    @NonNull
    protected final u dataSource;
    @NonNull
    protected final j dataSpec;
    @NonNull
    private final StreaksLoader loader;

    protected File downloadedFile;
    protected volatile boolean loadCanceled;
    public final int type;
    public final long loadTaskId;

    public interface Callback<T> {
        void onSuccess(T t);

        void onFail(Exception exception);

    }

    protected abstract T getResult();

    public void cancel() {
        if (!loader.m()) {
            return;
        }

        loader.f();
    }

    @Override
    public void load() throws IOException {
        dataSource.r();

        com.google.android.exoplayer2.upstream.h stream = new com.google.android.exoplayer2.upstream.h(dataSource, dataSpec);
        DataOutputStream fos = null;
        try {
            stream.b();

            fos = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(downloadedFile)));
            // Copies in 4 KiB chunks and checks the cancel flag before each write, so cancelLoad
            // takes effect within one chunk.
            byte[] b = new byte[4 * 1024];
            int l;
            while (-1 != (l = stream.read(b))) {
                if (loadCanceled) {
                    return;
                }
                fos.write(b, 0, l);
            }
        } finally {
            // Both streams are closed on every exit, including cancel and exceptions.
            j0.I(stream);
            j0.I(fos);
        }
    }

    @Override
    public void cancelLoad() {
        loadCanceled = true;
    }

    @Override
    public StreaksLoader.c onLoadError(STRDownloadTask t, long elapsedRealtimeMs, long loadDurationMs, IOException error, int errorCount) {
        // Remove the partially written file
        if (downloadedFile != null) {
            // exec treats an existing file as finished, so a partial file must not outlive a
            // failed attempt.
            downloadedFile.delete();
        }

        l loadEventInfo =
                new l(
                        t.loadTaskId, t.dataSpec, t.uri,
                        t.dataSource.d(), elapsedRealtimeMs, loadDurationMs, t.dataSource.h());

        o mediaLoadData = new o(t.type);
        long retryDelay = errorHandlingPolicy.d(new q.c(loadEventInfo, mediaLoadData, error, errorCount));
        // A delay equal to Long.MIN_VALUE + 1 from the policy marks the error fatal. Any other
        // value is used as the retry delay.
        boolean isErrorFatal = retryDelay == -9223372036854775807L;

        // After 100 ms, an error the loader now reports is passed to onFail. Nothing is posted
        // once the load was cancelled.
        handler.postDelayed(() -> {
            if (loadCanceled) {
                return;
            }

            try {
                loader.maybeThrowError();
            } catch (Exception e) {
                loader.n();
                postFail(e);
            }
        }, 100);

        return isErrorFatal ? StreaksLoader.h : StreaksLoader.b(false, retryDelay);
    }

    @Override
    public void onLoadCompleted(STRDownloadTask t_loadable, long elapsedRealtimeMs, long loadDurationMs) {
        postSuccess(getResult());
    }

    @Override
    public void onLoadCanceled(STRDownloadTask t_loadable, long elapsedRealtimeMs, long loadDurationMs, boolean released) {
        // Nothing to do.
    }

    private void postSuccess(T result) {
        // With no handler or callback the result is dropped.
        if (handler != null && callback != null) {
            handler.post(() -> callback.onSuccess(result));
        }
    }

    private void postFail(Exception e) {
        if (handler != null && callback != null) {
            handler.post(() -> callback.onFail(e));
        }
    }


    public STRDownloadTask(@Nullable Looper looper, @NonNull Uri uri, @Nullable File file, String userAgent, Callback<T> callback) {

        this.type = 10001;
        this.loadTaskId = l.a();
        this.uri = uri;
        // A null looper falls back to the main looper.
        this.handler = new Handler(looper == null ? Objects.requireNonNull(Looper.getMainLooper()) : looper);
        errorHandlingPolicy = new StreaksRetryPolicy(2);
        this.callback = callback;
        this.httpDataSource = new n.b()
                .c(userAgent)
                .b(10000)
                .f(10000)
                .a();
        this.dataSource = new u(httpDataSource);
        this.dataSpec = new j.b()
                .c(uri)
                .h(1)
                .g();
        this.loader = new StreaksLoader("Loader:" + dataSpec.a_4);

        // Without an explicit file, the path mirrors the URI path segments under the offline base
        // directory. It is kept only when it resolves inside that directory; otherwise
        // downloadedFile stays null and exec reports failure.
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

    private static boolean isWithinDirectory(File base, File target) {
        try {
            String basePath = base.getCanonicalPath();
            String targetPath = target.getCanonicalPath();
            // The trailing separator stops "/base" from matching "/base2/x".
            if (!basePath.endsWith(File.separator)) {
                basePath += File.separator;
            }
            return targetPath.startsWith(basePath);
        } catch (IOException e) {
            return false;
        }
    }

    public void exec() {
        if (loader.m()) {
            return;
        }

        if (downloadedFile == null) {
            postFail(new IllegalArgumentException("URLの形式からファイル名が得られません。uri:" + uri));
            return;
        }
        // An existing file counts as already downloaded, and no request is made.
        if (downloadedFile.exists()) {
            postSuccess(getResult());
            return;
        }

        // The load is started from the handler's looper.
        handler.post(() -> loader.a(STRDownloadTask.this, STRDownloadTask.this, this.errorHandlingPolicy.b(this.type)));
    }

}
