/*
 * Turns raw touches on the player controller into single-tap, double-tap and repeating long-press
 * callbacks, each tagged with whether the touch landed on the rewind button, the forward button or
 * neither. handleTouch rebuilds the two button rectangles from the current layout and feeds the
 * event to a platform GestureDetector, whose callbacks resolve the area and start or stop the
 * long-press timer. Long presses come from a chain of java.util.Timer tasks, and a shared flag
 * records that one fired so the tap confirmation that follows is swallowed. Every listener call is
 * posted to the main looper.
 */
package jp.obnovio.android.ui.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.Timer;
import java.util.TimerTask;

import jp.obnovio.android.R;
import jp.obnovio.android.common.Log;

public class PlayerControllerGestureDetector {

    /**
     * Marker annotation for the int area codes handed to the listener; it declares no members and
     * constrains no values by itself.
     */
    public @interface TapAreaType {
    }

    private static final String TAG = PlayerControllerGestureDetector.class.getSimpleName();
    /**
     * Timer tasks run on their own threads, so listener calls go through this handler to reach the
     * main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final GestureDetector gestureDetector;
    private final OnGestureListener listener;
    /**
     * Set by a timer task once a long press has fired, so that onSingleTapConfirmed drops the tap
     * that ends the hold; cleared on each down, scroll, fling, cancel and double tap.
     */
    private boolean longPressActive;
    /**
     * Each timer task compares itself against this field and quits once it has been replaced or
     * nulled.
     */
    private Timer longPressTimer;
    private TapArea rewindArea;
    private TapArea forwardArea;

    /**
     * Calls are made only when a non-null listener was passed to the constructor.
     */
    public interface OnGestureListener {
        void onDoubleTap(@TapAreaType int tapAreaType);

        void onSingleTap(@TapAreaType int tapAreaType);

        void onLongPress(@TapAreaType int tapAreaType);
    }

