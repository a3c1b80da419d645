/*
 * Downloads each distinct segment file named by a manifest as a queue of tasks, started in batches
 * capped by LOAD_MAX. download loads the manifest through the subclass hooks and narrows it when
 * stream keys were given. It collects the segment strings into a set so that duplicates become one
 * task, queues one task per string and starts the first batch. Each task's success or failure
 * callback frees a slot and pulls in the next waiting tasks. Progress comes from shared atomic
 * counters of finished segments and bytes. A failure on one of the subclass's last-segment URLs
 * counts as done when the skip option lists its response code.
 */
package jp.melrovio.streaksplayer.download;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.exoplayer2.offline.a;
import com.google.android.exoplayer2.offline.b;
import com.google.android.exoplayer2.offline.d;
import com.google.android.exoplayer2.upstream.StreaksHttpDataSource;
import com.google.android.exoplayer2.upstream.g;
import com.google.android.exoplayer2.upstream.j;
import com.google.android.exoplayer2.upstream.m;
import com.google.android.exoplayer2.util.j0;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import jp.melrovio.streaksplayer.LongDownloadTask;
import jp.melrovio.streaksplayer.download.enums.DownloadError;
import jp.melrovio.streaksplayer.download.interfaces.StreaksDownloadErrorListener;
import jp.melrovio.streaksplayer.model.DashSkipOption;

public abstract class STRDashSegmentDownloader<M extends b<M>> implements a {

    private static final int BUFFER_SIZE_BYTES = 128 * 1024;

    private static final String DOWNLOAD_TAG = "DOWNLOAD_TAG";
    /**
     * Cap on started-but-unfinished tasks; loadDividedly compares loadingTaskCount against it.
     */
    private static final int LOAD_MAX = 4;

    private final j manifestDataSpec;

    /**
     * Copied, so later changes to the caller's list have no effect here; when empty, download uses
     * the manifest as loaded and skips the manifest.a step.
     */
    private final ArrayList<d> streamKeys;
    private final g dataSource;
    /**
     * Set by cancel and cleared at the start of download; download checks it before publishing new
     * tasks, so a cancel during manifest loading stops them from being queued.
     */
    private final AtomicBoolean isCanceled;

    private ProgressNotifier progressNotifier;
    private StreaksDownloadErrorListener mDownloadErrorListener;

    private String TAG = STRDashSegmentDownloader.class.getSimpleName();

    private a.a_2 mListener;

    /**
     * All three counters hold -1 until download sets the total to the distinct URL count and the
     * other two to zero; getDownloadPercentage returns NaN while they are unset.
     */
    private volatile int totalSegments;
    private volatile AtomicInteger downloadedSegments;
    private volatile AtomicLong downloadedBytes;
    private String userAgent;

    /**
     * waitingTasks holds created tasks that have not started, and loadDividedly moves them in
     * order into execTasks; both lists are only changed while holding this object's monitor.
     */
    private final List<STRDownloadTask<?>> waitingTasks = new ArrayList<>();
    private final List<STRDownloadTask<?>> execTasks = new ArrayList<>();

    boolean isManifestDownload = false;
    boolean isDownloading = false;

    /**
     * Incremented in loadDividedly just before a task's exec and decremented in finishLoad by
     * every success or failure callback.
     */
    private volatile @NonNull AtomicInteger loadingTaskCount = new AtomicInteger(0);

    /**
     * A null streamKeys list is treated as empty; the manifest request is built once here and
     * reused by every download call.
     */
    public STRDashSegmentDownloader(Context context, String userAgent, Uri manifestUri, List<d> streamKeys) {

        this.manifestDataSpec = getCompressibleDataSpec(manifestUri);
        this.streamKeys = streamKeys == null ? new ArrayList<>() : new ArrayList<>(streamKeys);

        this.dataSource = new m(context, userAgent, true);
        this.isCanceled = new AtomicBoolean();

        this.userAgent = userAgent;

        resetCounters();
    }

