/*
 * Drives the visual feedback for rewind and forward gestures. startAnimation shows one
 * RewindForwardButton with a 200 ms grow animation, reports a seek offset to the listener, and
 * arms an 800 ms timer; when the timer fires, a fade-out runs and the button is reset. A repeat
 * gesture on the same button before the fade-out starts reuses that button: it advances the offset
 * and restarts the timer instead of replaying the grow animation. The button, timer, ending
 * animator set and the animating and double-tap flags are shared between the gesture path, the
 * animator callbacks and the timer, and the timer thread only posts back to a main-looper handler.
 */
package jp.obnovio.android.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Timer;
import java.util.TimerTask;

import jp.obnovio.android.enums.GestureType;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.widgets.rewind_forward.RewindButton;
import jp.obnovio.android.widgets.rewind_forward.RewindForwardButton;

/**
 * 巻き戻し/早送りボタンの表示状態・アニメーションを制御するクラス。
 */
public class RewindForwardViewController {
    private static final String TAG = RewindForwardViewController.class.getSimpleName();

    /**
     * Receives signed offsets built from the button's offset getters: negative for a RewindButton,
     * positive for any other button.
     */
    @Nullable
    private RewindForwardListener listener;

    /** ボタンの表示・アニメーションを変更するクラスのインスタンス。 */
    @Nullable
    private RewindForwardButton button;

    /** ボタンの表示/非表示をコントロールするアニメーションクラスのインスタンス。 */
    @Nullable
    private AnimatorSet animatorSet;

    /**
     * Holds the pending 800 ms delay before the ending animation; it is null when no delay is
     * armed.
     */
    @Nullable
    private Timer timer;

    /**
     * True from the start of an ending animation until its end callback. While it is set, a repeat
     * gesture on the same button is not reused and instead triggers a full restart.
     */
    private boolean animating;

    /**
     * Set when a double tap opens a fresh button. Cleared on reset and whenever an ending
     * animation ends.
     */
    private boolean doubleTapMode;

    /**
     * Bound to the main looper so that timer callbacks, which run on the Timer's own thread, start
     * animators on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public interface RewindForwardListener {
        void onSeek(long offset);
    }

    /**
     * Builds the 200 ms appearance: the icon and both labels scale from 1.0 to 1.15, both labels
     * slide down by a dimension resource, and the direction label fades in from transparent.
     */
    @NonNull
    private static AnimatorSet createShowAnimation(@NonNull final RewindForwardButton button) {
        final ImageView icon = button.getIcon();
        final TextView text1 = button.getDirectionText();
        final TextView text2 = button.getSecondsText();

        final ObjectAnimator iconScaleXAnimator = ObjectAnimator.ofFloat(icon, "scaleX", 1.0f, 1.15f);
        final ObjectAnimator iconScaleYAnimator = ObjectAnimator.ofFloat(icon, "scaleY", 1.0f, 1.15f);

        final Resources resources = button.getContext().getResources();
        // getDimension returns pixels, so the slide distance follows screen density.
        final float yOffset = resources.getDimension(2131166328);

        final ObjectAnimator text1ScaleXAnimator = ObjectAnimator.ofFloat(text1, "scaleX", 1.0f, 1.15f);
        final ObjectAnimator text1ScaleYAnimator = ObjectAnimator.ofFloat(text1, "scaleY", 1.0f, 1.15f);
        final ObjectAnimator text2ScaleXAnimator = ObjectAnimator.ofFloat(text2, "scaleX", 1.0f, 1.15f);
        final ObjectAnimator text2ScaleYAnimator = ObjectAnimator.ofFloat(text2, "scaleY", 1.0f, 1.15f);

        final ObjectAnimator text1TransYAnimator = ObjectAnimator.ofFloat(text1, "translationY", 0, yOffset);
        final ObjectAnimator text2TransYAnimator = ObjectAnimator.ofFloat(text2, "translationY", 0, yOffset);

        final ObjectAnimator text1AlphaAnimator = ObjectAnimator.ofFloat(text1, "alpha", 0f, 1f);

        final AnimatorSet set = new AnimatorSet();
        set.playTogether(
                iconScaleXAnimator,
                iconScaleYAnimator,
                text1ScaleXAnimator,
                text1ScaleYAnimator,
                text2ScaleXAnimator,
                text2ScaleYAnimator,
                text1TransYAnimator,
                text2TransYAnimator,
                text1AlphaAnimator
        );
        set.setInterpolator(new OutCircInterpolator());
        set.setDuration(200);
        return set;
    }

