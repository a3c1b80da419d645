/*
 * Fetches one thumbnail cue file, either over HTTP or from a local file, using ExoPlayer's Loader.
 * The whole body is read on the loader thread and decoded into a list of STRThumbnailCue. Outcomes
 * reach OnThumbnailAsyncListener by posts to a Handler on the creating thread's looper, or the
 * main looper when that thread has none. StreaksRetryPolicy sets the retry delays and the minimum
 * retry count. When a failure cannot be retried, the Loader's stored error is picked up shortly
 * afterwards and reported as a failure.
 */
package jp.melrovio.streaksplayer.thumbnail;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.source.LoadEventInfo;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.google.android.exoplayer2.upstream.LoadErrorHandlingPolicy;
import com.google.android.exoplayer2.upstream.Loader;
import com.google.android.exoplayer2.upstream.ParsingLoadable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.List;

import jp.melrovio.streaksplayer.model.STRThumbnailCue;
import jp.melrovio.streaksplayer.streaks_api.StreaksRetryPolicy;

/**
 * 個々のサムネイルのtxtファイルを取得するクラス
 * <p>
 * {@link jp.melrovio.streaksplayer.thumbnail.STRThumbnailLoader STRThumbnailLoader}にて実際のサムネイル処理を行っている
 */
public class STRThumbnailRequest implements ParsingLoadable.Parser<List<STRThumbnailCue>> {
    /**
     * ログ用タグ
     */
    public static final String TAG = STRThumbnailRequest.class.getSimpleName();
    private final String url;
    private final String userAgent;
    private final Handler handler;
    /**
     * All callbacks go through handler, so they run on the looper thread chosen in the
     * constructor.
     */
    private OnThumbnailAsyncListener listener;
    private Loader loader;
    private StreaksRetryPolicy errorHandlingPolicy;

    /**
     * ローダーが読み込んだtxtファイルをデータ構造に変換する
     * @param uri 読み込み対象のURI
     * @param inputStream 読み込み中のtxtファイルのストリーム
     * @return パースしたキュー
     * @throws IOException 例外読み取り/パースエラー
     */
    @Override
    public List<STRThumbnailCue> parse(Uri uri, InputStream inputStream) throws IOException {
        try {
            // The whole stream is buffered in memory before decoding.
            byte[] bytes = readAllByte(inputStream);
            // For a wrapped array, limit() equals bytes.length.
            Buffer buffer = ByteBuffer.wrap(bytes);
            STRThumbnailvttDecoder decoder = new STRThumbnailvttDecoder();

            return decoder.decode(bytes, buffer.limit(), true, url);
        } catch(Exception e) {
            // Any decode error is wrapped as an IOException, so the Loader routes it to
            // onLoadError and the retry logic.
            throw new IOException("STRThumbnailCueのパースに失敗しました。", e);
        }
    }

