/*
 * Image-subtitle overlay. Each position tick maps the active cues to bitmap cues, shows those
 * whose images are already loaded, and queues the rest, plus the cues at the next event, on one
 * background thread. Bitmaps are cached by URL and wrapped cues by their original cue. The loading
 * and failed sets stop a URL from being queued again while it loads, after it loads, or after it
 * fails until resetPosition or setupSubtitle clears the failures. When a batch ends, the loader
 * thread re-runs onTimeChanged at the last position, so new images appear without waiting for a
 * tick.
 */
package jp.melrovio.streaksplayer.subtitle.inner;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.exoplayer2.C;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import jp.melrovio.streaksplayer.model.STRCue;
import jp.melrovio.streaksplayer.model.STRWebvttCue;
import jp.melrovio.streaksplayer.subtitle.ImageSubtitleListener;
import jp.melrovio.streaksplayer.subtitle.STRWebvttSubtitle;
import jp.melrovio.streaksplayer.subtitle.SubtitleConst;

/**
 * 画像字幕のオーバーレイ
 * <p>
 * キューのテキストは画像の URL (またはファイルパス) です。表示時刻になったキューの画像をロードして
 * 表示し、次のイベントのキューの画像は先読みします。画像が揃うまで、そのキューは表示しません。
 * </p>
 */
public class ImageSubtitleView extends CaptionOverlay {

    /**
     * 字幕の設定が終わった時に呼ばれるリスナー
     */
    public interface SetupFinishListener {
        void setupFinish();
    }

    @SubtitleConst.MODE
    private final int mode;
    private final ImageSubtitleListener listener;
    /**
     * A single thread, so batches run one after another in the order they were submitted.
     */
    private final ExecutorService imageLoader = Executors.newSingleThreadExecutor();
    /** URL ごとのロード済み画像 */
    private final Map<String, Bitmap> images = new ConcurrentHashMap<>();
    /** 元のキューごとの、画像を載せたキュー. 同じキューには同じオブジェクトを返します */
    private final Map<STRCue, STRCue> imageCues = new ConcurrentHashMap<>();
    /**
     * URLs that are queued or being fetched; add returning false means the URL is already on its
     * way.
     */
    private final Set<String> loading = Collections.synchronizedSet(new HashSet<String>());
    /**
     * URLs whose load threw or decoded to null; they are skipped until cleared.
     */
    private final Set<String> failed = Collections.synchronizedSet(new HashSet<String>());
    /**
     * Both 0 until setVideoAspectRatio is called; while either is 0, applySize fills the whole
     * view.
     */
    private int videoWidthRatio;
    private int videoHeightRatio;

    public ImageSubtitleView(ViewGroup videoView, @SubtitleConst.MODE int mode, ImageSubtitleListener listener) {
        super(videoView);
        this.mode = mode;
        this.listener = listener;
    }

    /**
     * 表示する字幕を設定し、表示の準備ができたことを listener に知らせます.
     */
    public void setupSubtitle(STRWebvttSubtitle subtitle, SetupFinishListener setupFinishListener) {
        // The caches are cleared so cues of a previous subtitle cannot be reused. The subtitle is
        // assigned before ready is set, so the first position accepted uses it.
        images.clear();
        imageCues.clear();
        failed.clear();
        this.subtitle = subtitle;
        ready.set(true);
        if (setupFinishListener != null) {
            setupFinishListener.setupFinish();
        }
    }

    /**
     * 動画の縦横比を設定します. 字幕領域は動画の映る範囲に合わせて縮めます.
     */
    public void setVideoAspectRatio(int videoWidth, int videoHeight) {
        videoWidthRatio = videoWidth;
        videoHeightRatio = videoHeight;
        refreshSize();
    }