    public PlayerControllerGestureDetector(Context context, OnGestureListener listener) {
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                Log.i(TAG, "onDown : " + e);
                longPressActive = false;
                // Each down arms the first long-press step at 800 ms, with the area taken from
                // where the finger first touched; that area is reused for every repeat of this
                // hold.
                startLongPressTimer(resolveTapAreaType(e.getX(), e.getY()), 800, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                Log.i(TAG, "onFling : e1=" + e1 + ", e2=" + e2);
                // A fling or a scroll ends any pending or repeating long press and clears its
                // flag, so the next tap is delivered normally.
                longPressActive = false;
                cancelLongPressTimer();
                return super.onFling(e1, e2, velocityX, velocityY);
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                Log.i(TAG, "onScroll : e1=" + e1 + ", e2=" + e2);
                longPressActive = false;
                cancelLongPressTimer();
                return super.onScroll(e1, e2, distanceX, distanceY);
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                Log.i(TAG, "onSingleTapConfirmed : " + e);
                // When the hold already produced long-press callbacks, confirming the tap only
                // cleans up and the listener gets no single tap.
                if (longPressActive) {
                    longPressActive = false;
                    cancelLongPressTimer();
                    return false;
                }
                cancelLongPressTimer();
                notifyOnSingleTap(resolveTapAreaType(e.getX(), e.getY()));
                return false;
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                // The detector reports every event of the second tap; acting only on its lift
                // fires the double tap once per pair.
                if (e.getAction() == MotionEvent.ACTION_UP) {
                    Log.i(TAG, "onDoubleTapEvent : " + e);
                    longPressActive = false;
                    cancelLongPressTimer();
                    notifyOnDoubleTap(resolveTapAreaType(e.getX(), e.getY()));
                }
                return super.onDoubleTapEvent(e);
            }
        }) {
            @Override
            public boolean onTouchEvent(MotionEvent event) {
                // A cancelled gesture gets no tap callback, so the timer is stopped here before
                // the detector sees the event.
                if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    longPressActive = false;
                    cancelLongPressTimer();
                }
                return super.onTouchEvent(event);
            }
        };
        // The detector's own long press is off; long presses come only from the timer chain in
        // startLongPressTimer.
        gestureDetector.setIsLongpressEnabled(false);
        this.listener = listener;
    }

    // 1 = rewind area, 2 = forward area, 0 = neither
    @TapAreaType
    private int resolveTapAreaType(float x, float y) {
        // Rewind is tested first, so a point inside both rectangles counts as rewind; with no
        // rectangles set yet the result is 0.
        if (rewindArea != null && rewindArea.contains(x, y)) {
            return 1;
        }
        if (forwardArea != null && forwardArea.contains(x, y)) {
            return 2;
        }
        return 0;
    }

    private void invokeDoubleTap(@TapAreaType int tapAreaType) {
        if (listener != null) {
            listener.onDoubleTap(tapAreaType);
        }
    }

    private void invokeLongPress(@TapAreaType int tapAreaType) {
        if (listener != null) {
            listener.onLongPress(tapAreaType);
        }
    }

    private void invokeSingleTap(@TapAreaType int tapAreaType) {
        if (listener != null) {
            listener.onSingleTap(tapAreaType);
        }
    }

    private void notifyOnDoubleTap(@TapAreaType int tapAreaType) {
        Log.i(TAG, "notifyOnDoubleTap");
        // Posting instead of calling means the listener runs on a later main-loop turn, even when
        // the event already arrived on the main thread.
        mainHandler.post(() -> invokeDoubleTap(tapAreaType));
    }

    private void notifyOnLongPress(@TapAreaType int tapAreaType) {
        Log.i(TAG, "notifyOnLongPress");
        mainHandler.post(() -> invokeLongPress(tapAreaType));
    }

    private void notifyOnSingleTap(@TapAreaType int tapAreaType) {
        Log.i(TAG, "notifyOnSingleTap");
        mainHandler.post(() -> invokeSingleTap(tapAreaType));
    }

    /**
     * Replaces any running timer with a new one whose task, after delayMillis, raises one long
     * press and then starts the next step. These synchronized methods and the task's block share
     * this object's monitor, so starting, cancelling and firing never interleave.
     */
    private synchronized void startLongPressTimer(@TapAreaType int tapAreaType, long delayMillis, float x, float y) {
        cancelLongPressTimer();
        final Timer timer = new Timer();
        longPressTimer = timer;
        longPressTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                synchronized (PlayerControllerGestureDetector.this) {
                    // Timer.cancel does not stop a task that is already running, so a task that
                    // waited on the lock while being cancelled or replaced finds a different timer
                    // here and returns without notifying.
                    if (longPressTimer != timer) {
                        return;
                    }
                    Log.i(TAG, "onLongPress : " + delayMillis);
                    longPressActive = true;
                    notifyOnLongPress(tapAreaType);
                    // Keeps repeating while held, each interval 200 ms shorter than the last
                    long nextDelayMillis = delayMillis > 200 ? (delayMillis - 200) : delayMillis;
                    // From the 800 ms first step the delays run 800, 600, 400, 200 and then stay
                    // at 200 until a cancel arrives.
                    startLongPressTimer(tapAreaType, nextDelayMillis, x, y);
                }
            }
        }, delayMillis);
    }

    private synchronized void cancelLongPressTimer() {
        if (longPressTimer != null) {
            longPressTimer.cancel();
            longPressTimer.purge();
            // Nulling the field is what makes a stale task see a mismatch and return.
            longPressTimer = null;
        }
    }

    public boolean handleTouch(View view, MotionEvent event) {
        View container = view.findViewById(R.id.view_controller_skip_container);
        // Without the skip container the detector never sees the event and no timer starts.
        if (container == null) {
            return false;
        }
        View rewind = container.findViewById(R.id.view_controller_skip_back_btn);
        // Rectangles are rebuilt on each call from the buttons' current bounds, so the next event
        // picks up a layout change.
        rewindArea = new TapArea(rewind.getLeft(), rewind.getTop(), rewind.getRight(), rewind.getBottom());
        View forward = container.findViewById(R.id.view_controller_skip_forwad_btn);
        forwardArea = new TapArea(forward.getLeft(), forward.getTop(), forward.getRight(), forward.getBottom());
        return gestureDetector.onTouchEvent(event);
    }

    private static class TapArea {
        private final float left;
        private final float top;
        private final float right;
        private final float bottom;

        TapArea(float left, float top, float right, float bottom) {
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
        }

        boolean contains(float x, float y) {
            // Edges are inclusive: with left 0 and right 100, x = 100 still counts as inside.
            return left <= x && right >= x && top <= y && bottom >= y;
        }
    }
}