    /**
     * Builds the 200 ms fade-out that returns the icon to scale 1.0. Which views fade depends on
     * whether the label is visible.
     */
    @NonNull
    private static AnimatorSet createEndingAnimation(@NonNull final RewindForwardButton button) {
        final AnimatorSet set = new AnimatorSet();

        final ImageView icon = button.getIcon();

        final ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(icon, "scaleX", 1.0f);
        final ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(icon, "scaleY", 1.0f);
        // With a visible label, the whole button fades to alpha 0; otherwise only the two text
        // views fade and the icon stays opaque. Single-value ofFloat animates from the view's
        // current value, so a shrink that starts mid-grow still lands on 1.0.
        if (button.isLabelVisible()) {
            final ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(button, "alpha", 0);
            set.playTogether(
                    scaleXAnimator,
                    scaleYAnimator,
                    alphaAnimator
            );
        } else {
            final TextView text1 = button.getDirectionText();
            final TextView text2 = button.getSecondsText();
            final ObjectAnimator text1Animator = ObjectAnimator.ofFloat(text1, "alpha", 0);
            final ObjectAnimator text2Animator = ObjectAnimator.ofFloat(text2, "alpha", 0);
            set.playTogether(
                    scaleXAnimator,
                    scaleYAnimator,
                    text1Animator,
                    text2Animator
                    );
        }
        set.setInterpolator(new OutCircInterpolator());
        set.setDuration(200);
        return set;
    }

