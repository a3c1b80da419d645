/*
 * Builds and drives a horizontal strip of thumbnails used while scrubbing through playback.
 * loadThumbnails cuts a sprite sheet into Scrub entries and keeps only those that line up with the
 * seek interval. It then sorts them by start time, appends ten empty placeholders and hands the
 * list to the adapter. scrollToTime centres the entry that matches a seek position. The scrubs
 * list keeps growing across loads until clear() empties both it and the adapter, while show, hide
 * and updateSkipIndicator toggle the preview views and notify the Listener on each show or hide.
 */
package jp.obnovio.android.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.concurrent.TimeUnit;

import jp.obnovio.android.R;
import jp.obnovio.android.adapter.ScrubbingAdapter;
import jp.obnovio.android.common.HuluUtils;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.databinding.FragmentPlaybackOverlayBinding;
import jp.obnovio.android.model.Scrub;

public class ScrubbingController {

    private static final String logTag = "ScrubbingController";

    private final ViewGroup previewContainer;
    private final ViewGroup recyclerView;
    private final Listener listener;
    private final ScrubbingAdapter adapter;
    private final CenterLayoutManager layoutManager;
    private final ImageView iconView;
    private final TextView countText;

    /**
     * This is independent of SeekBarController's own interval field, so setSeekIntervalSeconds
     * must be called on both for thumbnail filtering and stepping to agree.
     */
    private int seekIntervalMs = (int) TimeUnit.SECONDS.toMillis(10);
    /**
     * Holds Scrub objects (raw list, cast on every read): sorted thumbnails followed by
     * placeholders after each load.
     */
    private final ArrayList scrubs;

    public ScrubbingController(Context context, FragmentPlaybackOverlayBinding overlayBinding, Listener listener) {
        this.listener = listener;
        ViewGroup seekBarContainer = (ViewGroup) overlayBinding.getRoot();
        recyclerView = seekBarContainer.findViewById(R.id.t7);
        layoutManager = new CenterLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        ((RecyclerView) recyclerView).setLayoutManager(layoutManager);

        adapter = new ScrubbingAdapter(context);
        ((RecyclerView) recyclerView).setAdapter(adapter);

        previewContainer = seekBarContainer.findViewById(R.id.u7);
        iconView = seekBarContainer.findViewById(R.id.J1);
        countText = seekBarContainer.findViewById(R.id.K1);
        scrubs = new ArrayList();
    }

    /**
     * Empties both the adapter and the local list so the next load starts without old thumbnails.
     */
    public void clear() {
        if (adapter != null) {
            adapter.clearScrubs();
        }

        if (scrubs != null) {
            scrubs.clear();
        }
    }

    public interface Listener {
        void onVisibilityChanged();
    }

    public boolean isVisible() {
        return previewContainer.getVisibility() == View.VISIBLE;
    }

    void scrollToTime(int seekTime) {
        if (seekIntervalMs <= 0 || scrubs.size() <= 0) {
            return;
        }

        // Snaps down to the interval grid: seekTime 23500 with a 10000 ms interval gives 20000,
        // which matches how loadThumbnails keeps only interval-aligned thumbnails.
        int position = (seekTime / seekIntervalMs) * seekIntervalMs;
        // Stays 0 when no scrub reports the position as within it, so the strip then centres the
        // first entry.
        int index = 0;

        for (int i = 0; i < scrubs.size(); i++) {
            Scrub scrub = (Scrub) scrubs.get(i);

            if (scrub.isWithin(position)) {
                index = i;
                break;
            }
        }

        Scrub scrub = (Scrub) scrubs.get(index);

        // Fall back to the last scrub that has a thumbnail
        if (scrub.bitmap == null) {
            // Placeholders sit after the sorted thumbnails, so this backward search lands on the
            // latest real thumbnail.
            for (int i = scrubs.size() - 1; i >= 0; i--) {
                if (((Scrub) scrubs.get(i)).bitmap != null) {
                    index = i;
                    break;
                }
            }
        }

        layoutManager.scrollToCenter(recyclerView.getContext(), index);
    }

    /**
     * Appends ten bitmap-less entries; loadThumbnails removes any of these before sorting and
     * re-adds them afterwards, so after a load they trail the real thumbnails.
     */
    public void addPlaceholders() {
        for (int i = 0; i < 10; i++) {
            scrubs.add(new Scrub());
        }
    }

    /**
     * Logs the value and forwards it to the adapter; nothing is stored here.
     */
    public void setDuration(long setDuration) {
        Log.error(logTag, "setDuration:" + setDuration);
        if (adapter != null) {
            adapter.setPosition(setDuration);
        }
    }

