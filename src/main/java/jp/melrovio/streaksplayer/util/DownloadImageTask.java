/*
 * Downloads an image from a URL and decodes it into a Bitmap on a caller-supplied executor, with
 * two ways to get the result. execute runs an ImageDownloader on the executor and posts the bitmap
 * or the thrown exception through the Handler made at construction, so callbacks run on the looper
 * of the thread that built this object. submit hands the same ImageDownloader to the executor and
 * leaves waiting, cancellation and errors to the returned Future.
 */
package jp.melrovio.streaksplayer.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.util.Util;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

public class DownloadImageTask {

    public final static String TAG = "DownloadImageTask";
    private final ExecutorService executor;
    private final Handler handler;

    public DownloadImageTask(ExecutorService executor) {
        this.executor = executor;
        // Binds to the constructing thread's looper, so build this object on a thread that has one
        // if callbacks are to be delivered.
        this.handler = new Handler(Looper.myLooper());
    }

    /**
     * 非同期で画像をダウンロードする
     *
     * @param urlString 画像のURL
     * @param callback {@link Callback}
     */
    public void execute(String urlString, Callback callback) {
        executor.execute(() -> {
            try {
                // Runs the whole download on the executor thread; an undecodable response makes
                // BitmapFactory return null, and that null still reaches onComplete.
                Bitmap bitmap = new ImageDownloader(urlString).call();
                if (callback != null) {
                    handler.post(() -> callback.onComplete(bitmap));
                }
            } catch (Exception e) {
                if (callback != null) {
                    handler.post(() -> callback.onError(e));
                }
            }
        });
    }

    /**
     * 非同期で画像をダウンロードする
     * 結果は{@link Future}で取得
     *
     * @param urlString 画像のURL
     * @return {@link Future}
     */
    public Future<Bitmap> submit(String urlString) {
        return executor.submit(new ImageDownloader(urlString));
    }

    public static class ImageDownloader implements Callable<Bitmap> {

        private String url;

        public ImageDownloader(String url) {
            this.url = url;
        }

        @Override
        public Bitmap call() throws IOException, InterruptedException {
            InputStream in = null;
            Bitmap bitmap = null;
            try {
                in = new URL(url).openStream();
                // Thread.interrupted clears the flag as it checks it, so cancel(true) on a Future
                // from submit surfaces here as InterruptedException, either before decoding or
                // after it.
                if (Thread.interrupted()) {
                    throw new InterruptedException();
                }
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                throw e;
            } finally {
                Util.closeQuietly(in);
            }
            if (Thread.interrupted()) {
                throw new InterruptedException();
            }
            return bitmap;
        }
    }

    public interface Callback {

        void onComplete(Bitmap bitmap);

        void onError(Exception e);
    }
}