    /**
     * Stops everything pending: start calls posted on the handler, the 800 ms timer, and the
     * ending animator set. Cancelling a running set fires its listener's cancel and end callbacks,
     * which clear animating and double-tap mode.
     */
    public void cancelAnimations() {
        handler.removeCallbacksAndMessages(null);

        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }

        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet = null;
        }
    }

    public boolean isDoubleTapMode() {
        return doubleTapMode;
    }

    /**
     * Hides the button only when its label is visible, resets it, and drops the reference so the
     * next gesture builds a new display. Also leaves double-tap mode.
     */
    void resetButtonState() {
        Log.i(TAG, "resetButtonState");
        if (button != null) {
            if (button.isLabelVisible()) {
                button.setVisibility(View.INVISIBLE);
            }
            button.reset();
            button = null;
        }
        setDoubleTapMode(false);
    }

    public void setListener(@Nullable final RewindForwardListener listener) {
        this.listener = listener;
    }

    /**
     * Either reuses the shown button or replaces it. For a fresh button, the show animation's end
     * callback sends the first offset and arms the ending timer.
     */
    public void startAnimation(@NonNull final RewindForwardButton button, final GestureType gestureType) {
        Log.i(TAG, "startAnimation : gestureType=" + gestureType);
        if (this.button != null) {
            final RewindForwardButton current = this.button;
            Log.i(TAG, "startAnimation : ボタン表示中 " + current + " -> " + button);
            boolean reuse = false;
            // Reuse requires the same button and no running ending animation. During the fade-out,
            // a new gesture restarts from scratch so the button is not left half faded.
            if (button.equals(current) && !animating) {
                reuse = true;
            }
            if (reuse) {
                // Each repeat tap sends only the default step. Example: with a 10000 step on a
                // RewindButton, each tap sends -10000. A long press sends nothing here and reports
                // the total offset when the ending animation starts.
                button.advanceOffset();
                if (gestureType != GestureType.LONG_PRESS) {
                    notifyListener(computeDefaultOffset(button));
                }
                scheduleEndingAnimation(gestureType);
                return;
            } else {
                // 表示中のボタンと異なる、または終了アニメーション中の場合はキャンセルして新規表示
                cancelAnimations();
                // Cancelling first stops a pending timer or ending set from resetting the new
                // button after it is assigned.
                resetButtonState();
            }
        }
        this.button = button;

        // Double-tap mode turns on only when a fresh button is shown for a double tap; a reused
        // button keeps the current mode.
        if (!isDoubleTapMode() && gestureType == GestureType.DOUBLE_TAP) {
            setDoubleTapMode(true);
        }

        final AnimatorSet set = createShowAnimation(this.button);

        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(final Animator animation) {
                Log.i(TAG, "秒数カウントアップアニメーションキャンセル : " + RewindForwardViewController.this.button);
            }

            @Override
            public void onAnimationEnd(final Animator animation) {
                Log.i(TAG, "秒数カウントアップアニメーション終了 : " + RewindForwardViewController.this.button);
                // Compares the field with the captured argument, so a show animation that finishes
                // after another button has taken over does not notify or schedule for the stale
                // button.
                if (RewindForwardViewController.this.button == button) {
                    if (gestureType != GestureType.LONG_PRESS) {
                        notifyListener(computeDefaultOffset(button));
                    }
                    scheduleEndingAnimation(gestureType);
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                Log.i(TAG, "秒数カウントアップアニメーション開始 : " + RewindForwardViewController.this.button);
                // Visibility is switched on at animation start, and only for buttons with a
                // visible label, which mirrors resetButtonState hiding only those.
                if (RewindForwardViewController.this.button != null
                        && RewindForwardViewController.this.button.isLabelVisible()) {
                    RewindForwardViewController.this.button.setVisibility(View.VISIBLE);
                }
            }
        });
        set.start();
    }

    /**
     * Negates the default step for a RewindButton: a value of 5000 becomes -5000, while any other
     * button yields 5000.
     */
    private long computeDefaultOffset(@NonNull final RewindForwardButton button) {
        return (button instanceof RewindButton) ? -button.getDefaultOffsetMillis() : button.getDefaultOffsetMillis();
    }

    /**
     * Applies the same sign rule to the total offset reported for long presses.
     */
    private long computeTotalOffset(@NonNull final RewindForwardButton button) {
        return (button instanceof RewindButton) ? -button.getTotalOffsetMillis() : button.getTotalOffsetMillis();
    }

    private void notifyListener(final long offset) {
        if (listener != null) {
            listener.onSeek(offset);
        }
    }

    private void setDoubleTapMode(final boolean doubleTapMode) {
        // Logs and assigns only on an actual change, so repeated calls with the same value do
        // nothing.
        if (doubleTapMode != this.doubleTapMode) {
            Log.i(TAG, "setDoubleTapMode : " + doubleTapMode);
            this.doubleTapMode = doubleTapMode;
        }
    }

    /**
     * Replaces any pending delay or ending set, then waits 800 ms before the fade-out. Calling it
     * again within that window restarts the wait. Does nothing when no button is shown.
     */
    private void scheduleEndingAnimation(final GestureType gestureType) {
        Log.i(TAG, "エンディングアニメーションタイマー開始 : " + button);
        if (button != null) {
            // Must run before the new set is stored, because cancelAnimations and the old set's
            // end callback both set animatorSet to null.
            cancelAnimations();
            animatorSet = createEndingAnimation(this.button);

            animatorSet.addListener(new EndingAnimationListener(gestureType));
            timer = new Timer();
            final TimerTask task = new TimerTask() {
                private void startEndingAnimation() {
                    // Runs on the main thread; clearing the timer here marks the delay as spent.
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }
                    // cancelAnimations may have nulled the set after this start was posted; in
                    // that case nothing starts.
                    if (animatorSet == null) {
                        return;
                    }
                    animatorSet.start();
                }

                @Override
                public void run() {
                    // TimerTask runs off the UI thread, so the start is posted to the main-looper
                    // handler, where cancelAnimations can also remove it.
                    handler.post(this::startEndingAnimation);
                }
            };
            // The 800 ms delay is the time the button stays fully shown before the fade-out.
            timer.schedule(task, 800);
        }
    }

    /**
     * Tracks one ending animation. The canceled flag separates an interrupted fade-out from one
     * that ran to completion.
     */
    private class EndingAnimationListener extends AnimatorListenerAdapter {
        private final GestureType gestureType;

        private boolean canceled;
        EndingAnimationListener(final GestureType gestureType) {
            this.gestureType = gestureType;
        }

        @Override
        public void onAnimationCancel(final Animator animation) {
            Log.i(TAG, "エンディングアニメーションキャンセル : " + button);
            canceled = true;
        }

        @Override
        public void onAnimationEnd(final Animator animation) {
            Log.i(TAG, "エンディングアニメーション終了 : canceled=" + canceled + ", button=" + button);
            animatorSet = null;
            // Only a completed fade-out resets the button; after a cancel, the button is left as
            // it is.
            if (!canceled) {
                resetButtonState();
            }
            canceled = false;
            animating = false;
            setDoubleTapMode(false);
        }

        @Override
        public void onAnimationStart(final Animator animation) {
            Log.i(TAG, "エンディングアニメーション開始 : " + button);

            animating = true;
            // A long press reports its total offset once, as the fade-out begins, instead of once
            // per step.
            if (gestureType == GestureType.LONG_PRESS) {
                // 長押しの場合は合計オフセットを通知する
                notifyListener(computeTotalOffset(button));
            }
        }
    }
}
