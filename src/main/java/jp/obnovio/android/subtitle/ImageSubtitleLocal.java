package jp.obnovio.android.subtitle;

import android.graphics.Bitmap;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import jp.obnovio.android.utils.OfflineZipPicassoDownloader;

/**
 * Variant of ImageSubtitle that loads subtitle images from a local archive through a Picasso
 * instance whose downloader is an OfflineZipPicassoDownloader for archiveUrl. The Picasso is built
 * the first time the subtitle is enabled once the loader exists, and is dropped when the loader
 * shuts down. Image loads return bitmaps only between those two points.
 */
public class ImageSubtitleLocal extends ImageSubtitle {
    private static final String TAG = ImageSubtitleLocal.class.getSimpleName();

    private LocalSubtitleImageLoader loader;
    private final String archiveUrl;

    public ImageSubtitleLocal(ViewGroup videoView, String archiveUrl, ImageSubtitleListener listener) {
        super(videoView, listener);
        this.archiveUrl = archiveUrl;
    }

    @Override
    public void setEnable(boolean isEnable) {
        super.setEnable(isEnable);
        // createPicasso does nothing once an instance exists, so repeated enables reuse the same
        // Picasso.
        if (isEnable && loader != null) {
            loader.createPicasso();
        }
    }

    @Override
    protected SubtitleImageLoader createSubtitleImageLoader() {
        // Kept in a field so that setEnable can reach the loader after the base class has created
        // it.
        loader = new LocalSubtitleImageLoader();
        return loader;
    }

    class LocalSubtitleImageLoader extends SubtitleImageLoader {
        /**
         * volatile because loadBitmap reads it on a worker thread while shutdown may clear it on
         * another thread.
         */
        private volatile Picasso picasso;

        public void createPicasso() {
            if (picasso != null) {
                return;
            }
            picasso = new Picasso.Builder(mContext)
                    .defaultBitmapConfig(Bitmap.Config.RGB_565)
                    .downloader(new OfflineZipPicassoDownloader(archiveUrl))
                    .build();
        }

        @Override
        public void shutdown() {
            super.shutdown();
            if (picasso != null) {
                picasso.shutdown();
                picasso = null;
            }
        }

        @Override
        protected Future<Bitmap> loadBitmap(String url) {
            // Each call creates a new single-thread executor. Calling shutdown right after submit
            // lets the task finish and then lets the thread exit. The task yields null if Picasso
            // was never created or has already been shut down.
            ExecutorService executor = Executors.newSingleThreadExecutor();
            Future<Bitmap> future = executor.submit(new Callable<Bitmap>() {
                @Override
                public Bitmap call() throws Exception {
                    Picasso current = picasso;
                    if (current == null) {
                        return null;
                    }
                    return current.load(url).get();
                }
            });
            executor.shutdown();
            return future;
        }
    }
}
