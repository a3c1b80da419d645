/*
 * Extends a looping view pager with an automatic page advance every five seconds and a fixed 300
 * ms page-turn animation. A single-thread scheduler fires handlerTask, which posts scrollTask onto
 * the handler's thread, where the page is changed. Pressing the pager pauses the loop, and
 * releasing or cancelling restarts it. swipeHold blocks swiping while still letting touches pause
 * and restart the loop. startAutoLoop must be called to begin advancing, since construction does
 * not start it.
 */
package jp.obnovio.android.widgets;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class AutoLoopViewPager extends LoopViewPager {
    /**
     * Created without a Looper argument, so it posts to the thread that built the view.
     */
    private Handler handler;

    private long intervalMillis;

    private ScheduledExecutorService scheduler;

    /**
     * Checked inside scrollTask so that a scroll already posted before cancellation does nothing.
     */
    private boolean autoScrolling;

    /** trueの間はスワイプ操作を無効にする */
    boolean swipeHold = false;

    public AutoLoopViewPager(final Context context, final AttributeSet set) {
        super(context, set);
        initPageChangeListener();
    }

    private void initPageChangeListener() {
        handler = new Handler();
        intervalMillis = 5000L;

        // FixedのScrollerを使う場合
        try {
            // Swaps ViewPager's scroller through the field named "mScroller" (or "j" where renamed)
            // so every page turn takes a fixed 300 ms. If the field is missing or inaccessible, the
            // default scroller stays and the error is ignored.
            Field scrollerField;
            try {
                scrollerField = ViewPager.class.getDeclaredField("mScroller");
            } catch (NoSuchFieldException e) {
                scrollerField = ViewPager.class.getDeclaredField("j");
            }
            scrollerField.setAccessible(true);
            final Interpolator interpolator = new DecelerateInterpolator();
            final FixedSpeedScroller scroller = new FixedSpeedScroller(getContext(), interpolator);
            scrollerField.set(this, scroller);
        } catch (NoSuchFieldException | IllegalArgumentException | IllegalAccessException ignore) {
        }
    }


    /**
     * Runs on the scheduler's worker thread and only forwards to the handler, because page changes
     * must happen on the view's thread.
     */
    private final Runnable handlerTask = new Runnable() {
        @Override
        public void run() {
            handler.post(scrollTask);
        }
    };

    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            if (autoScrolling) {
                int current = getCurrentItem();

                // Advances only while getAdapter().getCount() is above 3, wrapping to 0 when the next
                // index reaches e().
                if (getAdapter() != null && getAdapter().getCount() > 3) {
                    current++;
                    // With 5 pages, current 4 becomes 5, equals the count, and wraps to 0.
                    if (current == getAdapter().getCount()) {
                        current = 0;
                    }
                    setCurrentItem(current, true);
                }
            }
        }
    };

    private void scheduleScroll() {
        // Shutting down any previous scheduler first stops repeated starts from stacking several
        // timers, such as one start from each touch handler on a single release.
        cancelScheduledScroll();
        scheduler = Executors.newSingleThreadScheduledExecutor();
        // The first advance comes one full interval (5000 ms) after starting, then one every 5000
        // ms.
        scheduler.scheduleAtFixedRate(handlerTask, intervalMillis, intervalMillis, TimeUnit.MILLISECONDS);
        autoScrolling = true;
    }

    public void startAutoLoop() {
        scheduleScroll();
    }

    public void pauseAutoLoop() {
        cancelScheduledScroll();
    }

    public void cancelScheduledScroll() {
        if (scheduler != null) {
            // shutdown stops further periodic runs. A scrollTask already posted is neutralised by
            // autoScrolling becoming false below.
            scheduler.shutdown();
            scheduler = null;
        }
        autoScrolling = false;
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent event) {
        // With fewer than two pages, the event is declined outright and the loop is neither paused
        // nor restarted. With no adapter, the checks below still run.
        if (getAdapter() != null && getAdapter().getCount() < 2) {
            return false;
        }

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pauseAutoLoop();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                startAutoLoop();
                break;
            default:
                break;
        }

        // The pause or restart above has already happened, so a held swipe still controls the
        // loop.
        if (swipeHold) {
            return false;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // Same rules as onInterceptTouchEvent. A release may reach both methods, and
        // scheduleScroll tolerates the second start.
        if (getAdapter() != null && getAdapter().getCount() < 2) {
            return false;
        }

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pauseAutoLoop();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                startAutoLoop();
                break;
            default:
                break;
        }

        if (swipeHold) {
            return false;
        }

        return super.onTouchEvent(event);
    }

    public void setSwipeHold(final boolean swipeHold) {
        this.swipeHold = swipeHold;
    }

    /**
     * ViewPagerの速度を一定にする
     */
    public static class FixedSpeedScroller extends Scroller {

        private final int duration;

        public FixedSpeedScroller(final Context context, final Interpolator interpolator) {
            super(context, interpolator);
            duration = 300;
        }

        @Override
        public void startScroll(final int startX, final int startY, final int dx, final int dy, final int duration) {
            // Any duration requested by ViewPager is replaced, so both one-page and multi-page
            // jumps take 300 ms.
            super.startScroll(startX, startY, dx, dy, this.duration /* ignore received duration */);
        }

        @Override
        public void startScroll(final int startX, final int startY, final int dx, final int dy) {
            super.startScroll(startX, startY, dx, dy, duration);
        }
    }
}