    @Override
    public final void download(@Nullable a.a_2 v_listener) throws IOException {
        // Cancels tasks left over from an earlier call before this run queues its own.
        clearTask();
        isCanceled.set(false);
        mListener = v_listener;

        M manifest = getManifest(dataSource, manifestDataSpec);
        if (!streamKeys.isEmpty()) {
            manifest = manifest.a(streamKeys);
        }

        List<Segment> segments = getSegments(dataSource, manifest, false);
        int length = segments.size();

        // The set turns segments with equal dataSpec.a_4 strings into a single task, so
        // totalSegments counts distinct strings: five segments where two share a string give a
        // total of four.
        Set<String> urls = new HashSet<>();
        for (int i = 0; i < length; i++) {
            urls.add(segments.get(i).dataSpec.a_4.toString());
        }

        totalSegments = urls.size();
        downloadedSegments = new AtomicInteger(0);
        downloadedBytes = new AtomicLong(0);

        Iterator urlIterator = urls.iterator();

        List<STRDownloadTask<?>> createdTaskList = new ArrayList<>();
        while (urlIterator.hasNext()) {
            String segmentUrl = (String) urlIterator.next();
            LongDownloadTask task = makeTask(segmentUrl);
            if (task != null) {
                createdTaskList.add(task);
            }
        }

        // If cancel ran while the manifest and segments were loading, the new tasks are dropped
        // instead of queued, and none start.
        synchronized (this) {
            if (isCanceled.get()) {
                return;
            }
            waitingTasks.addAll(createdTaskList);
        }

        // Starts only the first batch; later batches start from finishLoad as tasks complete.
        loadDividedly();
        progressNotifier = null;
        if (v_listener != null) {
            progressNotifier = new ProgressNotifier(v_listener, -1L, length, 0L, 0);
        }
    }

    public final void remove() {
    }

    @Override
    public void setDownloadErrorListener(StreaksDownloadErrorListener v_listener) {
        mDownloadErrorListener = v_listener;
    }

    protected static j getCompressibleDataSpec(Uri uri) {
        return new j(uri, 0L, -1L, null, 1);
    }

    protected abstract M getManifest(g dataSource, j dataSpec) throws IOException;

    protected abstract List<Segment> getSegments(g dataSource, M manifest, boolean allowIncompleteList) throws IOException;

    protected abstract DashSkipOption getSkipOption();

    /**
     * The flag is set before release so that a download still loading its manifest returns without
     * queuing; release cancels existing tasks and clears both listeners, so later callbacks report
     * nothing.
     */
    @Override
    public void cancel() {
        isCanceled.set(true);
        release();
    }

    /**
     * Returns null for a null or empty URL. The callbacks are posted to the main looper's thread,
     * and each one ends in finishLoad, so every finished task frees one slot.
     */
    private LongDownloadTask makeTask(String url) {

        if (TextUtils.isEmpty(url)) {
            return null;
        }

        return new LongDownloadTask(Looper.getMainLooper(), Uri.parse(url), null, userAgent, new STRDownloadTask.Callback<Long>() {
            @Override
            public void onSuccess(Long result) {
                // The byte total is updated and the segment counted before notifyListener, so the
                // reported percentage already includes this segment.
                downloadedBytes.addAndGet(result);
                downloadedSegments.incrementAndGet();
                notifyListener();
                finishLoad();
            }

            @Override
            public void onFail(Exception e) {
                // Only response-code failures can be skipped; any other exception goes straight to
                // the error listener.
                if (e instanceof StreaksHttpDataSource.InvalidResponseCodeException) {
                    StreaksHttpDataSource.InvalidResponseCodeException exception = (StreaksHttpDataSource.InvalidResponseCodeException) e;
                    // exception.d is passed as responseCode and matched against the skip option's
                    // codes.
                    if(checkSkipOption(url, exception.d)){
                        // Error allowed by the skip option: count the segment as done
                        downloadedSegments.incrementAndGet();
                        notifyListener();
                    }else {
                        notifyExceptionListener(new STRDownloadException(DownloadError.ERROR_DOWNLOAD_FAILURE, e.toString(), ""));
                    }
                } else {
                    notifyExceptionListener(new STRDownloadException(DownloadError.ERROR_DOWNLOAD_FAILURE, e.toString(), ""));
                }
                // Runs on every branch, so a failed segment, whether skipped or not, still frees
                // its slot and the queue keeps draining.
                finishLoad();
            }
        });
    }

    /**
     * -1 is the unset marker that getDownloadPercentage tests for.
     */
    private void resetCounters() {
        totalSegments = -1;
        downloadedSegments = new AtomicInteger(-1);
        downloadedBytes = new AtomicLong(-1L);
    }

    private void finishLoad() {
        loadingTaskCount.decrementAndGet();
        loadDividedly();
    }

    /**
     * Fills free slots from the head of waitingTasks: with LOAD_MAX 4 and one task running it
     * starts up to three, and with four running it returns at once. Each start raises the count
     * before exec is called.
     */
    private void loadDividedly() {

        int currentLoadingTask = loadingTaskCount.get();
        if (LOAD_MAX <= currentLoadingTask) {
            return;
        }

        synchronized (this) {
            int execTaskCount = Math.min(waitingTasks.size(), LOAD_MAX - currentLoadingTask);

            for (int i = 0; i < execTaskCount; i++) {

                // remove(0) starts tasks in the order they were queued.
                STRDownloadTask<?> task = waitingTasks.remove(0);
                if (task == null) {
                    continue;
                }

                loadingTaskCount.incrementAndGet();
                task.exec();
                execTasks.add(task);
            }
        }
    }