    /**
     * コンストラクタ
     * @param parseFileUrl txtファイルのURL
     * @param userAgent ユーザーエージェント
     * @param listener txtファイルの解析結果を受け取るリスナー
     * @see OnThumbnailAsyncListener OnThumbnailAsyncListener
     */
    public STRThumbnailRequest(String parseFileUrl, String userAgent, OnThumbnailAsyncListener listener) {
        this.url = parseFileUrl;
        this.userAgent = userAgent;
        this.listener = listener;
        Looper looper = Looper.myLooper();
        // A thread without a looper, such as a plain worker thread, falls back to the main looper.
        this.handler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    private byte[] readAllByte(InputStream loader) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            // Buffer
            byte[] buf = new byte[1024];
            // 読み込んだバイト数
            int size;
            // ByteArrayOutputStreamに書き込み
            while((size = loader.read(buf)) >= 0) baos.write(buf, 0, size);
            // ByteArrayOutputStreamのStreamをbyte型配列に変換
            return baos.toByteArray();
        } catch(IOException e){
            throw e;
        } finally {
            baos.close();
        }
    }

    /**
     * サムネイル処理をキャンセルする
     */
    public void cancel() {
        // When loader.isLoading() is false, nothing is cancelled and onCancel is not posted.
        if(loader != null && loader.isLoading()) {
            // The Loader is released right after cancelling, so this request cannot start again
            // without a new execute.
            loader.cancelLoading();
            loader.release();
            if(handler != null){
                handler.post(() -> {
                    if (listener != null) {
                        listener.onCancel();
                    }
                });
            }
        }
    }

    /**
     * サムネイル処理を実行する
     */
    public void execute() {
        // A null or empty URL never creates a Loader. Even then the failure is posted rather than
        // called directly, so the listener always runs later.
        if(url == null || TextUtils.isEmpty(url)) {
            if (handler != null && listener != null) {
                handler.post(() -> listener.onFail(new IllegalStateException("URLが指定されていません")));
            }
            return;
        }

        // Stops any load still running before the loader field is replaced.
        cancel();
        loader = new Loader("Loader:ThumbnailRequest");
        errorHandlingPolicy = new StreaksRetryPolicy();
        // The "http" prefix also covers https. Any other string is read as a local file.
        DataSource dataSource =
                url.startsWith("http")
                        ? new DefaultHttpDataSource.Factory().setUserAgent(userAgent).createDataSource()
                        : new FileDataSource();
        ParsingLoadable<List<STRThumbnailCue>> playlistLoadable =
                new ParsingLoadable<>(dataSource, Uri.parse(url), 10001, this);
        try {
            loader.startLoading(playlistLoadable, new Loader.Callback<ParsingLoadable<List<STRThumbnailCue>>>() {
                @Override
                public void onLoadCompleted(ParsingLoadable<List<STRThumbnailCue>> loadable, long elapsedRealtimeMs, long loadDurationMs) {
                    // The Loader is released before the success is posted; the result is read from
                    // the loadable inside the posted task.
                    loader.release();
                    handler.post(() -> {
                        if (listener != null) {
                            listener.onSuccess(loadable.getResult());
                        }
                    });
                }

                @Override
                public void onLoadCanceled(ParsingLoadable<List<STRThumbnailCue>> loadable, long elapsedRealtimeMs, long loadDurationMs, boolean released) {
                }

                @Override
                public Loader.LoadErrorAction onLoadError(ParsingLoadable<List<STRThumbnailCue>> loadable, long elapsedRealtimeMs, long loadDurationMs, IOException error, int errorCount) {
                    // Wraps the load statistics into the LoadErrorInfo form that the retry policy
                    // expects.
                    LoadEventInfo loadEventInfo =
                            new LoadEventInfo(
                                    loadable.loadTaskId,
                                    loadable.dataSpec,
                                    loadable.getUri(),
                                    loadable.getResponseHeaders(),
                                    elapsedRealtimeMs,
                                    loadDurationMs,
                                    loadable.bytesLoaded());
                    MediaLoadData mediaLoadData = new MediaLoadData(loadable.type);
                    long retryDelayMs =
                            errorHandlingPolicy.getRetryDelayMsFor(
                                    new LoadErrorHandlingPolicy.LoadErrorInfo(loadEventInfo, mediaLoadData, error, errorCount));
                    // C.TIME_UNSET from the policy means the error must not be retried.
                    boolean errorCanceled = retryDelayMs == C.TIME_UNSET;
                    // After 100 ms, maybeThrowError throws only if the Loader holds a fatal error
                    // or an error past the minimum retry count. In that case the load is released
                    // and onFail posted; otherwise the check passes and the retry goes on.
                    handler.postDelayed(() -> {
                        try{
                            loader.maybeThrowError();
                        } catch(Exception e){
                            e.toString();
                            loader.release();
                            handler.post(() -> {
                                if (listener != null) {
                                    listener.onFail(e);
                                }
                            });
                        }
                    }, 100);
                    // A retry keeps the error count (false), so repeated failures move the policy
                    // toward giving up.
                    return errorCanceled
                            ? Loader.DONT_RETRY_FATAL
                            : Loader.createRetryAction(false, retryDelayMs);
                }
            }, errorHandlingPolicy.getMinimumLoadableRetryCount(10001));
        } catch(Exception e) {
            // startLoading itself can throw, for example when the calling thread has no Looper.
            // The failure is then posted to the main-looper handler.
            loader.release();
            handler.post(() -> {
                if (listener != null) {
                    listener.onFail(e);
                }
            });
        }
    }

    /**
     * サムネイルの解析終了を通知するリスナー
     */
    public interface OnThumbnailAsyncListener {
        /**
         * Exactly one of these is expected per outcome, run on the request's handler thread.
         */
        void onCancel();

        void onFail(Exception e);

        void onSuccess(List<STRThumbnailCue> cues);
    }
}