    @Override
    void showCues(final List cues, long baseTime) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The runnable may run after release, when the views are gone.
                if (parentView == null || subtitleView == null) return;
                subtitleView.setCues(cues);
            }
        });
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // Acts only when the bounds actually changed.
        if (!changed || sizeSource == null) return;
        final int width = r - l;
        final int height = b - t;
        // Applied after the layout pass, so the new size is set outside of it.
        sizeSource.post(new Runnable() {
            @Override
            public void run() {
                // Goes through setViewSize, so a zero width or height falls back to sizeSource.
                setViewSize(width, height);
                sizeApplied = true;
            }
        });
    }

    @Override
    public void applySize(int videoWidth, int videoHeight) {
        int width = videoWidth;
        int height = videoHeight;
        // Without a ratio the area takes the full view size.
        if (videoWidthRatio > 0 && videoHeightRatio > 0) {
            // Fits the picture's aspect ratio inside the view, e.g. 4:3 in 1920x1080 gives 1440x1080.
            if ((long) videoWidth * videoHeightRatio > (long) videoHeight * videoWidthRatio) {
                // The long products in the test avoid int overflow; the division truncates, e.g.
                // 1080*4/3 = 1440.
                width = videoHeight * videoWidthRatio / videoHeightRatio;
            } else {
                height = videoWidth * videoHeightRatio / videoWidthRatio;
            }
        }
        // The cast holds because layoutTarget's parent is the RelativeLayout container.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layoutTarget.getLayoutParams();
        params.width = width;
        params.height = height;
        // For 1920x1080 at 4:3 this gives (1920-1440)/2 = 240; the top margin is (1080-1080)/2 -
        // bottomMarginPx, so a 50px offset gives -50.
        params.leftMargin = (videoWidth - width) / 2;
        // The bottom offset lifts the whole picture area.
        params.topMargin = (videoHeight - height) / 2 - bottomMarginPx;
        layoutTarget.setLayoutParams(params);
    }

    @Override
    void onTimeChanged(long time) {
        // Read once into a local, because release can set the field to null from another thread.
        STRWebvttSubtitle current = subtitle;
        if (current == null) return;
        currentTime = time;
        // Cue times are in microseconds, so 2500 ms becomes 2,500,000.
        long timeUs = time * 1000L;

        List<STRCue> shown = new ArrayList<>();
        List<STRCue> missing = new ArrayList<>();
        for (STRCue cue : current.getCues(timeUs)) {
            STRCue imageCue = imageCueOf(cue);
            if (imageCue != null) {
                shown.add(imageCue);
            } else {
                missing.add(cue);
            }
        }
        // Cues whose images are not loaded yet are left out, so the list may be empty and clear
        // the view until the loads finish.
        showCues(shown, time);
        load(missing, false);

        // Preloads the cues active at the next event time after this position, so they are ready
        // when that time comes.
        int next = current.getNextEventTimeIndex(timeUs);
        if (next != C.INDEX_UNSET) {
            load(current.getCues(current.getEventTime(next)), true);
        }
    }

    @Override
    public void resetPosition() {
        // Images that failed are tried again from the new position.
        failed.clear();
        // The base class then clears the view and resets currentTime to 0.
        super.resetPosition();
    }

    @Override
    public void release() {
        // Shut down first so no new batch starts and a running one is interrupted; load checks
        // isShutdown before queueing.
        imageLoader.shutdownNow();
        super.release();
        images.clear();
        imageCues.clear();
    }

    /**
     * 画像をロードします. キューのテキストが URL (http/https) ならネットワークから、それ以外ならファイルから読みます.
     */
    protected Bitmap loadBitmap(String url) throws IOException {
        // A plain path (no scheme) or a file URI is read from disk; any other scheme is opened as
        // a URL.
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        InputStream in = (scheme == null || "file".equals(scheme))
                ? new FileInputStream(uri.getPath())
                : new URL(url).openStream();
        try {
            return BitmapFactory.decodeStream(in);
        } finally {
            in.close();
        }
    }

    /**
     * 画像がロード済みなら画像を載せたキュー、まだなら null
     */
    private STRCue imageCueOf(STRCue cue) {
        // A cached wrapper means the image was already loaded for this cue.
        STRCue imageCue = imageCues.get(cue);
        if (imageCue != null) return imageCue;
        Bitmap bitmap = cue.text == null ? null : images.get(cue.text.toString());
        if (bitmap == null) return null;
        // MODE_EXPAND stretches an image without its own size across the picture area.
        float size = (mode == SubtitleConst.MODE_EXPAND && cue.size == Float.MIN_VALUE) ? 1f : cue.size;
        // The bitmap cue has no text; it is cached, so later ticks hand the view the same object.
        imageCue = new STRCue(null, null, bitmap, cue.line, cue.lineType, cue.lineAnchor, cue.position,
                cue.positionAnchor, size, cue.bitmapHeight, false, cue.windowColor, cue.vertical);
        imageCues.put(cue, imageCue);
        return imageCue;
    }

    private void load(List<STRCue> cues, final boolean isReadAhead) {
        final List<STRCue> targets = new ArrayList<>();
        for (STRCue cue : cues) {
            // Cues without text have no image to fetch.
            if (cue.text == null) continue;
            String url = cue.text.toString();
            // Skips URLs that are already loaded, that failed, or that are already queued; add
            // also marks the URL as queued.
            if (images.containsKey(url) || failed.contains(url) || !loading.add(url)) continue;
            targets.add(cue);
        }
        // When nothing is new, or after release, no buffering callbacks are made.
        if (targets.isEmpty() || imageLoader.isShutdown()) return;

        // Called once per batch; the flag tells whether the batch is a preload.
        if (listener != null) listener.startBuffering(isReadAhead);
        imageLoader.execute(new Runnable() {
            @Override
            public void run() {
                for (STRCue cue : targets) {
                    String url = cue.text.toString();
                    try {
                        Bitmap bitmap = loadBitmap(url);
                        if (bitmap == null) throw new IOException("not an image: " + url);
                        images.put(url, bitmap);
                    } catch (Exception e) {
                        failed.add(url);
                        // The cast holds because the cues come from STRWebvttSubtitle.getCues,
                        // whose list holds only STRWebvttCue.
                        if (listener != null) listener.imageLoadFail(url, ((STRWebvttCue) cue).startTime);
                    } finally {
                        // In finally, so the URL leaves loading whether the fetch succeeded or
                        // failed.
                        loading.remove(url);
                    }
                }
                // Reported after every batch, even one where every image failed.
                if (listener != null) listener.bufferingComplete();
                // Shows what arrived without waiting for the next position.
                if (enabled && ready.get()) onTimeChanged(currentTime);
            }
        });
    }
}
