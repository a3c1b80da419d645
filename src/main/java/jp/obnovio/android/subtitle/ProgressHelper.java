/*
 * Polls a playback controller on its own HandlerThread and passes the current position to
 * registered listeners while playback is running. start posts a task that reschedules itself every
 * 10 ms while playing and every 1000 ms otherwise. Adding and removing listeners are also posted
 * to that thread, so the listener list is touched only there. shutdown quits the thread and clears
 * the handler, which ends the loop at its next reschedule.
 */
package jp.obnovio.android.subtitle;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jp.melrovio.streaksplayer.player.STRPlayBackController;

/**
 * 画像字幕用progressHelper
 */
public class ProgressHelper {
    public static final String TAG = "ProgressHelper";

    private static int LOOP_INTERVAL = 1000; // 1s
    /**
     * The 10 ms poll period used while playing, versus the 1000 ms idle period above. Only ticks
     * taken while playing deliver positions.
     */
    private static int LOOP_INTERVAL_PLAYING = 10;

    private HandlerThread mHandlerThread;
    private Handler mHandler;
    private List<ProgressHelperListener> mListeners = new ArrayList<>();
    private STRPlayBackController mPlayBackController;

    public interface ProgressHelperListener {
        void onProgress(long positionMs);
    }

    public ProgressHelper(STRPlayBackController playBackController) {
        mPlayBackController = playBackController;
        init();
    }

    private void init() {
        mHandlerThread = new HandlerThread("ProgressHelper");
        mHandlerThread.start();
        mHandler = new Handler(mHandlerThread.getLooper());
    }

    public void start() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                task();
                // The delay is chosen after each tick, so after a pause one more tick may come 10
                // ms later, and the ones after that come every 1000 ms.
                int interval = isPlaying() ? LOOP_INTERVAL_PLAYING : LOOP_INTERVAL;
                // Reads the field into a local, so a shutdown that nulls mHandler simply ends the
                // loop here.
                Handler handler = mHandler;
                if (handler == null) {
                    return;
                }
                handler.postDelayed(this, interval);
            }
        });
    }

    public boolean isPlaying() {
        return mPlayBackController != null && mPlayBackController.isPlaying();
    }

    private long getCurrentMsPosition() {
        if (mPlayBackController != null) {
            return mPlayBackController.getCurrentMsPosition();
        }
        // -1 never reaches listeners, because task only asks for the position when isPlaying,
        // which needs a controller. getCurrentPositionMS returns 0 in the same case.
        return -1;
    }

    private void task() {
        if (isPlaying()) {
            long positionMs = getCurrentMsPosition();
            callOnProgress(positionMs);
        }
    }

    public long getCurrentPositionMS() {
        if (mPlayBackController != null) {
            return mPlayBackController.getCurrentMsPosition();
        }
        return 0;
    }

    public void shutdown() {
        if (mHandlerThread != null) {
            // quitSafely, available from API 18, lets messages that are already due run before the
            // looper stops. quit on older versions drops every pending message.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                mHandlerThread.quitSafely();
            } else {
                mHandlerThread.quit();
            }
            mHandlerThread = null;
        }
        mHandler = null;
    }

    public void addListener(final ProgressHelperListener listener) {
        // Ignored after shutdown, because mHandler is null by then.
        if (listener != null && mHandler != null) {
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    mListeners.add(listener);
                }
            });
        }
    }

    public void removeListener(final ProgressHelperListener listener) {
        if (listener != null && mHandler != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mListeners.remove(listener);
                }
            });
        }
    }

    private void callOnProgress(final long positionMs) {
        final int size = mListeners.size();
        for (int i = 0; i < size; i++) {
            final ProgressHelperListener listener = mListeners.get(i);
            if (listener != null) {
                listener.onProgress(positionMs);
            }
        }
        mListeners.removeAll(Collections.singleton(null));
    }

}