    /**
     * Ascending by startMillis; Collections.sort is stable, so entries with equal starts keep
     * their relative order.
     */
    private static class ScrubSort implements Comparator<Scrub> {
        @Override
        public int compare(Scrub o1, Scrub o2) {
            return Long.compare(o1.startMillis, o2.startMillis);
        }
    }

    void updateSkipIndicator(boolean forward, int repeatCount) {
        // A count of 1 or less hides the badge; forward with a count of 3 shows the forward icon
        // beside "×3".
        if (repeatCount > 1) {
            iconView.setVisibility(View.VISIBLE);
            countText.setVisibility(View.VISIBLE);
            String countTextString = "×" + repeatCount;
            if(forward){
                iconView.setImageResource(R.drawable.B);
            }else {
                iconView.setImageResource(R.drawable.C);
            }

            countText.setText(countTextString);
        } else {
            iconView.setVisibility(View.GONE);
            countText.setVisibility(View.GONE);
        }
    }

    public void setSeekIntervalSeconds(int seekIntervalSeconds) {
        this.seekIntervalMs = (int) TimeUnit.SECONDS.toMillis(seekIntervalSeconds);
    }

    public void show() {
        // An empty list keeps the preview hidden even on show(), but the listener is notified in
        // both branches.
        if (scrubs.size() > 0) {
            previewContainer.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged();
        } else {
            previewContainer.setVisibility(View.GONE);
            recyclerView.setVisibility(View.INVISIBLE);
        }
        listener.onVisibilityChanged();
    }

    void hide() {
        previewContainer.setVisibility(View.GONE);
        recyclerView.setVisibility(View.INVISIBLE);
        listener.onVisibilityChanged();
    }

    // Slices the sprite sheet, scaled to a width of 1600, into thumbnails
    public void loadThumbnails(final Bitmap bitmap, int bitmapWidth, int bitmapHeight, int spriteCount, int spriteRow, int thumbnailInterval, long thumbStart,
                               final long thumbEnd) {

        // Guards the modulo below against division by zero.
        if (seekIntervalMs == 0) {
            return;
        }

        // Crop rectangles use a 1600-pixel-wide space. With 10 columns the cells are 160 pixels
        // wide. A 3200×1800 source scales to 1800/3200×1600 = 900 pixels high, so 5 rows give
        // 180-pixel cells. Bitmap.createBitmap throws if a rectangle reaches past the passed
        // bitmap's edges.
        int width = 1600 / spriteCount;
        int bitmapHeight2 = (int) ((float) bitmapHeight / bitmapWidth * 1600f);
        int i = 0;
        int height = bitmapHeight2 / spriteRow;
        // Seconds to milliseconds: 5 becomes 5000 per cell.
        long interval = thumbnailInterval * 1000;

        // Too many rows or columns round a cell size to 0, and a zero-size bitmap cannot be
        // created.
        if (height <= 0 || width <= 0) return;
        for (int row = 0; row < spriteRow; row++) {
            for (int col = 0; col < spriteCount; col++) {
                int startX = col * width;
                int startY = row * height;

                Bitmap thumbnail = Bitmap.createBitmap(bitmap, startX, startY, width, height, null, true);

                Scrub scrub = new Scrub();
                scrub.bitmap = thumbnail;
                // Cells are numbered row by row. With thumbStart 0, 5000 ms cells and 10 columns,
                // row 1 column 0 starts at 50000.
                scrub.startMillis = thumbStart + (i * interval);
                scrub.endMillis = scrub.startMillis + interval;

                // Only interval-aligned starts are kept: with 5000 ms cells and a 10000 ms seek
                // interval, starts 0, 5000 and 10000 keep 0 and 10000.
                if (scrub.startMillis % this.seekIntervalMs == 0 || scrub.startMillis == 0) {
                    scrubs.add(scrub);
                }

                HuluUtils.formatDuration(thumbStart);
                HuluUtils.formatDuration(thumbEnd);

                HuluUtils.formatDuration(scrub.startMillis);

                scrubs.size();

                i++;
            }
        }

        // Placeholders from an earlier load are dropped before sorting.
        for (int j = scrubs.size() - 1; j >= 0; j--) {
            if (((Scrub) scrubs.get(j)).bitmap == null) {
                scrubs.remove(j);
            }
        }

        // Entries from repeated loads are merged and ordered by start time; duplicates are not
        // removed.
        Collections.sort(scrubs, new ScrubSort());
        // Added after sorting so the placeholders stay at the end of the strip.
        addPlaceholders();

        if (recyclerView != null && adapter != null && scrubs.size() > 0) {
            adapter.setScrubs(scrubs);
            adapter.notifyDataSetChanged();
        }
    }
}
