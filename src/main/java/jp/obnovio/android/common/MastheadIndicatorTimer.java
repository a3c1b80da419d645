/*
 * Counts up to five seconds on the main thread, reporting a progress percent to the listener every
 * 100 ms and then calling onFinished. start first calls reset, which removes everything posted to
 * this handler and zeroes the shared elapsed counter. It then posts a runnable that adds one step
 * on each run and reposts itself until the total is reached.
 */
package jp.obnovio.android.common;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

public class MastheadIndicatorTimer {
    public interface TimerListener {
       void onProgress(int percent);

       void onFinished();
    }

    private static final long totalDuration = TimeUnit.MILLISECONDS.toMillis(5000L);
    private static final long stepDuration = TimeUnit.MILLISECONDS.toMillis(100L);
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long elapsed;

    private static int toPercent(long elapsed) {
        // Each run adds 100 ms, so the reports go 2, 4, … up to 100 over 50 runs; the int cast
        // truncates any fraction.
        float percent = (elapsed / (float) totalDuration) * 100;
        return (int) percent;
    }

    public void start (final TimerListener listener) {
        reset();
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                elapsed += stepDuration;
                listener.onProgress(toPercent(elapsed));
                if (elapsed >= totalDuration) {
                    listener.onFinished();
                    return;
                }
                handler.postDelayed(this, stepDuration);
            }
        };
        handler.post(runnable);
    }

    public void reset() {
        handler.removeCallbacksAndMessages(null);
        elapsed = 0;
    }
}