    /**
     * Returns at once when both lists are empty; otherwise it calls cancel on every waiting and
     * running task and empties both lists under the lock.
     */
    private void clearTask() {
        synchronized (this) {
            if (waitingTasks.isEmpty() && execTasks.isEmpty()) {
                return;
            }
            for (STRDownloadTask<?> task : waitingTasks) {
                if (task == null) {
                    continue;
                }

                task.cancel();
            }
            waitingTasks.clear();

            for (STRDownloadTask<?> task : execTasks) {
                if (task == null) {
                    continue;
                }

                task.cancel();
            }
            execTasks.clear();
        }
    }

    /**
     * Gives NaN before any download, and 100 when there are zero distinct URLs; for example, 3 of
     * 8 done gives 3 * 100 / 8 = 37.5.
     */
    private float getDownloadPercentage() {
        int totalSegments = this.totalSegments;
        int downloadedSegments = this.downloadedSegments.get();
        if (totalSegments == -1 || downloadedSegments == -1) {
            return Float.NaN;
        }

        return totalSegments == 0 ? 100f : (downloadedSegments * 100f / totalSegments);
    }

    private void notifyListener() {
        // Reads the field once, so the null check and the call use the same reference; content
        // length is always reported as -1.
        a.a_2 listener = mListener;
        if (listener != null) {
            listener.onProgress(-1L, downloadedBytes.get(), getDownloadPercentage());
        }
    }

    protected void notifyExceptionListener(@NonNull Exception exception) {
        StreaksDownloadErrorListener errorListener = mDownloadErrorListener;
        if (errorListener != null) {
            errorListener.onError(exception);
        }
    }

    @Override
    public void release() {
        clearTask();
        mListener = null;
        mDownloadErrorListener = null;
    }

    /**
     * compareTo looks only at startTimeUs, so two segments with the same start time compare as
     * equal.
     */
    protected static class Segment implements Comparable<Segment> {

        public final long startTimeUs;
        public final j dataSpec;

        public Segment(long startTimeUs, j dataSpec) {
            this.startTimeUs = startTimeUs;
            this.dataSpec = dataSpec;
        }

        @Override
        public int compareTo(@NonNull Segment other) {
            return j0.c0(startTimeUs, other.startTimeUs);
        }

    }

    /**
     * Returns true only when the option exists, has isSkipWhenLastFail set and a non-null
     * skipErrorCode, the URL is in getLastSegmentUrls, and responseCode matches an entry. With
     * codes {404, 410}, a 404 on a last segment returns true, while the same 404 on any other
     * segment returns false.
     */
    private boolean checkSkipOption(String url, int responseCode){
        if(url == null){
            return false;
        }
        DashSkipOption option = getSkipOption();
        if (option == null || !option.isSkipWhenLastFail || option.skipErrorCode == null) {
            return false;
        }

        List<String> lastSegmentUrls = getLastSegmentUrls();
        if (!lastSegmentUrls.contains(url)) {
            return false;
        }

        int length = option.skipErrorCode.length;
        for(int i = 0; i<length; i++){
            if(option.skipErrorCode[i] == responseCode){
                return true;
            }
        }

        return false;
    }

    /**
     * Must not return null, because checkSkipOption calls contains on the result directly.
     */
    @NonNull
    protected abstract List<String> getLastSegmentUrls();


    /**
     * Keeps its own segment and byte counts. The percentage uses bytes over content length when
     * that length is known and nonzero, otherwise segments over total, otherwise -1; with length
     * -1 and 2 of 8 segments it gives 25.
     */
    private static final class ProgressNotifier {

        private final a.a_2 progressListener;
        private final long contentLength;
        private final int totalSegments;
        private int segmentsDownloaded;
        private long bytesDownloaded;

        public ProgressNotifier(
                a.a_2 progressListener, long contentLength, int totalSegments, long bytesDownloaded, int segmentsDownloaded) {
            this.progressListener = progressListener;
            this.contentLength = contentLength;
            this.totalSegments = totalSegments;
            this.bytesDownloaded = bytesDownloaded;
            this.segmentsDownloaded = segmentsDownloaded;
        }

        private float getPercentDownloaded() {
            if (contentLength != -1L && contentLength != 0) {
                return (bytesDownloaded * 100f) / contentLength;
            } else if (totalSegments != 0) {
                return (segmentsDownloaded * 100f) / totalSegments;
            } else {
                return -1.0F;
            }
        }

        @SuppressWarnings("UnusedVariable")
        public void onProgress(long requestLength, long bytesCached, long newBytesCached) {
            bytesDownloaded += newBytesCached;
            progressListener.onProgress(contentLength, bytesDownloaded, getPercentDownloaded());
        }

        public void onSegmentDownloaded() {
            segmentsDownloaded++;
            progressListener.onProgress(contentLength, bytesDownloaded, getPercentDownloaded());
        }
    }
}
